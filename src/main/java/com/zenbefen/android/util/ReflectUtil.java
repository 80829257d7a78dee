/*
 * Looks up a class and a public static method by name at runtime and calls it.
 */
package com.zenbefen.android.util;

/** Calls a static method by name: optional parts of the app are reached this way. */
public class ReflectUtil {

    /** The method's result, or null when the class or the method is not there. */
    public static Object invoke(String className, String methodName, Class[] paramTypes, Object... args) {
        try {
            // The null receiver only works for static methods. getMethod finds public methods
            // only, inherited ones included. An exception thrown inside the called method arrives
            // wrapped in InvocationTargetException, which is a ReflectiveOperationException, so it
            // also yields null.
            return Class.forName(className).getMethod(methodName, paramTypes).invoke(null, args);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
