#!/bin/bash
# Stops the Parse Server and PostgreSQL that start.sh started.
cd "$(dirname "$0")"
[ -f server.pid ] && { kill "$(cat server.pid)" 2>/dev/null; rm -f server.pid; }
read -r ver cluster _ < <(pg_lsclusters -h | head -n 1)
pg_ctlcluster "$ver" "$cluster" status >/dev/null 2>&1 && pg_ctlcluster --skip-systemctl-redirect "$ver" "$cluster" stop
exit 0
