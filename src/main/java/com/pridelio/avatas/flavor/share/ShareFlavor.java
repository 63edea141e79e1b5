/*
 * Contract for a share feature: a setup hook, activity callbacks for starting, resuming and
 * dismissing a share, and a dialog prompt that reports whether it was shown.
 */
package com.pridelio.avatas.flavor.share;

import android.app.Activity;
import android.content.Context;

/**
 * 描述: 分享功能风味
 */
public interface ShareFlavor {
    void prepareShare(Activity activity);

    void attachContext(final Context context);

    void onShareResume(Activity activity);

    void onShareDismiss(Activity activity);

    boolean showShareDialog(Activity activity);
}
