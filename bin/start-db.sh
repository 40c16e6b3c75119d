#!/usr/bin/env bash
# Installs MariaDB from Debian's packages if missing, starts it on localhost and creates the
# module's database and user (profile/profile). Safe to run again.
set -euo pipefail
SUDO=""
[ "$(id -u)" -eq 0 ] || SUDO="sudo"
if ! command -v mariadbd >/dev/null 2>&1 && [ ! -x /usr/sbin/mariadbd ]; then
    $SUDO apt-get update -qq
    DEBIAN_FRONTEND=noninteractive $SUDO apt-get install -y -qq mariadb-server >/dev/null
fi
if ! mariadb-admin ping --silent >/dev/null 2>&1; then
    $SUDO mkdir -p /run/mysqld
    $SUDO chown mysql:mysql /run/mysqld 2>/dev/null || true
    ($SUDO /usr/sbin/mariadbd --user=mysql --bind-address=127.0.0.1 >/tmp/mariadb.log 2>&1 &)
    for _ in $(seq 1 60); do
        mariadb-admin ping --silent >/dev/null 2>&1 && break
        sleep 1
    done
fi
$SUDO mariadb -e "CREATE DATABASE IF NOT EXISTS profile CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'profile'@'localhost' IDENTIFIED BY 'profile';
CREATE USER IF NOT EXISTS 'profile'@'127.0.0.1' IDENTIFIED BY 'profile';
GRANT ALL PRIVILEGES ON profile.* TO 'profile'@'localhost';
GRANT ALL PRIVILEGES ON profile.* TO 'profile'@'127.0.0.1';
FLUSH PRIVILEGES;"
echo "MariaDB is up: database profile, user profile"
