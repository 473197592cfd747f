#!/usr/bin/env bash
# Build step run by Maven (antrun, generate-sources): unpacks the AARs that the dependency plugin
# listed, puts their classes on the class path, and runs Debian's aapt to make R for the app and
# each library, and the binary resources file (resources.ap_) that Robolectric reads.
# Usage: aar-resources.sh <target dir> <framework-res.apk>
set -euo pipefail
target=$1
framework=$2

# unpack <list file> <folder for the unpacked AARs> <folder for their classes>
unpack() {
  rm -rf "$2" && mkdir -p "$2" "$3"
  local n=0 aar dir jar
  for aar in $(tr ':' ' ' < "$1"); do
    n=$((n + 1))
    dir="$2/$(printf %02d $n)"
    mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$3"; fi
    done
  done
}

unpack "$target/aars-compile.txt" "$target/aars" "$target/classes"
# Test-scope AARs that the main code doesn't use: their classes go to surefire's extra folder.
tr ':' '\n' < "$target/aars-test.txt" | grep -vxF -f <(tr ':' '\n' < "$target/aars-compile.txt") \
  | paste -sd: > "$target/aars-test-only.txt" || true
unpack "$target/aars-test-only.txt" "$target/aars-test" "$target/test-aar-classes"

res=(-S src/main/res)
packages=()
for dir in "$target"/aars/*/; do
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done

mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$framework" "${res[@]}" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
