package com.pridelio.avatas.ui;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;

import com.pridelio.avatas.R;
import com.pridelio.avatas.ui.base.BaseRequestActivity;

/**
 * Help text: adding an app, launching a clone, the safety lock, restoring purchases.
 */
public class HelpActivity extends BaseRequestActivity {

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setBackHomeVisible(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        setTitleRes(R.string.help_title);
    }
}
