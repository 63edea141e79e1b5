// Stand-in for Hermes' object store, written from the invokers' calls.
package xiaofei.library.hermes.util;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The instances created for callers, by the id the caller gave them.
 */
public class ObjectStore {

    private static final ObjectStore INSTANCE = new ObjectStore();

    private final Map<Long, Object> objects = Collections.synchronizedMap(new HashMap<Long, Object>());

    public static ObjectStore getInstance() {
        return INSTANCE;
    }

    public void putObject(long objectId, Object object) {
        objects.put(objectId, object);
    }

    public Object getObject(long objectId) {
        return objects.get(objectId);
    }
}
