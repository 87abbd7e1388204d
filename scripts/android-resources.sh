#!/usr/bin/env bash
# Puts the AARs' classes on the class path and makes R with Debian's aapt (called by Maven in generate-sources).
set -euo pipefail
cd "$(dirname "$0")/.."
t=$PWD/target
rm -rf "$t/aar" "$t/android" "$t/generated-sources/r" "$t/test-config"
mkdir -p "$t/aar" "$t/android/assets" "$t/classes" "$t/generated-sources/r" "$t/test-config/com/android/tools"
cp -r src/main/assets/. "$t/android/assets/"
res=(-S src/main/res) pkgs=()
IFS=: read -ra aars < "$t/aars.txt" || true
for a in "${aars[@]}"; do
  d=$t/aar/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$t/classes"
  done
  [ -n "$(ls -A "$d/res" 2>/dev/null)" ] && res+=(-S "$d/res")
  [ -d "$d/assets" ] && cp -r "$d/assets/." "$t/android/assets/"
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
rm -rf "$t/classes/META-INF"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" -A "$t/android/assets" -m \
  -J "$t/generated-sources/r" --custom-package app.mods.horror.addons --extra-packages "$extra" \
  -F "$t/android/resources.ap_"
cat > "$t/test-config/com/android/tools/test_config.properties" <<P
android_resource_apk=$t/android/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$t/android/assets
android_custom_package=app.mods.horror.addons
P
