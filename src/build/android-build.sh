#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources.
#  1. unpack every AAR that dependency:copy-dependencies copied (one folder each)
#  2. put their classes.jar / libs/*.jar contents into target/classes (test-only AARs: target/test-classes)
#  3. aapt v1: app res + all AAR res -> R.java (app + every library package) and the binary resources apk
# Args: <basedir> <build dir> <framework-res.apk>
set -euo pipefail
BASE="$1"; OUT="$2"; FW="$3"
AARS="$OUT/aars"; RDIR="$OUT/generated-sources/r"
rm -rf "$AARS" "$RDIR"; mkdir -p "$AARS" "$RDIR" "$OUT/classes" "$OUT/test-classes"

unpack() { # <aar-files dir> <classes dest> [dir whose AARs to skip]
  [ -d "$1" ] || return 0
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    [ -n "${3:-}" ] && [ -e "$3/$(basename "$aar")" ] && continue
    d="$AARS/$(basename "$aar" .aar)"
    mkdir -p "$d"
    unzip -q -o "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -q -o "$j" -d "$2"; fi
    done
  done
}
unpack "$OUT/aar-files" "$OUT/classes"
# copy-dependencies' excludeScope does not drop compile/runtime AARs from the test copy: skip those already done
unpack "$OUT/test-aar-files" "$OUT/test-classes" "$OUT/aar-files"

# aapt v1 fix-ups of AAR values written for aapt2:
#  - <id name="x"/> (aapt2 shorthand)                   -> <item type="id" name="x"/>
#  - <attr format="float" name="android:alpha"/> inside a declare-styleable re-defines a framework
#    attr for aapt v1 ("Attribute android:alpha has already been defined") -> drop the format
find "$AARS" -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r perl -pi -e '
  s{<id\s+name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
  s{<id\s+name="([^"]+)"\s*>\s*</id>}{<item type="id" name="$1"/>}g;
  s{<attr\s+format="[^"]*"\s+name="(android:[^"]+)"}{<attr name="$1"}g;
  s{<attr\s+name="(android:[^"]+)"\s+format="[^"]*"}{<attr name="$1"}g;'

#  - layouts that reference an id defined further down ("@id/x" before "@+id/x"): aapt2 accepts
#    that, aapt v1 says "No resource found" -> write every "@id/" as "@+id/"
find "$AARS" -path '*/res/layout*' -name '*.xml' -print0 | xargs -0 -r perl -pi -e 's{"\@id/}{"\@+id/}g'

S_ARGS=(-S "$BASE/src/main/res")
PKGS=()
for d in "$AARS"/*/; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  case "$(basename "$d")" in *androidx.test.*) continue;; esac   # test-only AARs: no resources wanted
  # support-compat is there for its classes only (ARouter); its res clash with androidx.core's
  case "$(basename "$d")" in com.android.support.*) continue;; esac
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && PKGS+=("$pkg")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then S_ARGS+=(-S "${d%/}/res"); fi
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)
echo "aapt: ${#PKGS[@]} library packages, $(( ${#S_ARGS[@]} / 2 )) res dirs"
set -x
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -I "$FW" \
  "${S_ARGS[@]}" \
  -J "$RDIR" \
  --extra-packages "$EXTRA" \
  -F "$OUT/resources.ap_"
