#!/usr/bin/env bash
# Stand-ins for the outside DNS and mail servers that the registration by mail reaches: Debian's
# dnsmasq answers the MX queries for the support domains of app/register.xml with "localhost", and
# GreenMail's standalone server (Maven Central) receives the mail on this machine.
# Usage: bash stubs/mail/mail-stand-ins.sh [dns port] [smtp port]; stop with Ctrl-C.
set -eu
dns=${1:-5353}
smtp=${2:-2525}
command -v dnsmasq >/dev/null || apt-get install -y -q dnsmasq-base
mvn -B -q dependency:copy -Dartifact=com.icegreen:greenmail-standalone:1.6.15 -DoutputDirectory=target/mail
dnsmasq -k --port="$dns" --listen-address=127.0.0.1 --bind-interfaces --no-resolv --no-hosts \
  --conf-file=/dev/null --user=root \
  --mx-host=de.pelvator.test,localhost --mx-host=at.pelvator.test,localhost --mx-host=ch.pelvator.test,localhost &
trap 'kill $!' EXIT
java -Dgreenmail.smtp.hostname=127.0.0.1 -Dgreenmail.smtp.port="$smtp" -Dgreenmail.verbose \
  -jar target/mail/greenmail-standalone-1.6.15.jar
