#!/usr/bin/env bash
# Starts the account stand-in on port 8080 and the game in MicroEmulator's window at 240x320.
set -euo pipefail
cd "$(dirname "$0")"
mvn -q compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
java stubs/AccountServer.java 8080 &
trap 'kill $!' EXIT
java -cp "target/classes:$(cat target/classpath.txt)" org.microemu.app.Main --appclassloader system \
  --resizableDevice 240 320 --propertiesjad game.jad unnamed.GameApp
