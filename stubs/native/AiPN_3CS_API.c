/*
 * Stand-in for libAiPN_3CS_API, the push-event cloud client library that com.cs2.AiPN_3CSJNI loads (it
 * cannot be had). No event server is reachable here: initialize and de-initialize succeed, but every
 * sync, query, load, delete and download answers with the connect time-out error (-1), and no event list
 * exists (handle 0, no events). The error-code getters give 0 for no error and -1, -2, ... for the
 * others in the order the Java class lists them.
 */
#include <jni.h>

JNIEXPORT jint JNICALL Java_com_cs2_AiPN_13CSJNI_AiPN_13CS_1Initialize(JNIEnv *env, jclass cls, jstring a0, jstring a1, jstring a2, jintArray a3) { return 0; }
JNIEXPORT jint JNICALL Java_com_cs2_AiPN_13CSJNI_AiPN_13CS_1DeInitialize(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint JNICALL Java_com_cs2_AiPN_13CSJNI_AiPN_13CS_1Sync(JNIEnv *env, jclass cls, jstring a0, jstring a1, jint a2, jintArray a3) { return -1; }
JNIEXPORT jstring JNICALL Java_com_cs2_AiPN_13CSJNI_AiPN_13CS_1GetAPIVersion(JNIEnv *env, jclass cls, jlongArray a0) { return NULL; }
JNIEXPORT jint JNICALL Java_com_cs2_AiPN_13CSJNI_AiPN_13CS_1QueryEventList(JNIEnv *env, jclass cls, jlong a0, jobject a1, jstring a2, jlong a3, jlong a4, jint a5, jint a6, jint a7) { return -1; }
JNIEXPORT jint JNICALL Java_com_cs2_AiPN_13CSJNI_AiPN_13CS_1ReleaseEventList(JNIEnv *env, jclass cls, jlong a0, jobject a1) { return -1; }
JNIEXPORT jint JNICALL Java_com_cs2_AiPN_13CSJNI_AiPN_13CS_1LoadEventFileList(JNIEnv *env, jclass cls, jlong a0, jobject a1, jstring a2, jintArray a3) { return -1; }
JNIEXPORT jint JNICALL Java_com_cs2_AiPN_13CSJNI_AiPN_13CS_1LoadEventPushContent(JNIEnv *env, jclass cls, jlong a0, jobject a1, jstring a2, jintArray a3) { return -1; }
JNIEXPORT jint JNICALL Java_com_cs2_AiPN_13CSJNI_AiPN_13CS_1DeleteEvents(JNIEnv *env, jclass cls, jlong a0, jobject a1, jstring a2, jint a3, jintArray a4) { return -1; }
JNIEXPORT jint JNICALL Java_com_cs2_AiPN_13CSJNI_AiPN_13CS_1DownloadFile(JNIEnv *env, jclass cls, jlong a0, jobject a1, jstring a2, jstring a3, jint a4, jintArray a5) { return -1; }
JNIEXPORT jint JNICALL Java_com_cs2_AiPN_13CSJNI_AiPN_13CS_1APIBreak(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint JNICALL Java_com_cs2_AiPN_13CSJNI_AiPN_13CS_1GetFileDownloadStatus(JNIEnv *env, jclass cls, jlong a0, jobject a1, jstring a2, jstring a3, jlongArray a4, jlongArray a5) { return -1; }
JNIEXPORT jlong JNICALL Java_com_cs2_AiPN_13CSJNI_new_1st_1AiPN_13CS_1EventList(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT void JNICALL Java_com_cs2_AiPN_13CSJNI_delete_1st_1AiPN_13CS_1EventList(JNIEnv *env, jclass cls, jlong a0) {  }
JNIEXPORT jlong JNICALL Java_com_cs2_AiPN_13CSJNI_st_1AiPN_13CS_1EventList_1numEvents_1get(JNIEnv *env, jclass cls, jlong a0, jobject a1) { return 0; }
JNIEXPORT jint JNICALL Java_com_cs2_AiPN_13CSJNI_ERROR_1AiPN_13CS_1NoError_1get(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint JNICALL Java_com_cs2_AiPN_13CSJNI_ERROR_1AiPN_13CS_1ConnectTimeout_1get(JNIEnv *env, jclass cls) { return -1; }
JNIEXPORT jint JNICALL Java_com_cs2_AiPN_13CSJNI_ERROR_1AiPN_13CS_1InvalidEvent_1get(JNIEnv *env, jclass cls) { return -2; }
JNIEXPORT jint JNICALL Java_com_cs2_AiPN_13CSJNI_ERROR_1AiPN_13CS_1SqlLiteError_1get(JNIEnv *env, jclass cls) { return -3; }
JNIEXPORT jint JNICALL Java_com_cs2_AiPN_13CSJNI_ERROR_1AiPN_13CS_1MallocError_1get(JNIEnv *env, jclass cls) { return -4; }
JNIEXPORT jint JNICALL Java_com_cs2_AiPN_13CSJNI_ERROR_1AiPN_13CS_1InvalidParameter_1get(JNIEnv *env, jclass cls) { return -5; }
JNIEXPORT jint JNICALL Java_com_cs2_AiPN_13CSJNI_ERROR_1AiPN_13CS_1ServerResponseTimeout_1get(JNIEnv *env, jclass cls) { return -6; }
JNIEXPORT jint JNICALL Java_com_cs2_AiPN_13CSJNI_ERROR_1AiPN_13CS_1CommunicationError_1get(JNIEnv *env, jclass cls) { return -7; }
JNIEXPORT jint JNICALL Java_com_cs2_AiPN_13CSJNI_ERROR_1AiPN_13CS_1InvalidDID_1get(JNIEnv *env, jclass cls) { return -8; }
JNIEXPORT jint JNICALL Java_com_cs2_AiPN_13CSJNI_ERROR_1AiPN_13CS_1InvalidAuthWord_1get(JNIEnv *env, jclass cls) { return -9; }
JNIEXPORT jint JNICALL Java_com_cs2_AiPN_13CSJNI_ERROR_1AiPN_13CS_1SocketError_1get(JNIEnv *env, jclass cls) { return -10; }
JNIEXPORT jint JNICALL Java_com_cs2_AiPN_13CSJNI_ERROR_1AiPN_13CS_1UserBreak_1get(JNIEnv *env, jclass cls) { return -11; }
JNIEXPORT jint JNICALL Java_com_cs2_AiPN_13CSJNI_ERROR_1AiPN_13CS_1WriteFileError_1get(JNIEnv *env, jclass cls) { return -12; }
JNIEXPORT jint JNICALL Java_com_cs2_AiPN_13CSJNI_ERROR_1AiPN_13CS_1FileNotExist_1get(JNIEnv *env, jclass cls) { return -13; }
JNIEXPORT jint JNICALL Java_com_cs2_AiPN_13CSJNI_ERROR_1AiPN_13CS_1CloudFileSomethingWrong_1get(JNIEnv *env, jclass cls) { return -14; }
JNIEXPORT jint JNICALL Java_com_cs2_AiPN_13CSJNI_ERROR_1AiPN_13CS_1SyncAgain_1get(JNIEnv *env, jclass cls) { return -15; }
JNIEXPORT jint JNICALL Java_com_cs2_AiPN_13CSJNI_ERROR_1AiPN_13CS_1UnknownError_1get(JNIEnv *env, jclass cls) { return -16; }
JNIEXPORT jint JNICALL Java_com_cs2_AiPN_13CSJNI_ERROR_1AiPN_13CS_1NotInitialize_1get(JNIEnv *env, jclass cls) { return -17; }
JNIEXPORT jint JNICALL Java_com_cs2_AiPN_13CSJNI_ERROR_1AiPN_13CS_1AlreadyInitialize_1get(JNIEnv *env, jclass cls) { return -18; }
JNIEXPORT jint JNICALL Java_com_cs2_AiPN_13CSJNI_ERROR_1AiPN_13CS_1APIRunning_1Initialize_1get(JNIEnv *env, jclass cls) { return -19; }
JNIEXPORT jint JNICALL Java_com_cs2_AiPN_13CSJNI_ERROR_1AiPN_13CS_1APIRunning_1DeInitialize_1get(JNIEnv *env, jclass cls) { return -20; }
JNIEXPORT jint JNICALL Java_com_cs2_AiPN_13CSJNI_ERROR_1AiPN_13CS_1APIRunning_1Sync_1get(JNIEnv *env, jclass cls) { return -21; }
JNIEXPORT jint JNICALL Java_com_cs2_AiPN_13CSJNI_ERROR_1AiPN_13CS_1APIRunning_1QueryEventList_1get(JNIEnv *env, jclass cls) { return -22; }
JNIEXPORT jint JNICALL Java_com_cs2_AiPN_13CSJNI_ERROR_1AiPN_13CS_1APIRunning_1ReleaseEventList_1get(JNIEnv *env, jclass cls) { return -23; }
JNIEXPORT jint JNICALL Java_com_cs2_AiPN_13CSJNI_ERROR_1AiPN_13CS_1APIRunning_1LoadEventPushContent_1get(JNIEnv *env, jclass cls) { return -24; }
JNIEXPORT jint JNICALL Java_com_cs2_AiPN_13CSJNI_ERROR_1AiPN_13CS_1APIRunning_1LoadEventFileList_1get(JNIEnv *env, jclass cls) { return -25; }
JNIEXPORT jint JNICALL Java_com_cs2_AiPN_13CSJNI_ERROR_1AiPN_13CS_1APIRunning_1DownloadFile_1get(JNIEnv *env, jclass cls) { return -26; }
JNIEXPORT jint JNICALL Java_com_cs2_AiPN_13CSJNI_ERROR_1AiPN_13CS_1APIRunning_1APIBreak_1get(JNIEnv *env, jclass cls) { return -27; }
JNIEXPORT jint JNICALL Java_com_cs2_AiPN_13CSJNI_ERROR_1AiPN_13CS_1APIRunning_1DeleteEvents_1get(JNIEnv *env, jclass cls) { return -28; }
JNIEXPORT jint JNICALL Java_com_cs2_AiPN_13CSJNI_ERROR_1AiPN_13CS_1APIRunning_1DeleteEventsCloud_1get(JNIEnv *env, jclass cls) { return -29; }
