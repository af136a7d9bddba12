#!/bin/bash
# Unpacks the AARs into target/classes, makes R and target/resources.ap_ with aapt,
# and builds the empty native stand-ins (stubs/native) into target/native.
set -e
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/aar-res $T/generated-sources/r $T/native
res_args=()
packages="com.jalrodex.common:com.jalrodex.share2"
for aar in $T/aar/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aar-res/$name
    rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && { unzip -qq -o "$jar" -x 'META-INF/*' -d $T/classes || [ $? -eq 11 ]; }
    done
    [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
    pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$pkg" ] && packages="$packages:$pkg"
done
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$packages"
for lib in gnustl_shared qupai-media-thirdparty qupai-media-jni avutil swscale avcodec avformat; do
    gcc -shared -fPIC -o $T/native/lib$lib.so stubs/native/empty.c
done
jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
gcc -shared -fPIC -I"$jdk/include" -I"$jdk/include/linux" -o $T/native/libffmpeg_mediametadataretriever_jni.so stubs/native/ffmpeg_mmr.c
bash build/cert.sh >/dev/null 2>&1
