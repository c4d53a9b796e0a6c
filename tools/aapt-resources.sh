#!/usr/bin/env bash
# Compile the app's and every library AAR's resources with Debian's aapt (v1, arch-independent install via apt),
# generate R.java for the app package and for every library package (same ids), and write
# com/android/tools/test_config.properties so Robolectric (binary resources mode) loads the compiled resources.
# usage: aapt-resources.sh APP_MODULE_DIR UNPACKED_AARS_DIR BUILD_DIR APP_PACKAGE
set -euo pipefail
app_dir=$1; aars_dir=$2; out=$3; app_pkg=$4
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
aapt=${AAPT:-aapt}
command -v "$aapt" >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "$framework missing: apt-get install -y android-framework-res" >&2; exit 1; }

lib_res=$out/aapt/lib-res
gen=$out/generated-sources/r
rm -rf "$out/aapt" "$gen"; mkdir -p "$lib_res" "$gen" "$out/test-classes/com/android/tools"

res_args=(-S "$app_dir/src/main/res")
pkgs=()
for d in "$aars_dir"/*/; do
  n=$(basename "$d")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    cp -r "$d/res" "$lib_res/$n"
    res_args+=(-S "$lib_res/$n")
  fi
  if [ -s "$d/R.txt" ]; then
    pkg=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
    # the project commits accompanist's drawablepainter R itself: it is not generated a second time
    [ -n "$pkg" ] && [ "$pkg" != "$app_pkg" ] && [ "$pkg" != com.google.accompanist.drawablepainter ] && pkgs+=("$pkg")
  fi
done

# --- aapt v1 syntax fixes for aapt2-era library resources ---
"$(dirname "$0")/filter-res.sh" "$lib_res"

# --- framework attrs newer than API 29 (framework-res.apk) that library resources use ---
# Only android:attr/lStar (API 31, androidx.core's ColorStateListItem styleable). Build a tiny extra "android"
# package (-x => package id 0x01) that defines it at its real id, and include it next to framework-res.apk.
fwext=$out/aapt/fwext
mkdir -p "$fwext/res/values"
cat > "$fwext/AndroidManifest.xml" <<'XML'
<?xml version="1.0" encoding="utf-8"?>
<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android" />
XML
cat > "$fwext/res/values/public.xml" <<'XML'
<?xml version="1.0" encoding="utf-8"?>
<resources>
    <!-- android.R.attr.lStar = 16844359 = 0x01010647 (API 31+, same id in android-all 15) -->
    <attr name="lStar" format="float" />
    <public type="attr" name="lStar" id="0x01010647" />
</resources>
XML
"$aapt" package -f -x -M "$fwext/AndroidManifest.xml" -S "$fwext/res" -F "$out/aapt/fwext.apk"

extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
"$aapt" package -f --auto-add-overlay \
  -M "$app_dir/src/main/AndroidManifest.xml" \
  -I "$framework" -I "$out/aapt/fwext.apk" \
  "${res_args[@]}" \
  -F "$out/aapt/resources.ap_" \
  -J "$gen" -m \
  --extra-packages "$extra" 2>&1 | { grep -v '^ResourceType W .*\(entry count inconsistent\|beyond type entryCount\)' || true; }
# (those warnings come from the second "android" package of fwext.apk and are harmless)

cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$app_dir/src/main/AndroidManifest.xml
android_resource_apk=$out/aapt/resources.ap_
android_custom_package=$app_pkg
PROPS
echo "aapt: $(( ${#res_args[@]} / 2 )) res dirs, R for $app_pkg + ${#pkgs[@]} library packages"
