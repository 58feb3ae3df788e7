#!/usr/bin/env bash
# Build step run by Maven (exec-maven-plugin, generate-sources). Unpacks the androidx AARs that
# maven-dependency-plugin copied to target/aar (main) and target/test-aar (tests): their classes go
# into target/classes and target/test-classes. Debian's aapt then links the app's resources with the
# AARs' into R classes (the app's and the libraries') and the resource APK that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")"
t=target
framework=/usr/share/android-framework-res/framework-res.apk
for kind in aar test-aar; do
  out=$t/classes
  [ "$kind" = test-aar ] && out=$t/test-classes
  mkdir -p "$out"
  for a in "$t/$kind"/*.aar; do
    d=$t/unpacked/$kind/$(basename "$a" .aar)
    rm -rf "$d"
    mkdir -p "$d"
    unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qo "$j" -d "$out"; fi
    done
  done
done

res=()
packages=()
for d in "$t"/unpacked/aar/*; do
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
  [ -d "$d/res" ] || continue
  # aapt (API 29) rejects <id name="x"/> and androidx.core's android:lStar attribute.
  find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]+)"[[:space:]]*/>#<item name="\1" type="id"/>#g' \
    -e '/<attr name="android:lStar"/d' {} +
  res+=(-S "$d/res")
done

rm -rf "$t/generated-sources/r"
mkdir -p "$t/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" \
  -S src/main/res "${res[@]}" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
javac -nowarn -d "$t/classes" $(find "$t/generated-sources/r" -name R.java)

mkdir -p "$t/test-classes/com/android/tools"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=%s\n' \
  "$PWD/$t/resources.ap_" "$PWD/src/main/AndroidManifest.xml" com.nortebex.tictactoex \
  > "$t/test-classes/com/android/tools/test_config.properties"
