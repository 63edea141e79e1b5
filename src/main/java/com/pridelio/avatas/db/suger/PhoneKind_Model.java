/*
 * Sugar ORM record that pairs a phone model name with a PhoneMore_Model holding that model's data.
 * The name column is unique, so there is at most one row per model name, and phoneMore refers to
 * another record type.
 */
package com.pridelio.avatas.db.suger;

import com.orm.SugarRecord;
import com.orm.dsl.Unique;

/**
 * 品牌机型
 */
public class PhoneKind_Model extends SugarRecord {

	@Unique
	private String phoneKindName;//机型名称

	private PhoneMore_Model phoneMore;//数据实体

	public PhoneKind_Model() {
	}

	public PhoneKind_Model(String phoneKindName, PhoneMore_Model phoneMore) {
		this.phoneKindName = phoneKindName;
		this.phoneMore = phoneMore;
	}

	/**
	 * 手机名称
	 *
	 * @return String
	 */
	public String getPhoneKindName() {
		return phoneKindName;
	}

	/**
	 * 手机数据模型
	 *
	 * @return PhoneMore_Model
	 */
	public PhoneMore_Model getPhoneMore() {
		return phoneMore;
	}

	public void setPhoneKindName(String phoneKindName) {
		this.phoneKindName = phoneKindName;
	}

	public void setPhoneMore(PhoneMore_Model phoneMore) {
		this.phoneMore = phoneMore;
	}

}
