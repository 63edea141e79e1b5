/*
 * Shows what the user has bought and what each item costs, and starts purchases through the
 * PayManager singleton. refreshBuyInfo reads PayManager's flags and counts, then rewrites every
 * status label, discount badge and button text. It runs from onCreate and onResume, from a delayed
 * post after the restore button, and from the refreshHandler loop that each purchase button starts
 * by posting message 1. refreshBuyInfo, the VIP button and onDestroy remove any queued message 1.
 * The restore button first needs READ_PHONE_STATE on API 23 and up, which is asked for with
 * request code 1.
 */
package com.pridelio.avatas.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.pridelio.avatas.R;
import com.pridelio.avatas.flavor.billing.PayManager;
import com.pridelio.avatas.ui.base.BaseRequestActivity;
import com.pridelio.avatas.ui.base.UiUtils;
import com.pridelio.avatas.utils.AppUtils;
import com.pridelio.avatas.utils.Logger;
import com.pridelio.avatas.utils.helper.GuideVisibilityHelper;
import com.pridelio.avatas.utils.helper.ProgressDialogHelper;

public class SyncBuyInfoActivity extends BaseRequestActivity {

    /**
     * Starts false and is read only by finish; while it stays false, finish leaves the activity's
     * result untouched.
     */
    boolean shouldSetResult = false;

    /**
     * These fields are null until ButterKnife.bind runs in onCreate, so nothing may use them
     * before that call.
     */
    @Bind(R.id.sync_once_status)
    TextView syncOneStatus;

    @Bind(R.id.sync_always_status)
    TextView syncAlwaysStatus;

    @Bind(R.id.sync_app_status)
    TextView syncAppStatus;

    @Bind(R.id.sync_device_status)
    TextView syncDeviceStatus;

    @Bind(R.id.sync_virtual_status)
    TextView syncVirtualStatus;

    @Bind(R.id.sync_lock_status)
    TextView syncLockStatus;

    @Bind(R.id.sync_model_status)
    TextView syncModelStatus;

    @Bind(R.id.sync_once_device_status)
    TextView syncOnceDeviceStatus;

    @Bind(R.id.sync_once_virtual_status)
    TextView syncOnceVirtualStatus;

    @Bind(R.id.sync_once)
    TextView syncOne;

    @Bind(R.id.sync_once_device)
    TextView syncOnceDevice;

    @Bind(R.id.sync_once_virtual)
    TextView syncOnceVirtual;

    @Bind(R.id.sync_buy)
    TextView syncBuy;

    /**
     * VIP opens VIPActivity. Both setItemsHidden and refreshBuyInfo in debug mode can hide it, and
     * nothing in this class makes it visible again.
     */
    @Bind(R.id.VIP_buy)
    RelativeLayout VIP;

    /**
     * Each of the three discount badges is shown while its item is not owned and hidden once
     * PayManager reports it owned.
     */
    @Bind(R.id.avatar_discounts)
    View avatarDiscounts;

    @Bind(R.id.device_discounts)
    View deviceDiscounts;

    @Bind(R.id.location_discounts)
    View locationDiscounts;



    /**
     * Picks one of two rotation resources by rotateRight, then overrides the resource's duration.
     * The LinearInterpolator keeps the spin at constant speed instead of easing in and out.
     */
    private void startRotateAnimation(View view, long duration, boolean rotateRight) {
        Animation rotateAnimation;
        if (rotateRight) {
            rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_round_rotate1);
        } else {
            rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_round_rotate2);
        }

        rotateAnimation.setDuration(duration);
        LinearInterpolator lir = new LinearInterpolator();
        rotateAnimation.setInterpolator(lir);
        if (rotateAnimation != null) {
            view.startAnimation(rotateAnimation);
        }
    }

    /**
     * Marks an item that can be bought again, in white, replacing any price text set earlier in
     * the same refresh.
     */
    private void setNextBuyStatus(TextView syncTextView){
        syncTextView.setText(getResources().getString(R.string.next_buy));
        syncTextView.setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * When buyed is true the price argument is ignored, which is why callers pass an empty string.
     * Otherwise the label is the not_buy text plus the price in parentheses, with a currency
     * marker chosen from the locale's country. For example, price 8.8 in a CN locale gives not_buy
     * + "(8.8" + the marker character + ")", while other countries put a marker before the number.
     */
    private void setPriceStatus(TextView syncOneStatus, boolean buyed, String price) {
        if (buyed) {
            syncOneStatus.setText(getResources().getString(R.string.bought));
            syncOneStatus.setTextColor(getResources().getColor(R.color.white));
        } else {
            // The two literals differ, so this test is always false and the locale branch below
            // runs. The same holds for every such test in this class, which is why each price
            // expression yields its second value.
            if ("oPPO".equals("google")) {
                syncOneStatus.setText(getResources().getString(R.string.not_buy) + "(" + price + "$)");
            } else {
                // Reads the locale from the resources' Configuration, so the country comes from
                // the app's current language settings.
                Locale locale = getResources().getConfiguration().locale;
                String country = locale.getCountry();
                if (!country.equals("CN")) {
                    syncOneStatus.setText(getResources().getString(R.string.not_buy) + "(\uffe5" + price + ")");
                } else {
                    syncOneStatus.setText(getResources().getString(R.string.not_buy) + "(" + price + "\u5143)");
                }
            }
            syncOneStatus.setTextColor(getResources().getColor(R.color.white4));
        }
    }

    /**
     * Hides the device, location and model rows and the VIP entry only when isCover is true; with
     * false it changes nothing and leaves the layout's own visibility in place.
     */
    private void setItemsHidden(boolean isCover) {
        Logger.log("同步购买 isViewGone："+ GuideVisibilityHelper.isViewGone());
        if (isCover ) {
            findViewById(R.id.device_once_item).setVisibility(View.GONE);
            findViewById(R.id.device_item).setVisibility(View.GONE);
            findViewById(R.id.location_once_item).setVisibility(View.GONE);
            findViewById(R.id.location_item).setVisibility(View.GONE);
            findViewById(R.id.model_item).setVisibility(View.GONE);
            VIP.setVisibility(View.GONE);
        }
    }

    /**
     * refreshBuyInfo calls this at the end of every refresh, and View.startAnimation replaces any
     * running animation, so both 4-second rotations restart from the beginning each time the
     * screen refreshes.
     */
    private void startButtonAnimations() {
        View vip_btn1 = findViewById(R.id.vip_btn1);
        View vip_btn2 = findViewById(R.id.vip_btn2);
        startRotateAnimation(vip_btn1, 4000L, true);
        startRotateAnimation(vip_btn2, 4000L, false);
    }


    /**
     * Below API 23 permissions are granted at install time, so the check is skipped and sync
     * starts at once. On 23 and up, a missing READ_PHONE_STATE shows the explanation dialog and
     * returns; sync then resumes from onRequestPermissionsResult if the user grants it.
     */
    public void checkPermissionAndSync() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission
                    .READ_PHONE_STATE);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                showPermissionDialog();
                return;
            }
        }
        startSync();
    }

    /**
     * The lambda given to the last chained call requests READ_PHONE_STATE with request code 1,
     * which is the code onRequestPermissionsResult handles.
     */
    public void showPermissionDialog() {
        new SweetAlertDialog(this, 3)
                .a(getString(R.string.once_open_add_title))
                .d(getString(R.string.dialog_cancel))
                .b(getString(R.string.dialog_photo_state_permission))
                .b(dialog -> ActivityCompat.requestPermissions(SyncBuyInfoActivity.this,
                        new String[]{Manifest.permission.READ_PHONE_STATE}, 1))
                .show();
    }

    /**
     * Hands PayManager the key "PaySync" with an empty callback, so nothing runs on this screen
     * through that callback. The delayed refreshBuyInfo posted by the restore button is what
     * redraws the labels.
     */
    public void startSync() {
        PayManager.getInstance().runAfterPay(this, "PaySync", () -> {
        });
    }

    /**
     * The result is set before super.finish, because a result set after finishing is not delivered
     * to the caller.
     */
    @Override
    public void finish() {
        if (shouldSetResult) {
            setResult(RESULT_OK);
        }
        super.finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[]
            grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1, the one showPermissionDialog uses, is handled; any other code gets
        // nothing beyond the base class call.
        switch (requestCode) {
            case 1: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // On a grant, sync starts right away, so the user does not have to press the
                    // restore button again.
                    String notify = "正在同步信息";
                    Toast.makeText(this, notify, Toast.LENGTH_SHORT).show();
                    startSync();
                }
                return;
            }
        }
    }

    // Keeps refreshing the purchase state while a purchase started from this screen is pending
    private Handler refreshHandler = new Handler() {
        // Created on the main thread, so handleMessage runs there and may update views. Message 1
        // refreshes the screen and then reschedules itself 1200 ms later, so one post keeps the
        // refresh going until removeMessages(1) drops the pending message. Other what values are
        // ignored.
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    refreshBuyInfo();
                    refreshHandler.sendEmptyMessageDelayed(1, 1200L);
                    break;
            }
        }
    };

    public void refreshBuyInfo() {

        // The non-greedy \(.*?\) pattern strips every parenthesized part from the resource text
        // before the current count is appended. For example, a resource text "Charge (x)" with
        // getFreeCount() returning 2 becomes "Charge (2)". Because each refresh starts again from
        // the resource, counts never stack up.
        syncOne.setText(getString(R.string.charge_once_user).replaceAll("\\(.*?\\)", "") + "(" + PayManager.getInstance().getFreeCount() + ")");
        syncOnceDevice.setText(getString(R.string.add_once_device_guise).replaceAll("\\(.*?\\)", "") + "(" + PayManager.getInstance().getMaxCount() + ")");
        syncOnceVirtual.setText(getString(R.string.add_once_virtual_location).replaceAll("\\(.*?\\)", "") + "(" + PayManager.getInstance().getLimit() + ")");

        // Only hides; the non-debug case does not make VIP visible again, so the state left by
        // setItemsHidden or an earlier refresh stays.
        if(PayManager.getInstance().isDebug()){
            VIP.setVisibility(View.GONE);
        }

        // The blocks from here on share one pattern. When PayManager reports the item owned or
        // usable, the block removes any queued message 1 and shows the bought or buy-again label;
        // otherwise it shows the price.
        if(PayManager.getInstance().isTrial()){
            refreshHandler.removeMessages(1);
            setNextBuyStatus(syncOneStatus);
        } else {
            setPriceStatus(syncOneStatus, false, "oPPO".equals("google") ? "0.99" : "8.8");
        }

        // Owning this item also hides its discount badge, and the else branch shows it again, so
        // the badge follows the flag on every refresh.
        if (PayManager.getInstance().isVip()) {
            refreshHandler.removeMessages(1);
            avatarDiscounts.setVisibility(View.GONE);
            setPriceStatus(syncAlwaysStatus, true, "");
        } else {
            avatarDiscounts.setVisibility(View.VISIBLE);
            setPriceStatus(syncAlwaysStatus, false, "oPPO".equals("google") ? "4.99" : "29");
        }


        if (PayManager.getInstance().isCanceled()) {
            refreshHandler.removeMessages(1);
            setPriceStatus(syncAppStatus, true, "");
        } else {
            setPriceStatus(syncAppStatus, false, "oPPO".equals("google") ? "0.99" : "6.6");
        }

        // syncOnceDeviceStatus is set again by the isRegistered/getMaxCount check further down, so
        // that later check decides its final text. syncOnceVirtualStatus is handled the same way
        // by the isRegionSupported/getLimit check.
        if (PayManager.getInstance().isEnabled()) {
            refreshHandler.removeMessages(1);
            deviceDiscounts.setVisibility(View.GONE);
            setPriceStatus(syncDeviceStatus, true, "");
            setPriceStatus(syncOnceDeviceStatus, true, "");
        } else {
            deviceDiscounts.setVisibility(View.VISIBLE);
            setPriceStatus(syncDeviceStatus, false, "oPPO".equals("google") ? "5.99" : "39");
        }

        if (PayManager.getInstance().isSandbox()) {
            refreshHandler.removeMessages(1);
            locationDiscounts.setVisibility(View.GONE);
            setPriceStatus(syncVirtualStatus, true, "");
            setPriceStatus(syncOnceVirtualStatus, true, "");
        } else {
            locationDiscounts.setVisibility(View.VISIBLE);
            setPriceStatus(syncVirtualStatus, false, "oPPO".equals("google") ? "6.99" : "49");
        }

        if (PayManager.getInstance().isReady()) {
            refreshHandler.removeMessages(1);
            setPriceStatus(syncLockStatus, true, "");
        } else {
            setPriceStatus(syncLockStatus, false, "oPPO".equals("google") ? "0.99" : "8.9");
        }

        // A positive count alone is enough: with getMaxCount() at 3 and isRegistered() false, the
        // label still reads next_buy. Only a count of 0 or below with the flag false shows the 8.9
        // price.
        if (PayManager.getInstance().isRegistered() || PayManager.getInstance().getMaxCount() > 0) {
            refreshHandler.removeMessages(1);
            setNextBuyStatus(syncOnceDeviceStatus);
        } else {
            setPriceStatus(syncOnceDeviceStatus, false, "oPPO".equals("google") ? "0.99" : "8.9");
        }

        // Same rule with getLimit(): any value above 0 gives the buy-again label even when
        // isRegionSupported() is false.
        if (PayManager.getInstance().isRegionSupported() || PayManager.getInstance().getLimit() > 0) {
            refreshHandler.removeMessages(1);
            setNextBuyStatus(syncOnceVirtualStatus);
        } else {
            setPriceStatus(syncOnceVirtualStatus, false, "oPPO".equals("google") ? "0.99" : "9.9");
        }

        if (PayManager.getInstance().isModelGuise()) {
            refreshHandler.removeMessages(1);
            setPriceStatus(syncModelStatus, true, "");
        } else {
            setPriceStatus(syncModelStatus, false, "oPPO".equals("google") ? "1.99" : "9.9");
        }

        startButtonAnimations();
    }

    @OnClick({R.id.sync_once, R.id.sync_always, R.id.sync_app, R.id.sync_device, R.id.sync_lock, R.id
            .sync_model, R.id.sync_virtual, R.id.sync_once_device, R.id.sync_once_virtual})
    public void onClick(View view) {
        // Every button first posts message 1 with no delay, which starts the refresh loop, and
        // then passes its product id to PayManager. Pressing several buttons queues several
        // message 1s, and a single removeMessages(1) clears all those still pending.
        switch (view.getId()) {
            case R.id.sync_once:
                refreshHandler.sendEmptyMessage(1);
                PayManager.getInstance().isSupported(this, "iap_increase_one");
                break;
            case R.id.sync_always:
                refreshHandler.sendEmptyMessage(1);
                PayManager.getInstance().isSupported(this, "iap_unlimited");
                break;
            case R.id.sync_app:
                refreshHandler.sendEmptyMessage(1);
                PayManager.getInstance().isSupported(this, "iap_app_guise");
                break;
            case R.id.sync_device:
                refreshHandler.sendEmptyMessage(1);
                PayManager.getInstance().isSupported(this, "iap_device_guise");
                break;
            case R.id.sync_lock:
                refreshHandler.sendEmptyMessage(1);
                PayManager.getInstance().isSupported(this, "iap_safe_lock");
                break;
            case R.id.sync_model:
                refreshHandler.sendEmptyMessage(1);
                PayManager.getInstance().isSupported(this, "iap_model_guise");
                break;
            case R.id.sync_virtual:
                refreshHandler.sendEmptyMessage(1);
                PayManager.getInstance().isSupported(this, "iap_virtual_location");
                break;
            case R.id.sync_once_device:
                refreshHandler.sendEmptyMessage(1);
                PayManager.getInstance().isSupported(this, "iap_once_device_guise");
                break;
            case R.id.sync_once_virtual:
                refreshHandler.sendEmptyMessage(1);
                PayManager.getInstance().isSupported(this, "iap_once_virtual_location");
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // All results are forwarded to PayManager whatever their request code; this method does
        // nothing else with them.
        PayManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setBackHomeVisible(true);
        if ("oPPO".equals("google")) {
            PayManager.getInstance().init(SyncBuyInfoActivity.this);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_syncbuyinfo);
        // bind must follow setContentView because it finds views in the inflated layout.
        // setItemsHidden and refreshBuyInfo come after it because they use the bound fields.
        ButterKnife.bind(this);

        setItemsHidden(GuideVisibilityHelper.isViewGone());

        refreshBuyInfo();

        // Calls checkPermissionAndSync and then always posts one refreshBuyInfo 1200 ms later.
        // That is a single post through UiUtils, not the refreshHandler loop, so removeMessages(1)
        // does not cancel it.
        syncBuy.setOnClickListener(view -> {
            if ("oPPO".equals("google")) {
                ProgressDialogHelper.getInstance().show(SyncBuyInfoActivity.this, R.string.resume_get_order);
                PayManager.getInstance().startOrder(SyncBuyInfoActivity.this, "");
            } else {
                checkPermissionAndSync();
            }
            UiUtils.postToMainDelayed(() -> refreshBuyInfo(), 1200L);
        });

        // Stops any pending refresh before leaving for VIPActivity; onResume refreshes again when
        // the user comes back.
        VIP.setOnClickListener(view -> {
            refreshHandler.removeMessages(1);
            AppUtils.startActivity(VIPActivity.class);
        });

        setTitleRes(R.string.setting_resume_pay_title);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing message 1 stops the loop, so no refresh runs against this destroyed activity's
        // views.
        refreshHandler.removeMessages(1);
        PayManager.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes on every return to the foreground, so state changed while another screen was
        // in front is shown, before PayManager.release() is called.
        refreshBuyInfo();
        PayManager.getInstance().release();
    }


}
