// Stand-in for Hermes' ObjectWrapper, written from the invokers' calls.
package xiaofei.library.hermes.wrapper;

/**
 * The target of a remote call: the id its instance is kept under, the kind of call (see
 * InvokerFactory) and the target's class name.
 */
public class ObjectWrapper {

    private final long objectId;

    private final int type;

    private final String className;

    public ObjectWrapper(long objectId, int type, String className) {
        this.objectId = objectId;
        this.type = type;
        this.className = className;
    }

    public long getObjectId() {
        return objectId;
    }

    public int getType() {
        return type;
    }

    public String getClassName() {
        return className;
    }
}
