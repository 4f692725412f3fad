#!/bin/bash
# Runs a command with the stand-in for the app's servers up (stubs/server/StubServer.java; see its header), e.g.
#   bash stubs/with-stub.sh mvn test
# Takes an exclusive lock (target/stub.lock; runs wait for each other), starts the server (a single-file source program)
# with a fresh state dir target/stub (or $STUB_DIR), waits until it answers, runs the command, stops the
# server and exits with the command's exit code. Ports 80 and 443 need root. Log: target/stub/server.log.
root=$(cd "$(dirname "$0")/.." && pwd)
state=${STUB_DIR:-$root/target/stub}
java=${JAVA_HOME:+$JAVA_HOME/bin/}java
mkdir -p "$root/target" "$state" || exit 1
exec 9>"$root/target/stub.lock"
flock 9
rm -f "$state/settings.properties" "$state/otp.txt" "$state/server.log" "$state/ready"
"$java" "$root/stubs/server/StubServer.java" "$root/stubs" "$state" >>"$state/server.log" 2>&1 9>&- &
pid=$!
trap 'kill $pid 2>/dev/null; wait $pid 2>/dev/null' EXIT
trap 'exit 130' INT TERM

answers() {
    local status
    exec 3<>/dev/tcp/127.0.0.1/80 || return 1
    printf 'GET /apps/esr4/index.aspx HTTP/1.0\r\nHost: service.example\r\n\r\n' >&3
    { read -r -t 5 status; while read -r -t 5 _; do :; done; } <&3
    exec 3>&-
    [[ $status == HTTP/*" 200"* ]]
}

up=
for ((i = 0; i < 200; i++)); do
    if ! kill -0 $pid 2>/dev/null; then
        echo "with-stub.sh: the stand-in server did not start:" >&2
        cat "$state/server.log" >&2
        exit 1
    fi
    [ -f "$state/ready" ] && answers 2>/dev/null && up=1 && break
    sleep 0.1
done
[ -n "$up" ] || { echo "with-stub.sh: the stand-in server did not answer in 20 s" >&2; exit 1; }

"$@" 9>&-
rc=$?
exit $rc
