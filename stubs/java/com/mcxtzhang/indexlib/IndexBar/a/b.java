// Stand-in for the index-bar library's bean, written from this app's calls.
package com.mcxtzhang.indexlib.IndexBar.a;

/**
 * An item of an indexed list: it carries the tag it is grouped and indexed under.
 */
public abstract class b {
    private String indexTag;

    /**
     * Whether the tag is to be computed from f().
     */
    public abstract boolean c();

    /**
     * Whether the item shows a section header.
     */
    public abstract boolean e();

    /**
     * The text the tag is computed from.
     */
    public abstract String f();

    public String getIndexTag() {
        return indexTag;
    }

    public b setIndexTag(String indexTag) {
        this.indexTag = indexTag;
        return this;
    }
}
