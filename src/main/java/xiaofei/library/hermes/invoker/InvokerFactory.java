/*
 * Picks the Invoker subclass from the wrapper's type code: 0, 1, 3, 4 and 5 each map to one
 * subclass. Code 2 and any other value throw HermesException with error code 4.
 */
package xiaofei.library.hermes.invoker;

import xiaofei.library.hermes.util.HermesException;
import xiaofei.library.hermes.wrapper.ObjectWrapper;

public class InvokerFactory {

    public static Invoker create(ObjectWrapper wrapper) throws HermesException {
        int type = wrapper.getType();
        switch (type) {
            case 0:
                return new ConstructorInvoker(wrapper);
            case 1:
                return new InstanceGettingInvoker(wrapper);
            case 3:
                return new MethodInvoker(wrapper);
            case 4:
                return new UtilityGettingInvoker(wrapper);
            case 5:
                return new UtilityInvoker(wrapper);
            default:
                throw new HermesException(4, "Type " + type + " is not supported.");
        }
    }
}
