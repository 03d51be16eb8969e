#!/usr/bin/env bash
# Installs MariaDB from Debian's packages when it is missing, starts it, and creates the database
# trip, its user trip and the tables of src/main/resources/schema.sql. Safe to run again.
set -e
cd "$(dirname "$0")/.."
SUDO=
[ "$(id -u)" = 0 ] || SUDO=sudo
if [ ! -x /usr/sbin/mariadbd ]; then
    $SUDO apt-get update -qq
    $SUDO env DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server
fi
if ! $SUDO mariadb-admin ping >/dev/null 2>&1; then
    $SUDO service mariadb start
fi
$SUDO mariadb <<'SQL'
CREATE DATABASE IF NOT EXISTS trip CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'trip'@'localhost' IDENTIFIED BY 'trip';
GRANT ALL PRIVILEGES ON trip.* TO 'trip'@'localhost';
SQL
$SUDO mariadb trip < src/main/resources/schema.sql
