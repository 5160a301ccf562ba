#!/usr/bin/env bash
# Unpacks the AndroidX AARs onto the class path and links the app's resources with aapt2 (Debian's aapt
# package): R for the app and every library package, and the resource table that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
FRAMEWORK=$T/framework/android.jar
rm -rf "$T/aar-x" "$T/aar-res" "$T/generated-sources/r"
mkdir -p "$T/aar-x" "$T/aar-res" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"
packages=(com.caldazo.baymax com.caldazo.walkr res)
libs=()
for aar in "$T"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar-x/$name
  unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$T/classes"
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    aapt2 compile --dir "$dir/res" -o "$T/aar-res/$name.zip"
    libs+=(-R "$T/aar-res/$name.zip")
    packages+=("$pkg")
  fi
done
for aar in "$T"/test-aar/*.aar; do
  unzip -qo "$aar" classes.jar -d "$T/aar-x/test-$(basename "$aar" .aar)"
  unzip -qo "$T/aar-x/test-$(basename "$aar" .aar)/classes.jar" -d "$T/test-classes"
done
aapt2 compile --dir src/main/res -o "$T/app-res.zip"
aapt2 link -o "$T/resources.ap_" -I "$FRAMEWORK" --manifest src/main/AndroidManifest.xml \
  --java "$T/generated-sources/r" --auto-add-overlay "${libs[@]}" -R "$T/app-res.zip" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$(cd "$T" && pwd)/resources.ap_
android_custom_package=com.caldazo.disney
PROPS
