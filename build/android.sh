#!/usr/bin/env bash
# Android steps that Maven has no plugin for here (no Android SDK, no Gradle):
# unpack the AARs onto the class path, run Debian's aapt over the app's and the AARs' resources
# (R.java for the app and each library, plus the resource apk Robolectric loads), and copy the
# sources that are in the build (all but the pom's exclude list) to target/main-src.
# Usage: build/android.sh <basedir> <framework-res.apk> <excludes, space separated>
set -euo pipefail
base=$1; frameworkRes=$2; excludes=${3:-}
target=$base/target
cd "$base"

# Sources in the build.
rm -rf "$target/main-src"; mkdir -p "$target/main-src"
(cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \)) | sed 's|^\./||' | sort > "$target/all-sources.txt"
printf '%s\n' $excludes | sed '/^$/d' | sort > "$target/excluded-sources.txt"
comm -23 "$target/all-sources.txt" "$target/excluded-sources.txt" | while read -r f; do
  mkdir -p "$target/main-src/$(dirname "$f")"; cp "src/main/java/$f" "$target/main-src/$f"
done

# AARs: classes onto the class path, res and assets merged by aapt.
unpack() { # <dir of .aar files> <classes dir> <unpack dir>
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar); dir=$3/$name
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
      # aapt v1 does not take some aapt2-only forms; these rewrites keep their meaning.
      if [ -d "$dir/res" ]; then
        find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E \
          -e 's|<id name="([^"]+)"\s*/>|<item type="id" name="\1"/>|g' \
          -e 's|(<attr name="android:[^"]+") format="[^"]+"|\1|g' \
          -e 's|<attr format="[^"]+" (name="android:[^"]+")|<attr \1|g' {} +
        find "$dir/res" -name '*.xml' -path '*layout*' -exec sed -i -E 's|"@id/|"@+id/|g' {} +
      fi
    fi
    mkdir -p "$2"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      if [ -e "$jar" ]; then unzip -q -o "$jar" -d "$2"; fi
    done
  done
}
# appintro is built on the old support library: jetifier rewrites it to AndroidX once.
for aar in "$target"/aars/appintro-*.aar; do
  [ -e "$aar" ] && [ ! -e "$aar.jetified" ] || continue
  mvn -B -ntp -q -f build/jetifier/pom.xml dependency:build-classpath -Dmdep.outputFile="$target/jetifier-classpath.txt" >&2
  java -cp "$(cat "$target/jetifier-classpath.txt")" build/jetifier/Jetify.java "$aar" "$aar.jetified"
  cp "$aar.jetified" "$aar"
done
unpack "$target/aars" "$target/classes" "$target/aar"
unpack "$target/test-aars" "$target/test-classes" "$target/test-aar"

resArgs=(-S src/main/res); packages=()
for dir in "$target"/aar/*/; do
  [ -f "$dir/AndroidManifest.xml" ] || continue
  [ -d "$dir/res" ] && resArgs+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
rm -rf "$target/merged-assets"; mkdir -p "$target/merged-assets"
for a in src/main/assets "$target"/aar/*/assets; do [ -d "$a" ] && cp -r "$a"/. "$target/merged-assets/"; done
gen=$target/generated-sources/r; rm -rf "$gen"; mkdir -p "$gen"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$frameworkRes" \
  -A "$target/merged-assets" "${resArgs[@]}" --extra-packages "$extra" -J "$gen" -F "$target/resources.ap_"

# Robolectric finds the app's resources, assets and manifest through this file.
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$target/merged-assets
android_custom_package=com.pk.taxiclient
EOF
