/*
 * Stand-in for libCameraShooting, the camera maker's native MP4 writer that
 * com.brivavio.jni.AppCameraShooting loads (it cannot be had). It writes nothing: mp4init answers that
 * no file could be set up, and the pack and close calls that follow have nothing to act on.
 */
#include <jni.h>

JNIEXPORT jboolean JNICALL Java_com_brivavio_jni_AppCameraShooting_mp4init(JNIEnv *env, jclass cls, jstring a0, jint a1, jint a2, jint a3, jint a4, jint a5) { return JNI_FALSE; }
JNIEXPORT void JNICALL Java_com_brivavio_jni_AppCameraShooting_mp4packVideo(JNIEnv *env, jclass cls, jbyteArray a0, jint a1, jint a2) {  }
JNIEXPORT void JNICALL Java_com_brivavio_jni_AppCameraShooting_mp4packAudio(JNIEnv *env, jclass cls, jbyteArray a0, jint a1) {  }
JNIEXPORT void JNICALL Java_com_brivavio_jni_AppCameraShooting_mp4close(JNIEnv *env, jclass cls) {  }
