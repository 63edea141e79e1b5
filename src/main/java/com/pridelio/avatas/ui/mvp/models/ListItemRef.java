/*
 * Pairs a launchable app item with its position in a list.
 */
package com.pridelio.avatas.ui.mvp.models;

public class ListItemRef {
    public int position;
    public LaunchableAppItem item;
}
