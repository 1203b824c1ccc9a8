#!/usr/bin/env bash
# Called by Maven (generate-sources): unpacks the AndroidX/Material AARs that the dependency plugin
# copied into target/aars, puts their classes into target/classes (Robolectric's own AARs into
# target/test-classes), links src/main/res with theirs by Debian's aapt into R sources and a
# resource apk, and writes the test_config.properties through which Robolectric finds them.
set -euo pipefail
T=target
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/generated-sources/r $T/classes $T/test-classes/com/android/tools
res=(-S src/main/res)
pkgs=()
for aar in $T/aars/*.aar $T/test-aars/*.aar; do
  [ -f "$aar" ] || continue
  d=$T/aar/$(basename "$aar" .aar)
  out=$T/classes
  case "$aar" in $T/test-aars/*) out=$T/test-classes ;; esac
  unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d $out -x 'META-INF/*'
  done
  [ $out = $T/classes ] || continue
  if [ -d "$d/res" ]; then
    # aapt v1 does not read three aapt2 spellings
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e '/<attr[^>]*name="android:/ s# format="[^"]*"##' {} +
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#="@id/#="@+id/#g' {} +
    res+=(-S "$d/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  # androidx.cardview's R is part of the project's sources
  if [ -s "$d/R.txt" ] && [ "$pkg" != androidx.cardview ]; then pkgs+=("$pkg"); fi
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" "${assets[@]}" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=pl.mibedex.colormixer
PROPS
