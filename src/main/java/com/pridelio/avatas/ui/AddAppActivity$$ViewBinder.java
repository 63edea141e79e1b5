/*
 * Binds AddAppActivity's seven annotated view fields to the views in its layout and sends clicks
 * on the search box and the two multi-select buttons to the activity's single onClick. unbind
 * clears those fields again.
 */
package com.pridelio.avatas.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pridelio.avatas.R;

public class AddAppActivity$$ViewBinder<T extends com.pridelio.avatas.ui.AddAppActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the layout has no view with this id. The quoted text names the
    // field and method in that failure message. castView then converts the view to the field's
    // declared type.
    view = finder.findRequiredView(source, R.id.appList, "field 'appListAll'");
    target.appListAll = finder.castView(view, R.id.appList, "field 'appListAll'");
    view = finder.findRequiredView(source, R.id.indexBar, "field 'indexBar'");
    target.indexBar = finder.castView(view, R.id.indexBar, "field 'indexBar'");
    view = finder.findRequiredView(source, R.id.tvSideBarHint, "field 'tvSideBarHint'");
    target.tvSideBarHint = finder.castView(view, R.id.tvSideBarHint, "field 'tvSideBarHint'");
    view = finder.findRequiredView(source, R.id.appSearchEdit, "field 'searchEdit' and method 'onClick'");
    target.searchEdit = finder.castView(view, R.id.appSearchEdit, "field 'searchEdit'");
    // The listener goes on the view found just above. All three click listeners call the same
    // onClick, which picks its action from the view id. DebouncingOnClickListener filters out
    // rapid repeat clicks before doClick runs.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.moreAvatarFlag, "field 'moreAvatarFlag'");
    target.moreAvatarFlag = finder.castView(view, R.id.moreAvatarFlag, "field 'moreAvatarFlag'");
    view = finder.findRequiredView(source, R.id.cancelMoreAvatar, "field 'cancelMoreAvatar' and method 'onClick'");
    target.cancelMoreAvatar = finder.castView(view, R.id.cancelMoreAvatar, "field 'cancelMoreAvatar'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
    view = finder.findRequiredView(source, R.id.okMoreAvatar, "field 'okMoreAvatar' and method 'onClick'");
    target.okMoreAvatar = finder.castView(view, R.id.okMoreAvatar, "field 'okMoreAvatar'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View v
        ) {
          target.onClick(v);
        }
      });
  }

  @Override public void unbind(T target) {
    // Clears each field that bind set, in the same order, so the activity holds no views after
    // unbinding.
    target.appListAll = null;
    target.indexBar = null;
    target.tvSideBarHint = null;
    target.searchEdit = null;
    target.moreAvatarFlag = null;
    target.cancelMoreAvatar = null;
    target.okMoreAvatar = null;
  }
}
