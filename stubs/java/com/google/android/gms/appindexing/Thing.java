// Stand-in for Google's app-indexing Thing, written from this app's calls; Google's service can't be had.
package com.google.android.gms.appindexing;

import android.net.Uri;

/** An indexed item: a name and a URL. */
public final class Thing {

    private final String name;
    private final Uri url;

    private Thing(String name, Uri url) {
        this.name = name;
        this.url = url;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Thing)) return false;
        Thing other = (Thing) o;
        return equal(name, other.name) && equal(url, other.url);
    }

    @Override
    public int hashCode() {
        return (name == null ? 0 : name.hashCode()) * 31 + (url == null ? 0 : url.hashCode());
    }

    static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    public static final class Builder {
        private String name;
        private Uri url;

        /** The name. */
        public Builder c(String name) {
            this.name = name;
            return this;
        }

        public Builder setUrl(Uri url) {
            this.url = url;
            return this;
        }

        public Thing build() {
            return new Thing(name, url);
        }
    }
}
