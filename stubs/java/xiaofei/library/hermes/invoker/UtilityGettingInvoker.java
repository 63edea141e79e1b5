// Stand-in for Hermes' utility-getting invoker, written from InvokerFactory's call.
package xiaofei.library.hermes.invoker;

import xiaofei.library.hermes.util.HermesException;
import xiaofei.library.hermes.util.ReflectUtil;
import xiaofei.library.hermes.wrapper.MethodWrapper;
import xiaofei.library.hermes.wrapper.ObjectWrapper;
import xiaofei.library.hermes.wrapper.ParameterWrapper;

/**
 * Registers a utility class, so later static calls find it by name.
 */
public class UtilityGettingInvoker extends Invoker {

    private final Class<?> targetClass;

    public UtilityGettingInvoker(ObjectWrapper wrapper) throws HermesException {
        super(wrapper);
        Class<?> clazz = classUtil.getClassType(wrapper);
        ReflectUtil.checkClass(clazz);
        this.targetClass = clazz;
    }

    @Override
    protected void init(MethodWrapper method, ParameterWrapper[] params) {
    }

    @Override
    protected Object invoke() {
        classUtil.register(targetClass);
        return null;
    }
}
