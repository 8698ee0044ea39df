#!/usr/bin/env bash
# Build step run by the pom (generate-sources): copies the sources that compile (all of src/main/java
# less left-out.txt), unpacks the AARs that Maven copied to target/aar (classes onto the class path,
# res to aapt), runs Debian's aapt to make R and the resource apk, and writes Robolectric's test config.
set -euo pipefail
cd "$(dirname "$0")/.."
top=$PWD
t=$top/target
fw=/usr/share/android-framework-res/framework-res.apk

rm -rf "$t/main-src" && mkdir -p "$t/main-src" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
(cd src/main/java && tar -cf - --exclude-from=<(sed -n 's|^src/main/java/|./|p' "$top/left-out.txt") .) | tar -C "$t/main-src" -xf -

res_args=() pkgs=()
renames=scripts/served-renames.txt
: > "$t/unpacked.lst"
for aar in "$t"/aar/*.aar; do
  d=${aar%.aar}
  if [ ! -d "$d" ] || [ "$aar" -nt "$d" ] || [ "$renames" -nt "$d" ]; then
    rm -rf "$d" && mkdir -p "$d" && (cd "$d" && jar xf "$aar")
    # aapt (v1) knows <item type="id"> but not the <id> shorthand of newer AARs
    [ -d "$d/res" ] && find "$d/res" -path '*/values*/*.xml' -exec sed -i -E 's/<id name=/<item type="id" name=/g' {} +
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && (cd "$t/classes" && jar xf "$j" && jar tf "$j" >> "$t/unpacked.lst"); done
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res_args+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
# Served classes that a stand-in in stubs/ carries the name of become Served<Name> (scripts/RenameServed.java)
[ -s "$t/unpacked.lst" ] && java -cp "$t/tools/asm.jar:$t/tools/asm-commons.jar" scripts/RenameServed.java "$t/classes" "$renames" "$t/unpacked.lst"
# The R classes the code imports besides the app's own
pkgs+=(app.res resources com.dtf.face.verify)
extra=$(IFS=:; echo "${pkgs[*]}")

app_res=()
[ -d src/main/res ] && app_res=(-S src/main/res)
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${app_res[@]}" "${res_args[@]}" "${assets[@]}" \
  -I "$fw" --extra-packages "$extra" \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$t/resources.ap_
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_merged_assets=$top/src/main/assets
android_custom_package=com.lsx.siyu
PROPS
