#!/bin/bash
# Stands in for the TLS certificate of the app's https servers: makes stubs/server.p12 (password changeit), the key and
# self-signed certificate the stand-in server (stubs/server) serves on 127.0.0.1:443 and the test JVM trusts
# (-Djavax.net.ssl.trustStore). Run once; the result is committed. keytool comes with the JDK.
set -eu
cd "$(dirname "$0")"
rm -f server.p12
keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 36500 -dname "CN=service.example" \
    -ext SAN=dns:service.example,dns:roaming-service.example,dns:services.example,dns:ext-activities.example,dns:androidquery.appspot.com \
    -keystore server.p12 -storetype PKCS12 -storepass changeit -keypass changeit
