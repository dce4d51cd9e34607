#!/usr/bin/env bash
# Resource step of the Maven build, bound to generate-sources by exec-maven-plugin.
#  1. unpacks every AAR that maven-dependency-plugin copied to target/aars (target/aars-test) and
#     extracts its classes.jar (+ libs/*.jar) into target/classes (target/test-classes)
#  2. rewrites aapt2-only syntax in the resource XML (ResTool normalize)
#  3. runs Debian's aapt (v1) over the app's res plus every library's res, linked against the
#     API-29 framework-res.apk, with the app's own resources pinned (values/public.xml generated
#     from the checked-in R.java) to the ids of R.java
#  4. swaps the attr type id back to where R.java has it (aapt v1 forces attr to be type 0x01)
#  5. writes one R.java per library package (the app's R class is the checked-in one), the binding
#     classes of layouts without a checked-in one (BindingGen), and
#     com/android/tools/test_config.properties for Robolectric
set -euo pipefail

BASEDIR=${BASEDIR:?}
TARGET=${TARGET:-$BASEDIR/target}
CLASSES=${CLASSES:-$TARGET/classes}
TEST_OUT=${TEST_OUT:-$TARGET/test-classes}
APP_PKG=${APP_PKG:-com.app.spinnr}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MAX_RES_VERSION=${MAX_RES_VERSION:-29}
MANIFEST=$BASEDIR/src/main/AndroidManifest.xml
APP_RES=$BASEDIR/src/main/res
ASSETS=$BASEDIR/src/main/assets
RJAVA=$BASEDIR/src/main/java/${APP_PKG//.//}/R.java
WORK=$TARGET/aapt
GEN=$TARGET/generated-sources/aapt
AAPT=${AAPT:-aapt}

command -v "$AAPT" >/dev/null || { echo "aapt.sh: aapt not found (apt-get install aapt)" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "aapt.sh: no $FRAMEWORK_RES (apt-get install android-framework-res)" >&2; exit 1; }

mkdir -p "$TARGET/aar" "$CLASSES" "$TEST_OUT" "$WORK/tool"
for tool in ResTool BindingGen; do
  if [ ! -f "$WORK/tool/$tool.class" ] || [ "$BASEDIR/src/build/$tool.java" -nt "$WORK/tool/$tool.class" ]; then
    javac -nowarn -d "$WORK/tool" "$BASEDIR/src/build/$tool.java"
  fi
done
restool() { java -cp "$WORK/tool" ResTool "$@"; }
aapt_package() { # aapt package ..., without its "max res 29, skipping values-v31" lines
  local out
  # errors name the staged copy target/aapt/res: point them at src/main/res
  if ! out=$("$AAPT" package "$@" 2>&1); then echo "$out" | sed "s#$WORK/res/#$APP_RES/#g" >&2; return 1; fi
  echo "$out" | grep -vE '^max res [0-9]+, skipping ' >&2 || true
}

# ---------------------------------------------------------------- 1. unpack AARs
extract_jar() { # jar dest-dir
  unzip -qq -o "$1" -d "$2" -x 'META-INF/MANIFEST.MF' 'META-INF/versions/*' 'module-info.class' '*/module-info.class' \
    2>/dev/null || [ $? -eq 11 ] # 11: an -x pattern matched nothing
}
unpack() { # aar classes-dest-dir
  local aar=$1 dest=$2 d
  d=$TARGET/aar/$(basename "$aar" .aar)
  if [ ! -f "$d/.done" ] || [ "$aar" -nt "$d/.done" ] || [ ! -f "$dest/.aar-classes" ]; then
    rm -rf "$d"; mkdir -p "$d"
    unzip -qq -o "$aar" -d "$d" classes.jar 'libs/*' 'res/*' AndroidManifest.xml R.txt 2>/dev/null || [ $? -eq 11 ]
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then extract_jar "$j" "$dest"; fi
    done
    touch "$d/.done"
  fi
}
# a changed set of AARs (a version bump) would leave the old version's classes in target/classes:
# start those folders afresh then (the compilers run after this step and fill target/classes again)
AAR_SET=$(cd "$TARGET" && ls aars aars-test 2>/dev/null | md5sum | cut -d' ' -f1)
if [ "$(cat "$TARGET/aar/.set" 2>/dev/null)" != "$AAR_SET" ]; then
  rm -rf "$TARGET/aar" "$CLASSES" "$TEST_OUT"
  mkdir -p "$TARGET/aar" "$CLASSES" "$TEST_OUT"
  echo "$AAR_SET" > "$TARGET/aar/.set"
fi
for aar in "$TARGET"/aars/*.aar; do unpack "$aar" "$CLASSES"; done
TEST_AARS=()
if compgen -G "$TARGET/aars-test/*.aar" >/dev/null; then
  for aar in "$TARGET"/aars-test/*.aar; do unpack "$aar" "$TEST_OUT"; TEST_AARS+=("$(basename "$aar" .aar)"); done
fi
touch "$CLASSES/.aar-classes" "$TEST_OUT/.aar-classes"

# ---------------------------------------------------------------- 2. library res dirs, packages
RES_ARGS=()   # -S dirs after the app's: aapt v1 gives the leftmost -S precedence
LIB_RES=()
LIBS=()       # package=R.txt of every library whose R class is needed
for d in "$TARGET"/aar/*/; do
  d=${d%/}
  [[ " ${TEST_AARS[*]} " == *" $(basename "$d") "* ]] && continue
  [ -f "$d/AndroidManifest.xml" ] || continue
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES_ARGS+=(-S "$d/res"); LIB_RES+=("$d/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  # a library R class that the sources check in (billing's) stays the checked-in one
  if [ -f "$BASEDIR/src/main/java/${pkg//.//}/R.java" ]; then continue; fi
  if [ -s "$d/R.txt" ] && [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ]; then LIBS+=("$pkg=$d/R.txt"); fi
done

# stand-ins' resources (stubs/res) come after the app's; a stand-in R class is generated like a
# library's from the symbols that stubs/<package path>/R.txt lists
STUBS=${STUBS:-$BASEDIR/stubs}
if [ -d "$STUBS/res" ]; then RES_ARGS=(-S "$STUBS/res" "${RES_ARGS[@]}"); fi
while IFS= read -r rtxt; do
  pkg=${rtxt#"$STUBS"/}; pkg=${pkg%/R.txt}; LIBS+=("${pkg//\//.}=$rtxt")
done < <(find "$STUBS" -name R.txt 2>/dev/null | sort)

# staged copy of the app's res, which also gets the generated public.xml
rm -rf "$WORK/res" "$WORK/pass1" "$WORK/R.txt" "$WORK/aapt-r" "$GEN"
mkdir -p "$WORK/pass1" "$WORK/aapt-r" "$GEN"
if [ -d "$APP_RES" ]; then cp -r "$APP_RES" "$WORK/res"; else mkdir -p "$WORK/res"; fi
restool normalize "$WORK/res" "${LIB_RES[@]}"

ASSET_ARGS=()
if [ -d "$ASSETS" ]; then ASSET_ARGS=(-A "$ASSETS"); fi
# --max-res-version: leave out res dirs qualified for API levels above the framework-res we link
# against (values-v31 of material >= 1.5 refers to @android:color/system_* of API 31)
COMMON=(--auto-add-overlay --max-res-version "$MAX_RES_VERSION" -M "$MANIFEST" -I "$FRAMEWORK_RES"
        -S "$WORK/res" "${RES_ARGS[@]}")

# ---------------------------------------------------------------- 3. pin the app's ids
# pass 1: which resources exist, under their real names (styles keep their dots)
aapt_package -f "${COMMON[@]}" -F "$WORK/pass1/pass1.ap_"
"$AAPT" dump resources "$WORK/pass1/pass1.ap_" \
  | sed -n 's/^ *spec resource 0x[0-9a-f]* [^:]*:\([a-z-]*\)\/\([^:]*\):.*/\1 \2/p' > "$WORK/pass1/names.txt"

# R.java entries: type name id (styleables are not resources)
awk '/public static final class/ {t=$5}
     /public static final int [A-Za-z0-9_]+ = [0-9]+;/ && t != "styleable" {v=$7; sub(";", "", v); printf "%s %s 0x%08x\n", t, $5, v}' \
  "$RJAVA" > "$WORK/pass1/rjava.txt"

# aapt v1 aborts unless attr is type 0x01 ("First type is not attr!"); R.java (aapt2) has attr at
# type A: attr is pinned at 0x01 and R.java's type-0x01 resources at A; ResTool swaps them back.
ATTR_TYPE=$(awk '$1 == "attr" { print substr($3, 5, 2); exit }' "$WORK/pass1/rjava.txt")
ATTR_TYPE=${ATTR_TYPE:-01}
awk -v A="$ATTR_TYPE" '
  NR == FNR { k = $1 " " $2; gsub(/[.:-]/, "_", k); real[k] = $2; next }
  { k = $1 " " $2; id = $3; t = substr(id, 5, 2)
    if (t == A) id = substr(id, 1, 4) "01" substr(id, 7); else if (t == "01") id = substr(id, 1, 4) A substr(id, 7)
    if (k in real) printf "    <public type=\"%s\" name=\"%s\" id=\"%s\" />\n", $1, real[k], id; else missing++ }
  END { if (missing) printf "aapt.sh: %d R.java entries have no resource in res/, left unpinned\n", missing > "/dev/stderr" }' \
  "$WORK/pass1/names.txt" "$WORK/pass1/rjava.txt" > "$WORK/pass1/public-entries.txt"
mkdir -p "$WORK/res/values"
# ids born from "@+id/" in layouts are not yet defined when aapt v1 checks <public>: declare them
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  sed -n 's/.*type="id" name="\([^"]*\)".*/    <item type="id" name="\1" \/>/p' "$WORK/pass1/public-entries.txt"
  cat "$WORK/pass1/public-entries.txt"; echo '</resources>'; } > "$WORK/res/values/zz_pinned_public.xml"
echo "aapt.sh: pinned $(wc -l < "$WORK/pass1/public-entries.txt") app resources to their R.java ids"

# pass 2: the resource apk. aapt v1 writes R.txt only together with R.java (for the app package,
# thrown away: the checked-in R.java is the app's R class)
aapt_package -f -m "${COMMON[@]}" "${ASSET_ARGS[@]}" -F "$WORK/resources.ap_" \
  -J "$WORK/aapt-r" --output-text-symbols "$WORK"

# ---------------------------------------------------------------- 4. attr type id, checks
if [ "$ATTR_TYPE" != 01 ]; then
  restool swap "$WORK/resources.ap_" "$WORK/resources.swapped.ap_" "$ATTR_TYPE" 01
  mv "$WORK/resources.swapped.ap_" "$WORK/resources.ap_"
  restool rtxt-swap "$WORK/R.txt" "$WORK/R.txt" "$ATTR_TYPE" 01
fi
restool check "$WORK/R.txt" "$RJAVA"

# ---------------------------------------------------------------- 5. library R classes, Robolectric
restool genr "$WORK/R.txt" "$GEN" "${LIBS[@]}"
# binding classes of the layouts that have no checked-in one, as Android's build makes them
if [ -d "$APP_RES/layout" ]; then
  java -cp "$WORK/tool" BindingGen "$APP_RES" "$BASEDIR/src/main/java/${APP_PKG//.//}/databinding" "$GEN" "$APP_PKG"
fi
mkdir -p "$TEST_OUT/com/android/tools"
cat > "$TEST_OUT/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$WORK/resources.ap_
android_custom_package=$APP_PKG
EOF
echo "aapt.sh: wrote $WORK/resources.ap_ and $TEST_OUT/com/android/tools/test_config.properties"
