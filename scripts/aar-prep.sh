#!/usr/bin/env bash
# Prepare AAR dependencies for a Maven-only Android build (run by exec-maven-plugin
# in the initialize phase, after maven-dependency-plugin copied every AAR to
# target/aar-files/).
#   1. unzip each AAR; its classes.jar (and libs/*.jar) go into target/aar-classes, which is
#      hard-linked into a fresh target/classes on every build, so javac, kotlinc, kapt and
#      surefire all see them (a fresh target/classes also keeps stale Hilt outputs from
#      misleading the next kapt run);
#   2. copy each AAR's res/ to target/aar-res/<aar>/ and fix what aapt v1 rejects;
#   3. aapt package: R.java for the app + every AAR package, and a resource apk;
#   4. write com/android/tools/test_config.properties for Robolectric (binary resources).
# Needs: unzip, aapt (Debian package aapt), framework-res.apk (Debian android-framework-res).
set -euo pipefail
export LC_ALL=C

BASE=${1:-$(pwd)}
cd "$BASE"
T=target
AAR_FILES=$T/aar-files
AAR_DIR=$T/aar
AAR_RES=$T/aar-res
CLASSES=$T/classes
AAR_CLASSES=$T/aar-classes
GEN=$T/generated-sources/r
APK=$T/app-resources.ap_
STAMP=$T/aar-prep.stamp
MANIFEST=src/main/AndroidManifest.xml
FRAMEWORK=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
TEST_CONFIG=$T/test-classes/com/android/tools/test_config.properties

command -v aapt >/dev/null || { echo "aar-prep: aapt not found (apt-get install aapt)" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "aar-prep: $FRAMEWORK missing (apt-get install android-framework-res)" >&2; exit 1; }

ASSETS=src/main/assets
[ -d "$ASSETS" ] || { ASSETS=$T/empty-assets; mkdir -p "$ASSETS"; }
app_pkg=$(tr '\n' ' ' < "$MANIFEST" | sed -n 's/.*<manifest[^>]*[[:space:]]package="\([^"]*\)".*/\1/p')
mkdir -p "$GEN" "$AAR_DIR" "$AAR_RES"

# Every build: target/classes = AAR classes only (hard links: fast), and no stale test classes
# (Maven's compilers never delete outputs of removed sources).
refresh_outputs() {
  rm -rf "$CLASSES" "$T/test-classes" "$T/staged-src"
  cp -al "$AAR_CLASSES" "$CLASSES" 2>/dev/null || cp -a "$AAR_CLASSES" "$CLASSES"
  # 4. Robolectric binary-resources config
  mkdir -p "$(dirname "$TEST_CONFIG")"
  cat > "$TEST_CONFIG" <<EOF
android_merged_manifest=$BASE/$MANIFEST
android_resource_apk=$BASE/$APK
android_merged_assets=$BASE/$ASSETS
android_custom_package=$app_pkg
EOF
}

# Up to date? Signature of the inputs: AAR names + contents, app res, manifest, this script.
signature() {
  local inputs
  inputs=$(find src/main/res "$MANIFEST" "$0" -type f | sort)
  { ls "$AAR_FILES"; cat "$AAR_FILES"/*.aar; echo "$inputs"; echo "$inputs" | xargs cat; } | md5sum
}
SIG=$(signature)
if [ -f "$APK" ] && [ -d "$AAR_CLASSES" ] && [ "$SIG" = "$(cat "$STAMP" 2>/dev/null)" ]; then
  refresh_outputs
  rm -rf "$AAR_FILES"   # copied again by the next build: never a stale AAR in there
  echo "aar-prep: up to date"
  exit 0
fi
rm -rf "$AAR_CLASSES"; mkdir -p "$AAR_CLASSES"

# aapt v1 rejects forward references to ids ("@id/x" before x is declared), aapt2 allows them:
# in layout/menu/xml/... files (not values) turn every "@id/x" into "@+id/x" (declares it if needed).
fix_forward_ids() {
  find "$1" -name '*.xml' ! -path '*/values*' -print0 | xargs -0 -r sed -i 's#"@id/#"@+id/#g'
}

# android:X attributes newer than the framework we compile against (API 29), e.g. android:lStar:
#  - in <declare-styleable>: <attr name="android:X"/> -> <attr name="android_X" format=.../>, a local
#    attr whose R.styleable field has the same name (Foo_android_X), so AAR code still links;
#  - <item name="android:X"> lines in styles are dropped.
FW_ATTRS=$T/framework-attrs.txt
aapt dump resources "$FRAMEWORK" | grep -o ' android:attr/[A-Za-z0-9_]*:' | sed 's# android:attr/##; s#:$##' | LC_ALL=C sort -u > "$FW_ATTRS"
fix_new_framework_attrs() {
  local unknown x
  unknown=$(grep -rhoE '(<attr|<item) name="android:[A-Za-z0-9_]+"' "$1" --include='*.xml' |
            sed -E 's#.*"android:([A-Za-z0-9_]+)"#\1#' | LC_ALL=C sort -u | LC_ALL=C comm -23 - "$FW_ATTRS" || true)
  for x in $unknown; do
    echo "aar-prep: $(basename "$1"): android:$x unknown to the API 29 framework, made local" >&2
    find "$1" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
      -e "s#<attr name=\"android:$x\"[^>]*/>#<attr name=\"android_$x\" format=\"reference|string|color|dimension|boolean|integer|float|fraction\"/>#g" \
      -e "/<item name=\"android:$x\"/d"
  done
}

packages=()
res_args=()
for aar in "$AAR_FILES"/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$AAR_DIR/$name
  rm -rf "$dir"; mkdir -p "$dir"
  unzip -qo "$aar" -d "$dir"

  # 1. classes
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] || continue
    unzip -qo "$jar" -d "$AAR_CLASSES"
  done
  rm -rf "$AAR_CLASSES/META-INF/versions" "$AAR_CLASSES/module-info.class"

  # package of the AAR (for its R class)
  pkg=$(tr '\n' ' ' < "$dir/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*[[:space:]]package="\([^"]*\)".*/\1/p')
  [ -n "$pkg" ] && packages+=("$pkg")

  # 2. resources: copy and fix for aapt v1
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    out=$AAR_RES/$name
    rm -rf "$out"; cp -r "$dir/res" "$out"
    # the framework we compile against is API 29: drop resource dirs for API 30+ (-v30 .. -v99),
    # they reference framework resources aapt cannot see (e.g. @android:color/system_*)
    find "$out" -mindepth 1 -maxdepth 1 -type d -regextype posix-extended -regex '.*-v([3-9][0-9])$' -exec rm -rf {} +
    find "$out" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
      -e 's#<id( [^>]*)/>#<item type="id"\1/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
      -e 's#<dimen name="([^"]*)">([-0-9.]+%p?)</dimen>#<item name="\1" type="dimen">\2</item>#g'
    fix_new_framework_attrs "$out"
    fix_forward_ids "$out"
    res_args+=(-S "$out")
  fi
done

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)

# app res copy: aapt v1 has no 'navigation' resource type -> serve res/navigation/*.xml as xml
APP_RES=$T/app-res
rm -rf "$APP_RES"; cp -r src/main/res "$APP_RES"
nav_graphs=()
if [ -d "$APP_RES/navigation" ]; then
  mkdir -p "$APP_RES/xml"
  for f in "$APP_RES"/navigation/*.xml; do
    nav_graphs+=("$(basename "$f" .xml)")
    mv "$f" "$APP_RES/xml/"
  done
  rmdir "$APP_RES/navigation"
  find "$APP_RES" -name '*.xml' -print0 | xargs -0 -r sed -i 's#@navigation/#@xml/#g'
fi
fix_forward_ids "$APP_RES"

# 3. aapt: app res first (it wins), AAR res as overlays
rm -rf "$GEN"; mkdir -p "$GEN"
aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" \
  -S "$APP_RES" "${res_args[@]}" \
  -A "$ASSETS" \
  -I "$FRAMEWORK" \
  -J "$GEN" \
  -F "$APK"
r_java=$GEN/${app_pkg//.//}/R.java

# R for every AAR package. aapt's --extra-packages would write a full copy of the app's R
# (~2.5 MB each, 160 MB for 67 AARs, slow to compile). Instead: make the app R's nested classes
# non-final and give each AAR package an R whose nested classes extend them; the JVM resolves
# androidx.core.R$attr.alpha through the superclass, so precompiled AAR code links the same.
sed -i -E 's/^(    public static) final (class [A-Za-z_]+ \{)/\1 \2/' "$r_java"
kinds=$(sed -n -E 's/^    public static class ([A-Za-z_]+) \{.*/\1/p' "$r_java")
for pkg in $(echo "$extra" | tr ':' ' '); do
  [ "$pkg" = "$app_pkg" ] && continue
  mkdir -p "$GEN/${pkg//.//}"
  {
    echo "/* generated by aar-prep.sh: resources of package $pkg, ids shared with $app_pkg.R */"
    echo "package $pkg;"
    echo "public final class R {"
    echo "    private R() {}"
    for k in $kinds; do echo "    public static final class $k extends $app_pkg.R.$k { private $k() {} }"; done
    echo "}"
  } > "$GEN/${pkg//.//}/R.java"
done

# R.navigation.<graph> for code written against aapt2's R: alias of R.xml.<graph>
if [ ${#nav_graphs[@]} -gt 0 ]; then
  nav_class="    public static class navigation {"
  for g in "${nav_graphs[@]}"; do nav_class+=" public static final int $g = xml.$g;"; done
  nav_class+=" }"
  # insert before the final closing brace of class R
  sed -i '$d' "$r_java"
  printf '%s\n}\n' "$nav_class" >> "$r_java"
fi

refresh_outputs
echo "$SIG" > "$STAMP"
rm -rf "$AAR_FILES"
echo "aar-prep: ${#packages[@]} AARs, R for $app_pkg + $(echo "$extra" | tr ':' '\n' | wc -l) packages"
