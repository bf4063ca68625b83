#!/usr/bin/env bash
# Does the Android build's part for Maven: fetches the libraries in android-libs.txt (each without
# its own dependencies, as the list is already the whole closure), unpacks their classes into
# target/classes, and makes R and the resource apk with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")"
top=$PWD t=target/android
if [ ! -f target/classes/android.done ]; then
  rm -rf $t && mkdir -p $t/aar $t/gen $t/ids/values target/classes/com/android/tools
  {
    echo '<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>x</artifactId><version>1</version><dependencies>'
    while IFS=: read -r g a v type; do
      echo "<dependency><groupId>$g</groupId><artifactId>$a</artifactId><version>$v</version><type>${type:-jar}</type>"
      echo '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>'
    done < android-libs.txt
    echo '</dependencies></project>'
  } > $t/pom.xml
  mvn -q -B -f $t/pom.xml dependency:copy-dependencies -DoutputDirectory=libs
  for jar in $t/libs/*.jar; do unzip -qo "$jar" -d target/classes; done
  for aar in $t/libs/*.aar; do
    d=$t/aar/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d target/classes; done
  done
  # aapt v1 takes neither aapt2's <id name=".."/> nor a format on a redeclared android: attribute.
  find $t/aar -path '*/res/values*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
  touch target/classes/android.done
fi
config=target/classes/com/android/tools/test_config.properties
[ -f $config ] && [ -z "$(find src/main/res src/main/AndroidManifest.xml -newer $config)" ] && exit 0
packages= res=()
for d in $t/aar/*; do
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -s "$d/R.txt" ] && packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")
done
# aapt v1 wants every @+id known before a layout uses it.
{
  echo '<resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_]+' $t/aar src/main/res | sort -u | sed -E 's#@\+id/(.*)#<item type="id" name="\1"/>#'
  echo '</resources>'
} > $t/ids/values/ids.xml
rm -rf $t/gen && mkdir $t/gen
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/gen -F $t/resources.ap_ \
  --extra-packages "${packages#:}" -S src/main/res -S $t/ids/ "${res[@]}"
javac -nowarn -encoding UTF-8 -d target/classes $(find $t/gen -name R.java)
cat > $config <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$top/$t/resources.ap_
android_custom_package=dream.at4u.walls
PROPS
