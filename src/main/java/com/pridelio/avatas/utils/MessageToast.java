/*
 * Builds a short toast; the caller must still call show() for it to appear.
 */
package com.pridelio.avatas.utils;

import android.content.Context;
import android.widget.Toast;

public class MessageToast {

    public static Toast makeText(Context context, String text) {
        return Toast.makeText(context, text, Toast.LENGTH_SHORT);
    }
}
