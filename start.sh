#!/usr/bin/env bash
# Starts the app: the back-end server stand-in (stubs/backend) on its own at localhost:8086, then
# App and LaunchActivity under Robolectric (src/test/.../StartApp.kt), printing the texts that the
# first screen shows.
set -e
cd "$(dirname "$0")"
mvn -B -q test-compile dependency:build-classpath -Dmdep.includeScope=runtime -Dmdep.outputFile=target/classpath.txt
java -cp "target/classes:$(cat target/classpath.txt)" backend.BackendServer 8086 &
server=$!
trap 'kill $server' EXIT
sleep 1
mvn -B -q surefire:test -Dtest=StartApp -Dserver.url=http://localhost:8086/
