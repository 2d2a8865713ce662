#!/usr/bin/env bash
# Build step run by Maven at generate-sources (exec-maven-plugin):
# unzips the classes of every AAR dependency onto target/classes and runs
# Debian's aapt over the project's resources and the AARs' resources, which
# makes R for every R package the code names and the resource apk Robolectric loads.
# Argument 1: the project's R packages, colon-separated.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target="$base/target"
stamp="$target/android-resources.stamp"
newer=$(find "$base/pom.xml" "$base/tools" "$base/src/main/AndroidManifest.xml" "$base/src/main/res" "$base/src/main/assets" \
  -newer "$stamp" -print -quit 2>/dev/null || true)
if [ -f "$stamp" ] && [ -z "$newer" ] && [ -d "$target/generated-sources/r" ]; then
  exit 0
fi
framework=/usr/share/android-framework-res/framework-res.apk
[ -f "$framework" ] || { echo "missing $framework: apt-get install aapt android-framework-res unzip" >&2; exit 1; }

rm -rf "$target/aars/unpacked" "$target/generated-sources/r"
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/aars/unpacked"
res_args=()
packages=()
for aar in "$target"/aars/main/*.aar "$target"/aars/test/*.aar; do
  [ -f "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir="$target/aars/unpacked/$name"
  [ -d "$dir" ] && continue
  mkdir -p "$dir"
  unzip -qq -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && { unzip -qq -o "$jar" -x "META-INF/*" -d "$target/classes" >/dev/null 2>&1 || [ $? -eq 11 ]; }
  done
  case "$aar" in "$target"/aars/test/*) continue ;; esac
  # androidx AARs come only with permissionsdispatcher; their resources repeat the support
  # library's under other formats, so the support library's serve their R classes too
  if [ "${name#androidx.}" = "$name" ] && [ -d "$dir/res" ] && [ -n "$(find "$dir/res" -type f -print -quit)" ]; then
    res_args+=(-S "$dir/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
extra=$(IFS=:; echo "${packages[*]}"):$1
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
  -I "$framework" \
  -J "$target/generated-sources/r" \
  -F "$target/appfactory.ap_" \
  --extra-packages "$extra"
touch "$stamp"
