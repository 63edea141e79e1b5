/*
 * A Sugar ORM row holding one brand name. The empty public constructor lets the ORM create rows
 * when it loads them.
 */
package com.pridelio.avatas.db.suger;

import com.orm.SugarRecord;

/**
 * 机型数据
 */
public class PhoneMore_Model extends SugarRecord {

	private String phoneNameEn;//品牌英文名

	public PhoneMore_Model() {
	}

	public String getPhoneNameEn() {
		return phoneNameEn;
	}

	public void setPhoneNameEn(String phoneNameEn) {
		this.phoneNameEn = phoneNameEn;
	}
}
