/*
 * Stand-in for libStreamerClient, the camera maker's native video decoder that com.welteren.core.FfmpegIF
 * loads (it cannot be had). It decodes the frames of the stand-in network, whose H.264 payload is the
 * width and height as two little-endian u16, then an I420 picture of that size:
 * DecodingNewYUVWithStringChannel copies that picture out (its callers pass the output buffer and its
 * size first, then the frame and its length, against the declared names), reports the width and height
 * and answers 1, one decoded frame; changeYUV2RGB565 converts an I420 picture to RGB565 (BT.601).
 * Setting up and releasing a decoder channel succeed; the other decodes yield no picture (-1).
 */
#include <jni.h>

JNIEXPORT jint JNICALL Java_com_welteren_core_FfmpegIF_getffmpegv(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jbyteArray JNICALL Java_com_welteren_core_FfmpegIF_nativeGetByteArray(JNIEnv *env, jclass cls, jint a0) { return NULL; }
JNIEXPORT jint JNICALL Java_com_welteren_core_FfmpegIF_DecodeInitWithChannel(JNIEnv *env, jclass cls, jint a0, jint a1, jint a2, jint a3) { return 0; }
JNIEXPORT jint JNICALL Java_com_welteren_core_FfmpegIF_DecodeInitWithStringChannel(JNIEnv *env, jclass cls, jstring a0, jint a1, jint a2, jint a3) { return 0; }
JNIEXPORT jint JNICALL Java_com_welteren_core_FfmpegIF_DecodingNewWithStringChannel(JNIEnv *env, jclass cls, jstring a0, jbyteArray a1, jbyteArray a2, jint a3, jintArray a4) { return -1; }
JNIEXPORT jint JNICALL Java_com_welteren_core_FfmpegIF_DecodingNewWithChannel(JNIEnv *env, jclass cls, jint a0, jbyteArray a1, jbyteArray a2, jint a3, jintArray a4) { return -1; }
JNIEXPORT jint JNICALL Java_com_welteren_core_FfmpegIF_DecodingNewYUVWithStringChannel(JNIEnv *env, jclass cls, jstring channel,
        jbyteArray yuv, jint yuvSize, jbyteArray frame, jint frameLen, jintArray size) {
    unsigned char head[4];
    if (yuv == NULL || frame == NULL || size == NULL || frameLen < 4 || frameLen > (*env)->GetArrayLength(env, frame)) return -1;
    (*env)->GetByteArrayRegion(env, frame, 0, 4, (jbyte *) head);
    jint width = head[0] | head[1] << 8, height = head[2] | head[3] << 8, picture = width * height * 3 / 2;
    if (width == 0 || height == 0 || frameLen < 4 + picture || picture > yuvSize || picture > (*env)->GetArrayLength(env, yuv)) return -1;
    jbyte *pixels = (*env)->GetByteArrayElements(env, frame, NULL);
    (*env)->SetByteArrayRegion(env, yuv, 0, picture, pixels + 4);
    (*env)->ReleaseByteArrayElements(env, frame, pixels, JNI_ABORT);
    jint decoded[2] = { width, height };
    (*env)->SetIntArrayRegion(env, size, 0, 2, decoded);
    return 1;
}
JNIEXPORT jint JNICALL Java_com_welteren_core_FfmpegIF_DecodingSizeWithStringChannel(JNIEnv *env, jclass cls, jstring a0, jintArray a1, jbyteArray a2, jint a3, jint a4) { return -1; }
JNIEXPORT jint JNICALL Java_com_welteren_core_FfmpegIF_DecodingNew(JNIEnv *env, jclass cls, jbyteArray a0, jbyteArray a1, jint a2, jintArray a3) { return -1; }
JNIEXPORT jint JNICALL Java_com_welteren_core_FfmpegIF_DecodeReleaseWithChannel(JNIEnv *env, jclass cls, jint a0) { return 0; }
JNIEXPORT jint JNICALL Java_com_welteren_core_FfmpegIF_DecodeReleaseWithStringChannel(JNIEnv *env, jclass cls, jstring a0) { return 0; }
JNIEXPORT jint JNICALL Java_com_welteren_core_FfmpegIF_DecodeInit(JNIEnv *env, jclass cls, jint a0, jint a1, jint a2) { return 0; }
JNIEXPORT jint JNICALL Java_com_welteren_core_FfmpegIF_Decoding(JNIEnv *env, jclass cls, jbyteArray a0, jint a1, jbyteArray a2) { return -1; }
JNIEXPORT jint JNICALL Java_com_welteren_core_FfmpegIF_DecodeRelease(JNIEnv *env, jclass cls) { return 0; }

static int clamp(int value) { return value < 0 ? 0 : value > 255 ? 255 : value; }

JNIEXPORT jint JNICALL Java_com_welteren_core_FfmpegIF_changeYUV2RGB565(JNIEnv *env, jclass cls, jbyteArray yuv, jbyteArray rgb565, jint w, jint h) {
    if (yuv == NULL || rgb565 == NULL || w <= 0 || h <= 0 || (*env)->GetArrayLength(env, yuv) < w * h * 3 / 2
            || (*env)->GetArrayLength(env, rgb565) < w * h * 2) return -1;
    unsigned char *in = (*env)->GetPrimitiveArrayCritical(env, yuv, NULL);
    unsigned char *out = (*env)->GetPrimitiveArrayCritical(env, rgb565, NULL);
    const unsigned char *u = in + w * h, *v = u + (w / 2) * (h / 2);
    for (int y = 0; y < h; y++) {
        for (int x = 0; x < w; x++) {
            int c = 298 * (in[y * w + x] - 16), i = (y / 2) * (w / 2) + x / 2, d = u[i] - 128, e = v[i] - 128;
            int r = clamp((c + 409 * e + 128) >> 8), g = clamp((c - 100 * d - 208 * e + 128) >> 8), b = clamp((c + 516 * d + 128) >> 8);
            int pixel = (r >> 3) << 11 | (g >> 2) << 5 | b >> 3;
            out[(y * w + x) * 2] = pixel & 0xff;
            out[(y * w + x) * 2 + 1] = pixel >> 8;
        }
    }
    (*env)->ReleasePrimitiveArrayCritical(env, rgb565, out, 0);
    (*env)->ReleasePrimitiveArrayCritical(env, yuv, in, JNI_ABORT);
    return 0;
}
