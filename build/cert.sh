#!/bin/bash
# Makes the backend stand-in's HTTPS key: a self-signed certificate naming every host of stubs/hosts (SAN)
# in target/stub-keystore.p12, and a trust store holding it, target/stub-truststore.p12 (password changeit).
# target/stub-cert.pem is the same certificate for curl --cacert. Does nothing when both stores are newer than stubs/hosts.
set -e
cd "$(dirname "$0")/.."
T=target
[ -f $T/stub-keystore.p12 ] && [ -f $T/stub-truststore.p12 ] && [ $T/stub-keystore.p12 -nt stubs/hosts ] && exit 0
mkdir -p $T
rm -f $T/stub-keystore.p12 $T/stub-truststore.p12 $T/stub-cert.pem
san=$(awk '!/^#/ {for (i = 2; i <= NF; i++) print "dns:" $i}' stubs/hosts | sort -u | paste -sd, -)
keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=backend stand-in" \
    -ext "SAN=$san,ip:127.0.0.1" -storetype PKCS12 -keystore $T/stub-keystore.p12 \
    -storepass changeit -keypass changeit
keytool -exportcert -rfc -alias stub -keystore $T/stub-keystore.p12 -storepass changeit -file $T/stub-cert.pem
keytool -importcert -noprompt -alias stub -file $T/stub-cert.pem -storetype PKCS12 \
    -keystore $T/stub-truststore.p12 -storepass changeit
