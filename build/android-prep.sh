#!/usr/bin/env bash
# The Android part of the build, run by Maven (generate-sources): unpacks the AARs that Maven resolved,
# puts their classes on the class paths, and runs aapt once to make R and the binary resources that
# Robolectric reads.   usage: android-prep.sh <basedir> <target>
set -euo pipefail
base=$1; target=$2
fw=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f "$fw" ]; then
  if [ "${ANDROID_PREP_NO_INSTALL:-0}" != 1 ] && [ "$(id -u)" = 0 ]; then
    apt-get update -qq && apt-get install -y -qq aapt android-framework-res >/dev/null
  else
    echo "android-prep: needs Debian's aapt and android-framework-res" >&2; exit 1
  fi
fi
out=$target/android; aars=$out/aars; mkdir -p "$aars" "$target/classes" "$target/test-classes"

unzip_to() {  # $1 zip, $2 folder
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (mkdir -p "$2" && cd "$2" && jar xf "$1"); fi
}

# $1 list file, $2 classes folder; prints the unpacked folders in Maven's order
unpack() {
  local list=$1 classes=$2 aar name dir
  [ -f "$list" ] || return 0
  tr ':' '\n' < "$list" | while read -r aar || [ -n "$aar" ]; do
    [ -n "$aar" ] || continue
    name=$(basename "$(dirname "$(dirname "$(dirname "$aar")")")")-$(basename "$aar" .aar)
    dir=$aars/$name
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
      rm -rf "$dir"; unzip_to "$aar" "$dir"; touch "$dir"
    fi
    [ -f "$dir/classes.jar" ] && unzip_to "$dir/classes.jar" "$classes"
    for j in "$dir"/libs/*.jar; do [ -f "$j" ] && unzip_to "$j" "$classes"; done
    echo "$dir"
  done
}

main_dirs=$(unpack "$out/aars-main.txt" "$target/classes")
unpack "$out/aars-test.txt" "$target/test-classes" >/dev/null

res_args=(-S "$base/src/main/res")
pkgs=()
rm -rf "$out/assets"; mkdir -p "$out/assets"
for dir in $main_dirs; do
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
  [ -d "$dir/assets" ] && cp -r "$dir/assets/." "$out/assets/"
  if [ -s "$dir/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
[ -d "$base/src/main/assets" ] && cp -r "$base/src/main/assets/." "$out/assets/"
extra=$(IFS=:; echo "${pkgs[*]}${EXTRA_R_PACKAGES:+:$EXTRA_R_PACKAGES}")

rm -rf "$target/generated-sources/r"; mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-crunch -M "$base/src/main/AndroidManifest.xml" \
  "${res_args[@]}" -A "$out/assets" -I "$fw" \
  -J "$target/generated-sources/r" --extra-packages "$extra" -F "$out/resources.ap_"

cfg=$target/test-classes/com/android/tools; mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<CFG
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=com.welneto.logistics
CFG
