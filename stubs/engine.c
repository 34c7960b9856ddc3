/*
 * Stand-in for the engine's native agent, which is not part of this code: a small JVMTI agent,
 * loaded with -agentpath:libengine.so[=LOG]. It binds the natives of com.dratafen.engine.bci.Default
 * (the JVM looks their JNI names up in agent libraries too) and writes each event as one line to
 * the file LOG, appending, or to standard output when no LOG is given. At VMInit it starts
 * com.dratafen.engine.task.PeriodicGC on an agent thread of its own, as the engine does.
 */
#include <stdarg.h>
#include <stdio.h>
#include <jvmti.h>

static jvmtiEnv *jvmti;
static FILE *events;

static void log_line (const char *format, ...)
{
    va_list args;
    va_start (args, format);
    flockfile (events);
    vfprintf (events, format, args);
    fputc ('\n', events);
    fflush (events);
    funlockfile (events);
    va_end (args);
}

/* An object or array is written as its class signature. */
static void log_object (JNIEnv *env, const char *name, jobject object)
{
    char *signature = NULL;
    if (object != NULL)
        (*jvmti)->GetClassSignature (jvmti, (*env)->GetObjectClass (env, object), &signature, NULL);
    log_line ("%s %s", name, signature != NULL ? signature : "null");
    (*jvmti)->Deallocate (jvmti, (unsigned char *) signature);
}

#define NATIVE(name) JNIEXPORT void JNICALL Java_com_dratafen_engine_bci_Default_##name##0

#define ID_EVENT(name) \
    NATIVE (name) (JNIEnv *env, jclass cls, jlong id) \
    { \
        log_line (#name " %lld", (long long) id); \
    }

#define INT_EVENT(name) \
    NATIVE (name) (JNIEnv *env, jclass cls, jint value) \
    { \
        log_line (#name " %d", (int) value); \
    }

#define OBJECT_EVENT(name) \
    NATIVE (name) (JNIEnv *env, jclass cls, jobject object) \
    { \
        log_object (env, #name, object); \
    }

ID_EVENT (methodEntry)
ID_EVENT (methodExit)
ID_EVENT (methodExitException)
ID_EVENT (methodEntryEncapsulated)
ID_EVENT (methodExitEncapsulated)
ID_EVENT (methodEntrySimple)
ID_EVENT (catchException)
INT_EVENT (lineExecute)
INT_EVENT (executeTrigger)
OBJECT_EVENT (newObject)
OBJECT_EVENT (newArray)
OBJECT_EVENT (constructorExit)

NATIVE (constructorEntry) (JNIEnv *env, jclass cls)
{
    log_line ("constructorEntry");
}

NATIVE (executeCondition) (JNIEnv *env, jclass cls, jint id, jboolean value)
{
    log_line ("executeCondition %d %s", (int) id, value ? "true" : "false");
}

NATIVE (executeSwitch) (JNIEnv *env, jclass cls, jint id, jint key)
{
    log_line ("executeSwitch %d %d", (int) id, (int) key);
}

static void JNICALL run_periodic_gc (jvmtiEnv *jvmti, JNIEnv *env, void *task)
{
    (*env)->CallStaticVoidMethod (env, task, (*env)->GetStaticMethodID (env, task, "execute", "()V"));
}

static void JNICALL vm_init (jvmtiEnv *jvmti, JNIEnv *env, jthread initial)
{
    jclass task = (*env)->FindClass (env, "com/dratafen/engine/task/PeriodicGC");
    if (task == NULL) {
        (*env)->ExceptionClear (env);
        return;
    }
    jclass thread_class = (*env)->FindClass (env, "java/lang/Thread");
    jobject thread = (*env)->NewObject (env, thread_class,
        (*env)->GetMethodID (env, thread_class, "<init>", "(Ljava/lang/String;)V"),
        (*env)->NewStringUTF (env, "PeriodicGC"));
    (*jvmti)->RunAgentThread (jvmti, thread, run_periodic_gc, (*env)->NewGlobalRef (env, task),
        JVMTI_THREAD_NORM_PRIORITY);
}

JNIEXPORT jint JNICALL Agent_OnLoad (JavaVM *vm, char *options, void *reserved)
{
    events = options != NULL && *options ? fopen (options, "a") : stdout;
    if (events == NULL || (*vm)->GetEnv (vm, (void **) &jvmti, JVMTI_VERSION_1_2) != JNI_OK)
        return JNI_ERR;
    jvmtiEventCallbacks callbacks = { .VMInit = vm_init };
    (*jvmti)->SetEventCallbacks (jvmti, &callbacks, sizeof callbacks);
    return (*jvmti)->SetEventNotificationMode (jvmti, JVMTI_ENABLE, JVMTI_EVENT_VM_INIT, NULL);
}
