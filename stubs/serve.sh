#!/usr/bin/env bash
# Runs the given command while Server.java, the stand-in for the vendor's server, serves www/ as
# https://www.tools-vendor.example (127.0.0.1:443; port 443 needs root). The test JVM reaches it
# through hosts and vendor.p12, which pom.xml names on surefire's argLine.
set -eu
here=$(cd "$(dirname "$0")" && pwd)
if [ ! -f "$here/vendor.p12" ]; then
    keytool -genkeypair -alias vendor -keyalg RSA -keysize 2048 -validity 3650 \
        -dname CN=www.tools-vendor.example -ext san=dns:www.tools-vendor.example \
        -storetype PKCS12 -keystore "$here/vendor.p12" -storepass changeit -keypass changeit
fi
java "$here/Server.java" "$here/www" "$here/vendor.p12" changeit 443 > "$here/server.log" 2>&1 &
pid=$!
trap 'kill $pid 2>/dev/null; wait $pid || true' EXIT
until grep -q listening "$here/server.log"; do
    kill -0 $pid || { cat "$here/server.log"; exit 1; }
    sleep 0.2
done
"$@"
