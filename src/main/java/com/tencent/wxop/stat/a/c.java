/*
 * An error event that stores a throwable's full stack trace as text along with an error type, and
 * writes both into the JSON payload. The first constructor sets type 99, and the thread
 * constructor sets type 2 and keeps the thread. When the type is 2 or 3, b passes that thread to
 * com.tencent.wxop.stat.b.d.
 */
package com.tencent.wxop.stat.a;

import android.content.Context;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONException;
import org.json.JSONObject;

import com.tencent.wxop.stat.b.r;

public final class c extends d {

	private String a;
	private int ay;
	private int bn = 100;

	private Thread bo = null;

	public c(Context ctx, int eventId, Throwable throwable, com.tencent.wxop.stat.f statSettings) {
		super(ctx, eventId, statSettings);
		a(99, throwable);
	}

	public c(Context ctx, int eventId, Throwable throwable, Thread thread) {
		super(ctx, eventId, null);
		a(2, throwable);
		this.bo = thread;
	}

	private void a(int errorType, Throwable t) {
		// A null throwable leaves the trace null and the type 0.
		if (null == t) {
			return;
		}

		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		t.printStackTrace(printWriter);
		this.a = writer.toString();
		this.ay = errorType;
		printWriter.close();
	}

	@Override
	public final e ac() {
		return e.ERROR;
	}

	@Override
	public final boolean b(JSONObject dataObject) throws JSONException {
		r.a(dataObject, "er", this.a);
		dataObject.put("ea", this.ay);

		if (this.ay == 2 || this.ay == 3) {
			new com.tencent.wxop.stat.b.d(this.bv).a(dataObject, this.bo);
		}
		return true;
	}
}
