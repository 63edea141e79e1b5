// Stand-in for Hermes' instance-getting invoker, written from InvokerFactory's call.
package xiaofei.library.hermes.invoker;

import xiaofei.library.hermes.util.HermesException;
import xiaofei.library.hermes.wrapper.ObjectWrapper;

/**
 * Runs the class's static method the wrapper names (a getInstance()) and keeps the instance it
 * returns under the target's id, as the constructor invoker keeps a new one.
 */
public class InstanceGettingInvoker extends UtilityInvoker {

    public InstanceGettingInvoker(ObjectWrapper wrapper) throws HermesException {
        super(wrapper);
    }

    @Override
    protected Object invoke() throws HermesException {
        objectUtil.putObject(getTargetId(), super.invoke());
        return null;
    }
}
