// Stand-in for Hermes' MethodWrapper, written from the invokers' calls.
package xiaofei.library.hermes.wrapper;

/**
 * A method by its name and the names of its parameter types.
 */
public class MethodWrapper {

    private final String name;

    private final String[] parameterTypes;

    public MethodWrapper(String name, String... parameterTypes) {
        this.name = name;
        this.parameterTypes = parameterTypes;
    }

    public String getName() {
        return name;
    }

    public String[] getParameterTypes() {
        return parameterTypes;
    }
}
