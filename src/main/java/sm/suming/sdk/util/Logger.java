package sm.suming.sdk.util;

import android.util.Log;

public class Logger {
    private static final String TAG = "PaySdk";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
