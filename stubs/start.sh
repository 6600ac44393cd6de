#!/usr/bin/env bash
# Starts what the app needs here: PostgreSQL with a fresh roomy database (schema and seed) and the
# stand-in server (stubs/standin.py) on 127.0.0.1:54321. stubs/stop.sh stops the stand-in.
set -euo pipefail
cd "$(dirname "$0")/.."
pg_ctlcluster 15 main start 2>/dev/null || pg_ctlcluster 15 main status >/dev/null
runuser -u postgres -- createuser "$(id -un)" 2>/dev/null || true
runuser -u postgres -- dropdb --if-exists roomy
runuser -u postgres -- createdb -O "$(id -un)" roomy
psql -q -v ON_ERROR_STOP=1 -d roomy -f supabase/schema.sql -f stubs/seed.sql
bash stubs/stop.sh
nohup /usr/bin/python3 stubs/standin.py > /tmp/roomy-standin.log 2>&1 &
echo $! > /tmp/roomy-standin.pid
for _ in $(seq 50); do
  (exec 3<>/dev/tcp/127.0.0.1/54321) 2>/dev/null && exit 0
  sleep 0.2
done
echo "stand-in did not start; see /tmp/roomy-standin.log" >&2
exit 1
