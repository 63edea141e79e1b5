// Stand-in for the statistics library's event base, written from its subclasses.
package com.tencent.wxop.stat.a;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class d {
	protected Context bv;

	public d(Context ctx, int eventId, com.tencent.wxop.stat.f statSettings) {
		this.bv = ctx;
	}

	public abstract e ac();

	/** Writes the event's own fields into dataObject. */
	public abstract boolean b(JSONObject dataObject) throws JSONException;
}
