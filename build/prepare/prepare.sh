#!/usr/bin/env bash
# Runs in the prepare module's generate-sources: unzips the AARs that Maven copied, gives the app's res/ and the unpacked AARs' res/ to Debian's aapt
# (R.java for every package, and the resource APK with the assets), runs aidl, and writes the
# test_config.properties that tells Robolectric where the manifest and the APK are.
set -euo pipefail
cd "$(dirname "$0")/../.."
T=target; GEN=$T/generated-sources/android
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar-res" "$GEN/r"; mkdir -p "$T/aar-res" "$GEN/r" "$GEN/aidl" "$T/test-classes/com/android/tools"
for f in "$T"/aars/*.aar; do
  d=${f%.aar}; [ -f "$d/classes.jar" ] && [ "$d/classes.jar" -nt "$f" ] && continue
  rm -rf "$d"; unzip -qo "$f" -d "$d"
done

res_args=(-S src/main/res); pkgs=()
for aar in "$T"/aars/*/; do
  name=$(basename "$aar")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
  [ -d "$aar/res" ] || continue
  # aapt 1 against the API 29 framework rejects some newer library resources: leave out v31+ folders
  # and rewrite the few forms it does not know.
  out="$T/aar-res/$name"; mkdir -p "$out"
  for d in "$aar"/res/*/; do
    [ -d "$d" ] || continue
    [[ $(basename "$d") =~ -v3[1-6]($|-) ]] && continue
    cp -r "$d" "$out/"
  done
  find "$out" -name '*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
    -e 's#<attr format="[^"]*"[[:space:]]+(name="android:[^"]*")#<attr \1#g' \
    -e 's#="@id/#="@+id/#g' {} +
  res_args+=(-S "$out")
done
extra=$(printf '%s:' "${pkgs[@]}")com.google.android.exoplayer2

assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" -J "$GEN/r" -F "$T/resources.ap_" --extra-packages "$extra"

[ -d src/main/aidl ] && find src/main/aidl -name '*.aidl' -exec aidl -I src/main/aidl -o "$GEN/aidl" {} \;

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=musicplayer.playermusic.mp3.audio.videoplayer
PROPS
