// Stand-in for Hermes' ParameterWrapper, written from the invokers' calls.
package xiaofei.library.hermes.wrapper;

import xiaofei.library.hermes.util.CodeUtil;

/**
 * An argument or a result: its class name and its value as JSON (null for a null value).
 */
public class ParameterWrapper {

    private final String className;

    private final String data;

    public ParameterWrapper(String className, String data) {
        this.className = className;
        this.data = data;
    }

    public ParameterWrapper(Object object) {
        this(object == null ? null : object.getClass().getName(),
                object == null ? null : CodeUtil.encode(object));
    }

    public String getClassName() {
        return className;
    }

    public String getData() {
        return data;
    }
}
