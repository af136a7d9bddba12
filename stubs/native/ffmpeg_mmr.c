/* Stand-in for the native part of FFmpegMediaMetadataRetriever (libffmpeg_mediametadataretriever_jni;
   avutil, swscale, avcodec and avformat are built from empty.c): each retriever holds a system
   android.media.MediaMetadataRetriever and answers through it, frames as PNG bytes. */
#include <jni.h>
#include <stdint.h>
#include <string.h>

static jobject get(JNIEnv *env, jobject thiz) {
    jfieldID f = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, thiz), "mNativeContext", "J");
    return (jobject) (intptr_t) (*env)->GetLongField(env, thiz, f);
}

static void put(JNIEnv *env, jobject thiz, jobject r) {
    jfieldID f = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, thiz), "mNativeContext", "J");
    (*env)->SetLongField(env, thiz, f, (jlong) (intptr_t) r);
}

static jmethodID method(JNIEnv *env, jobject obj, const char *name, const char *sig) {
    return (*env)->GetMethodID(env, (*env)->GetObjectClass(env, obj), name, sig);
}

JNIEXPORT void JNICALL Java_wseemann_media_FFmpegMediaMetadataRetriever_native_1init(JNIEnv *env, jclass c) {
}

JNIEXPORT void JNICALL Java_wseemann_media_FFmpegMediaMetadataRetriever_native_1setup(JNIEnv *env, jobject thiz) {
    jclass c = (*env)->FindClass(env, "android/media/MediaMetadataRetriever");
    jobject r = (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "()V"));
    put(env, thiz, (*env)->NewGlobalRef(env, r));
}

JNIEXPORT void JNICALL Java_wseemann_media_FFmpegMediaMetadataRetriever_setDataSource__Ljava_lang_String_2(
        JNIEnv *env, jobject thiz, jstring path) {
    jobject r = get(env, thiz);
    (*env)->CallVoidMethod(env, r, method(env, r, "setDataSource", "(Ljava/lang/String;)V"), path);
}

/* FFmpeg's metadata names and the system retriever's keys. */
static const struct { const char *name; int key; } KEYS[] = {
    {"duration", 9}, {"video_width", 18}, {"video_height", 19}, {"rotate", 24}, {"framerate", 25}
};

JNIEXPORT jstring JNICALL Java_wseemann_media_FFmpegMediaMetadataRetriever_extractMetadata(
        JNIEnv *env, jobject thiz, jstring name) {
    jobject r = get(env, thiz);
    const char *n = (*env)->GetStringUTFChars(env, name, NULL);
    int key = -1;
    for (unsigned i = 0; i < sizeof(KEYS) / sizeof(KEYS[0]); i++) {
        if (strcmp(n, KEYS[i].name) == 0) {
            key = KEYS[i].key;
        }
    }
    (*env)->ReleaseStringUTFChars(env, name, n);
    if (key < 0) {
        return NULL;
    }
    return (jstring) (*env)->CallObjectMethod(env, r, method(env, r, "extractMetadata", "(I)Ljava/lang/String;"), key);
}

JNIEXPORT jbyteArray JNICALL Java_wseemann_media_FFmpegMediaMetadataRetriever__1getFrameAtTime(
        JNIEnv *env, jobject thiz, jlong timeUs, jint option) {
    jobject r = get(env, thiz);
    jobject bmp = (*env)->CallObjectMethod(env, r, method(env, r, "getFrameAtTime", "(JI)Landroid/graphics/Bitmap;"),
            timeUs, option);
    if (bmp == NULL || (*env)->ExceptionCheck(env)) {
        return NULL;
    }
    jclass fc = (*env)->FindClass(env, "android/graphics/Bitmap$CompressFormat");
    jobject png = (*env)->GetStaticObjectField(env, fc,
            (*env)->GetStaticFieldID(env, fc, "PNG", "Landroid/graphics/Bitmap$CompressFormat;"));
    jclass oc = (*env)->FindClass(env, "java/io/ByteArrayOutputStream");
    jobject out = (*env)->NewObject(env, oc, (*env)->GetMethodID(env, oc, "<init>", "()V"));
    (*env)->CallBooleanMethod(env, bmp, method(env, bmp, "compress",
            "(Landroid/graphics/Bitmap$CompressFormat;ILjava/io/OutputStream;)Z"), png, 100, out);
    return (jbyteArray) (*env)->CallObjectMethod(env, out, (*env)->GetMethodID(env, oc, "toByteArray", "()[B"));
}

JNIEXPORT void JNICALL Java_wseemann_media_FFmpegMediaMetadataRetriever_release(JNIEnv *env, jobject thiz) {
    jobject r = get(env, thiz);
    if (r != NULL) {
        (*env)->CallVoidMethod(env, r, method(env, r, "release", "()V"));
        (*env)->DeleteGlobalRef(env, r);
        put(env, thiz, NULL);
    }
}

JNIEXPORT void JNICALL Java_wseemann_media_FFmpegMediaMetadataRetriever_native_1finalize(JNIEnv *env, jobject thiz) {
    Java_wseemann_media_FFmpegMediaMetadataRetriever_release(env, thiz);
}
