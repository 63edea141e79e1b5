/*
 * Calls Hermes invokers in-process. A ParameterWrapper or MethodWrapper describes each call,
 * InvokerFactory picks the invoker from the ObjectWrapper's type, and the test reads back the
 * Reply's data. Greeter gives an instance method, a constructor taking a JSON-built Name, and a
 * static method.
 */
package xiaofei.library.hermes.invoker;

import org.junit.Test;

import xiaofei.library.hermes.internal.Reply;
import xiaofei.library.hermes.util.HermesException;
import xiaofei.library.hermes.wrapper.MethodWrapper;
import xiaofei.library.hermes.wrapper.ObjectWrapper;
import xiaofei.library.hermes.wrapper.ParameterWrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

public class InvokerTest {

    public static class Name {
        String first;
    }

    public static class Greeter {
        private final Name name;

        public Greeter(Name name) {
            this.name = name;
        }

        public String greet(String greeting) {
            return greeting + ", " + name.first;
        }

        public static int add(int a, int b) {
            return a + b;
        }
    }

    /**
     * Every call targets Greeter under the given id and type and passes 1L as the first argument
     * to call.
     */
    private static Reply call(int type, long id, MethodWrapper method, ParameterWrapper... params) throws HermesException {
        return InvokerFactory.create(new ObjectWrapper(id, type, Greeter.class.getName())).call(1L, method, params);
    }

    @Test
    public void constructsFromJsonThenCallsTheInstance() throws Exception {
        // The type-0 call builds a Greeter under id 42 from a Name given as JSON and replies null.
        // The type-3 call then finds that instance by the same id, so the two calls must run in
        // this order.
        assertNull(call(0, 42L, null, new ParameterWrapper(Name.class.getName(), "{\"first\":\"Ann\"}")));
        Reply reply = call(3, 42L, new MethodWrapper("greet", "java.lang.String"), new ParameterWrapper("Hi"));
        // Reply data is JSON, so a string result keeps its quotes.
        assertEquals("\"Hi, Ann\"", reply.getResult().getData());
    }

    @Test
    public void callsAStaticMethod() throws Exception {
        // Static call with ints 2 and 3; the sum 5 comes back as the JSON text "5".
        Reply reply = call(5, 7L, new MethodWrapper("add", "int", "int"), new ParameterWrapper(2), new ParameterWrapper(3));
        assertEquals("5", reply.getResult().getData());
    }

    @Test
    public void rejectsAnUnknownType() {
        try {
            // Type 2 makes the factory throw HermesException with error code 4 before any method
            // runs.
            call(2, 7L, null);
            fail();
        } catch (HermesException e) {
            assertEquals(4, e.getErrorCode());
        }
    }
}
