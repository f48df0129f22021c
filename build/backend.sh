#!/bin/bash
# The backend stand-in's TLS key and self-signed certificate (stubs/backend): made once into
# $1/backend.p12 ($2: the JDK home) (password "backend"). The stand-in serves HTTPS with it and the app's JVM trusts
# it (javax.net.ssl.trustStore). The names are the https hosts the app's code and the seed files name.
set -e
out="$1"
java_home="$2"
san="dns:api.service.example,dns:test-api.service.example,dns:app.example,dns:app-stg.example,dns:push-gw.example,dns:api.placeholder.example,dns:test-api.placeholder.example,dns:config.example,dns:live.webcast.example,dns:live.example,dns:course.example,dns:share.example,dns:share-host.example,dns:kb-share.example,dns:download.vendor.example,dns:test-api.customer.example,dns:test-api.example,dns:fmip-gw.example,dns:fmip-gw-stg1.example,dns:push-stat.example,dns:push-gw-stg1.example"
# made again when the names change
[ -f "$out/backend.p12" ] && [ "$(cat "$out/san" 2>/dev/null)" = "$san" ] && exit 0
mkdir -p "$out"
rm -f "$out/backend.p12"
"$java_home/bin/keytool" -genkeypair -alias backend \
  -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=backend stand-in" \
  -ext "SAN=$san" \
  -storetype PKCS12 -keystore "$out/backend.p12" -storepass backend -keypass backend >/dev/null 2>&1
echo "$san" > "$out/san"
