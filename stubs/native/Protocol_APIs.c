/*
 * Stand-in for libProtocol_APIs, the camera maker's native video network client that
 * com.p2p.protocol.Protocol_APIs loads (it cannot be had). Its video network client (P2PNewDevProtocol)
 * starts and stops; the cameras of the stand-in network answer through the P2P library stand-in
 * (stubs/java/com/p2p/pppp_api), not through this client, so its login, online check, stream, query and
 * control calls answer as for a device that is not there (-1, or null for device data).
 * For P2PNewDev's clips it makes and reads the 28-byte head of each frame in a recorded .prv clip (the
 * converter stand-in reads the same head). P2PNewDev passes: frame number, frame type, codec
 * (0 H.264, 4 H.265, 2 audio), 90 kHz pts, seconds, microseconds, reserved byte, payload length.
 * Head, little-endian: 0 frame number u32, 4 frame type u32, 8 codec u8, 9 reserved u8, 10-11 zero,
 * 12 pts u32, 16 seconds u32, 20 microseconds u32, 24 payload length u32.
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

static void put32(unsigned char *at, jint value) {
    for (int i = 0; i < 4; i++) at[i] = (unsigned char) (value >> (8 * i));
}

static jint get32(const unsigned char *at) {
    return (jint) (at[0] | at[1] << 8 | at[2] << 16 | (unsigned) at[3] << 24);
}

JNIEXPORT jbyteArray JNICALL Java_com_p2p_protocol_Protocol_1APIs_P2PtoP6SHead(JNIEnv *env, jclass cls, jint frameNo, jint frameType,
        jint codec, jint pts, jint seconds, jint micros, jint reserved, jint length) {
    unsigned char head[28] = { 0 };
    put32(head, frameNo);
    put32(head + 4, frameType);
    head[8] = (unsigned char) codec;
    head[9] = (unsigned char) reserved;
    put32(head + 12, pts);
    put32(head + 16, seconds);
    put32(head + 20, micros);
    put32(head + 24, length);
    jbyteArray result = (*env)->NewByteArray(env, 28);
    if (result != NULL) (*env)->SetByteArrayRegion(env, result, 0, 28, (jbyte *) head);
    return result;
}

/* The head as a RealMediaHeader, made by its (type, number, codec flag 0 = H.264, seconds, micros, length) constructor. */
JNIEXPORT jobject JNICALL Java_com_p2p_protocol_Protocol_1APIs_getLocalPlayHead(JNIEnv *env, jclass cls, jbyteArray bytes) {
    unsigned char head[28];
    if (bytes == NULL || (*env)->GetArrayLength(env, bytes) < 28) return NULL;
    (*env)->GetByteArrayRegion(env, bytes, 0, 28, (jbyte *) head);
    jclass type = (*env)->FindClass(env, "com/welteren/gcd10000/core/entity/RealMediaHeader");
    if (type == NULL) return NULL;
    jmethodID init = (*env)->GetMethodID(env, type, "<init>", "(IIIIII)V");
    jobject header = (*env)->NewObject(env, type, init, get32(head + 4), get32(head), (jint) head[8],
            get32(head + 16), get32(head + 20), get32(head + 24));
    jbyteArray reserved = header == NULL ? NULL : (*env)->GetObjectField(env, header, (*env)->GetFieldID(env, type, "resevered", "[B"));
    if (reserved != NULL) (*env)->SetByteArrayRegion(env, reserved, 0, 1, (jbyte *) head + 9);
    return header;
}
