// Stand-in for Hermes' HermesException, written from the invokers' calls.
package xiaofei.library.hermes.util;

/**
 * A failed remote call, with a code saying why: 1 an argument's JSON can't be read, 4 an unknown
 * call type, 16 no such class, 17 no such constructor or method, 18 the call itself threw.
 */
public class HermesException extends Exception {

    private final int errorCode;

    public HermesException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public HermesException(int errorCode, String message, Throwable cause) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
