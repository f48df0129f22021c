#!/usr/bin/env bash
# Builds the live-engine stand-in (stubs/liveengine) for this machine: libandroid_routine.so holds
# Routine's native methods; the other thirteen libraries Routine.loadLibrarys() loads are empty.
# Called by the build: liveengine.sh <java home> <output directory>. The output directory goes on
# java.library.path (surefire's argLine).
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
jdk=$1
[ -f "$jdk/include/jni.h" ] || jdk=$(dirname "$jdk")
out=$2
mkdir -p "$out"
src=$root/stubs/liveengine/routine.c
if [ ! -f "$out/libandroid_routine.so" ] || [ "$src" -nt "$out/libandroid_routine.so" ]; then
  gcc -shared -fPIC -O1 -I"$jdk/include" -I"$jdk/include/linux" -o "$out/libandroid_routine.so" "$src"
fi
for name in stlport_shared speex webrtc_audio_preprocessing AVCDecoder H264Android uctinyxml ucbase \
    ucnet ucpdu ucpingpdu ucrtp ucwcc RtRoutine; do
  [ -f "$out/lib$name.so" ] || echo "" | gcc -shared -fPIC -x c -o "$out/lib$name.so" -
done
# ZBar's iconv, which the QR scanner loads (the ZBar stand-in, stubs/zbar, decodes in Java): empty.
[ -f "$out/libiconv.so" ] || echo "" | gcc -shared -fPIC -x c -o "$out/libiconv.so" -
# The GIF library's native stand-in (stubs/gifdrawable), on the same path.
gif=$root/stubs/gifdrawable/gif.c
if [ ! -f "$out/libpl_droidsonroids_gif.so" ] || [ "$gif" -nt "$out/libpl_droidsonroids_gif.so" ]; then
  gcc -shared -fPIC -O1 -I"$jdk/include" -I"$jdk/include/linux" -o "$out/libpl_droidsonroids_gif.so" "$gif"
fi
