// Stand-in for Hermes' ReflectUtil, written from the invokers' calls.
package xiaofei.library.hermes.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class ReflectUtil {

    public static void checkClass(Class<?> clazz) throws HermesException {
        if (clazz == null) {
            throw new HermesException(16, "The class of the target is not found.");
        }
    }

    /**
     * The public constructor whose parameters take arguments of these classes (a null class
     * stands for a null argument), or null when there is none.
     */
    public static Constructor<?> findConstructor(Class<?> clazz, Class<?>[] parameterTypes) {
        for (Constructor<?> constructor : clazz.getConstructors()) {
            if (accepts(constructor.getParameterTypes(), parameterTypes)) {
                return constructor;
            }
        }
        return null;
    }

    public static void checkConstructor(Constructor<?> constructor) throws HermesException {
        if (constructor == null) {
            throw new HermesException(17, "No constructor takes the given arguments.");
        }
    }

    public static void checkMethod(Method method) throws HermesException {
        if (method == null) {
            throw new HermesException(17, "No method takes the given arguments.");
        }
    }

    static boolean accepts(Class<?>[] declared, Class<?>[] given) {
        if (declared.length != given.length) {
            return false;
        }
        for (int i = 0; i < declared.length; i++) {
            if (given[i] == null ? declared[i].isPrimitive() : !box(declared[i]).isAssignableFrom(box(given[i]))) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> clazz) {
        if (!clazz.isPrimitive()) {
            return clazz;
        }
        // An element read from an array of the primitive type comes boxed: int -> Integer, ...
        return java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(clazz, 1), 0).getClass();
    }
}
