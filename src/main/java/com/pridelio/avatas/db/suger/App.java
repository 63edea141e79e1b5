/*
 * Persists a launcher entry for an app, either in the main space or in a numbered user space,
 * through Sugar ORM. createApp fills the record from a LaunchableAppItem and saves it. It then
 * creates or refreshes the AppManage row for the same package, so that row's createCount matches
 * the App rows stored for that package. appData and guiseDrawable are marked @Ignore, so they live
 * only in memory and stay null on records read back from the database until set; the flag setters
 * act only on that in-memory item.
 */
package com.pridelio.avatas.db.suger;

import android.graphics.drawable.Drawable;

import com.orm.SugarRecord;
import com.orm.dsl.Ignore;
import com.pridelio.avatas.ui.mvp.models.AppItem;
import com.pridelio.avatas.ui.mvp.models.InstalledAppItem;
import com.pridelio.avatas.ui.mvp.models.LaunchableAppItem;
import com.pridelio.avatas.utils.AppUtils2;

public class App extends SugarRecord {
	private long createTime;//创建的时间
	private int position;//位置，用来排序
	private String appId;//App的id，即包名
	private int userId;//为多开应用是的用户所在空间
	private String appName;//App名字
	private String guiseAppId;//伪装的App所具有的id

	/**
	 * Not a column: holds the LaunchableAppItem itself when userId is 0, or an InstalledAppItem
	 * wrapper otherwise, as createApp sets it.
	 */
	@Ignore
	private AppItem appData; //虚拟的data数据
	@Ignore
	private Drawable guiseDrawable; //伪装的样子

	/**
	 * Builds, stores and registers an app entry. userId 0 keeps the given item as is; any other id
	 * wraps it in a InstalledAppItem for that user space.
	 */
	public static App createApp(LaunchableAppItem item, int userId) {
		App app = new App();
		app.setCreateTime(System.currentTimeMillis());

		if (userId == 0) {
			//0号机
			item.checked = true;
			app.setUserId(userId);
			app.setAppName(item.getLabel());
			app.setAppId(item.packageName);
			app.setAppData(item);
		} else {
			//其他多开机
			InstalledAppItem newItem = new InstalledAppItem(item, userId);
			// Same flag that setIsLoading(true) sets for an InstalledAppItem.
			newItem.selected = true;
			app.setUserId(userId);
			app.setAppName(newItem.getLabel());
			app.setAppId(newItem.appInfo.packageName);
			app.setAppData(newItem);
		}

		//插入到第一个
		int count = (int) count(App.class);
		app.setPosition(count);
		// Saving first matters: the per-package count in the else branch below then includes this
		// row.
		app.save();

		AppManage manage = AppManage.findByAppId(app.getAppId());

		if (manage == null) {
			// A package seen for the first time starts with createCount 1 from the constructor.
			manage = new AppManage(app);
		} else {
			// Recounts every App row for this package instead of incrementing: two earlier clones
			// plus this one give 3.
			manage.setCreateCount((int) count(App.class, "APP_ID = ?", new String[]{app.getAppId()}));
		}

		manage.save();

		AppUtils2.saveApp(app);

		return app;
	}

	/**
	 * @return app原始数据
	 */
	public AppItem getAppData() {
		return appData;
	}

	/**
	 * @return 包名作为id
	 */
	public String getAppId() {
		return appId;
	}

	/**
	 * @return 展示的名字
	 */
	public String getAppName() {
		return appName;
	}

	/**
	 * @return 创建的时间
	 */
	public long getCreateTime() {
		return createTime;
	}

	/**
	 * @return 伪装的条件id
	 */
	public String getGuiseAppId() {
		return guiseAppId;
	}

	/**
	 * @return 伪装的样子
	 */
	public Drawable getGuiseDrawable() {
		return guiseDrawable;
	}

	/**
	 * @return 排序的位置
	 */
	public int getPosition() {
		return position;
	}

	/**
	 * @return 用户空间id
	 */
	public int getUserId() {
		return userId;
	}

	/**
	 * 仅内存，不会储存至数据库
	 *
	 * @param mAppData app的数据集合
	 */
	public void setAppData(AppItem mAppData) {
		this.appData = mAppData;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	/**
	 * 创建时间
	 *
	 * @param createTime 创建时间
	 */
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setGuiseAppId(String guiseAppId) {
		this.guiseAppId = guiseAppId;
	}

	/**
	 * 仅内存，不会储存至数据库
	 *
	 * @param mGuiseDrawable 伪装的样子
	 */
	public void setGuiseDrawable(Drawable mGuiseDrawable) {
		this.guiseDrawable = mGuiseDrawable;
	}

	/**
	 * Writes notLaunched on the in-memory item only; nothing happens when appData is null or of
	 * another AppItem type, and nothing is saved.
	 */
	public void setIsFirstOpen(boolean notLaunched) {
		if (appData != null) {
			if (appData instanceof LaunchableAppItem) {
				((LaunchableAppItem) appData).notLaunched = notLaunched;
			} else if (appData instanceof InstalledAppItem) {
				((InstalledAppItem) appData).notLaunched = notLaunched;
			}
		}
	}

	/**
	 * The loading state maps to checked on a LaunchableAppItem and to selected on an
	 * InstalledAppItem; it is ignored when appData is null.
	 */
	public void setIsLoading(boolean isLoading) {
		if (appData != null) {
			if (appData instanceof LaunchableAppItem) {
				((LaunchableAppItem) appData).checked = isLoading;
			} else if (appData instanceof InstalledAppItem) {
				((InstalledAppItem) appData).selected = isLoading;
			}
		}
	}

	/**
	 * @param position app列表位置
	 */
	public void setPosition(int position) {
		this.position = position;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

}
