// Stand-in for Hermes' callback registry, written from the invokers' calls.
package xiaofei.library.hermes.util;

import java.util.HashMap;
import java.util.Map;

import xiaofei.library.hermes.internal.CallbackChannel;

/**
 * The proxies made for interface arguments, by the call they belong to and the argument's
 * position, with the channel they call back through.
 */
public class CallbackRegistry {

    private static final CallbackRegistry INSTANCE = new CallbackRegistry();

    private final Map<String, Object[]> callbacks = new HashMap<>();

    public static CallbackRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void addCallback(CallbackChannel channel, Object proxy, long callbackId, int index) {
        callbacks.put(callbackId + "#" + index, new Object[] {channel, proxy});
    }
}
