#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aar: their classes go into
# target/classes, their res/ (patched for aapt v1) is merged with the app's in one aapt run, which
# writes the compiled resources for Robolectric and the libraries' R classes.
set -euo pipefail
framework=$1
t=target
mkdir -p $t/classes $t/tmp $t/generated-sources/r $t/classes/com/android/tools
resdirs=() packages=()
for aar in $t/aar/*.aar; do
  d=$t/aar-unpacked/$(basename "$aar" .aar)
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -qqo "$jar" -x 'META-INF/*' -d $t/classes || [ $? = 11 ]; fi
    done
    if [ -d "$d/res" ]; then
      { grep -rl 'android:lStar' "$d/res" || true; } | xargs -r sed -i 's/<attr name="android:lStar"\/>/<attr name="android_lStar" format="float"\/>/'
      { grep -rl '<id name=' "$d/res" || true; } | xargs -r sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g'
    fi
  fi
  [ -d "$d/res" ] && resdirs+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
# framework-res.apk (API 29) lacks the API 34 flags of foregroundServiceType: aapt gets a copy without it.
mkdir -p $t/manifest && sed 's/ *android:foregroundServiceType="[^"]*"//' src/main/AndroidManifest.xml > $t/manifest/AndroidManifest.xml
aapt package -f -m --auto-add-overlay --no-crunch --no-version-vectors -M $t/manifest/AndroidManifest.xml \
  -S src/main/res "${resdirs[@]}" -I "$framework" -J $t/generated-sources/r -F $t/resources.ap_ \
  --extra-packages "$extra"
rm -f $t/generated-sources/r/com/evravo/R.java
cat > $t/classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.evravo
PROPS
