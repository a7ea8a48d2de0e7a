#include <jni.h>

// The app's own native library. By the owner's rule it holds no key: stringFromJNI returns a
// fixed placeholder, long enough for FullImage to split at 16.
extern "C" JNIEXPORT jstring JNICALL
Java_com_veldalia_hindicalender_FullImage_stringFromJNI(JNIEnv *env, jobject /* this */) {
    return env->NewStringUTF("placeholder-text-not-a-key");
}
