#!/usr/bin/env bash
# Build step called by Maven (antrun, generate-sources): puts the AARs' classes on the class path,
# makes the R classes and the resource APK with Debian's aapt, and writes Robolectric's test config.
set -euo pipefail
base=${1:-.}
cd "$base"
t=target
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p $t/classes $t/aars $t/generated-sources/r $t/test-classes/com/android/tools
for aar in $t/aars/*.aar; do
  [ -e "$aar" ] || continue
  d=${aar%.aar}
  if [ ! -d "$d" ]; then
    mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    # androidx.core >= 1.7 declares android:lStar, unknown to the API-29 framework aapt links against
    # and aapt 1 knows neither <id> nor <macro> (each macro reference gets the macro's text), nor a
    # styleable that names an attribute twice
    if [ -d "$d/res" ]; then
      # resources for API 30 and later name framework resources that API 29 lacks
      find "$d/res" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\)\(-.*\)?' -exec rm -rf {} +
      find "$d/res" -path '*/values*/*.xml' -print0 | xargs -0 -r perl -0pi -e '
        s/^.*android:lStar.*\n//mg;
        s/<id name=/<item type="id" name=/g;
        s/<dimen name="([^"]+)">([0-9.]+%)<\/dimen>/<item name="$1" type="dimen">$2<\/item>/g;
        s/<attr format="dimension" name="(android:translation[XYZ])"\/>/<attr name="$1"\/>/g;'
      # aapt 1 resolves no forward @id reference in a layout
      find "$d/res" -path '*/layout*/*.xml' -print0 | xargs -0 -r sed -i 's|"@id/|"@+id/|g'
      macros=$(grep -rh '<macro name=' "$d/res" || true)
      if [ -n "$macros" ]; then
        export MACROS="$macros"
        find "$d/res" -name '*.xml' -print0 | xargs -0 perl -pi -e '
          BEGIN { %m = $ENV{MACROS} =~ /<macro name="([^"]+)">([^<]*)<\/macro>/g }
          s/^\s*<macro name=.*\n//; s/\@macro\/([\w.]+)/$m{$1}/g;'
      fi
    fi
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d $t/classes
    done
  fi
done
# R packages that the code imports and the tree has no R.java for, plus every AAR's own package
pkgs="com.seldedex.ma2:com.seldedex.ma2.core:com.seldedex.ma2.coupon:com.seldedex.ma2.content:com.seldedex.ma2.lottery_ui"
pkgs="$pkgs:com.seldedex.ma2.notification:com.seldedex.ma2.notification_ui:com.seldedex.ma2.stamp_rally_ui"
pkgs="$pkgs:com.seldedex.fultontest:com.dortalor:com.seldedex.measarnote"
res=(-S src/main/res)
for d in $t/aars/*/; do
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs="$pkgs:$p"
  [ -d "$d/res" ] && res+=(-S "$d/res")
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors -J $t/generated-sources/r -M src/main/AndroidManifest.xml \
  "${res[@]}" "${assets[@]}" -I $fw --extra-packages "$pkgs" -F $t/resources.ap_
# androidx.core reads R.styleable.ColorStateListItem_android_lStar (android:lStar, API 31, stripped
# above because aapt 1 does not know it): put 0x01010647 back into that styleable in sorted place, so
# the framework the tests run on resolves it
grep -rlZ --include=R.java 'int\[\] ColorStateListItem = ' $t/generated-sources/r | xargs -0 -r perl -0pi -e '
  if (!/ColorStateListItem_android_lStar/ && /int\[\] ColorStateListItem = \{\s*([^}]*?)\s*\}/) {
    my @v = split /,\s*/, $1; my $k = grep { hex($_) < 0x01010647 } @v;
    splice @v, $k, 0, "0x01010647"; my $a = join(", ", @v);
    s/(int\[\] ColorStateListItem = \{)\s*[^}]*?\s*\}/$1\n            $a\n        }/;
    s/(int ColorStateListItem_\w+ = )(\d+);/$1 . ($2 >= $k ? $2 + 1 : $2) . ";"/ge;
    s/(\n(\s*)public static final int ColorStateListItem_android_alpha)/\n$2public static final int ColorStateListItem_android_lStar = $k;$1/;
  }'
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$(pwd)/$t/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_custom_package=com.garvafen
PROPS
