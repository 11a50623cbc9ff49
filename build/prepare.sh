#!/usr/bin/env bash
# Unpacks every AAR the build lists (target/aars-*.txt, written by maven-dependency-plugin),
# puts their classes on the class paths, makes R for the app and each library package with
# Debian's aapt, and writes Robolectric's test_config.properties and the stand-in server's
# test certificate.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/aar $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
split() { tr ':' '\n' < "$1" | grep -v '^$' || true; }
main=$(split $T/aars-main.txt)
all=$(split $T/aars-test.txt)
res_args=() pkgs=()
for aar in $all; do
    # group/artifact/version from the local repository path
    ver=$(basename "$(dirname "$aar")"); art=$(basename "$(dirname "$(dirname "$aar")")")
    grp=$(dirname "$(dirname "$(dirname "$aar")")"); grp=${grp##*/repository/}; grp=${grp//\//.}
    dir=$T/aar/$grp-$art-$ver
    if [ ! -f "$dir/.done" ]; then
        rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"; touch "$dir/.done"
    fi
    if grep -qxF "$aar" <<<"$main"; then out=$T/classes; else out=$T/test-classes; fi
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && { unzip -qqo "$jar" -x "META-INF/*" -d "$out" >/dev/null 2>&1 || [ $? -eq 11 ]; }
    done
    if grep -qxF "$aar" <<<"$main"; then
        [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
        pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
        [ -n "$pkg" ] && pkgs+=("$pkg")
    fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd:)
mkdir -p src/main/assets
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=pk.gov.valletia.msis
PROPS
# The stand-in server's certificate, one DNS name for each host the app names; also the trust store.
if [ ! -f $T/stand-in.p12 ]; then
    san=$(grep -v '^#' stubs/server/hosts | awk 'NF>1{print "dns:"$2}' | paste -sd,)
    keytool -genkeypair -alias stand-in -keyalg RSA -keysize 2048 -validity 3650 -dname CN=stand-in \
        -ext "SAN=$san" -storetype PKCS12 -keystore $T/stand-in.p12 -storepass standin -keypass standin >/dev/null
fi
