package com.pridelio.avatas.ui.mvp.models;

import java.io.Serializable;

/**
 * An app picked on the add-apps screen, as it travels back to the home screen.
 */
public class AppInfoLite implements Serializable {
    public String packageName;
    public String label;
    public String path;
    public boolean pinned;

    public AppInfoLite(String packageName, String label, String path, boolean pinned) {
        this.packageName = packageName;
        this.label = label;
        this.path = path;
        this.pinned = pinned;
    }
}
