/*
 * Launches the app as a device would, inside a Robolectric test. It starts an order server, points
 * the pay SDK's server URL at it, resolves the launcher activity the manifest declares, builds
 * that activity through its full lifecycle, and prints each visible view that has an id or text.
 * The server is stopped in a finally block, so a launch that throws still shuts it down.
 */
package com.pridelio.avatas;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sm.suming.orderserver.OrderServer;
import sm.suming.sdk.config.AppConfig;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start (README): Robolectric creates the Application from the manifest; this starts the
 * stand-in order server, points the pay SDK at it, starts the activity the manifest's
 * MAIN/LAUNCHER filter names and prints what its screen shows. Run: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        OrderServer server = new OrderServer();
        server.start();
        // Set before the activity is built, so any request made during launch already goes to this
        // server's address.
        AppConfig.serverUrl = server.baseUrl();
        try {
            // setPackage limits resolution to this app's own activities, so a launcher entry from
            // another installed package cannot be chosen.
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
            // asSubclass throws ClassCastException if the manifest names a class that is not an
            // Activity.
            Class<? extends Activity> cls = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, main).setup().get();
            // Runs the work the activity posted to the main looper during setup, so the printed
            // tree shows its settled screen.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("Started " + cls.getName() + ":");
            print(activity.getWindow().getDecorView(), "  ");
        } finally {
            server.stop();
        }
    }

    /**
     * Walks the view tree depth first. An invisible view is skipped along with its whole subtree.
     * Children keep the same indent, so the output is a flat list in tree order.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // View.NO_ID is -1, so this test skips views without an id instead of asking resources for
        // a missing name.
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + " " + id + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
