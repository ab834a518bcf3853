#!/usr/bin/env bash
# The backend stand-in's self-signed certificate (for its https host names) and the trust store
# that the test JVM is given; made once per build folder.
set -euo pipefail
dir=$1
mkdir -p "$dir"
[ -f "$dir/trust.p12" ] && exit 0
rm -f "$dir/backend.p12" "$dir/backend.crt"
keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 -dname CN=backend \
    -ext SAN=dns:petstore.example,dns:shop.example,dns:registry.example,dns:maps.googleapis.com,dns:localhost \
    -keystore "$dir/backend.p12" -storetype PKCS12 -storepass changeit -keypass changeit
keytool -exportcert -alias backend -keystore "$dir/backend.p12" -storepass changeit -file "$dir/backend.crt"
keytool -importcert -noprompt -alias backend -file "$dir/backend.crt" \
    -keystore "$dir/trust.p12" -storetype PKCS12 -storepass changeit
