/*
 * Row model for an indexed app list: display and package data sit in public fields, while the
 * selected and disabled flags stay private behind their accessors.
 */
package com.pridelio.avatas.ui.mvp.models;

import android.graphics.drawable.Drawable;

public class IndexedAppItem extends com.mcxtzhang.indexlib.IndexBar.a.b {
    public Drawable icon;
    public CharSequence title;
    public int position;
    public String name;
    public String packageName;
    public int versionCode;
    public String letter;
    public boolean pinned;
    private boolean selected;
    private boolean disabled;

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public IndexedAppItem setDisabled(boolean disabled) {
        this.disabled = disabled;
        return this;
    }

    /**
     * c() and e() both report true only while the item is not disabled; f() returns the title's
     * text, so title must be set before f() is called.
     */
    @Override
    public boolean c() {
        return !disabled;
    }

    @Override
    public boolean e() {
        return !disabled;
    }

    @Override
    public String f() {
        return title.toString();
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isDisabled() {
        return disabled;
    }
}
