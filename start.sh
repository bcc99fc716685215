#!/usr/bin/env bash
# Starts the app under Robolectric (see README): builds it if needed, then the Application and the launcher activity
# from the manifest, with the stand-ins from stubs/ started on this machine; writes target/screenshots/start.png and
# prints the screen's visible texts.
set -euo pipefail
cd "$(dirname "$0")"
mkdir -p target
if ! mvn -B -q test-compile > target/start-build.log 2>&1; then
  tail -40 target/start-build.log; echo "The build failed (target/start-build.log)."; exit 1
fi
mvn -B -q surefire:test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false "$@"
