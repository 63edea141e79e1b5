/*
 * Holds the process-wide PayProvider and also serves as its fallback implementation. getInstance
 * fills the holder lazily by invoking Flavor.initPay through reflection. If that call throws, a
 * PayManager instance is used instead, and its overrides here only toast, log, do nothing or
 * return false and 0.
 */
package com.pridelio.avatas.flavor.billing;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.pridelio.avatas.db.json.PayGood;
import com.pridelio.avatas.ui.base.UiUtils;
import com.pridelio.avatas.utils.Logger;
import com.pridelio.avatas.utils.reflect.Reflector;

/**
 * 支付管理者
 */

public class PayManager extends BasePay {

	private static PayProvider instance;

	public static PayProvider getInstance() {
		// The value returned is whatever initDefault left in instance, normally what initPay
		// passed to setInstance.
		if (instance == null) initDefault();
		return instance;
	}

	public static void setInstance(PayProvider impl) {
		instance = impl;
	}

	private static void initDefault() {
		try {
			// 自动初始化代理
			Reflector.on("com.pridelio.avatas.flavor.Flavor").callNoArgs("initPay");
		} catch (Exception e) {
			e.printStackTrace();
			// Fallback used when Flavor or its initPay cannot be reached.
			instance = new PayManager();
		}
	}

	/**
	 * Private, so only initDefault creates this fallback.
	 */
	private PayManager() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.log("未实现次方法");
	}

	@Override
	public void pay(Activity activity, PayGood payGood, @Nullable String orderNo) {
		UiUtils.showToast("发起支付，注意这是默认实现");
	}

	@Override
	public void startOrder(Activity context, String orderNo) {
	}

	@Override
	public void runAfterPay(Activity activity, String moneyDescription, Runnable runnable) {
	}

	@Override
	public void init(Activity context) {
		UiUtils.showToast("sdk初始化，注意这是默认实现");
	}

	@Override
	public void setDebug(final boolean debug) {
	}

	@Override
	public boolean isLoading() {
		return false;
	}

	@Override
	public boolean isForce() {
		return false;
	}

	@Override
	public int flag() {
		return 0;
	}

	@Override
	public void onPause(Activity activity) {

	}

	@Override
	public void onResume() {

	}

	@Override
	public void release() {

	}
}
