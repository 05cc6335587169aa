#!/usr/bin/env bash
# Android resource step of the Maven build (no Gradle, no Android SDK here):
# unpacks the aars listed in target/aars.txt, runs Debian's aapt for R (the app's and each
# library's) and the resources .ap_, and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

# 1. aars: unpack once; a changed list starts over
if ! cmp -s "$T/aars.txt" "$T/aar/aars.txt" 2>/dev/null; then
  rm -rf "$T/aar" "$T/classes"
  mkdir -p "$T/aar" "$T/classes"
  tr ':' '\n' < "$T/aars.txt" | while read -r aar; do
    [ -n "$aar" ] || continue
    dir=$T/aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qo "$jar" -d "$T/classes"; fi
    done
    # aapt 1 rejects a format on a framework attr that a library redeclares
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*/values*' -name '*.xml' \
        | xargs -r sed -i -E 's/<attr format="[^"]*" (name="android:)/<attr \1/g; s/(<attr name="android:[^"]*") format="[^"]*"/\1/g'
    fi
  done
  cp "$T/aars.txt" "$T/aar/aars.txt"
fi

# 2. aapt: R for the app and for every library package that has resources
res=() pkgs=()
for dir in "$T"/aar/*/; do
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
rm -rf "$T/r-new" && mkdir -p "$T/r-new" "$T/aapt" "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  "${assets[@]}" -I "$FRAMEWORK" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$T/r-new" -F "$T/aapt/resources.ap_"
# copy only what changed, so that a no-change build does not recompile
(cd "$T/r-new" && find . -name R.java) | while read -r f; do
  mkdir -p "$(dirname "$T/generated-sources/r/$f")"
  cmp -s "$T/r-new/$f" "$T/generated-sources/r/$f" || cp "$T/r-new/$f" "$T/generated-sources/r/$f"
done

# 3. Robolectric reads the manifest and the resources from here
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/aapt/resources.ap_
EOF
