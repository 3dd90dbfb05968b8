#!/bin/bash
# Unpacks every AAR the build names onto the class path and makes R and the binary resources
# (target/app.ap_) with Debian's aapt. Maven runs it at generate-sources; $1 is the android.jar
# that aapt links against.
set -euo pipefail
cd "$(dirname "$0")"
T=target
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/classes $T/test-classes $T/generated-sources/r $T/ids/values

unpack() {
    for aar in $(tr ':' ' ' < "$1"); do
        d=$T/aar/$(basename "$aar" .aar)
        unzip -qo "$aar" -d "$d"
        for jar in "$d"/classes.jar "$d"/libs/*.jar; do
            # unzip cautions about jars without META-INF; only that line is dropped.
            if [ -f "$jar" ]; then unzip -qo "$jar" -d "$2" -x 'META-INF/*' 2> >(grep -v '^caution: excluded' >&2); fi
        done
    done
}
unpack $T/aars.txt $T/classes
unpack $T/test-aars.txt $T/test-classes

# aapt1 reads none of these forms: <id name=.../> in values, format on android: attrs inside a
# declare-styleable, and forward @id references (every id of every library is declared up front).
res_dirs=""
packages=""
ids=$T/ids/values/ids.xml
echo '<resources>' > $ids
for d in $(tr ':' ' ' < $T/aars.txt); do
    d=$T/aar/$(basename "$d" .aar)
    if [ -d "$d/res" ]; then
        find "$d/res" -name '*.xml' -path '*values*' -print0 | xargs -0 -r sed -i -E \
            -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
            -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g'
        res_dirs="$res_dirs -S $d/res"
    fi
    if [ -s "$d/R.txt" ]; then
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
        awk '$2 == "id" { print "    <item type=\"id\" name=\"" $3 "\"/>" }' "$d/R.txt" >> $ids.tmp
    fi
done
sort -u $ids.tmp >> $ids
rm $ids.tmp
echo '</resources>' >> $ids

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res_dirs -S $T/ids \
    -I "$1" --extra-packages "${packages#:}" -J $T/generated-sources/r -F $T/app.ap_

mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/app.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.lanterel.disdukcapil
PROPS
