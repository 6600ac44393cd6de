#!/usr/bin/env bash
# Stops the stand-in server that stubs/start.sh started.
cd "$(dirname "$0")/.."
[ -f target/standin.pid ] && kill "$(cat target/standin.pid)" 2>/dev/null
rm -f target/standin.pid
exit 0
