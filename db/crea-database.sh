#!/bin/sh
# Builds installazione/intradb/intradb.* and intraser.* from db/schema-intradb.sql and
# db/schema-intraser.sql with HSQLDB 1.7.1 (the version the code was written for).
# Run once from the repository root after changing a schema file: sh db/crea-database.sh
set -e
cd "$(dirname "$0")/.."
JAR="${HSQLDB_JAR:-$HOME/.m2/repository/hsqldb/hsqldb/1.7.1/hsqldb-1.7.1.jar}"
[ -f "$JAR" ] || mvn -B -q dependency:get -Dartifact=hsqldb:hsqldb:1.7.1
mkdir -p installazione/intradb
java -cp "$JAR" db/CreaDatabase.java db/schema-intradb.sql installazione/intradb/intradb
java -cp "$JAR" db/CreaDatabase.java db/schema-intraser.sql installazione/intradb/intraser
