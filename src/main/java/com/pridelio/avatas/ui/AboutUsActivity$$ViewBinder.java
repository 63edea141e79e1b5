/*
 * Wires AboutUsActivity's views: it looks up the qq_group, facebook and share views in the given
 * source, stores the first two in the activity's fields, and routes clicks on all three to the
 * activity's onClick. unbind clears only the two stored fields, since the share view is never
 * kept.
 */
package com.pridelio.avatas.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pridelio.avatas.R;

public class AboutUsActivity$$ViewBinder<T extends AboutUsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing, using the quoted text in its message; the
    // debouncing listener ignores a second click arriving in quick succession.
    view = finder.findRequiredView(source, R.id.qq_group, "field 'qqGroup' and method 'onClick'");
    target.qqGroup = finder.castView(view, R.id.qq_group, "field 'qqGroup'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.facebook, "field 'facebook' and method 'onClick'");
    target.facebook = finder.castView(view, R.id.facebook, "field 'facebook'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.share, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.qqGroup = null;
    target.facebook = null;
  }
}
