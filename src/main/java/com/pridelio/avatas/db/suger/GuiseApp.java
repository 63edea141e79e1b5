/*
 * Sugar ORM record holding a single appFlag string; unlike LocationApp, its flag column is not
 * unique.
 */
package com.pridelio.avatas.db.suger;

import com.orm.SugarRecord;

public class GuiseApp extends SugarRecord {

	private String appFlag;

	public GuiseApp() {
	}

	public GuiseApp(String appFlag) {
		this.appFlag = appFlag;
	}

	public String getAppFlag() {
		return appFlag;
	}

	public void setAppFlag(String appFlag) {
		this.appFlag = appFlag;
	}
}
