#!/bin/bash
# The backend stand-in's TLS key and self-signed certificate (stubs/backend): made once into
# $1/backend.p12 ($2: the JDK home) (password "backend"). The stand-in serves HTTPS with it and the app's JVM trusts
# it (javax.net.ssl.trustStore). The names are the https hosts the app's code calls.
set -e
out="$1"
java_home="$2"
[ -f "$out/backend.p12" ] && exit 0
mkdir -p "$out"
"$java_home/bin/keytool" -genkeypair -alias backend \
  -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=backend stand-in" \
  -ext "SAN=dns:api.service.example,dns:test-api.service.example,dns:app.example,dns:app-stg.example,dns:api.placeholder.example" \
  -storetype PKCS12 -keystore "$out/backend.p12" -storepass backend -keypass backend >/dev/null 2>&1
