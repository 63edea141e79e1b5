/*
 * Tracks, per package, how many clones exist, and decides whether another may be created. The
 * unique APP_ID column gives one row per package, which App.createApp looks up with findByAppId
 * and then creates or refreshes. Both isHasCreateCount overloads compare a count with the free
 * quota from the installed PayProvider and with the PayControl parsed from the control JSON.
 */
package com.pridelio.avatas.db.suger;

import android.app.Activity;

import com.orm.SugarRecord;
import com.orm.dsl.Column;
import com.orm.query.Select;
import com.pridelio.avatas.db.json.PayControl;
import com.pridelio.avatas.flavor.billing.PayManager;
import com.pridelio.avatas.utils.AppUtils2;
import com.pridelio.avatas.utils.GsonUtils;

/**
 * 用来管理App创建的数量的
 */
public class AppManage extends SugarRecord {

	@Column(name = "APP_ID", unique = true, notNull = true)
	private String appId;
	private int createCount = 0;

	public AppManage() {
	}

	AppManage(App app) {
		this.appId = app.getAppId();
		// createCount starts at 0, so a new row records its first app as 1.
		this.createCount++;
	}

	public static AppManage findByAppId(String appId) {
		// Returns null when no row has this package, which createApp uses to decide whether to
		// build a new row.
		return Select.from(AppManage.class).where("APP_ID = ?", new String[]{appId}).first();
	}

	/**
	 * Allows one clone (count 0) when the free quota is 0 and the control is missing, unparsable
	 * or free. Otherwise the count must stay below the quota: quota 3 allows counts 0 to 2, and
	 * quota 0 with a non-free control allows none.
	 */
	public static boolean isHasCreateCount(int createCount, Activity activity) {
		boolean hasCreate = false;
		int limit = PayManager.getInstance().getFreeCount();
		String controlJson = AppUtils2.getControlJson(activity);

		PayControl result = null;
		try {
			result = GsonUtils.getGson().fromJson(controlJson, PayControl.class);
		} catch (Exception e) {
			e.getStackTrace();
		}
		if (limit == 0 && (result == null || result.isFree())) {
			if (createCount < 1) {
				hasCreate = true;
			}
		} else {
			if (createCount < limit) {
				hasCreate = true;
			}
		}
		return hasCreate;
	}

	/**
	 * Same rule, but firstOpen raises the quota by one (quota 3, count 3 is allowed); JSON parse
	 * errors are not caught here.
	 */
	public static boolean isHasCreateCount(int createCount, Activity activity, boolean firstOpen) {
		boolean hasCreate = false;
		int limit = PayManager.getInstance().getFreeCount();
		String controlJson = AppUtils2.getControlJson(activity);

		PayControl result = GsonUtils.getGson().fromJson(controlJson, PayControl.class);
		if (limit == 0 && (result == null || result.isFree())) {
			if (createCount < 1) {
				hasCreate = true;
			}
		} else {
			if (firstOpen) {
				if (createCount < limit + 1) {
					hasCreate = true;
				}
			} else {
				if (createCount < limit) {
					hasCreate = true;
				}
			}
		}
		return hasCreate;
	}

	public String getAppId() {
		return appId;
	}

	public int getCreateCount() {
		return createCount;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setCreateCount(int createCount) {
		this.createCount = createCount;
	}
}
