/*
 * Generated-style ButterKnife binder that copies the views of VIPActivity's layout into the
 * activity's package-private fields and routes clicks on two views to its onClick. bind looks up
 * each id in the source with findRequiredView, casts it to the field's type, and stores it on the
 * target. unbind reverses only the field assignments by setting every bound field to null, so it
 * should run once the views are no longer used.
 */
package com.pridelio.avatas.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pridelio.avatas.R;

/**
 * The type parameter lets the same binder fill any subclass of VIPActivity, since it only touches
 * fields declared there.
 */
public class VIPActivity$$ViewBinder<T extends com.pridelio.avatas.ui.VIPActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each lookup overwrites it before the cast.
    View view;
    // findRequiredView fails with the quoted description if the id is absent from the source, so
    // every id listed here must exist in the layout that was inflated before bind.
    view = finder.findRequiredView(source, R.id.forever_money, "field 'foreverMoney'");
    target.foreverMoney = finder.castView(view, R.id.forever_money, "field 'foreverMoney'");
    view = finder.findRequiredView(source, R.id.device_money, "field 'deviceMoney'");
    target.deviceMoney = finder.castView(view, R.id.device_money, "field 'deviceMoney'");
    view = finder.findRequiredView(source, R.id.location_money, "field 'locationMoney'");
    target.locationMoney = finder.castView(view, R.id.location_money, "field 'locationMoney'");
    view = finder.findRequiredView(source, R.id.model_money, "field 'modelMoney'");
    target.modelMoney = finder.castView(view, R.id.model_money, "field 'modelMoney'");
    view = finder.findRequiredView(source, R.id.app_money, "field 'appMoney'");
    target.appMoney = finder.castView(view, R.id.app_money, "field 'appMoney'");
    view = finder.findRequiredView(source, R.id.lock_money, "field 'lockMoney'");
    target.lockMoney = finder.castView(view, R.id.lock_money, "field 'lockMoney'");
    view = finder.findRequiredView(source, R.id.vip_buy, "field 'vipBuy'");
    target.vipBuy = finder.castView(view, R.id.vip_buy, "field 'vipBuy'");
    view = finder.findRequiredView(source, R.id.item_model, "field 'textModel'");
    target.textModel = finder.castView(view, R.id.item_model, "field 'textModel'");
    view = finder.findRequiredView(source, R.id.item_app, "field 'textApp'");
    target.textApp = finder.castView(view, R.id.item_app, "field 'textApp'");
    view = finder.findRequiredView(source, R.id.item_lock, "field 'textLock'");
    target.textLock = finder.castView(view, R.id.item_lock, "field 'textLock'");
    // shengLine is declared as a plain View, so it is stored without a castView call.
    view = finder.findRequiredView(source, R.id.sheng_line, "field 'shengLine'");
    target.shengLine = view;
    view = finder.findRequiredView(source, R.id.all_money, "field 'allMoney'");
    target.allMoney = finder.castView(view, R.id.all_money, "field 'allMoney'");
    view = finder.findRequiredView(source, R.id.time_money, "field 'timeMoney'");
    target.timeMoney = finder.castView(view, R.id.time_money, "field 'timeMoney'");
    view = finder.findRequiredView(source, R.id.yuan_text, "field 'yuanText'");
    target.yuanText = finder.castView(view, R.id.yuan_text, "field 'yuanText'");
    view = finder.findRequiredView(source, R.id.shengqian_relative, "field 'shengqian'");
    target.shengqian = finder.castView(view, R.id.shengqian_relative, "field 'shengqian'");
    view = finder.findRequiredView(source, R.id.discounts_images, "field 'discounts'");
    target.discounts = finder.castView(view, R.id.discounts_images, "field 'discounts'");
    // The description names both the field and the method because this one view feeds a field and
    // also gets the click listener below.
    view = finder.findRequiredView(source, R.id.vip_sync_btn, "field 'vipSyncBtn' and method 'onClick'");
    target.vipSyncBtn = finder.castView(view, R.id.vip_sync_btn, "field 'vipSyncBtn'");
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, then forwards the view to the activity's single onClick switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // bottom_line has no field, so it is looked up only to attach the listener and is not cleared
    // in unbind.
    view = finder.findRequiredView(source, R.id.bottom_line, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  /**
   * Nulls the fields only; the click listeners stay on the views.
   */
  @Override
  public void unbind(T target) {
    target.foreverMoney = null;
    target.deviceMoney = null;
    target.locationMoney = null;
    target.modelMoney = null;
    target.appMoney = null;
    target.lockMoney = null;
    target.vipBuy = null;
    target.textModel = null;
    target.textApp = null;
    target.textLock = null;
    target.shengLine = null;
    target.allMoney = null;
    target.timeMoney = null;
    target.yuanText = null;
    target.shengqian = null;
    target.discounts = null;
    target.vipSyncBtn = null;
  }
}
