#!/usr/bin/env bash
# Puts the unpacked AARs' classes on the class path (target/classes) and compiles
# src/main/res with each AAR's res/ into the R classes and the resource APK that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/classes/com/android/tools"

res_args=() packages=()
for file in "$T"/aars/*.aar; do
  aar="${file%.aar}/"
  [ -d "$aar" ] || unzip -qo "$file" 'classes.jar' 'libs/*' 'res/*' AndroidManifest.xml -d "$aar" 2>/dev/null || true
  # Debian's aapt knows <item type="id">, not the short <id> tag that newer AARs use.
  [ -d "$aar/res/values" ] && sed -i 's/<id name=/<item type="id" name=/' "$aar"/res/values/*.xml
  for jar in "$aar"classes.jar "$aar"libs/*.jar; do
    [ -f "$jar" ] && (cd "$T/classes" && unzip -qo "../../$jar" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ])
    # Kotlin finds a library's top-level functions (core-ktx's) through its module file.
    [ -f "$jar" ] && (cd "$T/classes" && unzip -qo "../../$jar" 'META-INF/*.kotlin_module' 2>/dev/null || true)
  done
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    res_args+=(-S "$aar/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
  fi
done
# The app's own R packages; com.nj.baijiayun.module_assemble keeps its committed R.java.
packages+=(com.nj.baijiayun.module_main com.nj.baijiayun.module_public com.nj.baijiayun.module_common
           com.baijiayun.liveuibase com.baijiayun.groupclassui com.baijiayun.videoplayer.ui com.baijiayun.bjyrtcengine)
extra=$(IFS=:; echo "${packages[*]}")

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I "$FRAMEWORK" --extra-packages "$extra" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_"

root=$(pwd)
cat > "$T/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$root/$T/resources.ap_
android_merged_assets=$root/src/main/assets
android_custom_package=com.nj.baijiayun
PROPS
