#!/usr/bin/env bash
# Builds src/main/assets/databases/worte.zip, the word database that DatabaseInitializer copies.
# Words: wamerican's list, lower case A to Z only (no names), three letters or more, and no Q
# that is not followed by U (a board's Q is always QU). Needs: apt-get install wamerican sqlite3
# zip, and `mvn compile` first. Run from the project's root.
set -euo pipefail
dir=$(mktemp -d)
all=$(find ~/.m2/repository/org/robolectric/android-all -name 'android-all-15-*.jar' | head -1)
grep -x '[a-z]\{3,\}' /usr/share/dict/american-english | grep -v 'q\([^u]\|$\)' | tr a-z A-Z | sort -u \
	| java -cp "target/classes:$all" tools/WorteCsv.java "$dir"
{
	echo 'PRAGMA user_version = 18;'
	echo 'CREATE TABLE negativliste (_id INTEGER PRIMARY KEY, wort TEXT);'
	for csv in "$dir"/*.csv; do
		table=$(basename "$csv" .csv)
		echo "CREATE TABLE $table (_id INTEGER PRIMARY KEY, wort TEXT);"
		echo ".import --csv $csv $table"
	done
} | sqlite3 "$dir/worte.db"
rm -f src/main/assets/databases/worte.zip
(cd "$dir" && zip -q -X worte.zip worte.db)
mkdir -p src/main/assets/databases
mv "$dir/worte.zip" src/main/assets/databases/
rm -r "$dir"
