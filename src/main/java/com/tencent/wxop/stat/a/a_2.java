/*
 * A custom event that writes its id into a JSON payload, plus a duration when it is positive, and
 * then either the array bl or the key-value object bm. When bl is null, the properties that
 * com.tencent.wxop.stat.e.p returns for the event id are merged into bm, or become bm if it is
 * empty.
 */
package com.tencent.wxop.stat.a;

import android.content.Context;

import java.util.Map;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public final class a_2 extends d {
	private long bk = -1;
	protected b bj = new b();

	public a_2(Context ctx, int eventId, String strEventID, com.tencent.wxop.stat.f statSettings) {
		super(ctx, eventId, statSettings);
		this.bj.a = strEventID;
	}

	public final b ab() {
		return this.bj;
	}

	@Override
	public final e ac() {
		return e.CUSTOM;
	}

	@Override
	public final boolean b(JSONObject dataObject) throws JSONException {
		dataObject.put("ei", this.bj.a);

		if (this.bk > 0) {
			dataObject.put("du", this.bk);
		}

		String key;
		if (this.bj.bl == null) {
			key = "kv";
			if (this.bj.a != null) {
				Properties annotationKV = com.tencent.wxop.stat.e.p(this.bj.a);

				if (annotationKV != null && annotationKV.size() > 0) {
					// A property with the same key as an existing entry in bm replaces it, while a
					// null or empty bm is replaced outright by the properties.
					if (this.bj.bm != null && this.bj.bm.length() != 0) {
						for (Map.Entry<Object, Object> entry : annotationKV.entrySet()) {

							try {
								this.bj.bm.put(entry.getKey().toString(), entry.getValue());
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					} else {
						this.bj.bm = new JSONObject(annotationKV);
					}
				}
			}

			dataObject.put(key, this.bj.bm);
		} else {
			key = "ar";
			dataObject.put(key, this.bj.bl);
		}
		return true;
	}
}
