#!/usr/bin/env bash
# Stages src/main/java as symlinks under target/staged-src/main, less the files and folders
# listed in excluded-sources.txt (one path a line, relative to the project root; '#' starts a reason).
set -euo pipefail
base=$1; target=$2
out=$target/staged-src/main
rm -rf "$out"; mkdir -p "$(dirname "$out")"
cp -rs "$base/src/main/java" "$out"
sed -e 's/#.*//' -e 's/[[:space:]]*$//' "$base/excluded-sources.txt" | while read -r p; do
  [ -n "$p" ] || continue
  rel=${p#src/main/java/}
  rm -rf "${out:?}/${rel%/}"
done

# Drop class files of earlier builds (keeping those extracted from the AARs), so that a class whose
# source has changed or left the build can't linger on the class path.
for dir in "$target/classes" "$target/test-classes"; do
  [ -d "$dir" ] || continue
  (cd "$dir" && find . -name '*.class' | sed 's|^\./||' | { if [ -f .aar-classes ]; then grep -vxF -f .aar-classes || true; else cat; fi; } | xargs -r rm -f)
done
