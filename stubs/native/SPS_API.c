/*
 * Stand-in for libSPS_API, the camera maker's native client of its push server's SPS channel, which
 * com.cs2.sps.SPS_API loads (it cannot be had). AiPNSDK sends each command to the push server through
 * CS2_SPS_Upload(server info, auth, DID, -, channel, command, -, -, -, reply buffer, its size). Here an
 * upload is an HTTP POST of the command to <server>/SPS?DID=<DID> on the push server stand-in
 * (stubs/server/push): the server is the SPS info that the server's own query answer named, or, for the
 * first query (none given), the setting iphome.aipnServer. The reply goes into the buffer, NUL-ended; the
 * return is its length, or -1 when the server cannot be reached or answers with an error.
 */
#include <jni.h>
#include <arpa/inet.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/socket.h>
#include <sys/time.h>
#include <unistd.h>

static int post(const char *server, const char *did, const char *body, char *reply, int replySize) {
    char host[64] = "", request[512];
    int port = 80;
    const char *p = strstr(server, "://");
    if (p) server = p + 3;
    if (sscanf(server, "%63[^:/]:%d", host, &port) < 1) return -1;
    struct sockaddr_in addr;
    memset(&addr, 0, sizeof addr);
    addr.sin_family = AF_INET;
    addr.sin_port = htons(port);
    if (inet_pton(AF_INET, host, &addr.sin_addr) != 1) return -1;
    int s = socket(AF_INET, SOCK_STREAM, 0);
    if (s < 0) return -1;
    struct timeval timeout = {10, 0};
    setsockopt(s, SOL_SOCKET, SO_RCVTIMEO, &timeout, sizeof timeout);
    int n = snprintf(request, sizeof request, "POST /SPS?DID=%s HTTP/1.0\r\nHost: %s\r\nContent-Length: %zu\r\n\r\n",
                     did ? did : "", host, strlen(body));
    if (n >= (int) sizeof request || connect(s, (struct sockaddr *) &addr, sizeof addr) < 0
            || write(s, request, n) != n || write(s, body, strlen(body)) != (ssize_t) strlen(body)) {
        close(s);
        return -1;
    }
    size_t size = 0, capacity = 4096;
    char *answer = malloc(capacity);
    for (ssize_t r; answer && (r = read(s, answer + size, capacity - size - 1)) > 0; ) {
        size += r;
        if (size + 1 == capacity) answer = realloc(answer, capacity *= 2);
    }
    close(s);
    if (!answer) return -1;
    answer[size] = 0;
    char *content = strstr(answer, "\r\n\r\n");
    int length = -1;
    if (size > 12 && content && strncmp(answer + 8, " 200", 4) == 0) {
        content += 4;
        length = (int) strlen(content);
        if (length > replySize - 1) length = replySize - 1;
        memcpy(reply, content, length);
        reply[length] = 0;
    }
    free(answer);
    return length;
}

JNIEXPORT void JNICALL Java_com_cs2_sps_SPS_1API_CS2_1SPS_1Initialize(JNIEnv *env, jclass cls) {  }
JNIEXPORT void JNICALL Java_com_cs2_sps_SPS_1API_CS2_1SPS_1DeInitialize(JNIEnv *env, jclass cls) {  }
JNIEXPORT jint JNICALL Java_com_cs2_sps_SPS_1API_CS2_1SPS_1Upload(JNIEnv *env, jclass cls, jstring a0, jstring a1, jstring a2, jstring a3, jint a4, jstring a5, jstring a6, jstring a7, jint a8, jbyteArray a9, jint a10) {
    jstring server = a0;
    if (server == NULL) {
        jclass system = (*env)->FindClass(env, "java/lang/System");
        jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
        server = (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty, (*env)->NewStringUTF(env, "iphome.aipnServer"));
    }
    if (server == NULL || a5 == NULL || a9 == NULL || a10 <= 0) return -1;
    const char *serverChars = (*env)->GetStringUTFChars(env, server, NULL);
    const char *did = a2 ? (*env)->GetStringUTFChars(env, a2, NULL) : NULL;
    const char *command = (*env)->GetStringUTFChars(env, a5, NULL);
    char *reply = calloc(a10, 1);
    int length = reply ? post(serverChars, did, command, reply, a10) : -1;
    if (length >= 0) (*env)->SetByteArrayRegion(env, a9, 0, length + 1 < a10 ? length + 1 : a10, (const jbyte *) reply);
    free(reply);
    (*env)->ReleaseStringUTFChars(env, a5, command);
    if (did) (*env)->ReleaseStringUTFChars(env, a2, did);
    (*env)->ReleaseStringUTFChars(env, server, serverChars);
    return length;
}
