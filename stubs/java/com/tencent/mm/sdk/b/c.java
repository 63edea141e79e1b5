// Stand-in for the WeChat SDK's cache type that d keeps resolved strings in: the methods d calls,
// no implementation.
package com.tencent.mm.sdk.b;

public interface c<K, V> {

	boolean a(K key);

	V get(K key);

	void put(K key, V value);
}
