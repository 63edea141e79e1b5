// Stand-in for the statistics library's event types.
package com.tencent.wxop.stat.a;

public enum e {
	CUSTOM,
	ERROR
}
