#!/usr/bin/env bash
# Links the app's resources with the AndroidX/Material AARs' through Debian's aapt 1, writes the
# library R classes and Robolectric's test_config.properties, puts the AARs' classes on the class
# path (target/classes) and builds the native engine stand-in. Called by Maven (generate-sources).
#   $1 = target dir (holding aars/ from copy-dependencies), $2 = java.home of the JVM running Maven
set -euo pipefail
target=$1; java_home=$2
base=$(cd "$(dirname "$0")/.." && pwd)
framework=/usr/share/android-framework-res/framework-res.apk
work=$target/aar; gen=$target/generated-sources/r
rm -rf "$work" "$gen"; mkdir -p "$work" "$gen" "$target/native"

# API 29's attributes: an android: attribute that it lacks cannot be linked by aapt 1.
aapt dump resources "$framework" | grep -oP 'spec resource 0x0101\w{4} android:attr/\K\w+' | sort -u > "$work/framework-attrs"

res_args=(); packages=()
for aar in "$target"/aars/*.aar; do
    name=$(basename "$aar" .aar); dir=$work/$name
    mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes"
    done
    [ -s "$dir/R.txt" ] || continue
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
    [ -d "$dir/res" ] || continue
    # Folders qualified above API 29 use what framework-res (API 29) lacks.
    find "$dir/res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\)' -exec rm -rf {} +
    perl -i "$base/build/aapt1-res.pl" "$work/framework-attrs" $(find "$dir/res" -name '*.xml')
    res_args+=(-S "$dir/res")
done

aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
    -S "$base/src/main/res" "${res_args[@]}" -J "$gen" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$target/resources.ap_"
# The committed R.java is the app's R.
rm -f "$gen/com/lorravo/glassballmaster/mi/R.java"

mkdir -p "$target/classes/com/android/tools"
cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=com.lorravo.glassballmaster.mi
PROPS

gcc -shared -fPIC -I"$java_home/include" -I"$java_home/include/linux" \
    -o "$target/native/libglassballmaster.so" "$base/stubs/native/glassballmaster.c"
