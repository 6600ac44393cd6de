#!/usr/bin/env bash
# Android build steps that Maven has no plug-in for here, run by exec-maven-plugin at generate-sources:
# unpacks the classes of each AAR (test-only ones into target/test-classes), compiles the resources
# with Debian's aapt against framework-res.apk, compiles the libraries' R classes and tells
# Robolectric where the manifest and the resource table are.
set -euo pipefail
cd "$(dirname "$0")"
T=$PWD/target
mkdir -p "$T/classes" "$T/test-classes/com/android/tools" "$T/aar/res" "$T/aar/jars" "$T/gen"
res=() pkgs=()
for aar in "$T"/aar/all/*.aar; do
  name=$(basename "$aar" .aar) dest=$T/test-classes
  if [ -f "$T/aar/main/$name.aar" ]; then
    dest=$T/classes
    rm -rf "$T/aar/res/$name"
    unzip -qo "$aar" 'res/*' AndroidManifest.xml -d "$T/aar/res/$name" 2>/dev/null || true
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$T/aar/res/$name/AndroidManifest.xml")")
    if [ -d "$T/aar/res/$name/res" ]; then
      find "$T/aar/res/$name/res" -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]+)"\s*/>#<item name="\1" type="id"/>#g' -e '/android:lStar/d' {} +
      res+=(-S "$T/aar/res/$name/res")
    fi
  fi
  rm -rf "$T/aar/jars/$name" && unzip -qo "$aar" classes.jar 'libs/*.jar' -d "$T/aar/jars/$name" 2>/dev/null || true
  for jar in $(find "$T/aar/jars/$name" -name '*.jar'); do unzip -qo "$jar" -d "$dest"; done
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay --extra-packages "$extra" -M src/main/AndroidManifest.xml \
  -S src/main/res "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk -J "$T/gen" -F "$T/roomy.ap_"
# the committed R.java is the app's own: each id that aapt gives it too must be the same there
ids() { sed -nE 's/.*class ([a-z]+) .*/\1/p; s/.*int ([A-Za-z_0-9]+) ?= ?(0x7f[0-9a-f]+).*/\1 \2/p' "$1" |
  awk 'NF == 1 {t = $1; next} {print t "." $1, $2}' | sort; }
join <(ids "$T/gen/com/example/roomy/R.java") <(ids src/main/java/com/example/roomy/R.java) | awk '$2 != $3 {print "R drift: " $0; bad=1} END {exit bad}'
javac -nowarn -d "$T/classes" $(find "$T/gen" -name R.java ! -path '*/com/example/roomy/*')
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.example.roomy\n' \
  "$PWD/src/main/AndroidManifest.xml" "$T/roomy.ap_" > "$T/test-classes/com/android/tools/test_config.properties"
