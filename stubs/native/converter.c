/*
 * Stand-in for libconverter, the camera maker's native MP4 muxer that com.welteren.core.Mp4V2Converter
 * loads (it cannot be had). It converts nothing: initialize/release succeed, createFile makes no
 * converter and answers null, as the library does when it cannot open the source.
 */
#include <jni.h>

JNIEXPORT jint JNICALL Java_com_welteren_core_Mp4V2Converter_initialize(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint JNICALL Java_com_welteren_core_Mp4V2Converter_release(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint JNICALL Java_com_welteren_core_Mp4V2Converter_destroy(JNIEnv *env, jclass cls, jint inst) { return -1; }
JNIEXPORT jint JNICALL Java_com_welteren_core_Mp4V2Converter_initCallback(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT jintArray JNICALL Java_com_welteren_core_Mp4V2Converter_createFile(JNIEnv *env, jclass cls, jint timeOut,
        jstring src, jstring dst, jint frameRate, jlong fileSize) { return NULL; }
