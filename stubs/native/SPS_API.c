/*
 * Stand-in for libSPS_API, the camera maker's native picture upload client that com.cs2.sps.SPS_API
 * loads (it cannot be had). No upload server is reachable here: initialize and de-initialize do
 * nothing and every upload fails with -1.
 */
#include <jni.h>

JNIEXPORT void JNICALL Java_com_cs2_sps_SPS_1API_CS2_1SPS_1Initialize(JNIEnv *env, jclass cls) {  }
JNIEXPORT void JNICALL Java_com_cs2_sps_SPS_1API_CS2_1SPS_1DeInitialize(JNIEnv *env, jclass cls) {  }
JNIEXPORT jint JNICALL Java_com_cs2_sps_SPS_1API_CS2_1SPS_1Upload(JNIEnv *env, jclass cls, jstring a0, jstring a1, jstring a2, jstring a3, jint a4, jstring a5, jstring a6, jstring a7, jint a8, jbyteArray a9, jint a10) { return -1; }
