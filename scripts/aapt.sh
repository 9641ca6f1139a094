#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unzips the AARs that maven-dependency-plugin copied,
# puts their classes on the class path, and runs Debian's aapt over the manifest, src/main/res and
# the AARs' res, writing R.java (app package, AAR packages, extra packages) and target/resources.ap_.
# Args: target-dir extra-packages(colon separated) framework-res.apk [classes-dir]
set -euo pipefail
target=$1; extra=$2; framework=$3; classes=${4:-$1/classes}
root=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/aar" "$classes" "$target/test-classes" "$target/generated-sources/r"
res_args=(); pkgs=()
unpack() { # aar-file classes-dir
  local aar=$1 out=$2 name dir
  name=$(basename "$aar" .aar); dir="$target/aar/$name"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir"; mkdir -p "$dir"; unzip -q -o "$aar" -d "$dir"; touch "$dir"
  fi
  if [ ! -f "$out/.aar-$name" ] || [ "$dir" -nt "$out/.aar-$name" ]; then
    # support-v4 28.0.0's classes.jar is empty: unzip exits 11 for it
    if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d "$out" -x 'META-INF/*' || [ $? -eq 11 ]; fi
    for j in "$dir"/libs/*.jar; do if [ -f "$j" ]; then unzip -q -o "$j" -d "$out" -x 'META-INF/*'; fi; done
    touch "$out/.aar-$name"
  fi
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
  local p; p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
  return 0
}
for aar in "$target"/aars/*.aar; do [ -f "$aar" ] && unpack "$aar" "$classes"; done
for aar in "$target"/test-aars/*.aar; do
  [ -f "$aar" ] && [ ! -f "$target/aars/$(basename "$aar")" ] && unpack "$aar" "$target/test-classes"
done
IFS=: read -r -a extras <<< "$extra"
all=$(printf '%s\n' "${pkgs[@]}" "${extras[@]}" | grep -v '^com\.dorveza\.dravevan$' | sort -u | paste -sd: -)
assets=(); [ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res_args[@]}" \
  -I "$framework" --extra-packages "$all" -J "$target/generated-sources/r" \
  -F "$target/resources.ap_" "${assets[@]}"
