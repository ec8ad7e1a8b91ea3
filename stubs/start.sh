#!/usr/bin/env bash
# Starts the server stand-in and the app: the app's launcher activity under Robolectric (stubs/host),
# which prints the screen it reaches and saves target/phone.png. With "server", starts the server alone.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -DskipTests test-compile dependency:build-classpath -Dmdep.outputFile=target/test-cp.txt
server_cmd=(java -cp "target/test-classes:target/classes:$(cat target/test-cp.txt)" stubserver.StubServer)
if [ "${1:-}" = server ]; then exec "${server_cmd[@]}"; fi
"${server_cmd[@]}" & server=$!
trap 'kill $server' EXIT
mvn -q surefire:test -Dtest=Phone -Dsurefire.failIfNoSpecifiedTests=false
