// Stand-in for Google's app-indexing API, written from this app's calls; Google's service can't be had, so nothing is sent.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class AppIndex {

    /** The name a client is built with to use this API. */
    public static final String API = "AppIndex.API";

    public static final Views AppIndexApi = new Views();

    private AppIndex() {
    }

    /** Keeps each client's started views; a client must be connected and built with API. */
    public static final class Views {
        private final Map<GoogleApiClient, List<Action>> started = new WeakHashMap<>();

        private Views() {
        }

        /** Starts a view; false when the client can't take it. */
        public synchronized boolean a(GoogleApiClient client, Action action) {
            if (!client.isConnected() || !client.hasApi(API)) return false;
            List<Action> actions = started.get(client);
            if (actions == null) {
                actions = new ArrayList<>();
                started.put(client, actions);
            }
            actions.add(action);
            return true;
        }

        /** Ends a started view; false when the client had no such view. */
        public synchronized boolean b(GoogleApiClient client, Action action) {
            if (!client.isConnected()) return false;
            List<Action> actions = started.get(client);
            return actions != null && actions.remove(action);
        }
    }
}
