// Stand-in for Hermes' callback channel, written from the invokers' calls.
package xiaofei.library.hermes.internal;

import java.lang.reflect.Method;

/**
 * The caller's side: a call on an interface argument's proxy is sent back through it.
 */
public interface CallbackChannel {

    Object callback(long callbackId, int index, Method method, Object[] args) throws Throwable;
}
