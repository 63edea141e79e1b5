// Stand-in for Google's app-indexing Action, written from this app's calls; Google's service can't be had.
package com.google.android.gms.appindexing;

/** A user action on a Thing: its type, the object and the action status. */
public final class Action {

    private final String type;
    private final Thing object;
    private final String status;

    private Action(String type, Thing object, String status) {
        this.type = type;
        this.object = object;
        this.status = status;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Action)) return false;
        Action other = (Action) o;
        return Thing.equal(type, other.type) && Thing.equal(object, other.object)
                && Thing.equal(status, other.status);
    }

    @Override
    public int hashCode() {
        return ((type == null ? 0 : type.hashCode()) * 31
                + (object == null ? 0 : object.hashCode())) * 31
                + (status == null ? 0 : status.hashCode());
    }

    public static final class Builder {
        private final String type;
        private Thing object;
        private String status;

        public Builder(String type) {
            this.type = type;
        }

        public Builder setObject(Thing object) {
            this.object = object;
            return this;
        }

        /** The action status. */
        public Builder b(String status) {
            this.status = status;
            return this;
        }

        public Action build() {
            return new Action(type, object, status);
        }
    }
}
