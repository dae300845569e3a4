/* Stand-in for the native game engine library "glassballmaster" (not available here). It exports
 * GameActivity's two natives: backPressed ends the round by finishing the activity, and
 * RewardResult keeps the last result and logs it through android.util.Log (tag glassballmaster). */
#include <jni.h>
#include <stdio.h>

static jint last_reward = -1;

JNIEXPORT void JNICALL Java_com_lorravo_glassballmaster_mi_GameActivity_backPressed(JNIEnv *env, jobject activity) {
    jclass cls = (*env)->GetObjectClass(env, activity);
    (*env)->CallVoidMethod(env, activity, (*env)->GetMethodID(env, cls, "finish", "()V"));
}

JNIEXPORT void JNICALL Java_com_lorravo_glassballmaster_mi_GameActivity_RewardResult(JNIEnv *env, jobject activity, jint reward) {
    char text[32];
    last_reward = reward;
    snprintf(text, sizeof text, "RewardResult %d", (int) last_reward);
    jclass log = (*env)->FindClass(env, "android/util/Log");
    (*env)->CallStaticIntMethod(env, log, (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I"),
                                (*env)->NewStringUTF(env, "glassballmaster"), (*env)->NewStringUTF(env, text));
}
