/*
 * Builds objects from the Tencent packages directly and checks the JSON their b(JSONObject) method
 * writes, along with one string call. Each test only sets inputs and reads back keys.
 */
package com.tencent;

import com.tencent.mm.sdk.b.d;
import com.tencent.wxop.stat.a.a_2;
import com.tencent.wxop.stat.a.c;
import com.tencent.wxop.stat.e;
import com.tencent.wxop.stat.f;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class TencentInternalsTest {

    @Test
    public void customEventWritesIdAndValuesWithConfiguredProperties() throws Exception {
        Properties properties = new Properties();
        properties.setProperty("from", "menu");
        // Properties set for the id "share" before the object is built; the test expects them to
        // appear in kv next to the value put into bm.
        e.a("share", properties);
        try {
            a_2 event = new a_2(null, 1, "share", null);
            event.ab().bm = new JSONObject().put("k", "v");
            JSONObject data = new JSONObject();
            assertTrue(event.b(data));
            assertEquals("share", data.getString("ei"));
            JSONObject kv = data.getJSONObject("kv");
            assertEquals("v", kv.getString("k"));
            assertEquals("menu", kv.getString("from"));
        } finally {
            // Passing null for the same id undoes the setting above even when an assertion fails,
            // keeping it out of other tests.
            e.a("share", null);
        }
    }

    @Test
    public void errorEventsWriteTheTraceAndOnlyTheThreadOneItsThread() throws Exception {
        Throwable error = new IllegalStateException("boom");
        JSONObject plain = new JSONObject();
        // The null is cast to f to choose the constructor overload. The test expects ea 99 and no
        // tn or ts without a thread.
        new c(null, 1, error, (f) null).b(plain);
        assertTrue(plain.getString("er").contains("boom"));
        assertEquals(99, plain.getInt("ea"));
        assertFalse(plain.has("tn"));

        Thread thread = Thread.currentThread();
        JSONObject withThread = new JSONObject();
        // With the current thread, ea is 2, tn is its name, and ts holds a trace that includes
        // this test class's frame.
        new c(null, 1, error, thread).b(withThread);
        assertEquals(2, withThread.getInt("ea"));
        assertEquals(thread.getName(), withThread.getString("tn"));
        assertTrue(withThread.getString("ts").contains("TencentInternalsTest"));
    }

    @Test
    public void plainTextPassesThrough() {
        // A plain package name is expected back unchanged.
        assertEquals("com.tencent.mm", new d().i("com.tencent.mm"));
    }
}
