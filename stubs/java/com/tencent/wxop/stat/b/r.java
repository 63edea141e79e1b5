// Stand-in for the statistics library's JSON helper.
package com.tencent.wxop.stat.b;

import org.json.JSONException;
import org.json.JSONObject;

public class r {

	/** Puts the value under key unless it is null or empty. */
	public static void a(JSONObject object, String key, String value) throws JSONException {
		if (value != null && value.length() > 0) {
			object.put(key, value);
		}
	}
}
