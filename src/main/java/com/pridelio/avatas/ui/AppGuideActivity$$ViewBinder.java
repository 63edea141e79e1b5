/*
 * Binds AppGuideActivity's view pager, dot container and start button to its layout views, and
 * clears those fields on unbind.
 */
package com.pridelio.avatas.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.pridelio.avatas.R;

public class AppGuideActivity$$ViewBinder<T extends com.pridelio.avatas.ui.AppGuideActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with the quoted field name when the layout lacks that id.
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.dotGroup, "field 'dotGroup'");
    target.dotGroup = finder.castView(view, R.id.dotGroup, "field 'dotGroup'");
    view = finder.findRequiredView(source, R.id.startMain, "field 'startMain'");
    target.startMain = finder.castView(view, R.id.startMain, "field 'startMain'");
  }

  @Override public void unbind(T target) {
    // Drops each reference set in bind.
    target.viewPager = null;
    target.dotGroup = null;
    target.startMain = null;
  }
}
