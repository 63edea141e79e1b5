// Stand-in for the statistics library's custom-event data.
package com.tencent.wxop.stat.a;

import org.json.JSONArray;
import org.json.JSONObject;

public class b {
	/** The event id. */
	public String a;
	/** The event's arguments as a list; when set it is sent instead of bm. */
	public JSONArray bl;
	/** The event's arguments as keys and values. */
	public JSONObject bm;
}
