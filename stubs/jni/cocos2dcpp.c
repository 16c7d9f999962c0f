/* Stand-in for the native game library cocos2dcpp (not the real game): answers WebViewX's download count. */
#include <jni.h>

/* WebViewX.requestDownloadCnt(): {limit, count} of the player's song downloads. */
JNIEXPORT jobjectArray JNICALL Java_com_cyvifen_common_WebViewX_requestDownloadCnt(JNIEnv *env, jclass cls) {
    const char *values[] = { "3", "0" };
    jobjectArray result = (*env)->NewObjectArray(env, 2, (*env)->FindClass(env, "java/lang/String"), NULL);
    for (int i = 0; i < 2; i++) {
        (*env)->SetObjectArrayElement(env, result, i, (*env)->NewStringUTF(env, values[i]));
    }
    return result;
}
