#!/usr/bin/env bash
# Android build steps Maven has no plugin for here: unpack the AARs' classes, make R and the
# resource apk with Debian's aapt, point Robolectric at them, and build the native moon-phase library.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
classes=$target/classes
test_classes=$target/test-classes
gen=$target/generated-sources/r
mkdir -p "$classes" "$test_classes/com/android/tools" "$gen" "$target/native"

# Each AAR unpacked beside itself
for aar in "$target"/aar/*.aar "$target"/aar-test/*.aar; do
    [ -d "${aar%.aar}" ] || unzip -qo "$aar" -d "${aar%.aar}"
done

# AAR classes (and their bundled jars) join the compiled classes; Robolectric's own AARs the test classes
for aar in "$target"/aar/*/; do
    for jar in "$aar"classes.jar "$aar"libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d "$classes"; fi
    done
done
for aar in "$target"/aar-test/*/; do
    if [ -f "${aar}classes.jar" ]; then unzip -qo "${aar}classes.jar" -d "$test_classes"; fi
done

# Resources: aapt over the app's res and each library's res, R for every package
# aapt's pins: each drawable, id and layout of the given R.java (build/R.java) keeps its number. aapt
# refuses a pin without its resource: ids.xml declares every id, a drawable or layout waits for its file.
mkdir -p "$target/pins/values"
{
    echo '<resources>'
    awk '/static final class/ { type = $5 } /static int/ { print type, $4, $6 + 0 }' "$base/build/R.java" |
        while read -r type name id; do
            if [ "$type" = id ] || compgen -G "$base/src/main/res/$type*/$name.*" > /dev/null; then
                printf '    <public type="%s" name="%s" id="0x%08x"/>\n' "$type" "$name" "$id"
            fi
        done
    echo '</resources>'
} > "$target/pins/values/public.xml"
res_args=(-S "$base/src/main/res" -S "$target/pins")
packages=()
for aar in "$target"/aar/*/; do
    if [ -d "${aar}res" ]; then
        # aapt reads <item type="id"/>, not the <id/> form some libraries ship
        grep -rlZ '<id name=' "${aar}res/values" 2>/dev/null | xargs -0r sed -i 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' || true
        res_args+=(-S "${aar}res")
    fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${aar}AndroidManifest.xml" | head -1)
    if [ -n "$pkg" ]; then packages+=("$pkg"); fi
done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${packages[*]}")
rm -rf "$gen" && mkdir -p "$gen"
aapt package -f -m --non-constant-id --auto-add-overlay -J "$gen" -M "$base/src/main/AndroidManifest.xml" \
    "${res_args[@]}" "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk \
    -F "$target/resources.ap_" --extra-packages "$extra"

cat > "$test_classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.lanbenia.calendar.fin.g01
PROPS

# libmoonphase for MoonPhaseCalculator
java_home=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
gcc -shared -fPIC -O2 -I"$java_home/include" -I"$java_home/include/linux" \
    -o "$target/native/libmoonphase.so" "$base/src/main/c/moonphase.c" -lm
