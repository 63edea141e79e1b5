/*
 * Shows the VIP purchase screen: per-feature prices, a struck-through total, and buy and restore
 * buttons, all driven by PayManager's VIP flag. onCreate binds views, picks locale-specific images
 * and fills the screen; onResume fills it again each time the screen returns. A buy tap starts a
 * handler loop that re-checks the VIP flag every 1200 ms until onDestroy, while the restore tap
 * starts a purchase sync, asking first for READ_PHONE_STATE where needed. PayManager is a shared
 * singleton that gets this activity's resume and result callbacks and is released on destroy.
 */
package com.pridelio.avatas.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.pridelio.avatas.R;
import com.pridelio.avatas.db.json.PayGood;
import com.pridelio.avatas.flavor.billing.PayManager;
import com.pridelio.avatas.ui.base.BaseActivity;
import com.pridelio.avatas.ui.base.UiUtils;
import com.pridelio.avatas.utils.helper.ProgressDialogHelper;

public class VIPActivity extends BaseActivity {
    @Bind (R.id.forever_money)
    TextView       foreverMoney; //终身会员金额
    @Bind (R.id.device_money)
    TextView       deviceMoney;      //多设备同步
    @Bind (R.id.location_money)
    TextView       locationMoney; //防丢定位
    @Bind (R.id.model_money)
    TextView       modelMoney;        //机型伪装
    @Bind (R.id.app_money)
    TextView       appMoney;              //多重双开
    @Bind (R.id.lock_money)
    TextView       lockMoney;        //安全锁定
    @Bind (R.id.vip_buy)
    TextView       vipBuy;                    //成为会员
    @Bind (R.id.item_model)
    TextView       textModel;               //机型伪装。
    @Bind (R.id.item_app)
    TextView       textApp;                   //多重分身
    @Bind (R.id.item_lock)
    TextView       textLock;                 //安全锁定
    @Bind (R.id.sheng_line)
    View           shengLine;               //划线
    @Bind (R.id.all_money)
    TextView       allMoney;                //所有费用
    @Bind (R.id.time_money)
    TextView       timeMoney;            //时光轴备份
    @Bind (R.id.yuan_text)
    TextView       yuanText; //元字
    @Bind (R.id.shengqian_relative)
    RelativeLayout shengqian; //省钱图标
    @Bind (R.id.discounts_images)
    ImageView      discounts;        //省钱
    @Bind (R.id.vip_sync_btn)
    TextView       vipSyncBtn;          //恢复购买
    /**
     * Points at the same view as discounts (same id), found again with findViewById in onCreate.
     */
    private ImageView discountImage;

    /**
     * Message 1 is self-perpetuating: each run refreshes the VIP state and queues the next message
     * 1200 ms later, so the check repeats until onDestroy removes pending messages.
     */
    private Handler mHandler = new Handler() {
        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    //等待一段时间后刷新
                    refreshVipState();
                    sendEmptyMessageDelayed(1, 1200);
                    break;
            }
        }
    };

    // 标记为已购买
    private void showPurchased(TextView textview) {
        textview.setTextColor(getResources().getColor(R.color.sync_buy_title_color));
        textview.setText(R.string.buy_ed_vip);
    }

    /**
     * Outside the first branch, the country code decides the format: for locale country CN, "29"
     * shows as "29元"; for any other country it shows as "￥29".
     */
    private void setPriceText(TextView textview, String s) {
        textview.setTextColor(getResources().getColor(R.color.model_write));
        textview.setText("oPPO".equals("google") ?
                s + "$" : (getResources().getConfiguration().locale.getCountry().equals("CN") ?
                s + "元" : "￥" + s));
    }

    /**
     * Safe to call repeatedly: it re-sets the back listener, item labels and strike-through each
     * time, and for a VIP it marks items purchased and returns before any price is written.
     */
    private void refreshPrices() {
        findViewById(R.id.backHome).setOnClickListener(v -> finish());
        // Outside CN a space separates the two strings so words do not run together; the CN branch
        // joins them directly.
        if (!getResources().getConfiguration().locale.getCountry().equals("CN")) {
            //国外
            textModel.setText(getString(R.string.unlimited_item) + " " + getString(R.string.model_guise));
            textApp.setText(getString(R.string.unlimited_item) + " " + getString(R.string.avatar_success));
            textLock.setText(getString(R.string.unlimited_item) + " " + getString(R.string.setting_safe_lock));
        } else {
            //国内
            textModel.setText(getString(R.string.unlimited_item) + getString(R.string.model_guise));
            textApp.setText(getString(R.string.unlimited_item) + getString(R.string.avatar_success));
            textLock.setText(getString(R.string.unlimited_item) + getString(R.string.setting_safe_lock));
        }
        // Tilts the line by -45 degrees so it lies diagonally across the discount area.
        shengLine.setRotation(-45);
        // ORs the strike-through flag into the existing paint flags so other flags on allMoney are
        // kept.
        allMoney.setPaintFlags(allMoney.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//Android删除线
        // The VIP branch hides the savings badge, discount image and restore button and skips all
        // price setting.
        if (PayManager.getInstance().isVip()) {
            //已经是VIP用户
            showPurchased(foreverMoney);
            showPurchased(deviceMoney);
            showPurchased(locationMoney);
            showPurchased(modelMoney);
            showPurchased(appMoney);
            showPurchased(lockMoney);
            showPurchased(timeMoney);
            shengqian.setVisibility(View.GONE);
            discounts.setVisibility(View.GONE);
            vipSyncBtn.setVisibility(View.INVISIBLE);
            return;
        }

        if ("oPPO".equals("google")) {
            setPriceText(foreverMoney, "4.99");
            setPriceText(deviceMoney, "5.99");
            setPriceText(locationMoney, "6.99");
            setPriceText(modelMoney, "0.99");
            setPriceText(appMoney, "0.99");
            setPriceText(lockMoney, "0.99");
            setPriceText(timeMoney, "??");
        } else {
            setPriceText(foreverMoney, "29");
            setPriceText(deviceMoney, "39");
            setPriceText(locationMoney, "49");
            setPriceText(modelMoney, "9.9");
            setPriceText(appMoney, "6.6");
            setPriceText(lockMoney, "8.9");
            setPriceText(timeMoney, "9??");
        }
    }

    /**
     * Does nothing for non-VIP users; for a VIP it also changes the buy button label and hides the
     * total, which refreshPrices leaves untouched.
     */
    private void refreshVipState() {
        if (!PayManager.getInstance().isVip()) {
            return;
        }

        vipBuy.setText(R.string.opening_vip);
        allMoney.setVisibility(View.GONE);
        //已经是VIP用户
        showPurchased(foreverMoney);
        showPurchased(deviceMoney);
        showPurchased(locationMoney);
        showPurchased(modelMoney);
        showPurchased(appMoney);
        showPurchased(lockMoney);
        showPurchased(timeMoney);
        shengqian.setVisibility(View.GONE);
        discounts.setVisibility(View.GONE);
        vipSyncBtn.setVisibility(View.INVISIBLE);
    }

    private static final int REQUEST_READ_PHONE_STATE = 1;

    /**
     * On API 23 and above, without READ_PHONE_STATE, only the permission dialog runs and the sync
     * waits for onRequestPermissionsResult; on older versions the sync starts at once.
     */
    public void acquireWakeLock() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            askPhonePermission();
        } else {
            startPaySync();
        }
    }

    /**
     * Replaces the title image with a text title from the given string resource.
     */
    @RequiresApi (api = Build.VERSION_CODES.JELLY_BEAN)
    public void setTitleText(@StringRes int res) {
        TextView title = (TextView) findViewById(R.id.textTitle);
        title.setText(res);
        title.setVisibility(View.VISIBLE);
        findViewById(R.id.title_image).setVisibility(View.GONE);
    }

    /**
     * Only shows a dialog; its lambda requests READ_PHONE_STATE, and the answer arrives in
     * onRequestPermissionsResult.
     */
    public void askPhonePermission() {
        new SweetAlertDialog(this, 3)
                .a(getString(R.string.once_open_add_title))
                .d(getString(R.string.dialog_cancel))
                .b(getString(R.string.dialog_photo_state_permission))
                .b(sweetAlertDialog -> ActivityCompat.requestPermissions(VIPActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_READ_PHONE_STATE))
                .show();
    }

    /**
     * Passes an empty callback, so nothing here reacts when the sync finishes; later screen
     * changes come from the delayed refreshPrices and the handler loop.
     */
    public void startPaySync() {
        PayManager.getInstance().runAfterPay(this, "PaySync", () -> {});
    }

    /**
     * Hands every result straight to PayManager without calling super.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        PayManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @OnClick ({R.id.bottom_line, R.id.vip_sync_btn}) public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bottom_line:
                // Starts the 1200 ms polling loop first, so a purchase finished in the payment
                // flow is reflected without reopening the screen.
                mHandler.sendEmptyMessage(1);
                if (!PayManager.getInstance().isVip()) {
                    // Only non-VIP users reach the payment flow, which buys the product "iap_vip"
                    // on PayManager's current channel.
                    PayManager.getInstance().pay(this, new PayGood(PayManager.getInstance().getChannel(), "iap_vip"), null);
                }
                break;
            case R.id.vip_sync_btn:
                if ("oPPO".equals("google")) {
                    ProgressDialogHelper.getInstance().show(this, R.string.resume_get_order);
                    PayManager.getInstance().startOrder(this, "");
                } else {
                    acquireWakeLock();
                }

                // Redraws prices 1200 ms after a restore attempt, giving the sync that long before
                // the VIP flag is read again.
                UiUtils.postToMainDelayed(()->{
                    refreshPrices();
                },1200);
                break;
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip);
        // Must follow setContentView, because the binder looks up the views in the inflated
        // layout.
        ButterKnife.bind(this);
        setTitleText(R.string.vip_title);
        discountImage = (ImageView) findViewById(R.id.discounts_images);
        // Uses the CN discount image and shows the yuan label only for locale country CN; other
        // countries get the second image and the yuan label keeps its layout visibility.
        if (getResources().getConfiguration().locale.getCountry().equals("CN")) {
            yuanText.setVisibility(View.VISIBLE);
            discountImage.setImageResource(R.drawable.discount_image);
        } else {
            discountImage.setImageResource(R.drawable.discount_image1);
        }

        // refreshPrices sets the base screen first; refreshVipState then applies the VIP-only
        // changes on top.
        refreshPrices();
        refreshVipState();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Removing message 1 ends the polling loop; otherwise the handler would keep calling
        // refreshVipState after the screen is gone.
        mHandler.removeMessages(1);
        PayManager.getInstance().release();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            case REQUEST_READ_PHONE_STATE:
                // grantResults can be empty when the request is interrupted, so the length is
                // checked first; a denial does nothing and the sync is not started.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "正在同步信息", Toast.LENGTH_SHORT).show();
                    startPaySync();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs every time the screen resumes, including right after onCreate, so prices and VIP
        // state are redrawn after returning from another screen.
        refreshPrices();
        PayManager.getInstance().onResume();
    }
}
