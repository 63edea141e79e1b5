// Stand-in for Hermes' TypeRegistry, written from the invokers' calls.
package xiaofei.library.hermes.util;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import xiaofei.library.hermes.wrapper.MethodWrapper;
import xiaofei.library.hermes.wrapper.ObjectWrapper;
import xiaofei.library.hermes.wrapper.ParameterWrapper;

/**
 * Turns the class names a caller sends into classes: registered classes first, then the class
 * loader. An unknown name gives null.
 */
public class TypeRegistry {

    private static final TypeRegistry INSTANCE = new TypeRegistry();

    private final Map<String, Class<?>> classes = new HashMap<>();

    private TypeRegistry() {
        for (Class<?> clazz : new Class<?>[] {boolean.class, byte.class, char.class, short.class,
                int.class, long.class, float.class, double.class}) {
            classes.put(clazz.getName(), clazz);
        }
    }

    public static TypeRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Class<?> clazz) {
        classes.put(clazz.getName(), clazz);
    }

    private synchronized Class<?> getClass(String name) {
        if (name == null) {
            return null;
        }
        Class<?> clazz = classes.get(name);
        if (clazz == null) {
            try {
                clazz = Class.forName(name);
                classes.put(name, clazz);
            } catch (ClassNotFoundException e) {
                return null;
            }
        }
        return clazz;
    }

    public Class<?> getClassType(ObjectWrapper wrapper) {
        return getClass(wrapper.getClassName());
    }

    public Class<?> getParameterClass(ParameterWrapper parameter) {
        return getClass(parameter.getClassName());
    }

    public Class<?>[] getParameterClasses(ParameterWrapper[] parameters) {
        if (parameters == null) {
            return new Class<?>[0];
        }
        Class<?>[] result = new Class<?>[parameters.length];
        for (int i = 0; i < parameters.length; i++) {
            result[i] = parameters[i] == null ? null : getParameterClass(parameters[i]);
        }
        return result;
    }

    /**
     * The public method of that name whose parameters take the wrapper's parameter types, or
     * null when there is none (or a type name is unknown).
     */
    public Method getMethod(Class<?> clazz, MethodWrapper wrapper) {
        String[] names = wrapper.getParameterTypes();
        Class<?>[] types = new Class<?>[names.length];
        for (int i = 0; i < names.length; i++) {
            types[i] = getClass(names[i]);
            if (types[i] == null) {
                return null;
            }
        }
        for (Method method : clazz.getMethods()) {
            if (method.getName().equals(wrapper.getName()) && ReflectUtil.accepts(method.getParameterTypes(), types)) {
                return method;
            }
        }
        return null;
    }
}
