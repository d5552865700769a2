#!/usr/bin/env bash
# Makes the stand-in servers' self-signed certificate with the JDK's keytool:
#   <dir>/server.p12      key + certificate (PKCS12), for the stand-in server
#   <dir>/truststore.p12  the certificate alone, as a trusted entry, for the client
#                         (-Djavax.net.ssl.trustStore in surefire's argLine)
# Called from the pom (exec-maven-plugin, generate-test-resources):  gen-tls.sh <dir> <password>
# Does nothing when both files exist (mvn clean removes them).
set -euo pipefail
dir=$1 pass=$2
# Wildcards cover one label each; the hosts file still has to list every name.
SAN="dns:*.broker.example,dns:*.trading.example,dns:broker.example,dns:trading.example,dns:quote.example,dns:trade.example,dns:push.example,dns:m.company.example,dns:m.livestream.example,dns:chat32.live800.com,dns:localhost,ip:127.0.0.1"
[ -f "$dir/server.p12" ] && [ -f "$dir/truststore.p12" ] && exit 0
mkdir -p "$dir"
rm -f "$dir/server.p12" "$dir/truststore.p12" "$dir/server.crt"
keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 \
  -dname "CN=stand-in.broker.example" -ext "SAN=$SAN" \
  -storetype PKCS12 -keystore "$dir/server.p12" -storepass "$pass" -keypass "$pass" 2>&1
keytool -exportcert -rfc -alias standin -storetype PKCS12 -keystore "$dir/server.p12" \
  -storepass "$pass" -file "$dir/server.crt" 2>&1
keytool -importcert -noprompt -alias standin -file "$dir/server.crt" \
  -storetype PKCS12 -keystore "$dir/truststore.p12" -storepass "$pass" 2>&1
echo "gen-tls: $dir/server.p12 + truststore.p12 ($SAN)"
