#!/usr/bin/env bash
# 安装（缺失时）并启动 MariaDB 与 Redis（Debian 包），再建立服务使用的数据库与用户。
set -euo pipefail

apt_updated=
install() {
  [ -n "$apt_updated" ] || { apt-get update -qq; apt_updated=1; }
  DEBIAN_FRONTEND=noninteractive apt-get install -y -qq "$@" >/dev/null
}

command -v mariadbd >/dev/null 2>&1 || [ -x /usr/sbin/mariadbd ] || install mariadb-server
if ! mariadb-admin ping --silent >/dev/null 2>&1; then
  mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld
  start-stop-daemon --start --oknodo --background --exec /usr/sbin/mariadbd
  for _ in $(seq 1 30); do mariadb-admin ping --silent >/dev/null 2>&1 && break; sleep 1; done
fi

command -v redis-server >/dev/null 2>&1 || install redis-server
if ! redis-cli -h 127.0.0.1 -p 6379 ping >/dev/null 2>&1; then
  mkdir -p /var/lib/redis /var/log/redis
  redis-server --daemonize yes --bind 127.0.0.1 --port 6379 --save "" --appendonly no \
    --dir /var/lib/redis --logfile /var/log/redis/ci.log
  for _ in $(seq 1 30); do redis-cli -h 127.0.0.1 -p 6379 ping >/dev/null 2>&1 && break; sleep 1; done
fi

mariadb -uroot <<'SQL'
CREATE DATABASE IF NOT EXISTS iiot_system CHARACTER SET utf8mb4 COLLATE utf8mb4_general_ci;
CREATE USER IF NOT EXISTS 'iiot'@'localhost' IDENTIFIED BY 'iiot';
CREATE USER IF NOT EXISTS 'iiot'@'127.0.0.1' IDENTIFIED BY 'iiot';
GRANT ALL PRIVILEGES ON iiot_system.* TO 'iiot'@'localhost';
GRANT ALL PRIVILEGES ON iiot_system.* TO 'iiot'@'127.0.0.1';
SQL
echo "MariaDB and Redis are up; database iiot_system ready."
