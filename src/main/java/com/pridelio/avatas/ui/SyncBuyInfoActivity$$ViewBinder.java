/*
 * Wires SyncBuyInfoActivity to its inflated layout: bind looks up each required view by resource
 * id, stores it in the matching activity field, and attaches a debounced click listener to nine
 * buttons, all of which forward to the activity's single onClick(View). unbind clears the same
 * seventeen fields afterwards. The binder reads and writes the target's fields directly, so those
 * fields must stay non-private and keep the types the casts assume. bind must run after the layout
 * has been set on the activity, since every lookup goes through the given source.
 */
package com.pridelio.avatas.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pridelio.avatas.R;

/**
 * The type parameter accepts SyncBuyInfoActivity or any subclass, so a subclass binds through this
 * same code as long as it inherits these fields.
 */
public class SyncBuyInfoActivity$$ViewBinder<T extends SyncBuyInfoActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One view variable is reused for every lookup; each castView or listener call uses it
        // before the next lookup overwrites it.
        View view;
        // The third argument only describes the binding. If the id is missing from the layout,
        // findRequiredView fails with an error quoting this text instead of returning null, and
        // castView likewise fails when the found view is not of the field's type.
        view = finder.findRequiredView(source, R.id.sync_once_status, "field 'syncOneStatus'");
        target.syncOneStatus = finder.castView(view, R.id.sync_once_status, "field 'syncOneStatus'");
        view = finder.findRequiredView(source, R.id.sync_always_status, "field 'syncAlwaysStatus'");
        target.syncAlwaysStatus = finder.castView(view, R.id.sync_always_status, "field 'syncAlwaysStatus'");
        view = finder.findRequiredView(source, R.id.sync_app_status, "field 'syncAppStatus'");
        target.syncAppStatus = finder.castView(view, R.id.sync_app_status, "field 'syncAppStatus'");
        view = finder.findRequiredView(source, R.id.sync_device_status, "field 'syncDeviceStatus'");
        target.syncDeviceStatus = finder.castView(view, R.id.sync_device_status, "field 'syncDeviceStatus'");
        view = finder.findRequiredView(source, R.id.sync_virtual_status, "field 'syncVirtualStatus'");
        target.syncVirtualStatus = finder.castView(view, R.id.sync_virtual_status, "field 'syncVirtualStatus'");
        view = finder.findRequiredView(source, R.id.sync_lock_status, "field 'syncLockStatus'");
        target.syncLockStatus = finder.castView(view, R.id.sync_lock_status, "field 'syncLockStatus'");
        view = finder.findRequiredView(source, R.id.sync_model_status, "field 'syncModelStatus'");
        target.syncModelStatus = finder.castView(view, R.id.sync_model_status, "field 'syncModelStatus'");
        view = finder.findRequiredView(source, R.id.sync_once_device_status, "field 'syncOnceDeviceStatus'");
        target.syncOnceDeviceStatus = finder.castView(view, R.id.sync_once_device_status, "field 'syncOnceDeviceStatus'");
        view = finder.findRequiredView(source, R.id.sync_once_virtual_status, "field 'syncOnceVirtualStatus'");
        target.syncOnceVirtualStatus = finder.castView(view, R.id.sync_once_virtual_status, "field 'syncOnceVirtualStatus'");
        // The three single-use buttons are both stored in fields and routed to onClick, and the
        // description names both uses for the error message; refreshBuyInfo rewrites their labels
        // through these fields.
        view = finder.findRequiredView(source, R.id.sync_once, "field 'syncOne' and method 'onClick'");
        target.syncOne = finder.castView(view, R.id.sync_once, "field 'syncOne'");
        // DebouncingOnClickListener ignores a click that arrives before the previous one has been
        // dispatched, so a quick double tap reaches onClick once. Every listener here passes the
        // clicked view to the same onClick, which tells the buttons apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.sync_once_device, "field 'syncOnceDevice' and method 'onClick'");
        target.syncOnceDevice = finder.castView(view, R.id.sync_once_device, "field 'syncOnceDevice'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.sync_once_virtual, "field 'syncOnceVirtual' and method 'onClick'");
        target.syncOnceVirtual = finder.castView(view, R.id.sync_once_virtual, "field 'syncOnceVirtual'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.sync_buy, "field 'syncBuy'");
        target.syncBuy = finder.castView(view, R.id.sync_buy, "field 'syncBuy'");
        view = finder.findRequiredView(source, R.id.VIP_buy, "field 'VIP'");
        target.VIP = finder.castView(view, R.id.VIP_buy, "field 'VIP'");
        // These three fields are declared as plain View, so the found view is assigned directly
        // with no cast.
        view = finder.findRequiredView(source, R.id.avatar_discounts, "field 'avatarDiscounts'");
        target.avatarDiscounts = view;
        view = finder.findRequiredView(source, R.id.device_discounts, "field 'deviceDiscounts'");
        target.deviceDiscounts = view;
        view = finder.findRequiredView(source, R.id.location_discounts, "field 'locationDiscounts'");
        target.locationDiscounts = view;
        // The remaining six buttons are never stored in fields and only get a click listener,
        // which is why unbind has nothing of theirs to clear.
        view = finder.findRequiredView(source, R.id.sync_always, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.sync_app, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.sync_device, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.sync_lock, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.sync_model, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.sync_virtual, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Nulls every field set in bind so the activity no longer holds the views; the click listeners
     * stay attached to the views themselves.
     */
    @Override
    public void unbind(T target) {
        target.syncOneStatus = null;
        target.syncAlwaysStatus = null;
        target.syncAppStatus = null;
        target.syncDeviceStatus = null;
        target.syncVirtualStatus = null;
        target.syncLockStatus = null;
        target.syncModelStatus = null;
        target.syncOnceDeviceStatus = null;
        target.syncOnceVirtualStatus = null;
        target.syncOne = null;
        target.syncOnceDevice = null;
        target.syncOnceVirtual = null;
        target.syncBuy = null;
        target.VIP = null;
        target.avatarDiscounts = null;
        target.deviceDiscounts = null;
        target.locationDiscounts = null;
    }
}
