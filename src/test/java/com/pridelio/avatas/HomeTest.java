package com.pridelio.avatas;

import android.view.View;

import com.pridelio.avatas.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void guideSwipeOpensHomeWithTheFirstRunHint() throws Exception {
        sm.suming.orderserver.OrderServer server = AppTestSupport.startServer();
        try {
            MainActivity home = AppTestSupport.startHome();
            assertEquals(View.VISIBLE, home.findViewById(R.id.start_appSet_guide_out).getVisibility());
        } finally {
            server.stop();
        }
    }
}
