/*
 * Displays the activity_google_fake_locaton layout as an AppCompat activity and adds no logic
 * beyond setting that content view.
 */
package com.pridelio.avatas.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.pridelio.avatas.R;

public class GoogleFakeLocatonActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_fake_locaton);
    }
}
