#!/usr/bin/env bash
# Starts the local PostgreSQL 15, creates the role and database that data/db.conf names and loads
# data/schema.sql. Run as root (or with sudo).
set -euo pipefail
cd "$(dirname "$0")"
if [ ! -x /usr/lib/postgresql/15/bin/postgres ]; then
	apt-get update && apt-get install -y postgresql
fi
pg_lsclusters -h | grep -q '^15 main' || pg_createcluster 15 main
pg_ctlcluster 15 main status >/dev/null || pg_ctlcluster 15 main start
sql() { su postgres -c "psql -qtAc \"$1\""; }
[ "$(sql "select 1 from pg_roles where rolname='patent'")" = 1 ] || sql "create role patent login password 'patent'"
[ "$(sql "select 1 from pg_database where datname='patent'")" = 1 ] || sql "create database patent owner patent"
PGPASSWORD=patent PGOPTIONS="-c client_min_messages=warning" psql -q -h localhost -U patent -d patent -v ON_ERROR_STOP=1 -f data/schema.sql
echo "setup-db: database patent ready on localhost:5432"
