/*
 * Stands in for android-gif-drawable's native library (libpl_droidsonroids_gif.so), which is built
 * for Android only: pl.droidsonroids.gif.GifInfoHandle's native methods for a JVM host. It reads a
 * GIF's structure (size, frames and their delays, loop count, background colour) and plays its
 * frames in time; it draws no pixels of its own: a frame is the GIF's background colour, which is
 * what a one-colour placeholder shows. Surfaces and GL are not served. Built by build/liveengine.sh.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>

#define MAX_FRAMES 1024

typedef struct {
    int width, height, frames, loops, bg, opaque;
    int delays[MAX_FRAMES];
    int frame, loop, position, saved_position;
    long length;
} Gif;

static void throw_gif(JNIEnv *env, int code) {
    jclass c = (*env)->FindClass(env, "pl/droidsonroids/gif/GifIOException");
    jmethodID m = (*env)->GetMethodID(env, c, "<init>", "(ILjava/lang/String;)V");
    (*env)->Throw(env, (jthrowable) (*env)->NewObject(env, c, m, code, NULL));
}

static int u16(const unsigned char *p) { return p[0] | p[1] << 8; }

/* Skips data sub-blocks from i; returns the index after the terminator, or -1 past the end. */
static long skip_blocks(const unsigned char *d, long n, long i) {
    while (i < n && d[i] != 0) i += d[i] + 1;
    return i < n ? i + 1 : -1;
}

static jlong parse(JNIEnv *env, const unsigned char *d, long n) {
    if (n < 13 || memcmp(d, "GIF8", 4) != 0) {
        throw_gif(env, 103);/* D_GIF_ERR_NOT_GIF_FILE */
        return 0;
    }
    Gif *g = calloc(1, sizeof(Gif));
    g->width = u16(d + 6);
    g->height = u16(d + 8);
    g->length = n;
    g->opaque = 1;
    long i = 13;
    if (d[10] & 0x80) {
        const unsigned char *c = d + 13 + 3 * d[11];
        if (13 + 3 * d[11] + 3 <= n) g->bg = 0xFF000000 | c[0] << 16 | c[1] << 8 | c[2];
        i += 3L << ((d[10] & 7) + 1);
    }
    int delay = 100;
    while (i >= 0 && i < n && d[i] != 0x3B) {
        if (d[i] == 0x21 && i + 2 < n) {
            if (d[i + 1] == 0xF9 && i + 7 < n) {
                delay = u16(d + i + 4) * 10;
                if (d[i + 3] & 1) g->opaque = 0;
            } else if (d[i + 1] == 0xFF && i + 18 < n && memcmp(d + i + 3, "NETSCAPE2.0", 11) == 0) {
                g->loops = u16(d + i + 16);
            }
            i = skip_blocks(d, n, i + 2);
        } else if (d[i] == 0x2C && i + 10 < n) {
            long j = i + 10;
            if (d[i + 9] & 0x80) j += 3L << ((d[i + 9] & 7) + 1);
            if (g->frames < MAX_FRAMES) g->delays[g->frames++] = delay < 20 ? 100 : delay;
            delay = 100;
            i = skip_blocks(d, n, j + 1);
        } else {
            break;
        }
    }
    if (g->frames == 0) {
        free(g);
        throw_gif(env, 1000 + 6);/* no image */
        return 0;
    }
    return (jlong) (intptr_t) g;
}

#define G ((Gif *) (intptr_t) ptr)
#define FN(ret, name) JNIEXPORT ret JNICALL Java_pl_droidsonroids_gif_GifInfoHandle_##name

FN(jlong, openByteArray)(JNIEnv *env, jclass c, jbyteArray bytes) {
    jsize n = (*env)->GetArrayLength(env, bytes);
    jbyte *d = (*env)->GetByteArrayElements(env, bytes, NULL);
    jlong r = parse(env, (unsigned char *) d, n);
    (*env)->ReleaseByteArrayElements(env, bytes, d, JNI_ABORT);
    return r;
}

FN(jlong, openDirectByteBuffer)(JNIEnv *env, jclass c, jobject buffer) {
    return parse(env, (*env)->GetDirectBufferAddress(env, buffer), (long) (*env)->GetDirectBufferCapacity(env, buffer));
}

static jlong parse_fd(JNIEnv *env, int fd, long offset) {
    long cap = 65536, n = 0, r;
    unsigned char *d = malloc(cap);
    while ((r = pread(fd, d + n, cap - n, offset + n)) > 0) {
        n += r;
        if (n == cap) d = realloc(d, cap *= 2);
    }
    jlong g = parse(env, d, n);
    free(d);
    return g;
}

FN(jlong, openFile)(JNIEnv *env, jclass c, jstring path) {
    const char *p = (*env)->GetStringUTFChars(env, path, NULL);
    FILE *f = fopen(p, "rb");
    (*env)->ReleaseStringUTFChars(env, path, p);
    if (f == NULL) {
        throw_gif(env, 101);/* D_GIF_ERR_OPEN_FAILED */
        return 0;
    }
    jlong g = parse_fd(env, fileno(f), 0);
    fclose(f);
    return g;
}

FN(jint, extractNativeFileDescriptor)(JNIEnv *env, jclass c, jobject fileDescriptor, jboolean closeOriginal) {
    jclass fdc = (*env)->GetObjectClass(env, fileDescriptor);
    jfieldID f = (*env)->GetFieldID(env, fdc, "fd", "I");
    if (f == NULL) {
        (*env)->ExceptionClear(env);
        f = (*env)->GetFieldID(env, fdc, "descriptor", "I");
    }
    int fd = (*env)->GetIntField(env, fileDescriptor, f);
    int copy = dup(fd);
    if (closeOriginal) close(fd);
    return copy;
}

/* A descriptor the Java side points at the GIF's file (Os.dup2) before it is opened. */
FN(jint, createTempNativeFileDescriptor)(JNIEnv *env, jclass c) {
    FILE *f = tmpfile();
    int fd = f == NULL ? -1 : dup(fileno(f));
    if (f != NULL) fclose(f);
    return fd;
}

FN(jlong, openNativeFileDescriptor)(JNIEnv *env, jclass c, jint fd, jlong offset) {
    jlong g = parse_fd(env, fd, (long) offset);
    close(fd);
    return g;
}

FN(jlong, openStream)(JNIEnv *env, jclass c, jobject stream) {
    jmethodID read = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, stream), "read", "([BII)I");
    jbyteArray buf = (*env)->NewByteArray(env, 8192);
    long cap = 65536, n = 0;
    unsigned char *d = malloc(cap);
    jint r;
    while ((r = (*env)->CallIntMethod(env, stream, read, buf, 0, 8192)) > 0 && !(*env)->ExceptionCheck(env)) {
        if (n + r > cap) d = realloc(d, cap *= 2);
        (*env)->GetByteArrayRegion(env, buf, 0, r, (jbyte *) d + n);
        n += r;
    }
    jlong g = (*env)->ExceptionCheck(env) ? 0 : parse(env, d, n);
    free(d);
    return g;
}

static int duration(Gif *g) {
    int sum = 0;
    for (int i = 0; i < g->frames; i++) sum += g->delays[i];
    return sum;
}

static int completed(Gif *g) { return g->loops > 0 && g->loop >= g->loops; }

/* Shows the current frame (the background colour) and moves on; returns the delay until the next frame, or -1 when done. */
FN(jlong, renderFrame)(JNIEnv *env, jclass c, jlong ptr, jobject bitmap) {
    Gif *g = G;
    jmethodID erase = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, bitmap), "eraseColor", "(I)V");
    (*env)->CallVoidMethod(env, bitmap, erase, (jint) g->bg);
    if (completed(g) || g->frames == 1) return -1;
    int delay = g->delays[g->frame];
    g->position += delay;
    if (++g->frame == g->frames) {
        g->frame = 0;
        g->position = 0;
        g->loop++;
    }
    return completed(g) ? -1 : delay;
}

FN(void, free)(JNIEnv *env, jclass c, jlong ptr) { free(G); }
FN(jboolean, reset)(JNIEnv *env, jclass c, jlong ptr) { G->frame = G->loop = G->position = 0; return JNI_TRUE; }
FN(void, setSpeedFactor)(JNIEnv *env, jclass c, jlong ptr, jfloat factor) {}
FN(jstring, getComment)(JNIEnv *env, jclass c, jlong ptr) { return NULL; }
FN(jint, getLoopCount)(JNIEnv *env, jclass c, jlong ptr) { return G->loops; }
FN(void, setLoopCount)(JNIEnv *env, jclass c, jlong ptr, jchar loops) { G->loops = loops; }
FN(jlong, getSourceLength)(JNIEnv *env, jclass c, jlong ptr) { return G->length; }
FN(jint, getDuration)(JNIEnv *env, jclass c, jlong ptr) { return duration(G); }
FN(jint, getCurrentPosition)(JNIEnv *env, jclass c, jlong ptr) { return G->position; }
FN(void, seekToFrame)(JNIEnv *env, jclass c, jlong ptr, jint frame, jobject bitmap) {
    Gif *g = G;
    g->frame = frame < g->frames ? frame : g->frames - 1;
    g->position = 0;
    for (int i = 0; i < g->frame; i++) g->position += g->delays[i];
}
FN(void, seekToTime)(JNIEnv *env, jclass c, jlong ptr, jint time, jobject bitmap) {
    Gif *g = G;
    int frame = 0, at = 0;
    while (frame < g->frames - 1 && at + g->delays[frame] <= time) at += g->delays[frame++];
    g->frame = frame;
    g->position = at;
}
FN(void, saveRemainder)(JNIEnv *env, jclass c, jlong ptr) { G->saved_position = G->position; }
FN(jlong, restoreRemainder)(JNIEnv *env, jclass c, jlong ptr) { return completed(G) ? -1 : G->delays[G->frame]; }
FN(jlong, getAllocationByteCount)(JNIEnv *env, jclass c, jlong ptr) { return sizeof(Gif); }
FN(jlong, getMetadataByteCount)(JNIEnv *env, jclass c, jlong ptr) { return sizeof(Gif); }
FN(jint, getNativeErrorCode)(JNIEnv *env, jclass c, jlong ptr) { return 0; }
FN(jint, getCurrentFrameIndex)(JNIEnv *env, jclass c, jlong ptr) { return G->frame; }
FN(jint, getCurrentLoop)(JNIEnv *env, jclass c, jlong ptr) { return G->loop; }
FN(jboolean, isAnimationCompleted)(JNIEnv *env, jclass c, jlong ptr) { return completed(G) ? JNI_TRUE : JNI_FALSE; }
FN(jint, getFrameDuration)(JNIEnv *env, jclass c, jlong ptr, jint frame) { return frame >= 0 && frame < G->frames ? G->delays[frame] : -1; }
FN(void, setOptions)(JNIEnv *env, jclass c, jlong ptr, jchar sampleSize, jboolean opaque) { if (opaque) G->opaque = 1; }
FN(jint, getWidth)(JNIEnv *env, jclass c, jlong ptr) { return G->width; }
FN(jint, getHeight)(JNIEnv *env, jclass c, jlong ptr) { return G->height; }
FN(jint, getNumberOfFrames)(JNIEnv *env, jclass c, jlong ptr) { return G->frames; }
FN(jboolean, isOpaque)(JNIEnv *env, jclass c, jlong ptr) { return G->opaque ? JNI_TRUE : JNI_FALSE; }
FN(jlongArray, getSavedState)(JNIEnv *env, jclass c, jlong ptr) {
    jlong state[3] = {G->frame, G->loop, G->position};
    jlongArray a = (*env)->NewLongArray(env, 3);
    (*env)->SetLongArrayRegion(env, a, 0, 3, state);
    return a;
}
FN(jint, restoreSavedState)(JNIEnv *env, jclass c, jlong ptr, jlongArray saved, jobject bitmap) {
    jlong state[3];
    (*env)->GetLongArrayRegion(env, saved, 0, 3, state);
    G->frame = (int) state[0];
    G->loop = (int) state[1];
    G->position = (int) state[2];
    return G->delays[G->frame];
}
