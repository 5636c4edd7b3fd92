#!/usr/bin/env bash
# Starts the stand-in Bukkit server in server/ with ClearLagTimer and the ClearLag and PlaceholderAPI
# stand-ins, building them and laying them out in server/plugins/ when a source is newer than the last build.
# Its arguments go to java, e.g. -Dclt.updateUrl=http://127.0.0.1:8000/?resource=
set -e
cd "$(dirname "$0")/.."
if [ ! -f server/.built ] || [ -n "$(find pom.xml ClearLagTimer/pom.xml ClearLagTimer/src stubs -newer server/.built -type f)" ]; then
	mvn -B -q package -DskipTests
	mkdir -p server/plugins
	cp ClearLagTimer/target/ClearLagTimer.jar stubs/clearlag/target/ClearLag.jar stubs/placeholderapi/target/PlaceholderAPI.jar server/plugins/
	touch server/.built
fi
cd server
exec java "$@" -cp "../stubs/bukkit/target/bukkit.jar:../stubs/bukkit/target/lib/*" org.bukkit.Server
