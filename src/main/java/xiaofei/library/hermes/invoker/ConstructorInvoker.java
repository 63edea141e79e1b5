/*
 * Creates a new instance of a class on behalf of a remote call. The constructor resolves and
 * checks the target class once. init picks the constructor whose parameter types match the wrapped
 * parameters. invoke builds the object and stores it under the target id instead of returning it.
 */
package xiaofei.library.hermes.invoker;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import xiaofei.library.hermes.util.HermesException;
import xiaofei.library.hermes.util.ReflectUtil;
import xiaofei.library.hermes.wrapper.MethodWrapper;
import xiaofei.library.hermes.wrapper.ObjectWrapper;
import xiaofei.library.hermes.wrapper.ParameterWrapper;

public class ConstructorInvoker extends Invoker {

    private Class<?> targetClass;

    private Constructor<?> constructor;

    public ConstructorInvoker(ObjectWrapper wrapper) throws HermesException {
        super(wrapper);
        // The class is fixed at construction. init later searches it for a constructor, so init
        // must run before invoke, which Invoker.call ensures.
        Class<?> clazz = classUtil.getClassType(wrapper);
        ReflectUtil.checkClass(clazz);
        this.targetClass = clazz;
    }

    @Override
    protected Object invoke() throws HermesException {
        try {
            Object[] args = getArgs();
            Object result;
            // A null args array means the call carried no parameter array, so the no-argument form
            // of newInstance is used.
            if (args == null) {
                result = constructor.newInstance();
            } else {
                result = constructor.newInstance(args);
            }
            // The new object is kept in the object store under the target id. Returning null makes
            // Invoker.call return a null Reply.
            objectUtil.putObject(getTargetId(), result);
            return null;
        } catch (InstantiationException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            // Error code 18 is also used by MethodInvoker for reflective invocation failures.
            throw new HermesException(18, "Error occurs when invoking constructor to create an instance of " +
                    targetClass.getName(), e);
        }
    }

    @Override
    public void init(MethodWrapper method, ParameterWrapper[] params) throws HermesException {
        Constructor<?> constructor = ReflectUtil.findConstructor(targetClass, classUtil.getParameterClasses(params));
        ReflectUtil.checkConstructor(constructor);
        this.constructor = constructor;
    }
}
