// Stand-in for Google Play services' GoogleApiClient, written from this app's calls; Google's service can't be had, so it connects to nothing.
package com.google.android.gms.common.api;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/** Keeps the APIs it was built with and whether it is connected. */
public class GoogleApiClient {

    private final Set<String> apis;
    private boolean connected;

    private GoogleApiClient(Set<String> apis) {
        this.apis = apis;
    }

    /** Connects. */
    public void c() {
        connected = true;
    }

    /** Disconnects. */
    public void d() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean hasApi(String api) {
        return apis.contains(api);
    }

    public static final class Builder {
        private final Set<String> apis = new HashSet<>();

        public Builder(Context context) {
        }

        public Builder addApi(String api) {
            apis.add(api);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(new HashSet<>(apis));
        }
    }
}
