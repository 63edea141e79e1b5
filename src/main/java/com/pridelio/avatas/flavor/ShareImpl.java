/*
 * Share flavor built on the sdk's share call. prepareShare initializes that sdk and sends a
 * ShareData carrying the launcher icon as a bitmap, then routes the callback result. Success shows
 * the success dialog, while cancel and failure show a toast and mark the share dialog seen. Result
 * 3 goes to attachContext and records a "startShare" preference. attachContext and onShareResume
 * both pass the same label, title, content and share_code.jpg file to AppUtils.shareContent.
 */
package com.pridelio.avatas.flavor;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.pridelio.avatas.R;
import com.pridelio.avatas.flavor.share.BaseShareFlavor;
import com.pridelio.avatas.flavor.share.DefaultShareFlavor;
import com.pridelio.avatas.ui.base.PridelioApp;
import com.pridelio.avatas.ui.base.UiUtils;
import com.pridelio.avatas.utils.AppUtils;
import com.pridelio.avatas.utils.BitmapUtils;
import com.pridelio.avatas.utils.PrefUtils;

import sm.suming.sdk.PayManager;
import sm.suming.sdk.share.ShareData;
import sm.suming.sdk.share.ShareListener;

public class ShareImpl extends BaseShareFlavor {
	@Override
	public void prepareShare(final Activity activity) {

		// The launcher icon is converted because ShareData takes a Bitmap.
		Drawable drawable = ContextCompat.getDrawable(activity, R.mipmap.ic_launcher);
		Bitmap bitmap = BitmapUtils.drawableToBitmap(drawable);

		// The sdk is initialized on every prepareShare call, before share is issued.
		PayManager.init(activity);
		PayManager.share(1,
				new ShareData(
						1,
						activity.getString(R.string.share_title),
						bitmap,
						activity.getString(R.string.share_title),
						activity.getString(R.string.share_content)),
				new ShareListener() {
					@Override
					public void onResult(int result, int code) {
						if (result == 0) {
							showShareSuccessDialog(activity);
						} else if (result == -1) {
							UiUtils.showToast(activity.getString(R.string.share_cancel));
							markShareDialogSeen();
						} else if (result == 3) {
							// Shares through attachContext with the application instance rather
							// than the activity, and stores true under "startShare".
							DefaultShareFlavor.getInstance().attachContext(PridelioApp.getInstance());
							PrefUtils.putBoolean(PridelioApp.getInstance(), "startShare", true);
						} else {
							UiUtils.showToast(activity.getString(R.string.share_fail));
							markShareDialogSeen();
						}
					}
				});
	}

	@Override
	public void attachContext(Context context) {
		AppUtils.shareContent(
				context,
				context.getString(R.string.share_label),
				context.getString(R.string.share_title),
				context.getString(R.string.share_content),
				"share_code.jpg");
	}

	@Override
	public void onShareDismiss(Activity activity) {

	}

	@Override
	public void onShareResume(Activity activity) {
		AppUtils.shareContent(
				activity,
				activity.getString(R.string.share_label),
				activity.getString(R.string.share_title),
				activity.getString(R.string.share_content),
				"share_code.jpg");
	}
}
