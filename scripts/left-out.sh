#!/usr/bin/env bash
# Remakes left-out.txt: starts from an empty list (or, with --keep, from the current one) and, round by
# round, leaves out each source file that fails to compile, until the rest compiles.
set -uo pipefail
cd "$(dirname "$0")/.."
[ "${1:-}" = --keep ] || : > left-out.txt
for round in $(seq 1 60); do
  mvn -o -q compile > target/left-out-round.log 2>&1 && { echo "compiles; $(wc -l < left-out.txt) files left out"; exit 0; }
  grep -oE 'target/main-src/[^ :]+\.(java|kt)' target/left-out-round.log | sed 's|^target/main-src/|src/main/java/|' | sort -u > target/left-out-new.txt
  if [ ! -s target/left-out-new.txt ]; then echo "build fails outside the project's sources:"; grep ERROR target/left-out-round.log | head -20; exit 1; fi
  echo "round $round: $(wc -l < target/left-out-new.txt) more"
  sort -u left-out.txt target/left-out-new.txt -o left-out.txt
done
