/*
 * Holder for boolean pay-control flags. It has no setters and no constructor, so every flag stays
 * false unless a reflection-based parser writes the field. A getter reads each field as it is.
 */
package com.pridelio.avatas.db.json;

/**
 * The pay-control settings shipped in assets/pay_control.json, read through AppUtils2.getControlJson.
 */
public class PayControl {
	private boolean free;
	private boolean freeMode;
	private boolean payConfigured;
	private boolean firstCloneFree;
	private boolean supported;
	private boolean customized;
	private boolean payHidden;
	private boolean extraGuide;
	private boolean allUnlocked;
	private boolean vip;
	private boolean payEnabled;
	private boolean viewGone;
	private boolean hideVipFeatures;

	/**
	 * One clone of each app is free (AppManage.isHasCreateCount).
	 */
	public boolean isFree() {
		return free;
	}

	public boolean isFreeMode() {
		return freeMode;
	}

	public boolean isPayConfigured() {
		return payConfigured;
	}

	public boolean isFirstCloneFree() {
		return firstCloneFree;
	}

	public boolean isSupported() {
		return supported;
	}

	public boolean isCustomized() {
		return customized;
	}

	public boolean isPayHidden() {
		return payHidden;
	}

	public boolean isExtraGuide() {
		return extraGuide;
	}

	public boolean isAllUnlocked() {
		return allUnlocked;
	}

	/**
	 * This vip is a shipped setting and is separate from PridelioUser.vip, which is read from the
	 * server record.
	 */
	public boolean isVip() {
		return vip;
	}

	public boolean isPayEnabled() {
		return payEnabled;
	}

	public boolean isViewGone() {
		return viewGone;
	}

	public boolean isHideVipFeatures() {
		return hideVipFeatures;
	}
}
