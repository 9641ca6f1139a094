#!/usr/bin/env bash
# Developers' check: compiles the whole tree (every first-commit file, stubs/, generated R) into
# target/whole-tree, Kotlin first, then Java, and prints the error count per file and per package.
# It changes nothing that CI checks. Usage: scripts/whole-tree-check.sh [-v]  (-v: the errors too)
# BUILD_DIR=dir sets Maven's build directory (default target), so that several checks can run at once.
cd "$(dirname "$0")/.." || exit 1
build=${BUILD_DIR:-target}; case $build in /*) ;; *) build=$PWD/$build;; esac
out=$build/whole-tree; mkdir -p "$out"
mvn -B -q -o -Pwhole-tree -Dbuild.dir="$build" -Dkotlin.phase=compile -Dmaven.main.skip=true compile > "$out/kotlin.log" 2>&1
mvn -B -o -Pwhole-tree -Dbuild.dir="$build" compile > "$out/java.log" 2>&1
grep -hE '^\[ERROR\] /.*\.(kt|java):\[?[0-9]' "$out/kotlin.log" "$out/java.log" | sort -u > "$out/errors.txt"
sed -E 's|^\[ERROR\] '"$PWD"'/||; s|:\[?[0-9].*||' "$out/errors.txt" > "$out/files.txt"
echo "== errors per file"; sort "$out/files.txt" | uniq -c | sort -rn
echo "== errors per package"; sed -E 's#/[^/]*$##; s#^(src/main/java|stubs|target/generated-sources/r)/##' "$out/files.txt" | sort | uniq -c | sort -rn
echo "== total: $(wc -l < "$out/errors.txt") errors in $(sort -u "$out/files.txt" | wc -l) files (list: $out/errors.txt)"
[ "${1:-}" = -v ] && cat "$out/errors.txt"
exit 0
