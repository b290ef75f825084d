/*
 * Stand-in for the native library myLib that com.rm.bus100.app.BusApplication loads: it returns the
 * key pair of the stand-in API server (stubs/keys.properties; scripts/android-build.sh writes keys.h).
 */
#include <jni.h>
#include "keys.h"

JNIEXPORT jstring JNICALL Java_com_rm_bus100_app_BusApplication_getPublicKey(JNIEnv *env, jobject self)
{
	return (*env)->NewStringUTF(env, PUBLIC_KEY);
}

JNIEXPORT jstring JNICALL Java_com_rm_bus100_app_BusApplication_getPrivateKey(JNIEnv *env, jobject self)
{
	return (*env)->NewStringUTF(env, PRIVATE_KEY);
}
