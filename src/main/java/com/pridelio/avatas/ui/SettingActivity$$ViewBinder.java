/*
 * Connects a settings screen's layout to its activity. bind looks up each view by resource id
 * through the Finder and stores the twelve views the activity keeps as fields. It also attaches
 * listeners that send taps to target.onClick and switch changes to target.onCheckedChanged. Click
 * listeners extend DebouncingOnClickListener, so forwarding happens in doClick rather than
 * onClick. unbind only nulls the twelve fields and leaves the listeners on the views. bind must
 * run before the activity reads any of these fields, and every listed id must exist in the
 * inflated source.
 */
package com.pridelio.avatas.ui;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pridelio.avatas.R;

/**
 * Generic over T extending SettingActivity, so any subclass of the activity can be bound by this
 * same class.
 */
public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each step reassigns it before casting, storing or
    // attaching a listener, so a step must not rely on the previous view.
    View view;
    // The description string is only used to build the error when the id is missing from the
    // source; findRequiredView fails rather than returning null.
    view = finder.findRequiredView(source, R.id.qq_group_set, "field 'qqGroup'");
    // castView casts to the field's declared type, here TextView, taken from the assignment
    // target.
    target.qqGroup = finder.castView(view, R.id.qq_group_set, "field 'qqGroup'");
    view = finder.findRequiredView(source, R.id.resume_pay, "field 'resumePay' and method 'onClick'");
    target.resumePay = finder.castView(view, R.id.resume_pay, "field 'resumePay'");
    // The anonymous listeners capture target, which is why the parameter is declared final.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every clickable view forwards to the same onClick, which tells the views apart by getId.
        target.onClick(v);
      }
    });
    // createShortcut is bound both as a field and as a checked-change source, so it needs a
    // lookup, a cast and a listener.
    view = finder.findRequiredView(source, R.id.create_shortcut, "field 'createShortcut' and method 'onCheckedChanged'");
    // The field is typed Switch, so the cast here is to Switch.
    target.createShortcut = finder.castView(view, R.id.create_shortcut, "field 'createShortcut'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
          // All six switches share one handler; the activity switches on button.getId() to tell
          // them apart.
          target.onCheckedChanged(button,isChecked);
        }
      });
    // Bound the same way as createShortcut: field first, then the checked-change listener on the
    // same view.
    view = finder.findRequiredView(source, R.id.safety_lock, "field 'safetyLock' and method 'onCheckedChanged'");
    target.safetyLock = finder.castView(view, R.id.safety_lock, "field 'safetyLock'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
          target.onCheckedChanged(button,isChecked);
        }
      });
    // The three views after this one are bound in the same way.
    view = finder.findRequiredView(source, R.id.device_guise, "field 'deviceGuise' and method 'onCheckedChanged'");
    target.deviceGuise = finder.castView(view, R.id.device_guise, "field 'deviceGuise'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
          target.onCheckedChanged(button,isChecked);
        }
      });
    view = finder.findRequiredView(source, R.id.model_guise, "field 'modelGuise' and method 'onCheckedChanged'");
    target.modelGuise = finder.castView(view, R.id.model_guise, "field 'modelGuise'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
          target.onCheckedChanged(button,isChecked);
        }
      });
    view = finder.findRequiredView(source, R.id.virtual_location, "field 'virtualLocation' and method 'onCheckedChanged'");
    target.virtualLocation = finder.castView(view, R.id.virtual_location, "field 'virtualLocation'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
          target.onCheckedChanged(button,isChecked);
        }
      });
    // Tapping this switch forwards to the same handler, which opens the system
    // notification-listener settings.
    view = finder.findRequiredView(source, R.id.open_notification, "field 'openNotification' and method 'onCheckedChanged'");
    target.openNotification = finder.castView(view, R.id.open_notification, "field 'openNotification'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
          target.onCheckedChanged(button,isChecked);
        }
      });
    // joinWhiteList is a TextView but still gets a click listener, because the activity's onClick
    // handles its id.
    view = finder.findRequiredView(source, R.id.join_white_list, "field 'joinWhiteList' and method 'onClick'");
    target.joinWhiteList = finder.castView(view, R.id.join_white_list, "field 'joinWhiteList'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // avatarMode is kept as a field because the activity sets compound drawables on it.
    view = finder.findRequiredView(source, R.id.avatar_mode, "field 'avatarMode' and method 'onClick'");
    target.avatarMode = finder.castView(view, R.id.avatar_mode, "field 'avatarMode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // versionName and linearHelp get only a field and no listener; the activity sets text and
    // visibility on them.
    view = finder.findRequiredView(source, R.id.setting_version, "field 'versionName'");
    target.versionName = finder.castView(view, R.id.setting_version, "field 'versionName'");
    view = finder.findRequiredView(source, R.id.linear_help, "field 'linearHelp'");
    target.linearHelp = finder.castView(view, R.id.linear_help, "field 'linearHelp'");
    // From here on, ids get only a click listener and no field, so the found view is not kept
    // after this method.
    view = finder.findRequiredView(source, R.id.back_manage, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.vip, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.about_us, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.home_change, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.help, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.exit_app, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The last binding; any id the activity's onClick lists must have a lookup like this, or taps
    // on it never reach onClick.
    view = finder.findRequiredView(source, R.id.openPermission, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the fields set in bind are cleared; ids bound only for listeners have nothing to null
    // here.
    target.qqGroup = null;
    target.resumePay = null;
    target.createShortcut = null;
    target.safetyLock = null;
    target.deviceGuise = null;
    target.modelGuise = null;
    target.virtualLocation = null;
    target.openNotification = null;
    target.joinWhiteList = null;
    target.avatarMode = null;
    target.versionName = null;
    target.linearHelp = null;
  }
}
