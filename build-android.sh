#!/bin/sh
# Called by Maven (exec-maven-plugin, phase generate-sources) after the
# dependency plugin has copied every AAR to target/aars/ (test-only ones to target/test-aars/).
#  1. puts each AAR's classes.jar (+ libs/*.jar) on the classpath by unzipping into target/classes
#  2. compiles app + AAR resources with aapt v1 -> target/resources.ap_ and R.java for
#     the app and every AAR package that has resources (R.txt non-empty)
#  3. builds the JNI stand-in target/native/libMakSekure.so from stubs/native with gcc
set -eu
BASEDIR=$1
TARGET=$2
FRAMEWORK_RES=${3:-/usr/share/android-framework-res/framework-res.apk}
JDK_HOME=${4:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}

AARS=$TARGET/aars
GEN=$TARGET/generated-sources/r
mkdir -p "$GEN" "$TARGET/classes" "$TARGET/test-classes" "$TARGET/native"

for f in "$AARS"/*.aar "$TARGET"/test-aars/*.aar; do
  [ -f "$f" ] || continue
  rm -rf "${f%.aar}"
  unzip -qo "$f" -d "${f%.aar}"
done
# aapt v1 does not know the aapt2 shorthand <id name="x"/> (lifecycle/savedstate 2.3+ use it)
find "$AARS" -path '*/res/values*' -name '*.xml' -exec \
  sed -i 's|<id name="\([^"]*\)"[[:space:]]*/>|<item type="id" name="\1"/>|g' {} +

res_args=""
packages=""
for aar in "$AARS"/*/; do
  aar=${aar%/}
  for jar in "$aar/classes.jar" "$aar"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$TARGET/classes"; fi
  done
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    res_args="$res_args -S $aar/res"
  fi
  if [ -s "$aar/R.txt" ]; then
    pkg=$(tr '\n' ' ' < "$aar/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
    packages="$packages:$pkg"
  fi
done

# test-only AARs (androidx.test:monitor etc. pulled in by Robolectric) -> test classpath
if [ -d "$TARGET/test-aars" ]; then
  for jar in "$TARGET"/test-aars/*/classes.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d "$TARGET/test-classes"; fi
  done
fi

set -x
aapt package -f -m --auto-add-overlay \
  -M "$BASEDIR/src/main/AndroidManifest.xml" \
  -S "$BASEDIR/src/main/res" $res_args \
  -A "$BASEDIR/src/main/assets" \
  -I "$FRAMEWORK_RES" \
  -J "$GEN" \
  --extra-packages "${packages#:}" \
  -F "$TARGET/resources.ap_"

gcc -shared -fPIC -O2 \
  -I "$JDK_HOME/include" -I "$JDK_HOME/include/linux" \
  -o "$TARGET/native/libMakSekure.so" "$BASEDIR/stubs/native/MakSekure.c"
