/*
 * Stand-in for libStreamerClient, the camera maker's native video decoder that com.welteren.core.FfmpegIF
 * loads (it cannot be had). It has no decoder: setting up and releasing a decoder channel succeed,
 * but every decode or size query yields no picture (-1) and no bytes.
 */
#include <jni.h>

JNIEXPORT jint JNICALL Java_com_welteren_core_FfmpegIF_getffmpegv(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jbyteArray JNICALL Java_com_welteren_core_FfmpegIF_nativeGetByteArray(JNIEnv *env, jclass cls, jint a0) { return NULL; }
JNIEXPORT jint JNICALL Java_com_welteren_core_FfmpegIF_DecodeInitWithChannel(JNIEnv *env, jclass cls, jint a0, jint a1, jint a2, jint a3) { return 0; }
JNIEXPORT jint JNICALL Java_com_welteren_core_FfmpegIF_DecodeInitWithStringChannel(JNIEnv *env, jclass cls, jstring a0, jint a1, jint a2, jint a3) { return 0; }
JNIEXPORT jint JNICALL Java_com_welteren_core_FfmpegIF_DecodingNewWithStringChannel(JNIEnv *env, jclass cls, jstring a0, jbyteArray a1, jbyteArray a2, jint a3, jintArray a4) { return -1; }
JNIEXPORT jint JNICALL Java_com_welteren_core_FfmpegIF_DecodingNewWithChannel(JNIEnv *env, jclass cls, jint a0, jbyteArray a1, jbyteArray a2, jint a3, jintArray a4) { return -1; }
JNIEXPORT jint JNICALL Java_com_welteren_core_FfmpegIF_DecodingNewYUVWithStringChannel(JNIEnv *env, jclass cls, jstring a0, jbyteArray a1, jint a2, jbyteArray a3, jint a4, jintArray a5) { return -1; }
JNIEXPORT jint JNICALL Java_com_welteren_core_FfmpegIF_DecodingSizeWithStringChannel(JNIEnv *env, jclass cls, jstring a0, jintArray a1, jbyteArray a2, jint a3, jint a4) { return -1; }
JNIEXPORT jint JNICALL Java_com_welteren_core_FfmpegIF_DecodingNew(JNIEnv *env, jclass cls, jbyteArray a0, jbyteArray a1, jint a2, jintArray a3) { return -1; }
JNIEXPORT jint JNICALL Java_com_welteren_core_FfmpegIF_DecodeReleaseWithChannel(JNIEnv *env, jclass cls, jint a0) { return 0; }
JNIEXPORT jint JNICALL Java_com_welteren_core_FfmpegIF_DecodeReleaseWithStringChannel(JNIEnv *env, jclass cls, jstring a0) { return 0; }
JNIEXPORT jint JNICALL Java_com_welteren_core_FfmpegIF_DecodeInit(JNIEnv *env, jclass cls, jint a0, jint a1, jint a2) { return 0; }
JNIEXPORT jint JNICALL Java_com_welteren_core_FfmpegIF_Decoding(JNIEnv *env, jclass cls, jbyteArray a0, jint a1, jbyteArray a2) { return -1; }
JNIEXPORT jint JNICALL Java_com_welteren_core_FfmpegIF_DecodeRelease(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint JNICALL Java_com_welteren_core_FfmpegIF_changeYUV2RGB565(JNIEnv *env, jclass cls, jbyteArray a0, jbyteArray a1, jint a2, jint a3) { return -1; }
