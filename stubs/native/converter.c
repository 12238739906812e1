/*
 * Stand-in for libconverter, the camera maker's native MP4 muxer that com.welteren.core.Mp4V2Converter
 * loads (it cannot be had). createFile converts a recorded .prv clip (a 19-byte file head, then per frame
 * the 28-byte head of the Protocol_APIs stand-in and the payload) on a thread of its own: each H.264 frame
 * of the stand-in network (width and height as little-endian u16, then an I420 picture) goes to JCodec's
 * SequenceEncoder (the served org.jcodec:jcodec), which writes real H.264 in an MP4 at the frame rate of
 * the clip's timestamps; audio frames are left out. Once the .mp4 is written and the caller has stored
 * its paths, the thread calls onProgress(handle, 100.0) on the instance given to initCallback.
 * createFile answers {0, handle}, or {-1, -1} when the source cannot be opened; a clip without a
 * picture makes no .mp4 and no call. destroy frees the handle.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>

#define HANDLES 16
#define FILE_HEAD 19
#define FRAME_HEAD 28

struct job { int handle; int frameRate; char *src; char *dst; };

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static int used[HANDLES];
static JavaVM *vm;
static jobject converter;
static jclass fileClass, encoderClass, pictureClass, planeClass;
static jobject yuv420, rgb, toRgb;
static jmethodID newFile, createEncoder, encodeFrame, finish, createPicture, create, transform;

static jint get32(const unsigned char *at) {
    return (jint) (at[0] | at[1] << 8 | at[2] << 16 | (unsigned) at[3] << 24);
}

static jclass global(JNIEnv *env, const char *name) {
    jclass local = (*env)->FindClass(env, name);
    return local == NULL ? NULL : (*env)->NewGlobalRef(env, local);
}

/* Looks up JCodec from the caller's thread, whose class loader sees it. */
static int prepare(JNIEnv *env) {
    if (yuv420 != NULL) return 0;
    if ((fileClass = global(env, "java/io/File")) == NULL || (planeClass = global(env, "[B")) == NULL
            || (encoderClass = global(env, "org/jcodec/api/SequenceEncoder")) == NULL
            || (pictureClass = global(env, "org/jcodec/common/model/Picture")) == NULL) return -1;
    jclass colorSpace = (*env)->FindClass(env, "org/jcodec/common/model/ColorSpace");
    newFile = (*env)->GetMethodID(env, fileClass, "<init>", "(Ljava/lang/String;)V");
    createEncoder = (*env)->GetStaticMethodID(env, encoderClass, "createSequenceEncoder", "(Ljava/io/File;I)Lorg/jcodec/api/SequenceEncoder;");
    encodeFrame = (*env)->GetMethodID(env, encoderClass, "encodeNativeFrame", "(Lorg/jcodec/common/model/Picture;)V");
    finish = (*env)->GetMethodID(env, encoderClass, "finish", "()V");
    createPicture = (*env)->GetStaticMethodID(env, pictureClass, "createPicture", "(II[[BLorg/jcodec/common/model/ColorSpace;)Lorg/jcodec/common/model/Picture;");
    create = (*env)->GetStaticMethodID(env, pictureClass, "create", "(IILorg/jcodec/common/model/ColorSpace;)Lorg/jcodec/common/model/Picture;");
    rgb = (*env)->NewGlobalRef(env, (*env)->GetStaticObjectField(env, colorSpace,
            (*env)->GetStaticFieldID(env, colorSpace, "RGB", "Lorg/jcodec/common/model/ColorSpace;")));
    jobject space = (*env)->GetStaticObjectField(env, colorSpace, (*env)->GetStaticFieldID(env, colorSpace, "YUV420", "Lorg/jcodec/common/model/ColorSpace;"));
    jclass colorUtil = (*env)->FindClass(env, "org/jcodec/scale/ColorUtil");
    jobject transformer = (*env)->CallStaticObjectMethod(env, colorUtil, (*env)->GetStaticMethodID(env, colorUtil, "getTransform",
            "(Lorg/jcodec/common/model/ColorSpace;Lorg/jcodec/common/model/ColorSpace;)Lorg/jcodec/scale/Transform;"), space, rgb);
    transform = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, transformer), "transform",
            "(Lorg/jcodec/common/model/Picture;Lorg/jcodec/common/model/Picture;)V");
    toRgb = (*env)->NewGlobalRef(env, transformer);
    yuv420 = (*env)->NewGlobalRef(env, space);
    return 0;
}

/* Frames per second from the 90 kHz timestamps of the video frames, else the caller's rate. */
static int clipRate(FILE *in, int fallback) {
    unsigned char head[FRAME_HEAD];
    long count = 0;
    jint first = 0, last = 0;
    fseek(in, FILE_HEAD, SEEK_SET);
    while (fread(head, 1, FRAME_HEAD, in) == FRAME_HEAD && fseek(in, get32(head + 24), SEEK_CUR) == 0) {
        if (head[8] != 0) continue;
        if (count++ == 0) first = get32(head + 12);
        last = get32(head + 12);
    }
    if (count < 2 || last <= first) return fallback > 0 ? fallback : 1;
    int rate = (int) (((count - 1) * 90000LL + (last - first) / 2) / (last - first));
    return rate > 0 ? rate : 1;
}

/* One I420 picture as a JCodec RGB Picture, which SequenceEncoder takes (JCodec's samples are signed: value - 128). */
static jobject picture(JNIEnv *env, const unsigned char *i420, int width, int height) {
    int sizes[3] = { width * height, (width / 2) * (height / 2), (width / 2) * (height / 2) };
    jobjectArray planes = (*env)->NewObjectArray(env, 3, planeClass, NULL);
    for (int p = 0; p < 3; p++) {
        jbyteArray plane = (*env)->NewByteArray(env, sizes[p]);
        jbyte *samples = (*env)->GetByteArrayElements(env, plane, NULL);
        for (int i = 0; i < sizes[p]; i++) samples[i] = (jbyte) (i420[i] - 128);
        (*env)->ReleaseByteArrayElements(env, plane, samples, 0);
        (*env)->SetObjectArrayElement(env, planes, p, plane);
        (*env)->DeleteLocalRef(env, plane);
        i420 += sizes[p];
    }
    jobject yuv = (*env)->CallStaticObjectMethod(env, pictureClass, createPicture, width, height, planes, yuv420);
    jobject result = (*env)->CallStaticObjectMethod(env, pictureClass, create, width, height, rgb);
    (*env)->CallVoidMethod(env, toRgb, transform, yuv, result);
    (*env)->DeleteLocalRef(env, planes);
    (*env)->DeleteLocalRef(env, yuv);
    return result;
}

/* Encodes the video frames of the clip into dst; 0 when at least one picture was written. */
static int encode(JNIEnv *env, FILE *in, const char *dst, int rate) {
    jstring path = (*env)->NewStringUTF(env, dst);
    jobject file = (*env)->NewObject(env, fileClass, newFile, path);
    jobject encoder = (*env)->CallStaticObjectMethod(env, encoderClass, createEncoder, file, rate);
    if ((*env)->ExceptionCheck(env) || encoder == NULL) return -1;
    unsigned char head[FRAME_HEAD];
    int frames = 0, width = 0, height = 0;
    fseek(in, FILE_HEAD, SEEK_SET);
    while (!(*env)->ExceptionCheck(env) && fread(head, 1, FRAME_HEAD, in) == FRAME_HEAD) {
        jint length = get32(head + 24);
        unsigned char *payload = length > 0 ? malloc(length) : NULL;
        if (payload == NULL || fread(payload, 1, length, in) != (size_t) length) {
            free(payload);
            break;
        }
        int w = length >= 4 ? payload[0] | payload[1] << 8 : 0, h = length >= 4 ? payload[2] | payload[3] << 8 : 0;
        if (frames == 0) {
            width = w;
            height = h;
        }
        if (head[8] == 0 && w > 0 && h > 0 && w == width && h == height && length >= 4 + w * h * 3 / 2) {
            jobject frame = picture(env, payload + 4, w, h);
            if (frame != NULL) (*env)->CallVoidMethod(env, encoder, encodeFrame, frame);
            (*env)->DeleteLocalRef(env, frame);
            frames++;
        }
        free(payload);
    }
    if (!(*env)->ExceptionCheck(env)) (*env)->CallVoidMethod(env, encoder, finish);
    int failed = (*env)->ExceptionCheck(env);
    (*env)->ExceptionClear(env);
    return failed || frames == 0 ? -1 : 0;
}

static void release(int handle) {
    pthread_mutex_lock(&lock);
    used[handle] = 0;
    pthread_mutex_unlock(&lock);
}

/* Whether the caller has stored dst as the converter's destination path. */
static int stored(JNIEnv *env, jmethodID getDesPath, const char *dst) {
    jstring path = (*env)->CallObjectMethod(env, converter, getDesPath);
    const char *chars = path == NULL ? NULL : (*env)->GetStringUTFChars(env, path, NULL);
    int same = chars != NULL && strcmp(chars, dst) == 0;
    if (chars != NULL) (*env)->ReleaseStringUTFChars(env, path, chars);
    (*env)->DeleteLocalRef(env, path);
    return same;
}

static void *convert(void *argument) {
    struct job *job = argument;
    JNIEnv *env;
    if ((*vm)->AttachCurrentThread(vm, (void **) &env, NULL) == JNI_OK) {
        FILE *in = fopen(job->src, "rb");
        int converted = in != NULL && encode(env, in, job->dst, clipRate(in, job->frameRate)) == 0;
        if (in != NULL) fclose(in);
        if (!converted || converter == NULL) {
            remove(job->dst);
            release(job->handle);
        } else {
            jclass type = (*env)->GetObjectClass(env, converter);
            jmethodID getDesPath = (*env)->GetMethodID(env, type, "getDesPath", "()Ljava/lang/String;");
            jmethodID onProgress = (*env)->GetMethodID(env, type, "onProgress", "(ID)V");
            /* the caller stores the paths after createFile has returned: wait for them, 10 s at most */
            for (int i = 0; i < 1000 && !stored(env, getDesPath, job->dst); i++) usleep(10000);
            (*env)->CallVoidMethod(env, converter, onProgress, job->handle, 100.0);
            (*env)->ExceptionClear(env);
        }
        (*vm)->DetachCurrentThread(vm);
    }
    free(job->src);
    free(job->dst);
    free(job);
    return NULL;
}

JNIEXPORT jint JNICALL Java_com_welteren_core_Mp4V2Converter_initialize(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jint JNICALL Java_com_welteren_core_Mp4V2Converter_release(JNIEnv *env, jclass cls) { return 0; }

JNIEXPORT jint JNICALL Java_com_welteren_core_Mp4V2Converter_destroy(JNIEnv *env, jclass cls, jint inst) {
    pthread_mutex_lock(&lock);
    int found = inst >= 0 && inst < HANDLES && used[inst];
    if (found) used[inst] = 0;
    pthread_mutex_unlock(&lock);
    return found ? 0 : -1;
}

JNIEXPORT jint JNICALL Java_com_welteren_core_Mp4V2Converter_initCallback(JNIEnv *env, jobject self) {
    pthread_mutex_lock(&lock);
    (*env)->GetJavaVM(env, &vm);
    if (converter != NULL) (*env)->DeleteGlobalRef(env, converter);
    converter = (*env)->NewGlobalRef(env, self);
    pthread_mutex_unlock(&lock);
    return 0;
}

JNIEXPORT jintArray JNICALL Java_com_welteren_core_Mp4V2Converter_createFile(JNIEnv *env, jclass cls, jint timeOut,
        jstring src, jstring dst, jint frameRate, jlong fileSize) {
    jint values[2] = { -1, -1 };
    struct job *job = calloc(1, sizeof *job);
    const char *chars;
    if (src != NULL && dst != NULL) {
        job->src = strdup(chars = (*env)->GetStringUTFChars(env, src, NULL));
        (*env)->ReleaseStringUTFChars(env, src, chars);
        job->dst = strdup(chars = (*env)->GetStringUTFChars(env, dst, NULL));
        (*env)->ReleaseStringUTFChars(env, dst, chars);
    }
    job->frameRate = frameRate;
    int handle = -1;
    FILE *in = job->src == NULL ? NULL : fopen(job->src, "rb");
    if (in != NULL) {
        fclose(in);
        pthread_mutex_lock(&lock);
        for (int i = 0; vm != NULL && prepare(env) == 0 && i < HANDLES && handle < 0; i++) {
            if (!used[i]) used[handle = i] = 1;
        }
        pthread_mutex_unlock(&lock);
        (*env)->ExceptionClear(env);
    }
    job->handle = handle;
    pthread_t thread;
    if (handle >= 0 && pthread_create(&thread, NULL, convert, job) == 0) {
        pthread_detach(thread);
        values[0] = 0;
        values[1] = handle;
    } else {
        if (handle >= 0) release(handle);
        free(job->src);
        free(job->dst);
        free(job);
    }
    jintArray result = (*env)->NewIntArray(env, 2);
    if (result != NULL) (*env)->SetIntArrayRegion(env, result, 0, 2, values);
    return result;
}
