#!/usr/bin/env bash
# Stops the stand-in server that stubs/start.sh started.
cd "$(dirname "$0")/.."
[ -f /tmp/roomy-standin.pid ] && kill "$(cat /tmp/roomy-standin.pid)" 2>/dev/null
rm -f /tmp/roomy-standin.pid
exit 0
