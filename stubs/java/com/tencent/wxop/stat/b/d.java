// Stand-in for the statistics library's device/thread details helper, written from the error event.
package com.tencent.wxop.stat.b;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class d {

	public d(Context ctx) {
	}

	/** Adds the thread's name ("tn") and stack ("ts", one frame a line); nothing for no thread. */
	public void a(JSONObject object, Thread thread) throws JSONException {
		if (thread == null) {
			return;
		}
		StringBuilder stack = new StringBuilder();
		for (StackTraceElement element : thread.getStackTrace()) {
			stack.append(element).append('\n');
		}
		object.put("tn", thread.getName());
		object.put("ts", stack.toString());
	}
}
