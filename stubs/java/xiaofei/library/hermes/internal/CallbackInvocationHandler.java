// Stand-in for Hermes' CallbackInvocationHandler, written from the invokers' calls.
package xiaofei.library.hermes.internal;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Forwards a call on an interface argument's proxy to the caller, naming the call it belongs to
 * and the argument's position. Object's own methods are answered here, as for any object.
 */
public class CallbackInvocationHandler implements InvocationHandler {

    private final long callbackId;

    private final int index;

    private final CallbackChannel channel;

    public CallbackInvocationHandler(long callbackId, int index, CallbackChannel channel) {
        this.callbackId = callbackId;
        this.index = index;
        this.channel = channel;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getDeclaringClass() == Object.class) {
            switch (method.getName()) {
                case "equals":
                    return proxy == args[0];
                case "hashCode":
                    return System.identityHashCode(proxy);
                default:
                    return "Callback " + callbackId + "#" + index;
            }
        }
        return channel.callback(callbackId, index, method, args);
    }
}
