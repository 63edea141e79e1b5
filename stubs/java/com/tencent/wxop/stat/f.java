// Stand-in for the statistics library's settings type, which events are built with.
package com.tencent.wxop.stat;

public class f {
}
