#!/bin/sh
# Starts the program with dictionaryServer, the stand-in for its web services, as its HTTP proxy
# (see README.md); build it first with mvn package. PORT sets the server's port (default 8765).
jar="$(cd "$(dirname "$0")/.." && pwd)/target/dictionaryConverter.jar"
port=${PORT:-8765}
java -cp "$jar" dictionaryServer "$port" "$(dirname "$jar")/../stubs/dictionary.tsv" &
server=$!
cd / && java -Dhttp.proxyHost=localhost -Dhttp.proxyPort="$port" -jar "$jar"
kill "$server"
