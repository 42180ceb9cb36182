#!/usr/bin/env bash
# Starts the app's launcher activity under Robolectric with the stand-in server (see src/start/java/start/StartApp.java).
# `build/start.sh server [PORT]` starts the stand-in server alone.
# Commands are read from standard input (the device runs on between them): click TEXT_OR_ID | type ID_OR_HINT_OR_* TEXT |
# pull TEXT_OR_ID | rate N | swipe right | back |
# wait SECONDS | show | quit | allow | location LAT LNG | gps on|off. TAXI_NETWORK_COUNTRY=ru sets the device's network country.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -ntp -q test-compile dependency:build-classpath -Dmdep.outputFile=target/test-classpath.txt -Dmdep.includeScope=test >&2 </dev/null
cp="target/test-classes:target/classes:$(cat target/test-classpath.txt)"
if [ "${1:-}" = server ]; then exec java -cp "$cp" stubserver.StubServer "${2:-8080}"; fi
exec java -Drobolectric.usePreinstrumentedJars=false -Drobolectric.logging=stderr \
  -cp "$cp" start.StartApp
