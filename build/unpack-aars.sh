#!/bin/bash
# Unpacks each Android library (AAR) that Maven copied into $1 to a folder of its own under $2:
# its classes.jar, libs/, res/ and AndroidManifest.xml.
set -euo pipefail
src=$1; dst=$2
rm -rf "$dst"; mkdir -p "$dst"
for f in "$src"/*.aar; do
  d="$dst/$(basename "$f" .aar)"
  mkdir -p "$d"
  (cd "$d" && jar xf "$f")
done
