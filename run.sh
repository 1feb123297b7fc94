#!/usr/bin/env bash
# Starts GPApp in MicroEmulator's window, with the ws3 server stand-in on 127.0.0.1:8080.
# Usage: ./run.sh [msisdn] [productType]   (under xvfb-run where there is no display)
set -e
cd "$(dirname "$0")"
mvn -q compile dependency:build-classpath -Dmdep.includeScope=runtime -Dmdep.outputFile=target/classpath.txt
CP="target/classes:$(cat target/classpath.txt)"
java -cp "$CP" Ws3Server 8080 "$@" &
SERVER=$!
trap 'kill $SERVER' EXIT
# wait until the stand-in listens, so that start-up finds it
for i in $(seq 50); do (echo > /dev/tcp/127.0.0.1/8080) 2>/dev/null && break; sleep 0.1; done
java -cp "$CP" org.microemu.app.Main --appclassloader system --propertiesjad GPApp.jad GPApp
