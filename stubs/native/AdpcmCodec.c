/*
 * Stand-in for libAdpcmCodec, the camera maker's native audio codec that com.welteren.core.AdpcmCodec
 * loads (it cannot be had). G.711 is a public codec, so this does the real work: A-law and mu-law
 * encoding of 16-bit little-endian PCM (two bytes in, one byte out) and decoding back (one in, two out).
 * Each call returns 0 and puts the number of bytes written in outlen[0].
 */
#include <jni.h>

static const int seg_aend[8] = {0x1F, 0x3F, 0x7F, 0xFF, 0x1FF, 0x3FF, 0x7FF, 0xFFF};
static const int seg_uend[8] = {0x3F, 0x7F, 0xFF, 0x1FF, 0x3FF, 0x7FF, 0xFFF, 0x1FFF};

static int segment(int val, const int *table) {
    int i = 0;
    while (i < 8 && val > table[i]) i++;
    return i;
}

static unsigned char alaw_encode(int pcm) {
    int mask, seg, aval;
    pcm >>= 3;
    if (pcm >= 0) { mask = 0xD5; } else { mask = 0x55; pcm = -pcm - 1; }
    seg = segment(pcm, seg_aend);
    if (seg >= 8) return (unsigned char)(0x7F ^ mask);
    aval = (seg << 4) | ((seg < 2 ? pcm >> 1 : pcm >> seg) & 0x0F);
    return (unsigned char)(aval ^ mask);
}

static int alaw_decode(unsigned char a) {
    int t, seg;
    a ^= 0x55;
    t = (a & 0x0F) << 4;
    seg = (a & 0x70) >> 4;
    if (seg == 0) t += 8; else if (seg == 1) t += 0x108; else { t += 0x108; t <<= seg - 1; }
    return (a & 0x80) ? t : -t;
}

static unsigned char ulaw_encode(int pcm) {
    int mask, seg;
    pcm >>= 2;
    if (pcm < 0) { pcm = -pcm; mask = 0x7F; } else { mask = 0xFF; }
    if (pcm > 8159) pcm = 8159;
    pcm += 0x84 >> 2;
    seg = segment(pcm, seg_uend);
    if (seg >= 8) return (unsigned char)(0x7F ^ mask);
    return (unsigned char)(((seg << 4) | ((pcm >> (seg + 1)) & 0x0F)) ^ mask);
}

static int ulaw_decode(unsigned char u) {
    int t;
    u = ~u;
    t = ((u & 0x0F) << 3) + 0x84;
    t <<= (u & 0x70) >> 4;
    return (u & 0x80) ? (0x84 - t) : (t - 0x84);
}

static jint encode(JNIEnv *env, jbyteArray out, jintArray outlen, jbyteArray in, jint len, unsigned char (*f)(int)) {
    jsize outCap = (*env)->GetArrayLength(env, out), inCap = (*env)->GetArrayLength(env, in);
    if (len > inCap) len = inCap;
    int n = len / 2;
    if (n > outCap) n = outCap;
    jbyte *src = (*env)->GetByteArrayElements(env, in, NULL);
    jbyte *dst = (*env)->GetByteArrayElements(env, out, NULL);
    for (int i = 0; i < n; i++) {
        int pcm = (short)(((unsigned char)src[2 * i]) | (src[2 * i + 1] << 8));
        dst[i] = (jbyte) f(pcm);
    }
    (*env)->ReleaseByteArrayElements(env, in, src, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, out, dst, 0);
    jint written = n;
    (*env)->SetIntArrayRegion(env, outlen, 0, 1, &written);
    return 0;
}

static jint decode(JNIEnv *env, jbyteArray out, jintArray outlen, jbyteArray in, jint len, int (*f)(unsigned char)) {
    jsize outCap = (*env)->GetArrayLength(env, out), inCap = (*env)->GetArrayLength(env, in);
    if (len > inCap) len = inCap;
    int n = len;
    if (2 * n > outCap) n = outCap / 2;
    jbyte *src = (*env)->GetByteArrayElements(env, in, NULL);
    jbyte *dst = (*env)->GetByteArrayElements(env, out, NULL);
    for (int i = 0; i < n; i++) {
        int pcm = f((unsigned char) src[i]);
        dst[2 * i] = (jbyte)(pcm & 0xFF);
        dst[2 * i + 1] = (jbyte)((pcm >> 8) & 0xFF);
    }
    (*env)->ReleaseByteArrayElements(env, in, src, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, out, dst, 0);
    jint written = 2 * n;
    (*env)->SetIntArrayRegion(env, outlen, 0, 1, &written);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_welteren_core_AdpcmCodec_G711A_1AudioEncode(JNIEnv *env, jclass c, jbyteArray out, jintArray outlen, jbyteArray in, jint len) { return encode(env, out, outlen, in, len, alaw_encode); }
JNIEXPORT jint JNICALL Java_com_welteren_core_AdpcmCodec_G711U_1AudioEncode(JNIEnv *env, jclass c, jbyteArray out, jintArray outlen, jbyteArray in, jint len) { return encode(env, out, outlen, in, len, ulaw_encode); }
JNIEXPORT jint JNICALL Java_com_welteren_core_AdpcmCodec_G711A_1AudioDecode(JNIEnv *env, jclass c, jbyteArray out, jintArray outlen, jbyteArray in, jint len) { return decode(env, out, outlen, in, len, alaw_decode); }
JNIEXPORT jint JNICALL Java_com_welteren_core_AdpcmCodec_G711U_1AudioDecode(JNIEnv *env, jclass c, jbyteArray out, jintArray outlen, jbyteArray in, jint len) { return decode(env, out, outlen, in, len, ulaw_decode); }
