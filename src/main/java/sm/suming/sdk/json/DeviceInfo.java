/*
 * Holds device details (channel, identifiers, model, SDK and version numbers) and renders them as
 * JSON through the shared Gson instance.
 */
package sm.suming.sdk.json;

import java.net.URLDecoder;

import sm.suming.sdk.util.JsonUtil;

public class DeviceInfo {
	String channel;
	String imei;
	String mac;
	String model;
	int sdk;
	int versionCode;
	public String getChannel() {
		return channel;
	}
	public String getImei() {
		return imei;
	}
	public String getMac() {
		return mac;
	}
	public String getModel() {
		return model;
	}
	public int getSdk() {
		return sdk;
	}
	public int getVersionCode() {
		return versionCode;
	}
	public void setChannel(String channel) {
		this.channel = channel;
	}
	public void setImei(String imei) {
		this.imei = imei;
	}
	public void setMac(String mac) {
		this.mac = mac;
	}
	public void setModel(String model) {
		this.model = model;
	}
	public void setSdk(int sdk) {
		this.sdk = sdk;
	}
	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	@Override
	public String toString() {
		// The Gson output is URL-decoded as UTF-8, so "+" becomes a space and "%xx" escapes are
		// expanded. A malformed escape, such as a "%" not followed by two hex digits, throws, and
		// the method then returns an empty string instead of the JSON.
		String s = JsonUtil.getGson().toJson(this);

		try {
			s = URLDecoder.decode(s, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
			s = "";
		}
		return s;
	}
}
