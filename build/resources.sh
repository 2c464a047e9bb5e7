#!/bin/bash
# Unpacks the AAR/apklib dependencies that maven-dependency-plugin copied to target/libs, puts
# their classes on the class paths, and links src/main/res with their res through Debian's aapt
# into target/res/app.ap_, pinning every resource to the id the given R.java holds.
set -e
cd "$(dirname "$0")/.."
T=target; L=$T/libs; R=$T/res; GEN=$T/generated-sources/r
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-lib-classes $R/public/values $GEN
for f in $L/compile/*.aar $L/compile/*.apklib $L/test/*.aar; do
  [ -e "$f" ] || continue
  case $f in $L/test/*) [ -e "$L/compile/${f##*/}" ] && { rm -f "$f"; continue; };; esac
  d=${f%.*}; rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"
done
for j in $L/compile/*/classes.jar $L/compile/*/libs/*.jar; do
  [ -e "$j" ] && { unzip -qo "$j" -d $T/classes -x 'META-INF/*' || [ $? = 11 ]; }
done
for j in $L/test/*/classes.jar $L/test/*/libs/*.jar; do
  [ -e "$j" ] && { unzip -qo "$j" -d $T/test-lib-classes -x 'META-INF/*' || [ $? = 11 ]; }
done
RES="-S src/main/res"; PKGS=""
for d in $L/compile/*/; do
  [ -d "$d/res" ] && RES="$RES -S $d/res"
  if [ -f "$d/AndroidManifest.xml" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && PKGS="$PKGS:$p"
  fi
done
AAPT="aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -I $FW"
$AAPT $RES -F $R/pass1.ap_
aapt dump resources $R/pass1.ap_ > $R/pass1.txt
awk -v out=$R/public/values/public.xml '
  FNR == NR {
    if ($0 ~ /static final class/) { cls = $0; sub(/.*class /, "", cls); sub(/ .*/, "", cls) }
    if (cls != "styleable" && $0 ~ /public static final int [A-Za-z0-9_]+ = [0-9]+;/) {
      n = $5; v = $7 + 0; sub(/;/, "", v); id[cls ":" n] = v
      t = int(v / 65536) % 256; tid[cls] = t; if (t > maxtype) maxtype = t
      if (v > maxid[cls]) maxid[cls] = v
    }
    next
  }
  /spec resource 0x/ {
    s = $4; sub(/:$/, "", s); sub(/^[^:]*:/, "", s); split(s, a, "/"); ty = a[1]; nm = a[2]
    k = ty ":" nm; if (k in seen) next; seen[k] = 1; rn = nm; gsub(/\./, "_", rn)
    if ((ty ":" rn) in id) v = id[ty ":" rn]
    else {
      if (!(ty in tid)) { tid[ty] = ++maxtype; maxid[ty] = 2130706432 + tid[ty] * 65536 - 1 }
      v = ++maxid[ty]
    }
    if (ty == "id") items = items sprintf("  <item type=\"id\" name=\"%s\"/>\n", nm)
    pubs = pubs sprintf("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", ty, nm, v)
  }
  END { printf "<resources>\n%s%s</resources>\n", items, pubs > out }
' src/main/java/com/garnotix/car/R.java $R/pass1.txt
$AAPT $RES -S $R/public -F $R/app.ap_ -m -J $GEN ${PKGS:+--extra-packages ${PKGS#:}}
rm -f $GEN/com/garnotix/car/R.java
