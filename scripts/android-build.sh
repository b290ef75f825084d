#!/usr/bin/env bash
# Android build steps that Maven has no plugin for (run by exec-maven-plugin in generate-sources):
# unpack the support-library AARs, link the resources with Debian's aapt (R classes and the resource
# package that Robolectric reads), build the native stand-in library myLib, make the pay stand-in's
# TLS keystore, and write the test config that tells Robolectric where the manifest and resources are.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t="${1:-$base/target}"
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$t/classes" "$t/aar" "$t/test-aar-classes" "$t/generated-sources/r" "$t/native" \
         "$t/test-classes/com/android/tools"

# unzip exits 11 when a jar holds nothing but META-INF (support-v4 is only a bundle of others)
unjar() { [ -f "$1" ] || return 0; unzip -q -o "$1" -d "$2" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]; }

res_args=(-S "$base/src/main/res")
pkgs=(com.garrefen.paysdk)
for aar in "$t"/aars/*.aar; do
	name=$(basename "$aar" .aar)
	dir="$t/aar/$name"
	rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
	unjar "$dir/classes.jar" "$t/classes"
	for jar in "$dir"/libs/*.jar; do unjar "$jar" "$t/classes"; done
	if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
		res_args+=(-S "$dir/res")
		pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
	fi
done
for aar in "$t"/test-aars/*.aar; do
	[ -f "$aar" ] || continue
	dir="$t/aar/test-$(basename "$aar" .aar)"
	rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
	unjar "$dir/classes.jar" "$t/test-aar-classes"
done

mkdir -p "$base/src/main/assets"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$fw" \
	"${res_args[@]}" -A "$base/src/main/assets" --extra-packages "$extra" \
	-J "$t/generated-sources/r" -F "$t/app.ap_"

jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
sed -n 's/^public_key=\(.*\)/#define PUBLIC_KEY "\1"/p; s/^private_key=\(.*\)/#define PRIVATE_KEY "\1"/p' \
	"$base/stubs/keys.properties" > "$t/native/keys.h"
gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" -I"$t/native" \
	-o "$t/native/libmyLib.so" "$base"/stubs/jni/*.c

# TLS of the pay stand-in (stubs/server/java/standin/PayServer.java): a key pair and certificate
# made here for the pay server's example hosts. The server serves it; the tests and the start
# command trust it (-Djavax.net.ssl.trustStore in the pom). Kept once made.
tls="$t/pay-tls.p12"
if [ ! -f "$tls" ]; then
	keytool=("$jdk/bin/keytool" -storetype PKCS12 -keystore "$tls" -storepass standin)
	"${keytool[@]}" -genkeypair -alias pay -keyalg RSA -keysize 2048 -validity 3650 -keypass standin \
		-dname "CN=pay.ticketpay.example" \
		-ext "SAN=dns:pay.ticketpay.example,dns:pay.example,dns:gateway.example,dns:pay.ticketing.example,dns:gateway.ticket-service.example" \
		>/dev/null 2>&1
	"${keytool[@]}" -exportcert -alias pay -rfc -file "$t/pay-tls.pem" >/dev/null 2>&1
	"${keytool[@]}" -importcert -noprompt -alias pay-trusted -file "$t/pay-tls.pem" >/dev/null 2>&1
fi

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/app.ap_
android_custom_package=com.rm.bus100
PROPS
