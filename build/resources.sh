#!/bin/bash
# Builds the app's resources with Debian's aapt v1: src/main/res first, then the resources of each
# library (AAR), given the three fixes that aapt v1 needs. Writes R.java for the app and for every
# library package into active-src, and the resource apk that Robolectric loads.
set -euo pipefail
root=$1; aars=$2; out=$3
fixed=$out/aar-res
rm -rf "$fixed"; mkdir -p "$fixed"
dirs=(); pkgs=()
for d in "$aars"/*/; do
  n=$(basename "$d")
  [ -f "$d/AndroidManifest.xml" ] || continue
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -d "$d/res" ] || continue
  cp -r "$d/res" "$fixed/$n"
  find "$fixed/$n" -path '*/values*' -name '*.xml' -exec perl -pi -e \
    's/(<attr name="android:[^"]*")\s+format="[^"]*"/$1/g; s/<attr format="[^"]*"\s+(name="android:)/<attr $1/g;
     s/<id name="([^"]*)"\s*\/>/<item type="id" name="$1"\/>/g' {} +
  find "$fixed/$n" -path '*/layout*' -name '*.xml' -exec perl -pi -e 's/"\@id\//"\@+id\//g' {} +
  dirs+=(-S "$fixed/$n"); pkgs+=("$p")
done
mkdir -p "$out/active-src"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${dirs[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$out/active-src" --extra-packages "$extra" -F "$out/resources.ap_"
