// Stand-in for the WeChat SDK's type that d resolves hidden strings through: the method d calls,
// no implementation.
package com.tencent.mm.a;

public interface a_2 {

	String h(String key);
}
