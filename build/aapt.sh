#!/bin/bash
# Run by Maven (antrun, generate-sources) from the project root.
# Unpacks the AARs that maven-dependency-plugin copied to target/aars/<scope>/,
# puts their classes on the class paths, runs aapt once for R.java and the
# resource table, and tells Robolectric where these are.
set -euo pipefail

root=$(pwd)
target=$root/target
manifest=$root/src/main/AndroidManifest.xml
framework=/usr/share/android-framework-res/framework-res.apk
apk=$target/resources.ap_
gen=$target/generated-sources/r

mkdir -p "$target/classes" "$target/test-classes" "$target/aar-unpacked" "$gen"

res_args=()
packages=()
for aar in "$target"/aars/*/*.aar; do
  [ -e "$aar" ] || continue
  scope=$(basename "$(dirname "$aar")")
  dir=$target/aar-unpacked/$(basename "$aar" .aar)
  rm -rf "$dir"
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  if [ "$scope" = test ]; then out=$target/test-classes; else out=$target/classes; fi
  if [ -f "$dir/classes.jar" ]; then
    unzip -q -o "$dir/classes.jar" -d "$out" -x 'META-INF/MANIFEST.MF'
  fi
  if [ "$scope" != test ] && [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
  if [ "$scope" != test ] && [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] || { echo "aapt.sh: no package in $aar" >&2; exit 1; }
    packages+=("$pkg")
  fi
done

extra=$(IFS=:; echo "${packages[*]}")
extra_args=()
if [ -n "$extra" ]; then extra_args=(--extra-packages "$extra"); fi

rm -rf "$gen"
mkdir -p "$gen"
aapt package -f -m --auto-add-overlay \
  -M "$manifest" \
  -S "$root/src/main/res" "${res_args[@]}" \
  -I "$framework" \
  -J "$gen" \
  "${extra_args[@]}" \
  -F "$apk"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$apk
android_merged_manifest=$manifest
android_custom_package=com.brinovel.mc
EOF
