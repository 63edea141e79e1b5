/*
 * Minimal view contract: a view that can be told to refresh.
 */
package com.pridelio.avatas.ui.mvp.view;

public interface BaseView {
    void refresh();
}
