/*
 * Stand-in for libProtocol_APIs, the camera maker's native video network client that
 * com.p2p.protocol.Protocol_APIs loads (it cannot be had). It stands for a network with no camera on
 * it: the client starts and stops, but every login, online check, stream, query and control call
 * fails with -1 and every call that would return device data returns null.
 */
#include <jni.h>

JNIEXPORT jint JNICALL Java_com_p2p_protocol_Protocol_1APIs_transmitUserLoginInfo(JNIEnv *env, jclass cls, jstring a0, jint a1, jstring a2, jstring a3, jintArray a4) { return -1; }
JNIEXPORT jint JNICALL Java_com_p2p_protocol_Protocol_1APIs_videoNetClientUserLogout(JNIEnv *env, jclass cls, jint a0) { return -1; }
JNIEXPORT jint JNICALL Java_com_p2p_protocol_Protocol_1APIs_videoNetClientRealStreamConnect(JNIEnv *env, jclass cls, jint a0, jint a1, jint a2, jint a3, jintArray a4) { return -1; }
JNIEXPORT jint JNICALL Java_com_p2p_protocol_Protocol_1APIs_videoNetClientRealStreamDisconnect(JNIEnv *env, jclass cls, jint a0) { return -1; }
JNIEXPORT jint JNICALL Java_com_p2p_protocol_Protocol_1APIs_videoNetClientStreamMediaControl(JNIEnv *env, jclass cls, jint a0, jint a1) { return -1; }
JNIEXPORT jint JNICALL Java_com_p2p_protocol_Protocol_1APIs_videoNetClientStreamMediaCB(JNIEnv *env, jclass cls, jint a0) { return -1; }
JNIEXPORT jint JNICALL Java_com_p2p_protocol_Protocol_1APIs_videoNetClientVoiceStreamConnect(JNIEnv *env, jclass cls, jintArray a0, jint a1) { return -1; }
JNIEXPORT jint JNICALL Java_com_p2p_protocol_Protocol_1APIs_videoNetClientVoiceStreamDisconnect(JNIEnv *env, jclass cls, jint a0) { return -1; }
JNIEXPORT jint JNICALL Java_com_p2p_protocol_Protocol_1APIs_videoNetClientVoiceStreamSend(JNIEnv *env, jclass cls, jint a0, jbyteArray a1, jint a2) { return -1; }
JNIEXPORT jint JNICALL Java_com_p2p_protocol_Protocol_1APIs_videoNetClientHistoryStreamQueryConnect(JNIEnv *env, jclass cls, jint a0, jint a1, jint a2, jint a3, jbyteArray a4, jbyteArray a5, jintArray a6) { return -1; }
JNIEXPORT jint JNICALL Java_com_p2p_protocol_Protocol_1APIs_videoNetClientHistoryStreamQueryDisconnect(JNIEnv *env, jclass cls, jint a0) { return -1; }
JNIEXPORT jint JNICALL Java_com_p2p_protocol_Protocol_1APIs_videoNetClientHistoryStreamPosition(JNIEnv *env, jclass cls, jint a0, jint a1, jint a2, jint a3, jint a4, jint a5, jint a6, jint a7) { return -1; }
JNIEXPORT jint JNICALL Java_com_p2p_protocol_Protocol_1APIs_videoNetClientHistoryStreamCB(JNIEnv *env, jclass cls, jint a0) { return -1; }
JNIEXPORT jobject JNICALL Java_com_p2p_protocol_Protocol_1APIs_videoNetClientHistoryStreamMultiTypeQueryNext(JNIEnv *env, jclass cls, jint a0) { return NULL; }
JNIEXPORT jint JNICALL Java_com_p2p_protocol_Protocol_1APIs_videoNetClientHistoryStreamMultiTypeCreate(JNIEnv *env, jclass cls, jintArray a0, jint a1, jint a2, jint a3, jint a4, jint a5, jint a6, jint a7, jint a8, jint a9, jint a10, jint a11, jint a12, jint a13, jint a14, jint a15) { return -1; }
JNIEXPORT jint JNICALL Java_com_p2p_protocol_Protocol_1APIs_videoNetClientVoiceStreamCB(JNIEnv *env, jclass cls, jint a0) { return -1; }
JNIEXPORT jint JNICALL Java_com_p2p_protocol_Protocol_1APIs_videoNetClientStop(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint JNICALL Java_com_p2p_protocol_Protocol_1APIs_videoNetClientStart(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint JNICALL Java_com_p2p_protocol_Protocol_1APIs_videoNetClientDataExistCheck(JNIEnv *env, jclass cls, jint a0, jbyteArray a1, jintArray a2) { return -1; }
JNIEXPORT jobject JNICALL Java_com_p2p_protocol_Protocol_1APIs_videoNetClientGetDeviceInfo(JNIEnv *env, jclass cls, jint a0) { return NULL; }
JNIEXPORT jint JNICALL Java_com_p2p_protocol_Protocol_1APIs_videoNetClientForceIFrame(JNIEnv *env, jclass cls, jint a0, jint a1) { return -1; }
JNIEXPORT jint JNICALL Java_com_p2p_protocol_Protocol_1APIs_videoNetClientPTZControl(JNIEnv *env, jclass cls, jint a0, jint a1, jint a2, jint a3, jint a4) { return -1; }
JNIEXPORT jint JNICALL Java_com_p2p_protocol_Protocol_1APIs_videoNetClientSubscribeEvent(JNIEnv *env, jclass cls, jint a0) { return -1; }
JNIEXPORT jint JNICALL Java_com_p2p_protocol_Protocol_1APIs_videoNetClientUnSubscribeEvent(JNIEnv *env, jclass cls, jint a0) { return -1; }
JNIEXPORT jobject JNICALL Java_com_p2p_protocol_Protocol_1APIs_videoNetClientGetNetcfg(JNIEnv *env, jclass cls, jint a0) { return NULL; }
JNIEXPORT jint JNICALL Java_com_p2p_protocol_Protocol_1APIs_videoNetClientGetNetcardInfo(JNIEnv *env, jclass cls, jint a0, jintArray a1) { return -1; }
JNIEXPORT jint JNICALL Java_com_p2p_protocol_Protocol_1APIs_videoNetClientHistoryStreamDestroy(JNIEnv *env, jclass cls, jint a0) { return -1; }
JNIEXPORT jint JNICALL Java_com_p2p_protocol_Protocol_1APIs_videoNetClientDeviceIsOnline(JNIEnv *env, jclass cls, jbyteArray a0, jint a1, jint a2) { return -1; }
JNIEXPORT jint JNICALL Java_com_p2p_protocol_Protocol_1APIs_initCallBack(JNIEnv *env, jobject self) { return 0; }
JNIEXPORT jbyteArray JNICALL Java_com_p2p_protocol_Protocol_1APIs_P2PtoP6SHead(JNIEnv *env, jclass cls, jint a0, jint a1, jint a2, jint a3, jint a4, jint a5, jint a6, jint a7) { return NULL; }
JNIEXPORT jobject JNICALL Java_com_p2p_protocol_Protocol_1APIs_getLocalPlayHead(JNIEnv *env, jclass cls, jbyteArray a0) { return NULL; }
