/*
 * Base for reflective handlers of remote calls. call runs a fixed sequence: init lets the subclass
 * resolve its constructor or method, parseArgs rebuilds the argument array, and invoke performs
 * the action. A non-null result is wrapped in a Reply. The three static registries are
 * process-wide singletons shared by every invoker. Interface-typed parameters become dynamic
 * proxies that route calls back over the CallbackChannel, Context parameters are replaced with the
 * local context, and all other parameters are decoded from their string data.
 */
package xiaofei.library.hermes.invoker;

import android.content.Context;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import xiaofei.library.hermes.ContextHolder;
import xiaofei.library.hermes.internal.CallbackChannel;
import xiaofei.library.hermes.internal.CallbackInvocationHandler;
import xiaofei.library.hermes.internal.Reply;
import xiaofei.library.hermes.util.CallbackRegistry;
import xiaofei.library.hermes.util.CodeUtil;
import xiaofei.library.hermes.util.HermesException;
import xiaofei.library.hermes.util.ObjectStore;
import xiaofei.library.hermes.util.TypeRegistry;
import xiaofei.library.hermes.wrapper.MethodWrapper;
import xiaofei.library.hermes.wrapper.ObjectWrapper;
import xiaofei.library.hermes.wrapper.ParameterWrapper;

public abstract class Invoker {

    protected static final ObjectStore objectUtil = ObjectStore.getInstance();

    protected static final TypeRegistry classUtil = TypeRegistry.getInstance();

    protected static final CallbackRegistry proxyUtil = CallbackRegistry.getInstance();

    /**
     * The id read from the target wrapper. Subclasses use it as the key into the object store.
     */
    private long targetId;

    /**
     * This array is rebuilt by parseArgs on each call. It is null when the call carried no
     * parameter array.
     */
    private Object[] args;

    /**
     * Must be set through setManager before call whenever a parameter is an interface, because
     * each proxy and its callback registration capture the current value.
     */
    private CallbackChannel manager;

    public Invoker(ObjectWrapper targetWrapper) {
        targetId = targetWrapper.getObjectId();
    }

    private Object createProxy(final Class<?> clazz, final int argIndex, final long targetId) {
        // The proxy implements only the given interface, loaded through that interface's own class
        // loader.
        return Proxy.newProxyInstance(clazz.getClassLoader(), new Class[] {clazz},
                new CallbackInvocationHandler(targetId, argIndex, manager));
    }

    private void parseArgs(final long callbackId, ParameterWrapper[] params) throws HermesException {
        if (params == null) {
            args = null;
            return;
        }
        int number = params.length;
        args = new Object[number];
        for (int i = 0; i < number; i++) {
            ParameterWrapper param = params[i];
            if (param == null) {
                args[i] = null;
                continue;
            }
            Class<?> clazz = classUtil.getParameterClass(param);
            if (clazz != null && clazz.isInterface()) {
                // Interface arguments are replaced by proxies that forward calls back to the caller.
                preloadMethods(clazz);
                // The handler receives the argument position and callbackId, so calls on the proxy
                // can be matched to the caller's original callback argument. The registry records
                // the same pair alongside the proxy.
                args[i] = createProxy(clazz, i, callbackId);
                proxyUtil.addCallback(manager, args[i], callbackId, i);
            } else if (clazz != null && Context.class.isAssignableFrom(clazz)) {
                // Any Context subtype gets the holder's context, and the wrapped data is ignored.
                args[i] = ContextHolder.getContext();
            } else {
                String value = param.getData();
                if (value == null) {
                    args[i] = null;
                } else {
                    // The string is decoded into the resolved class. A null data string gives a
                    // null argument without decoding.
                    args[i] = CodeUtil.decode(value, clazz);
                }
            }
        }
    }

    private static void preloadMethods(Class<?> clazz) {
        // Registers the return type of each public method of the interface with the type registry
        // before the proxy is built.
        for (Method method : clazz.getMethods()) {
            classUtil.register(method.getReturnType());
        }
    }

    protected abstract Object invoke() throws HermesException;

    public final Reply call(final long callbackId, MethodWrapper method,
                      ParameterWrapper[] params) throws HermesException {
        // init comes first because subclasses resolve their constructor or method from the wrapped
        // parameters. parseArgs must finish before invoke, since invoke reads getArgs.
        init(method, params);
        parseArgs(callbackId, params);
        Object object = invoke();
        // Both a null return and the constructor path produce a null Reply rather than an empty
        // one.
        if (object == null) {
            return null;
        }
        return new Reply(new ParameterWrapper(object));
    }

    public void setManager(CallbackChannel manager) {
        this.manager = manager;
    }

    protected abstract void init(MethodWrapper method, ParameterWrapper[] args) throws HermesException;

    protected long getTargetId() {
        return targetId;
    }

    protected Object[] getArgs() {
        return args;
    }
}
