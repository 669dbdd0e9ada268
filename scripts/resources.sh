#!/bin/bash
# Unpacks the AARs that Maven copied (classes onto the class path, res to aapt), runs aapt
# for R and the resource package, and writes the test config that Robolectric reads.
# Args: build dir, classes dir, test classes dir, generated R dir, framework-res.apk
set -e
B=$1; C=$2; TC=$3; R=$4; FW=$5; A=$B/aars
mkdir -p "$C" "$R"
res=''; pkgs=''
for f in "$A"/*.aar; do
  d=$A/$(basename "$f" .aar)
  if [ ! -f "$d/.unpacked" ]; then
    mkdir -p "$d"; unzip -qo "$f" -d "$d"
    if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d "$C"; fi
    touch "$d/.unpacked"
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res="$res -S $d/res"
    pkgs="$pkgs:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
  fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -S src/main/res $res -A src/main/assets -I "$FW" -J "$R" -F "$B/resources.ap_" --extra-packages "${pkgs#:}"
# config.ResourceIds extends the app's R (and its aliases R's member classes): aapt writes them final
sed -i -e 's/^public final class R {/public class R {/' -e 's/^    public static final class /    public static class /' "$R/com/kankan/manhua/R.java"
mkdir -p "$TC/com/android/tools"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_merged_assets=%s\nandroid_custom_package=com.kankan.manhua\n' \
  "$B/resources.ap_" "$PWD/src/main/AndroidManifest.xml" "$PWD/src/main/assets" > "$TC/com/android/tools/test_config.properties"
