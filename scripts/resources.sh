#!/usr/bin/env bash
# Called by Maven (generate-sources) from the project's root. Unpacks the AARs that
# maven-dependency-plugin copied to target/aar/{main,test}: their classes go to target/classes
# (main) or target/test-classes (test), their resources to aapt, which makes R for the app and for
# the library packages in $R_PACKAGES and the resource package that Robolectric loads. Writes
# BuildConfig (IS_FREE is always true, ACTIVATION_BASE_URL comes from $ACTIVATION_BASE_URL) and
# Robolectric's test_config.properties.
set -euo pipefail
target=$PWD/target
gen=$target/generated-sources/r
rm -rf "$target/aar/unpacked" "$gen"
mkdir -p "$gen" "$target/classes" "$target/test-classes/com/android/tools"

res_args=()
for scope in main test; do
  classes=$target/classes
  [ "$scope" = test ] && classes=$target/test-classes
  for aar in "$target/aar/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    dir=$target/aar/unpacked/$scope/$(basename "$aar" .aar)
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -e "$jar" ] && unzip -qo "$jar" -d "$classes"
    done
    if [ "$scope" = main ] && [ -d "$dir/res" ]; then
      # Two forms that aapt 1 rejects: <id name="x"/> in values, and a format on android: attrs
      # inside declare-styleable.
      find "$dir/res" -name '*.xml' -path '*/values*' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' {} +
      res_args+=(-S "$dir/res")
    fi
  done
done

aapt package -f -m --auto-add-overlay \
  -J "$gen" -F "$target/resources.ap_" \
  -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res_args[@]}" \
  --extra-packages "$R_PACKAGES"

cat > "$gen/ru/mineza/solo7c/BuildConfig.java" <<JAVA
package ru.mineza.solo7c;

public final class BuildConfig {
  public static final boolean IS_FREE = true;
  public static final String ACTIVATION_BASE_URL = "$ACTIVATION_BASE_URL";
}
JAVA

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
PROPS
