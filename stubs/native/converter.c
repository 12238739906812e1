/*
 * Stand-in for libconverter, the camera maker's native MP4 muxer that com.welteren.core.Mp4V2Converter
 * loads (it cannot be had). It converts nothing: initialize/release succeed, createFile makes no
 * converter and answers status -1 with handle -1, as when the library cannot open the source.
 */
#include <jni.h>

static jintArray failed(JNIEnv *env) {
    jint values[2] = { -1, -1 };
    jintArray result = (*env)->NewIntArray(env, 2);
    if (result != NULL) (*env)->SetIntArrayRegion(env, result, 0, 2, values);
    return result;
}

JNIEXPORT jint JNICALL Java_com_welteren_core_Mp4V2Converter_initialize(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint JNICALL Java_com_welteren_core_Mp4V2Converter_release(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint JNICALL Java_com_welteren_core_Mp4V2Converter_destroy(JNIEnv *env, jclass cls, jint inst) { return -1; }
JNIEXPORT jint JNICALL Java_com_welteren_core_Mp4V2Converter_initCallback(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT jintArray JNICALL Java_com_welteren_core_Mp4V2Converter_createFile(JNIEnv *env, jclass cls, jint timeOut,
        jstring src, jstring dst, jint frameRate, jlong fileSize) { return failed(env); }
