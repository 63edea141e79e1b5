/*
 * Wires FunctionActivity's views to its fields and handlers. bind looks up each required view by
 * id in the source and stores it in the matching target field. Clicks on the back and VIP views go
 * to target.onClick, and checked changes on the four check boxes go to target.onCheckedChanged.
 * unbind nulls the same seven fields so the target stops holding view references. bind must run
 * after the layout is set, since findRequiredView fails when an id is absent.
 */
package com.pridelio.avatas.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pridelio.avatas.R;

/**
 * T is bounded to FunctionActivity so the package-private fields and the two handler methods can
 * be reached directly.
 */
public class FunctionActivity$$ViewBinder<T extends FunctionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description text names the field and method bound to this id, and ButterKnife puts it in
    // the error it raises when the view is not found.
    view = (View) finder.findRequiredView(source, R.id.function_back, "field 'backManager' and method 'onClick'");
    target.backManager = view;
    // DebouncingOnClickListener filters rapid repeat clicks before forwarding the clicked view to
    // target.onClick, which dispatches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.function_vip_btn, "field 'vipBtn' and method 'onClick'");
    target.vipBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // castView checks that the found view is a CheckBox and fails with the description if not, so
    // the CompoundButton cast on the listener line holds.
    view = (View) finder.findRequiredView(source, R.id.function_location, "field 'locationBox' and method 'onCheckedChanged'");
    target.locationBox = (CheckBox) finder.castView(view, R.id.function_location, "field 'locationBox'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
          target.onCheckedChanged(button, isChecked);
                  }
                });
    // All four boxes share one onCheckedChanged handler on the target, which tells them apart by
    // the button's id.
    view = (View) finder.findRequiredView(source, R.id.function_safe_lock, "field 'lockBox' and method 'onCheckedChanged'");
    target.lockBox = (CheckBox) finder.castView(view, R.id.function_safe_lock, "field 'lockBox'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
          target.onCheckedChanged(button, isChecked);
                  }
                });
    view = (View) finder.findRequiredView(source, R.id.function_model_guise, "field 'modelBox' and method 'onCheckedChanged'");
    target.modelBox = (CheckBox) finder.castView(view, R.id.function_model_guise, "field 'modelBox'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
          target.onCheckedChanged(button, isChecked);
                  }
                });
    view = (View) finder.findRequiredView(source, R.id.function_device_guise, "field 'deviceBox' and method 'onCheckedChanged'");
    target.deviceBox = (CheckBox) finder.castView(view, R.id.function_device_guise, "field 'deviceBox'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
          target.onCheckedChanged(button, isChecked);
                  }
                });
    // vipBottom is only looked up and cast, with no listener, because the activity only sets its
    // text.
    view = (View) finder.findRequiredView(source, R.id.vip_bottom, "field 'vipBottom'");
    target.vipBottom = (TextView) finder.castView(view, R.id.vip_bottom, "field 'vipBottom'");
  }

  /**
   * Clears every field that bind filled. The listeners set on the views are not removed here; only
   * the target's references are dropped.
   */
  @Override public void unbind(T target) {
    target.backManager = null;
    target.vipBtn = null;
    target.locationBox = null;
    target.lockBox = null;
    target.modelBox = null;
    target.deviceBox = null;
    target.vipBottom = null;
  }
}
