#!/usr/bin/env bash
# Creates (anew) the role and database named in sammcs.ini and loads the schema. Run as root or
# as a user that may run psql as postgres.
set -euo pipefail
cd "$(dirname "$0")"
su postgres -c "psql -q -v ON_ERROR_STOP=1" <<'SQL'
DROP DATABASE IF EXISTS sammcs;
DROP ROLE IF EXISTS sammcs;
CREATE ROLE sammcs LOGIN PASSWORD 'sammcs';
CREATE DATABASE sammcs OWNER sammcs;
SQL
PGPASSWORD=sammcs psql -q -h localhost -U sammcs -d sammcs -v ON_ERROR_STOP=1 -f sammcs.sql
