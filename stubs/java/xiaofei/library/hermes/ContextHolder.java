// Stand-in for Hermes' ContextHolder, written from the invokers' calls.
package xiaofei.library.hermes;

import android.content.Context;

/**
 * The context handed to a remote call's arguments of type {@link Context}.
 */
public class ContextHolder {

    private static Context context;

    public static void setContext(Context ctx) {
        context = ctx == null ? null : ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
