/*
 * Contract for a payment provider, reached through PayManager.getInstance. It covers setup and
 * lifecycle hooks, state queries, quota numbers, ordering and payment, and share and banner calls
 * that return a boolean. AppManage reads getFreeCount as the number of apps that may be created
 * for free.
 */
package com.pridelio.avatas.flavor.billing;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.pridelio.avatas.db.json.PayGood;

/**
 * 支付供应商
 */

public interface PayProvider {
	/**
	 * The fallback PayManager only shows a toast here.
	 */
	void init(Activity context);

	boolean isEnabled();

	boolean isRegistered();

	boolean isLoading();

	boolean isReady();

	boolean isPaid();

	boolean isForce();

	boolean isTrial();

	boolean isCanceled();

	boolean isVip();

	boolean isOffline();

	boolean isDebug();

	boolean isSandbox();

	boolean isModelGuise();

	boolean isRegionSupported();

	/////////////////////////////////////////////////////////////////////////////////////////

	String getChannel();

	int getMaxCount();

	/**
	 * 免费可创建的App数量
	 */
	int getFreeCount();

	int getLimit();

	/**
	 * The fallback PayManager returns 0.
	 */
	int flag();

	/////////////////////////////////////////////////////////////////////////////////////////

	boolean isSupported(Activity activity, String index);

	void startOrder(Activity activity, String orderNo);

	/**
	 * The last argument may be null; the fallback PayManager names it orderNo and only shows a
	 * toast.
	 */
	void pay(Activity activity, PayGood goods, @Nullable String index);

	void runAfterPay(Activity activity, String number, Runnable callback);

	boolean hasAuth(Activity activity);

	void setDebug(final boolean debug);

	/////////////////////////////////////////////////////////////////////////////////////////

	boolean sharePoster(Activity activity, String channelId, String msg, String path, View extra);

	boolean shareText(Activity activity, String channelId, String msg, String path);

	boolean showBanner(Activity activity, String channelId, View extra);

	/**
	 * The fallback PayManager only logs a message.
	 */
	void onActivityResult(int requestCode, int resultCode, Intent data);

	boolean checkAndRun(Activity activity, @NonNull Runnable deniedOnAuthRun);

	void onPause(Activity activity);

	void release();

	void onResume();
}
