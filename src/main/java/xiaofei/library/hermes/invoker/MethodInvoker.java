/*
 * Calls a method on an object already held in the object store. The target is fetched by id once
 * at construction, init resolves and checks the method against the target's runtime class, and
 * invoke calls it with the parsed arguments and returns the method's result.
 */
package xiaofei.library.hermes.invoker;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import xiaofei.library.hermes.util.HermesException;
import xiaofei.library.hermes.util.ReflectUtil;
import xiaofei.library.hermes.wrapper.MethodWrapper;
import xiaofei.library.hermes.wrapper.ObjectWrapper;
import xiaofei.library.hermes.wrapper.ParameterWrapper;

public class MethodInvoker extends Invoker {

    private Object target;

    private Method method;

    public MethodInvoker(ObjectWrapper wrapper) {
        super(wrapper);
        // The target is read once here, so a later change to the store entry for this id does not
        // affect this invoker.
        this.target = objectUtil.getObject(getTargetId());
    }

    @Override
    protected Object invoke() throws HermesException {
        try {
            // A null argument array is treated by Method.invoke as no arguments. A void method
            // returns null, which Invoker.call turns into a null Reply.
            return method.invoke(target, getArgs());
        } catch (IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            throw new HermesException(18, "Error occurs when invoking method " + method + " on " + target, e);
        }
    }

    @Override
    public void init(MethodWrapper wrapper, ParameterWrapper[] args) throws HermesException {
        // The lookup uses the target's actual class, not a declared type, so methods of the
        // concrete subclass can be found.
        Method method = classUtil.getMethod(target.getClass(), wrapper);
        ReflectUtil.checkMethod(method);
        this.method = method;
    }
}
