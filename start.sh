#!/usr/bin/env bash
# Starts the app: the vendor API stand-in on this machine, then the app in its host, Robolectric
# (src/test/java/com/beldevik/mitra/AppStart.java), which prints each screen it reaches.
# LOGIN=email:password signs in on the login screen.
set -euo pipefail
cd "$(dirname "$0")"
python3 stubs/api/server.py &
server=$!
trap 'kill $server' EXIT
mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
