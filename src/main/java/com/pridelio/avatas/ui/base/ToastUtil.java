/*
 * Shows short toasts through the application context, so no activity is needed.
 */
package com.pridelio.avatas.ui.base;

import android.widget.Toast;

public class ToastUtil {

    public static void shortToast(String text) {
        Toast.makeText(PridelioApp.getInstance(), text, Toast.LENGTH_SHORT).show();
    }
}
