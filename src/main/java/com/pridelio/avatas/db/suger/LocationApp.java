/*
 * Sugar ORM record holding one appFlag string, whose @Unique column allows at most one row per
 * flag value.
 */
package com.pridelio.avatas.db.suger;

import com.orm.SugarRecord;
import com.orm.dsl.Unique;

public class LocationApp extends SugarRecord {

	@Unique
	private String appFlag;

	public LocationApp() {
	}

	public LocationApp(String appFlag) {
		this.appFlag = appFlag;
	}

	public String getAppFlag() {
		return appFlag;
	}

	public void setAppFlag(String appFlag) {
		this.appFlag = appFlag;
	}

}
