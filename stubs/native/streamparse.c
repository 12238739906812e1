/*
 * Stand-in for libstreamparse, the camera maker's native parser of cloud-stored recordings that
 * com.welteren.core.ObsStreamParse loads (it cannot be had). It parses nothing: initialize and release
 * succeed, no parser is created (status -1, handle -1), and input and destroy find no parser (-1). No frame is ever
 * handed back to getFrame.
 */
#include <jni.h>

static jintArray failed(JNIEnv *env) {
    jint values[2] = { -1, -1 };
    jintArray result = (*env)->NewIntArray(env, 2);
    if (result != NULL) (*env)->SetIntArrayRegion(env, result, 0, 2, values);
    return result;
}

JNIEXPORT jint JNICALL Java_com_welteren_core_ObsStreamParse_destroy(JNIEnv *env, jclass cls, jint a0) { return -1; }
JNIEXPORT jintArray JNICALL Java_com_welteren_core_ObsStreamParse_createStreamParse(JNIEnv *env, jclass cls, jint a0, jstring a1) { return failed(env); }
JNIEXPORT jint JNICALL Java_com_welteren_core_ObsStreamParse_input(JNIEnv *env, jclass cls, jint a0, jbyteArray a1, jint a2) { return -1; }
JNIEXPORT jint JNICALL Java_com_welteren_core_ObsStreamParse_initialize(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint JNICALL Java_com_welteren_core_ObsStreamParse_initCallback(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT jint JNICALL Java_com_welteren_core_ObsStreamParse_release(JNIEnv *env, jclass cls) { return 0; }
