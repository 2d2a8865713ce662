#!/usr/bin/env bash
# Build step run by Maven at generate-test-resources (exec-maven-plugin): makes the certificate
# the stand-in server (stubs/server) uses for the https hosts of stubs/server/hosts, and a trust
# store holding it that the test JVM trusts (-Djavax.net.ssl.trustStore, see pom.xml).
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target="$base/target"
hosts="$base/stubs/server/hosts"
key="$target/standin-key.p12"
trust="$target/standin-trust.p12"
if [ -f "$key" ] && [ -f "$trust" ] && [ "$key" -nt "$hosts" ]; then
  exit 0
fi
mkdir -p "$target"
rm -f "$key" "$trust" "$target/standin.cer"
san=$(grep -v '^#' "$hosts" | awk 'NF>=2 {print "dns:" $2}' | sort -u | paste -sd, -)
keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 \
  -dname "CN=standin" -ext "SAN=$san,ip:127.0.0.1" \
  -keystore "$key" -storetype PKCS12 -storepass standin -keypass standin -noprompt
keytool -exportcert -alias standin -keystore "$key" -storetype PKCS12 -storepass standin -file "$target/standin.cer"
keytool -importcert -alias standin -file "$target/standin.cer" -keystore "$trust" -storetype PKCS12 -storepass standin -noprompt
