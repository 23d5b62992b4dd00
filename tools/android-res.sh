#!/usr/bin/env bash
# Android resource step for a Maven build without Gradle or the SDK:
# unpacks the AARs that Maven copied, puts their classes on the class path, compiles the app's and
# the libraries' resources with Debian's aapt into target/android/resources.ap_ and one R class,
# gives every library package an R that resolves to the app's, and writes Robolectric's test config.
set -euo pipefail
base=$1; target=$2; pkg=$3
android=$target/android
gen=$target/generated-sources/aapt
fw=/usr/share/android-framework-res/framework-res.apk

hash=$( { cat "$0"; ls "$target"/aar-files/all 2>/dev/null;
  for d in res assets AndroidManifest.xml; do [ -e "$base/src/main/$d" ] && find "$base/src/main/$d" -type f; done | sort | xargs -r sha1sum; } | sha1sum | cut -d' ' -f1)
if [ -f "$android/.hash" ] && [ "$(cat "$android/.hash")" = "$hash" ] && [ -f "$android/resources.ap_" ] \
   && [ -f "$target/classes/.aar-classes" ]; then
  exit 0
fi

# Remove what the previous run extracted.
for list in "$target/classes/.aar-classes" "$target/test-classes/.aar-classes"; do
  if [ -f "$list" ]; then (cd "$(dirname "$list")" && xargs -r rm -f < "$list"); rm -f "$list"; fi
done
rm -rf "$android" "$gen"; mkdir -p "$android/aar" "$android/res" "$gen" "$target/classes" "$target/test-classes"

extract_jar() { # jar dest-dir
  local jar=$1 dest=$2
  unzip -qo "$jar" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'META-INF/MANIFEST.MF' 'META-INF/versions/*' -d "$dest" 2>/dev/null || [ $? -eq 11 ]
  unzip -Z1 "$jar" | grep -v '/$' | grep -v '^META-INF/\(.*\.SF\|.*\.RSA\|.*\.DSA\|MANIFEST.MF\|versions/\)' >> "$dest/.aar-classes" || true
}

# aapt v1 fixes: <id name> items, format= on redeclared android: attrs, @id/ before @+id/.
fix_res() { # res-dir
  local res=$1
  find "$res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
    -e 's#<attr format="[^"]*"[[:space:]]+(name="android:[^"]*")#<attr \1#g'
  find "$res" -name '*.xml' -not -path '*/values*' -print0 | xargs -0 -r sed -i -E -e 's#"@id/#"@+id/#g' -e 's#@navigation/#@xml/#g'
}

libres=(); libpkgs=()
for aar in "$target"/aar-files/all/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir=$android/aar/$name
  mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
  if [ -f "$target/aar-files/main/$name.aar" ]; then dest=$target/classes; else dest=$target/test-classes; fi
  [ -f "$dir/classes.jar" ] && extract_jar "$dir/classes.jar" "$dest"
  for j in "$dir"/libs/*.jar; do [ -e "$j" ] && extract_jar "$j" "$dest"; done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then fix_res "$dir/res"; libres+=(-S "$dir/res"); fi
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && libpkgs+=("$p")
done
touch "$target/classes/.aar-classes"

# App resources: res/navigation is staged as res/xml (aapt v1 has no navigation type).
cp -r "$base/src/main/res/." "$android/res/"
navs=()
if [ -d "$android/res/navigation" ]; then
  mkdir -p "$android/res/xml"
  for f in "$android"/res/navigation/*.xml; do navs+=("$(basename "$f" .xml)"); mv "$f" "$android/res/xml/"; done
  rmdir "$android/res/navigation"
fi
fix_res "$android/res"
cp "$base/src/main/AndroidManifest.xml" "$android/AndroidManifest.xml"
mkdir -p "$android/assets"; [ -d "$base/src/main/assets" ] && cp -r "$base/src/main/assets/." "$android/assets/"

aapt package -f -m --auto-add-overlay --no-version-vectors -M "$android/AndroidManifest.xml" \
  -S "$android/res" "${libres[@]}" -A "$android/assets" -I "$fw" \
  -J "$gen" -F "$android/resources.ap_" --output-text-symbols "$android"

# One resource table: nested classes of the app R made non-final, R.navigation added,
# and each library package (and the app's module packages) given an R that extends the app's.
rfile=$gen/${pkg//.//}/R.java
sed -i -E 's/public static final class ([a-z_]+) \{/public static class \1 {/' "$rfile"
if [ ${#navs[@]} -gt 0 ]; then
  { echo "    public static class navigation {"
    for n in "${navs[@]}"; do echo "        public static final int $n = xml.$n;"; done
    echo "    }"; } > "$android/nav.txt"
  sed -i '$d' "$rfile"; cat "$android/nav.txt" >> "$rfile"; echo "}" >> "$rfile"
fi
classes=$(sed -n -E 's/^    public static class ([a-z_]+) \{/\1/p' "$rfile")
for p in "${libpkgs[@]}" com.elnonia.ui com.elnonia.ui.recyclerview com.elnonia.ui.widgets $pkg.base $pkg.agile $pkg.auth $pkg.discuss $pkg.ship $pkg.wiki $pkg.workload; do
  [ "$p" = "$pkg" ] && continue
  [ -e "$base/src/main/java/${p//.//}/R.java" ] && continue
  d=$gen/${p//.//}; mkdir -p "$d"
  { echo "package $p;"; echo "public final class R {"
    for c in $classes; do echo "    public static final class $c extends $pkg.R.$c {}"; done
    echo "}"; } > "$d/R.java"
done

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<CFG
android_merged_manifest=$android/AndroidManifest.xml
android_merged_assets=$android/assets
android_resource_apk=$android/resources.ap_
android_custom_package=$pkg
CFG
echo "$hash" > "$android/.hash"
