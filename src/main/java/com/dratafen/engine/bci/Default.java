/*
 * Reports runtime events (object and array allocation, method and constructor entry and exit,
 * caught exceptions, executed lines, triggers, branch outcomes and switch keys) to native code
 * through static methods. Each plain method forwards its argument to a matching native method
 * named with a trailing 0. Each Checked variant first reads one of two volatile flags and forwards
 * only when it is set. Branch methods work out the comparison in Java and pass the id with a
 * boolean result. Methods that take one operand return it unchanged.
 */
package com.dratafen.engine.bci;

public class Default
{
    public static void newObject (Object object)
    {
        newObject0 (object);
    }

    public static void newArray (Object array)
    {
        newArray0 (array);
    }

    public static void methodEntry (long id)
    {
        methodEntry0 (id);
    }

    public static void methodEntrySimple (long id)
    {
        methodEntrySimple0 (id);
    }

    public static void methodExit (long id)
    {
        methodExit0 (id);
    }

    /**
     * Overloads without arguments pass 0 as the id to the same native method as their long-taking
     * twin, so the native side sees id 0 for these calls.
     */
    public static void methodExit ()
    {
        methodExit0 (0);
    }

    public static void methodExitException (long id)
    {
        methodExitException0 (id);
    }

    public static void methodExitException ()
    {
        methodExitException0 (0);
    }

    public static void methodEntryEncapsulated (long id)
    {
        methodEntryEncapsulated0 (id);
    }

    public static void methodEntryEncapsulated ()
    {
        methodEntryEncapsulated0 (0);
    }

    public static void methodExitEncapsulated (long id)
    {
        methodExitEncapsulated0 (id);
    }

    public static void methodExitEncapsulated () 
    {
        methodExitEncapsulated0 (0);
    }

    /**
     * Forwards to methodEntrySimple0, the same native method that methodEntrySimple uses, so both
     * calls reach native code through one entry point.
     */
    public static void methodEntryEncapsulatedSimple (long id)
    {
        methodEntrySimple0 (id);
    }

    public static void catchException (long id)
    {
        catchException0 (id);
    }

    public static void catchException ()
    {
        catchException0 (0);
    }

    public static void lineExecute (int line)
    {
        lineExecute0 (line);
    }

    public static void constructorEntry ()
    {
        constructorEntry0 ();
    }

    public static void constructorExit (Object instance)
    {
        constructorExit0 (instance);
    }

    public static void executeTrigger (int key)
    {
        executeTrigger0 (key);
    }

    /**
     * Only the allocation methods are gated by send_allocs; every other Checked method tests
     * send_events. While the flag is false, the call does nothing beyond the flag read.
     */
    public static void newObjectChecked (Object object)
    {
        if (send_allocs)
            newObject (object);
    }

    public static void newArrayChecked (Object array)
    {
        if (send_allocs)
           newArray (array);
    }

    public static void executeTriggerChecked (int key)
    {
        if (send_events)
            executeTrigger (key);
    }

    public static void methodEntryChecked (long id)
    {
        if (send_events)
            methodEntry (id);
    }

    public static void methodEntrySimpleChecked (long id)
    {
        if (send_events)
            methodEntrySimple (id);
    }

    public static void methodExitChecked (long id)
    {
        if (send_events)
             methodExit (id);
    }

    public static void methodExitChecked ()
    {
        if (send_events)
             methodExit ();
    }

    public static void methodExitExceptionChecked (long id)
    {
        if (send_events)
             methodExitException (id);
    }

    public static void methodExitExceptionChecked ()
    {
        if (send_events)
             methodExitException ();
    }

    public static void methodEntryEncapsulatedChecked (long id)
    {
        if (send_events)
            methodEntryEncapsulated (id);
    }

    public static void methodEntryEncapsulatedChecked ()
    {
        if (send_events)
            methodEntryEncapsulated ();
    }


    public static void methodExitEncapsulatedChecked (long id)
    {
        if (send_events)
            methodExitEncapsulated (id);
    }


    public static void methodExitEncapsulatedChecked ()
    {
        if (send_events)
            methodExitEncapsulated ();
    }

    public static void methodEntryEncapsulatedSimpleChecked (long id)
    {
        if (send_events)
            methodEntryEncapsulatedSimple (id);
    }

    public static void catchExceptionChecked (long id)
    {
        if (send_events)
            catchException (id);
    }

    public static void catchExceptionChecked ()
    {
        if (send_events)
            catchException ();
    }

    public static void lineExecuteChecked (int line)
    {
        if (send_events)
            lineExecute (line);
    }
    
    public static void constructorEntryChecked ()
    {
        if (send_events)
            constructorEntry ();
    }

    public static void constructorExitChecked (Object instance)
    {
        if (send_events)
            constructorExit (instance);
    }

    /**
     * The outcome is computed before the native call. For example, value 0 sends true for this id,
     * and value 7 sends false. The operand is returned as is, so a caller can pass it through and
     * still use it.
     */
    public static int executeIfeq (int value, int id)
    {
        executeCondition0 (id, value == 0);
        return value;
    }

    public static int executeIfne (int value, int id)
    {
        executeCondition0 (id, value != 0);
        return value;
    }

    public static int executeIflt (int value, int id)
    {
        executeCondition0 (id, value < 0);
        return value;
    }

    public static int executeIfge (int value, int id)
    {
        executeCondition0 (id, value >= 0);
        return value;
    }

    public static int executeIfgt (int value, int id)
    {
        executeCondition0 (id, value > 0);
        return value;
    }

    public static int executeIfle (int value, int id)
    {
        executeCondition0 (id, value <= 0);
        return value;
    }

    /**
     * Two-operand comparisons only report the outcome and return nothing, unlike the one-operand
     * forms above.
     */
    public static void executeIf_icmpeq (int value1, int value2, int id)
    {
        executeCondition0 (id, value1 == value2);
    }

    public static void executeIf_icmpne (int value1, int value2, int id)
    {
        executeCondition0 (id, value1 != value2);
    }

    public static void executeIf_icmplt (int value1, int value2, int id)
    {
        executeCondition0 (id, value1 < value2);
    }

    public static void executeIf_icmpge (int value1, int value2, int id)
    {
        executeCondition0 (id, value1 >= value2);
    }

    public static void executeIf_icmpgt (int value1, int value2, int id)
    {
        executeCondition0 (id, value1 > value2);
    }

    public static void executeIf_icmple (int value1, int value2, int id)
    {
        executeCondition0 (id, value1 <= value2);
    }

    /**
     * The comparison uses reference identity, not equals: two distinct String objects holding the
     * same text report false here and true in executeIf_acmpne.
     */
    public static void executeIf_acmpeq (Object value1, Object value2, int id)
    {
        executeCondition0 (id, value1 == value2);
    }

    public static void executeIf_acmpne (Object value1, Object value2, int id)
    {
        executeCondition0 (id, value1 != value2);
    }

    /**
     * Reports true for a null reference, and returns the same reference whether or not it is null.
     */
    public static Object executeIfnull (Object value, int id)
    {
        executeCondition0 (id, value == null);
        return value;
    }

    public static Object executeIfnonnull (Object value, int id)
    {
        executeCondition0 (id, value != null);
        return value;
    }

    /**
     * The native method takes id first and key second, the reverse of this method's parameter
     * order, so a change to either signature must keep this mapping.
     */
    public static int executeSwitch (int key, int id)
    {
        executeSwitch0 (id, key);
        return key;
    }

    /**
     * The operand is returned whether or not send_events is set. For example, with the flag false
     * and value 5, the result is 5 and no native call is made.
     */
    public static int executeIfeqChecked (int value, int id)
    {
        if (send_events) executeIfeq (value, id);
        return value;
    }

    public static int executeIfneChecked (int value, int id)
    {
        if (send_events) executeIfne (value, id);
        return value;
    }

    public static int executeIfltChecked (int value, int id)
    {
        if (send_events) executeIflt (value, id);
        return value;
    }

    public static int executeIfgeChecked (int value, int id)
    {
        if (send_events) executeIfge (value, id);
        return value;
    }

    public static int executeIfgtChecked (int value, int id)
    {
        if (send_events) executeIfgt (value, id);
        return value;
    }

    public static int executeIfleChecked (int value, int id)
    {
        if (send_events) executeIfle (value, id);
        return value;
    }

    public static void executeIf_icmpeqChecked (int value1, int value2, int id)
    {
        if (send_events) executeIf_icmpeq (value1, value2, id);
    }

    public static void executeIf_icmpneChecked (int value1, int value2, int id)
    {
        if (send_events) executeIf_icmpne (value1, value2, id);
    }

    public static void executeIf_icmpltChecked (int value1, int value2, int id)
    {
        if (send_events) executeIf_icmplt (value1, value2, id);
    }

    public static void executeIf_icmpgeChecked (int value1, int value2, int id)
    {
        if (send_events) executeIf_icmpge (value1, value2, id);
    }

    public static void executeIf_icmpgtChecked (int value1, int value2, int id)
    {
        if (send_events) executeIf_icmpgt (value1, value2, id);
    }

    public static void executeIf_icmpleChecked (int value1, int value2, int id)
    {
        if (send_events) executeIf_icmple (value1, value2, id);
    }

    public static void executeIf_acmpeqChecked (Object value1, Object value2, int id)
    {
        if (send_events) executeIf_acmpeq (value1, value2, id);
    }

    public static void executeIf_acmpneChecked (Object value1, Object value2, int id)
    {
        if (send_events) executeIf_acmpne (value1, value2, id);
    }

    /**
     * As with the int forms, the reference passes through unchanged even when reporting is off.
     */
    public static Object executeIfnullChecked (Object value, int id)
    {
        if (send_events) executeIfnull (value, id);
        return value;
    }

    public static Object executeIfnonnullChecked (Object value, int id) 
    {
        if (send_events) executeIfnonnull (value, id);
        return value;
    }

    public static int executeSwitchChecked (int key, int id)
    {
        if (send_events) executeSwitch (key, id);
        return key;
    }

    /**
     * These natives are resolved at runtime. Calling any forwarding method before their
     * implementation is linked throws UnsatisfiedLinkError. The Checked variants avoid that while
     * their flag stays false.
     */
    protected static native void newObject0 (Object object);
    protected static native void newArray0 (Object array);
    protected static native void methodEntry0 (long id);
    protected static native void methodExit0 (long id);
    protected static native void methodExitException0 (long id);
    protected static native void methodEntryEncapsulated0 (long id);
    protected static native void methodExitEncapsulated0 (long id);
    protected static native void methodEntrySimple0 (long id);
    protected static native void catchException0 (long id);
    protected static native void lineExecute0 (int line);
    protected static native void executeCondition0 (int id, boolean value);
    protected static native void executeSwitch0 (int id, int key);
    protected static native void executeTrigger0 (int key);
    protected static native void constructorEntry0 ();
    protected static native void constructorExit0 (Object instance);

    /**
     * The class holds only static members, and the private constructor keeps it from being
     * created.
     */
    private Default () {};

    /**
     * Volatile, so a change made from another thread is seen by the next Checked call. Both flags
     * start false, so nothing is forwarded through the Checked methods until one is set.
     */
    static public volatile boolean send_allocs;
    /**
     * Gates every Checked method except newObjectChecked and newArrayChecked, including the branch
     * and switch forms.
     */
    static public volatile boolean send_events;
}
