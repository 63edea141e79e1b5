/*
 * A mutable record of one purchasable item: name, integer price, user and pay identifiers,
 * nickname and attached DeviceInfo. PayDialog hands the same instance back through every callback
 * method.
 */
package sm.suming.sdk.json;

public class Good {
	private String uid;
	private String payId;
	private String goodName;
	private int goodPrice;
	private String nickName;
	private DeviceInfo deviceInfo;

	/**
	 * Leaves every reference field null and goodPrice at 0.
	 */
	public Good() {
	}

	/**
	 * uid, payId, nickName and deviceInfo stay null, so callers reading them must handle null.
	 */
	public Good(String goodName, int goodPrice) {
		this.goodName = goodName;
		this.goodPrice = goodPrice;
	}

	public Good(String uid, String payId, String goodName, int goodPrice) {
		this.uid = uid;
		this.payId = payId;
		this.goodName = goodName;
		this.goodPrice = goodPrice;
	}

	public DeviceInfo getDeviceInfo() {
		return deviceInfo;
	}

	public String getGoodName() {
		return goodName;
	}

	public int getGoodPrice() {
		return goodPrice;
	}

	public String getNickName() {
		return nickName;
	}

	public String getPayId() {
		return payId;
	}

	public String getUid() {
		return uid;
	}

	public void setDeviceInfo(DeviceInfo deviceInfo) {
		this.deviceInfo = deviceInfo;
	}

	public void setGoodName(String goodName) {
		this.goodName = goodName;
	}

	public void setGoodPrice(int goodPrice) {
		this.goodPrice = goodPrice;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setPayId(String payId) {
		this.payId = payId;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

}
