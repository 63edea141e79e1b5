// Stand-in for the statistics library's configuration: the properties set for each custom event.
package com.tencent.wxop.stat;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class e {

	private static final Map<String, Properties> eventProperties = new HashMap<>();

	/** Sets (or, with null, clears) the properties sent with every event of that id. */
	public static synchronized void a(String eventId, Properties properties) {
		if (properties == null) {
			eventProperties.remove(eventId);
		} else {
			eventProperties.put(eventId, properties);
		}
	}

	/** The properties set for that event id, null when none. */
	public static synchronized Properties p(String eventId) {
		return eventProperties.get(eventId);
	}
}
