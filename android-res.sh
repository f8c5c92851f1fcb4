#!/usr/bin/env bash
# Runs in generate-sources, after maven-dependency-plugin copied every AAR dependency to
# target/aar/<scope>/. It
#  1. compiles the app's res and every compile/runtime AAR's res/ with Debian's aapt into
#     target/resources.ap_, writing R.java for the app and each library package into
#     target/generated-sources/r;
#  2. unzips each AAR's classes.jar (and libs/*.jar) into target/classes (test-scoped AARs, such
#     as androidx.test:monitor, into target/test-classes);
#  3. writes com/android/tools/test_config.properties for Robolectric.
set -euo pipefail
shopt -s nullglob
base=$(cd "$(dirname "$0")" && pwd)
T=$base/target
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW missing: apt-get install -y android-framework-res" >&2; exit 1; }

res_args=(-S "$base/src/main/res")
pkgs=()
mkdir -p "$T/classes" "$T/test-classes"
for scope in compile runtime test; do
  [ -d "$T/aar/$scope" ] || continue
  dest=$T/classes; [ "$scope" = test ] && dest=$T/test-classes
  for a in "$T/aar/$scope"/*.aar; do
    d=${a%.aar}/
    rm -rf "$d"; unzip -qo "$a" -d "$d"
    rm -f "$a"   # copy-dependencies copies it again next build, so stale versions never linger
    for j in "$d"classes.jar "$d"libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$dest"
    done
    [ "$scope" = test ] && continue
    if [ -d "$d"res ]; then
      # aapt1 predates the <id name="x"/> shorthand that aapt2-built AARs use
      find "$d"res -path '*/values*/*.xml' -exec sed -i 's#<id name="\([^"]*\)"[^>]*/>#<item type="id" name="\1"/>#g' {} +
      res_args+=(-S "${d}res")
    fi
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"AndroidManifest.xml | head -1)
    [ -n "$p" ] && pkgs+=("$p")
  done
done

rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" "${assets[@]}" \
  -I "$FW" -J "$T/generated-sources/r" -F "$T/resources.ap_" \
  ${extra:+--extra-packages "$extra"}

app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$base/src/main/AndroidManifest.xml" | head -1)
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=$app_pkg
PROPS
