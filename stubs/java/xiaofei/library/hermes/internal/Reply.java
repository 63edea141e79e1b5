// Stand-in for Hermes' Reply, written from the invokers' calls.
package xiaofei.library.hermes.internal;

import xiaofei.library.hermes.wrapper.ParameterWrapper;

/**
 * The result of a remote call, sent back to the caller.
 */
public class Reply {

    private final ParameterWrapper result;

    public Reply(ParameterWrapper result) {
        this.result = result;
    }

    public ParameterWrapper getResult() {
        return result;
    }
}
