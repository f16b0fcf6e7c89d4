#!/bin/sh
# Run by Maven (exec-maven-plugin, generate-sources) in the project directory. Needs unzip and
# Debian's aapt + android-framework-res. Inputs: target/aars.txt, target/test-aars.txt (AAR paths).
set -e
T=$(pwd)/target
mkdir -p $T/aars $T/assets $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
res="-S src/main/res" pkgs=""
for aar in $(tr ':' ' ' < $T/aars.txt); do
  d=$T/aars/$(basename $aar .aar)
  unzip -qo $aar -d $d
  unzip -qo $d/classes.jar -d $T/classes               # library classes: javac and surefire see them
  case $aar in
    */com/android/support/*) ;;                        # old support libs: classes only (their resources clash)
    *) if [ -d $d/res ]; then res="$res -S $d/res"; fi ;;
  esac
  if [ -d $d/assets ]; then cp -r $d/assets/. $T/assets/; fi
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)"
done
for aar in $(tr ':' ' ' < $T/test-aars.txt); do        # test-scope AARs (androidx.test:monitor ...)
  unzip -qo $aar classes.jar -d $T/aars/test && unzip -qo $T/aars/test/classes.jar -d $T/test-classes
done
if [ -d src/main/assets ]; then cp -r src/main/assets/. $T/assets/; fi
# R.java with final ids for the app and for each AAR's package (same ids), all resources in resources.ap_
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $res -A $T/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J $T/generated-sources/r --extra-packages ${pkgs#:} -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.obralix.pdfreader
PROPS
