// Stand-in for Hermes' utility invoker, written from InvokerFactory's call.
package xiaofei.library.hermes.invoker;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import xiaofei.library.hermes.util.HermesException;
import xiaofei.library.hermes.util.ReflectUtil;
import xiaofei.library.hermes.wrapper.MethodWrapper;
import xiaofei.library.hermes.wrapper.ObjectWrapper;
import xiaofei.library.hermes.wrapper.ParameterWrapper;

/**
 * Runs a static method of the target class and returns its result.
 */
public class UtilityInvoker extends Invoker {

    private final Class<?> targetClass;

    private Method method;

    public UtilityInvoker(ObjectWrapper wrapper) throws HermesException {
        super(wrapper);
        Class<?> clazz = classUtil.getClassType(wrapper);
        ReflectUtil.checkClass(clazz);
        this.targetClass = clazz;
    }

    @Override
    protected void init(MethodWrapper wrapper, ParameterWrapper[] params) throws HermesException {
        Method method = classUtil.getMethod(targetClass, wrapper);
        // An instance method can't be run without an instance: it counts as missing.
        ReflectUtil.checkMethod(method != null && Modifier.isStatic(method.getModifiers()) ? method : null);
        this.method = method;
    }

    @Override
    protected Object invoke() throws HermesException {
        try {
            return method.invoke(null, getArgs());
        } catch (IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            throw new HermesException(18, "Error occurs when invoking method " + method, e);
        }
    }
}
