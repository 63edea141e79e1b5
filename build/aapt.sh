#!/usr/bin/env bash
# Runs from Maven (exec-maven-plugin, phase generate-sources) with cwd = project basedir.
# Input: target/aars/*.aar, copied there by maven-dependency-plugin:copy-dependencies.
#  1. explodes each AAR into target/aars/exploded/<groupId.artifactId-version>/
#  2. extracts its classes.jar (and libs/*.jar) into target/classes, so that javac
#     and surefire see the AAR classes (Maven never puts an AAR on a class path)
#  3. links the app's res + every AAR's res with aapt v1 into target/resources.ap_
#     (read by Robolectric through test_config.properties) and generates R.java
#     for the app package and for every AAR's package into target/generated-sources/r
#     (com.pridelio.paysdk.R is the app's own file: its ids are pinned in res/values/public.xml)
#  4. generates the Java of the app's AIDL interfaces into target/generated-sources/aidl
set -euo pipefail

AARS=target/aars
EXPLODED=$AARS/exploded
GEN=target/generated-sources/r
CLASSES=target/classes
APK=target/resources.ap_
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
TOP=$PWD

# extract ZIP DIR -- unzip is ~15x faster than jar (one JVM per call); jar is the fallback
extract() {
  mkdir -p "$2"
  if command -v unzip >/dev/null 2>&1; then
    unzip -q -o "$1" -d "$2"
  else
    (cd "$2" && jar xf "$1")
  fi
}

rm -rf "$GEN" "$EXPLODED"
mkdir -p "$GEN" "$CLASSES" "$EXPLODED"

res_args=(-S src/main/res)          # app res first: the first -S wins on duplicates
pkgs=()
for aar in $(find "$AARS" -maxdepth 1 -name '*.aar' | LC_ALL=C sort); do
  dir=$EXPLODED/$(basename "$aar" .aar)
  extract "$TOP/$aar" "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then extract "$TOP/$jar" "$CLASSES"; fi
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
  if [ -f "$dir/AndroidManifest.xml" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
    if [ -n "$pkg" ]; then pkgs+=("$pkg"); fi
  fi
done
rm -rf "$CLASSES/META-INF"

extra=$(printf '%s\n' "${pkgs[@]}" | LC_ALL=C sort -u | paste -sd: -)

"$AAPT" package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  "${res_args[@]}" \
  -I "$FRAMEWORK" \
  -J "$GEN" \
  --extra-packages "$extra" \
  -A src/main/assets \
  -F "$APK"

AIDL_GEN=target/generated-sources/aidl
rm -rf "$AIDL_GEN"
mkdir -p "$AIDL_GEN"
for f in $(find src/main/aidl -name '*.aidl'); do
  "${AIDL:-aidl}" --lang=java -I src/main/aidl -o "$AIDL_GEN" "$f"
done
