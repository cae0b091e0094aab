/*
 * Stand-in for the native library MakSekure that LoadMakSekure loads (the real one is not shipped).
 * Each native method returns the Java system property named after it ("xsdjzfrop",
 * "MitAdsService"), or "" when it is unset; it holds no key and no address of its own.
 */
#include <jni.h>

static jstring property(JNIEnv *env, const char *name) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    return (jstring) (*env)->CallStaticObjectMethod(env, system, get,
            (*env)->NewStringUTF(env, name), (*env)->NewStringUTF(env, ""));
}

JNIEXPORT jstring JNICALL Java_bc_gn_game_lock_MitUtils_LoadMakSekure_xsdjzfrop(JNIEnv *env, jobject self) {
    return property(env, "xsdjzfrop");
}

JNIEXPORT jstring JNICALL Java_bc_gn_game_lock_MitUtils_LoadMakSekure_MitAdsService(JNIEnv *env, jobject self) {
    return property(env, "MitAdsService");
}
