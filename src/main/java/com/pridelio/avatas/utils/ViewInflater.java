package com.pridelio.avatas.utils;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public class ViewInflater {

    public static View inflate(@LayoutRes int layout, Context context) {
        return LayoutInflater.from(context).inflate(layout, null);
    }

    /**
     * Sets the text of the TextView with the given id inside root.
     */
    public static void setText(View root, String text, @IdRes int id) {
        ((TextView) root.findViewById(id)).setText(text);
    }
}
