#!/usr/bin/env bash
# Stages src/main/java into target/staged-sources as a tree of symbolic links, leaving out the
# files that the pom's excluded.sources names (paths below src/main/java, one per line).
set -euo pipefail
BASEDIR=${BASEDIR:?}
TARGET=${TARGET:-$BASEDIR/target}
OUT=$TARGET/staged-sources
rm -rf "$OUT"
mkdir -p "$OUT"
cp -rs "$BASEDIR/src/main/java/." "$OUT/"
n=0
while read -r f; do
  [ -n "$f" ] || continue
  if [ -e "$OUT/$f" ] || [ -L "$OUT/$f" ]; then rm -f "$OUT/$f"; n=$((n + 1)); else echo "stage-sources.sh: no such file: $f" >&2; fi
done <<< "${EXCLUDED:-}"
echo "stage-sources.sh: staged src/main/java, $n files left out"
