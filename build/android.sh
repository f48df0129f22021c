#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to <build directory>/aar-files: their classes join the build
# output (so both class paths hold them), their res/ goes to aapt. Then makes R for the app and for
# every R package the code and the AARs use, and the binary resource package that Robolectric
# loads. Called by the build: android.sh <build directory>.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
out=$1
aars=$out/aar
gen=$out/generated-sources/r
framework=/usr/share/android-framework-res/framework-res.apk

# The R packages the first commit's code imports. com.gensee.commonlib.R and com.gensee.rtlib.R are
# its own files with fixed ids (res/values/public.xml gives their names those ids): aapt writes
# no second copy of them.
packages=com.gensee.webcast:com.gensee.librarybar:com.gensee.watchbar:com.gensee.kzkt_mall
packages+=:com.gensee.kzkt_zhi:com.gensee.kzkt_voice:com.gensee.kzkt_res:com.gensee.kzkt_live
packages+=:com.gensee.kzkt_exam:com.gensee.kzkt_chat:com.gensee.kekt_push:com.gensee.sharelib
packages+=:com.gensee.kzkt_message:com.stapler.gs_pars

for scope in main test; do
  classes=$out/classes
  [ $scope = test ] && classes=$out/test-classes
  for aar in "$out/aar-files/$scope"/*.aar; do
    dir=$aars/$(basename "$aar" .aar)
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
      rm -rf "$dir" && mkdir -p "$dir"
      unzip -qo "$aar" classes.jar 'res/*' AndroidManifest.xml -d "$dir" 2>/dev/null || true
      [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes" -x 'META-INF/*' 2>/dev/null
    fi
  done
done

res=(-S "$root/src/main/res")
[ -d "$root/src/main/assets" ] && res+=(-A "$root/src/main/assets")
for manifest in $(find "$aars" -name AndroidManifest.xml | sort); do
  dir=$(dirname "$manifest")
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res+=(-S "$dir/res")
  packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -1)
done

rm -rf "$gen" && mkdir -p "$gen"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" "${res[@]}" \
  -I "$framework" -J "$gen" -F "$out/resources.ap_" --extra-packages "$packages"

# Where Robolectric finds the manifest and the resource package.
config=$out/test-classes/com/android/tools
mkdir -p "$config"
cat > "$config/test_config.properties" <<EOF
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.gensee.pacx_kzkt
EOF
