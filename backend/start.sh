#!/bin/bash
# Installs what is missing (PostgreSQL, the Parse Server's npm packages), then starts PostgreSQL and the
# Parse Server on 127.0.0.1 and waits until the server answers. --fresh starts the database empty.
# Run from anywhere: bash backend/start.sh [--fresh]
set -euo pipefail
cd "$(dirname "$0")"
if ! ls /usr/lib/postgresql/*/bin/postgres >/dev/null 2>&1; then
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq postgresql >/dev/null
fi
[ -d node_modules/parse-server ] || npm ci --no-audit --no-fund --loglevel=error
read -r ver cluster _ < <(pg_lsclusters -h | head -n 1)
pg_ctlcluster "$ver" "$cluster" status >/dev/null 2>&1 ||
  pg_ctlcluster --skip-systemctl-redirect "$ver" "$cluster" start
sql() { su postgres -c "psql -qtAX -c \"$1\""; }
[ "$(sql "SELECT 1 FROM pg_roles WHERE rolname = 'cricko'")" = 1 ] ||
  sql "CREATE ROLE cricko LOGIN PASSWORD 'cricko'"
if [ "${1:-}" = --fresh ]; then
  # a server still running (from this folder or another) keeps the old database's schema: stop it
  pkill -f node_modules/parse-server/bin/parse-server && sleep 1
  rm -f server.pid
  sql "DROP DATABASE IF EXISTS cricko WITH (FORCE)"
fi
[ "$(sql "SELECT 1 FROM pg_database WHERE datname = 'cricko'")" = 1 ] ||
  sql "CREATE DATABASE cricko OWNER cricko"
health=http://127.0.0.1:1337/parse/health
if ! curl -sf "$health" >/dev/null; then
  nohup node node_modules/parse-server/bin/parse-server config.json >server.log 2>&1 &
  echo $! >server.pid
  for _ in $(seq 60); do curl -sf "$health" >/dev/null && break; sleep 0.5; done
fi
curl -sf "$health" >/dev/null || { cat server.log; echo "Parse Server did not start" >&2; exit 1; }
echo "Parse Server is up at http://127.0.0.1:1337/parse"
