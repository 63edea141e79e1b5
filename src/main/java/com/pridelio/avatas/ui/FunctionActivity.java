/*
 * Shows a feature screen with four check boxes (virtual location, safety lock, model guise, device
 * guise), a back entry and a VIP entry, and keeps their appearance in step with purchase and
 * unlock state. refreshFeatureBoxes reads PayManager, ConfigHelper and BackgroundChecker, then
 * sets the lock's checked state, the box backgrounds and the VIP label. It runs in onCreate,
 * onResume and after lock results, and every 1.2 s once a tap sends message 1 to refreshHandler. A
 * feature tap first asks PayManager.isSupported with a product key: when that returns true the
 * flow stops, otherwise the feature's info dialog shows. The lock box instead opens
 * SafetyLockActivity with an action and request code, and onActivityResult turns the returned code
 * into the stored lock state.
 */
package com.pridelio.avatas.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.List;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import cn.pedant.SweetAlert.FunctionDialog;

import com.orm.SugarRecord;
import com.pridelio.avatas.R;
import com.pridelio.avatas.db.suger.PhoneKind_Model;
import com.pridelio.avatas.db.suger.PhoneMore_Model;
import com.pridelio.avatas.flavor.billing.PayManager;
import com.pridelio.avatas.ui.base.BaseRequestActivity;
import com.pridelio.avatas.ui.base.UiUtils;
import com.pridelio.avatas.utils.AppUtils;
import com.pridelio.avatas.utils.Logger;
import com.pridelio.avatas.utils.helper.BackgroundChecker;
import com.pridelio.avatas.utils.helper.ConfigHelper;
import com.pridelio.avatas.utils.helper.LockConfig;
import com.pridelio.avatas.utils.ListUtils;

public class FunctionActivity extends BaseRequestActivity {
    @Bind(R.id.function_location)
    CheckBox locationBox;
    @Bind(R.id.function_safe_lock)
    CheckBox lockBox;
    @Bind(R.id.function_model_guise)
    CheckBox modelBox;
    @Bind(R.id.function_device_guise)
    CheckBox deviceBox;

    @Bind(R.id.function_back)
    View backManager;

    @Bind(R.id.function_vip_btn)
    View vipBtn;

    @Bind(R.id.vip_bottom)
    TextView vipBottom;

    /**
     * reverse picks anim_round_rotate1, otherwise anim_round_rotate2. The loaded duration is
     * replaced by time, and a linear interpolator keeps the spin at constant speed.
     */
    private void rotateView(View v, long time, boolean reverse) {
        final LinearInterpolator interpolator = new LinearInterpolator();
        Animation animation = AnimationUtils.loadAnimation(this, reverse ? R.anim.anim_round_rotate1 : R.anim.anim_round_rotate2);
        animation.setDuration(time);
        animation.setInterpolator(interpolator);
        if (animation != null) {
            v.startAnimation(animation);
        }
    }

    /**
     * Needs API 16 because of View.setBackground. Each condition is ORed with
     * ConfigHelper.isAllUnlocked, so an all-unlocked config shows every feature as available. When
     * a condition is false, that view's background is left unchanged.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void refreshFeatureBoxes() {

        // setChecked here is not a press, so onCheckedChanged ignores the resulting change.
        lockBox.setChecked(BackgroundChecker.isSafetyLockOn());


        if (PayManager.getInstance().isSandbox() || ConfigHelper.isAllUnlocked()) {
            //关闭虚拟定位功能的内购提醒
            locationBox.setBackground(ContextCompat.getDrawable(FunctionActivity.this, R.drawable.dingwei));
        }
        // The lock background follows the stored lock flag only when PayManager.isReady or
        // everything is unlocked.
        if (PayManager.getInstance().isReady() || ConfigHelper.isAllUnlocked()) {
            if (BackgroundChecker.isSafetyLockOn()) {
                lockBox.setBackground(ContextCompat.getDrawable(FunctionActivity.this, R.drawable.anquans));
            } else {
                lockBox.setBackground(ContextCompat.getDrawable(FunctionActivity.this, R.drawable.anquansuo_no));
            }
        }

        if (PayManager.getInstance().isModelGuise() || ConfigHelper.isAllUnlocked()) {
            //关闭机型伪装功能的内购提醒
            modelBox.setBackground(ContextCompat.getDrawable(FunctionActivity.this, R.drawable.jixingweizhuang));
        }
        if (PayManager.getInstance().isEnabled() || ConfigHelper.isAllUnlocked()) {
            //关闭设备信息伪装功能的内购提醒
            deviceBox.setBackground(ContextCompat.getDrawable(FunctionActivity.this, R.drawable.shebei));
        }

        if (PayManager.getInstance().isDebug() || ConfigHelper.isAllUnlocked()) {
            vipBottom.setText(R.string.function_vip_open);
        }

        // The listener is set again on every refresh, replacing the previous one. CheckBox toggles
        // before calling onClick, so isChecked is already the new state. Example: the box was on
        // and the user taps it, so isChecked is false and INPUT_PWD is sent with code 300.
        lockBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshHandler.sendEmptyMessage(1);
                String ACTION;
                int req_id;
                if (!((CheckBox) v).isChecked()) {
                    ACTION = "com.pridelio.avatas.va.INPUT_PWD";
                    req_id = 300;
                } else {
                    // When isSupported returns true, the box is unchecked again and no lock screen
                    // opens.
                    if (PayManager.getInstance().isSupported(FunctionActivity.this, "iap_safe_lock")) {
                        lockBox.setChecked(false);
                        return;
                    }
                    // Turning the lock on with a password already set uses ALTER_PWD and 103,
                    // otherwise SETTING_PWD and 101. onActivityResult matches these codes.
                    if (LockConfig.password.isSet()) {
                        ACTION = "com.pridelio.avatas.va.ALTER_PWD";
                        req_id = 103;
                    } else {
                        ACTION = "com.pridelio.avatas.va.SETTING_PWD";
                        req_id = 101;
                    }
                }
                AppUtils.startActivityForResultWithAction(SafetyLockActivity.class, ACTION, req_id);
            }
        });
    }

    // Once started, refreshes the feature states every 1.2 seconds until the activity is destroyed
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 1 is handled. Each handled message refreshes and then queues the next
            // one, so the chain continues until onDestroy removes it.
            switch (msg.what) {
                case 1:
                    refreshFeatureBoxes();
                    Logger.log("FunctionActivity_正在不停的刷新");
                    refreshHandler.sendEmptyMessageDelayed(1, 1200);
                    break;
            }
        }
    };

    /**
     * Each show method builds a FunctionDialog from the feature's image, title and content
     * resources and shows it at once.
     */
    private void showDeviceGuiseDialog() {
        FunctionDialog functionDialog = new FunctionDialog(this, R.drawable.shebei2, R.string.device_guise_title, R.string.devide_guise_content);
        functionDialog.show();
    }

    private void showVirtualLocationDialog() {
        FunctionDialog functionDialog = new FunctionDialog(this, R.drawable.tanchuang_dingwei, R.string.virtual_location_title,
                R.string.virtual_location_content2);
        functionDialog.show();
    }

    private void showModelGuiseDialog() {
        FunctionDialog functionDialog = new FunctionDialog(this, R.drawable.jixing, R.string.model_guise_title, R.string.model_guise_content);
        functionDialog.show();
    }

    /**
     * Spins the two VIP decoration views in opposite directions with a 4000 ms duration. Both ids
     * must exist in activity_function.
     */
    private void startVipButtonAnimations() {
        View btn1 = findViewById(R.id.vip_btn1);
        View btn2 = findViewById(R.id.vip_btn2);
        rotateView(btn1,4000, true);
        rotateView(btn2,4000,false);
    }

    /**
     * Codes 300, 101 and 103 come from the lock click listener. Every other code goes to
     * PayManager and returns before the refresh at the end.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent
            data) {
        switch (requestCode) {
            // Turning the lock off needs RESULT_OK from the password screen. Otherwise the stored
            // flag stays on, and the refresh puts the box back to checked.
            case 300:
                if (resultCode == RESULT_OK) {
                    UiUtils.showToast(getString(R.string.close_safe_lock));
                    BackgroundChecker.setSafetyLockOn(false);
                }
                break;
            // When setting a new password, only result code 201 turns the lock on. Any other code,
            // including a cancel, stores it as off.
            case 101:
                if (resultCode != 201) {
                    UiUtils.showToast(getString(R.string.close_safe_lock));
                    BackgroundChecker.setSafetyLockOn(false);
                } else {
                    UiUtils.showToast(getString(R.string.open_safe_lock));
                    BackgroundChecker.setSafetyLockOn(true);
                }
                break;
            case 103:
                if (resultCode != 201) {
                    UiUtils.showToast(getString(R.string.close_safe_lock));
                    BackgroundChecker.setSafetyLockOn(false);
                } else {
                    UiUtils.showToast(getString(R.string.open_safe_lock));
                    BackgroundChecker.setSafetyLockOn(true);
                }
                break;
            default:
                PayManager.getInstance().onActivityResult(requestCode, resultCode, data);
                return;
        }

        // Re-syncs the lock box and backgrounds with the flag just stored.
        refreshFeatureBoxes();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @OnCheckedChanged({R.id.function_location, R.id.function_safe_lock, R.id.function_model_guise, R.id.function_device_guise})
    public void onCheckedChanged(final CompoundButton button, boolean isChecked) {
        // isPressed() drops changes made by setChecked() in refreshFeatureBoxes and the lock
        // listener, which would otherwise re-enter here.
        if (!button.isPressed()) return;
        // The safe lock box has no case. Its taps go to the click listener set in
        // refreshFeatureBoxes.
        switch (button.getId()) {
            // Virtual location starts the refresh loop. When isSupported returns true, it
            // refreshes and stops. Otherwise it shows the info dialog and sets the unlocked
            // background.
            case R.id.function_location: {
                refreshHandler.sendEmptyMessage(1);
                if (PayManager.getInstance().isSupported(this, "iap_virtual_location")) {
                    refreshFeatureBoxes();
                    return;
                }
                showVirtualLocationDialog();
                locationBox.setBackground(ContextCompat.getDrawable(FunctionActivity.this, R.drawable.dingwei));
                break;
            }
            // Same flow as location, keyed by iap_model_guise.
            case R.id.function_model_guise: {
                refreshHandler.sendEmptyMessage(1);
                if (PayManager.getInstance().isSupported(this, "iap_model_guise")) {
                    refreshFeatureBoxes();
                    return;
                }
                showModelGuiseDialog();
                modelBox.setBackground(ContextCompat.getDrawable(FunctionActivity.this, R.drawable.jixingweizhuang));
                break;
            }
            // Same flow as location, keyed by iap_device_guise.
            case R.id.function_device_guise: {
                refreshHandler.sendEmptyMessage(1);
                if (PayManager.getInstance().isSupported(this, "iap_device_guise")) {
                    refreshFeatureBoxes();
                    return;
                }
                showDeviceGuiseDialog();
                deviceBox.setBackground(ContextCompat.getDrawable(FunctionActivity.this, R.drawable.shebei));
                break;
            }
        }
    }

    /**
     * Back opens BackAppsActivity. VIP also starts the refresh loop so this screen picks up
     * purchase changes while VIPActivity is open. An unmatched id returns without opening
     * anything.
     */
    @OnClick({R.id.function_back, R.id.function_vip_btn})
    public void onClick(View v) {
        Class cls = null;
        switch (v.getId()) {
            case R.id.function_back: {
                cls = BackAppsActivity.class;
                break;
            }
            case R.id.function_vip_btn: {
                refreshHandler.sendEmptyMessage(1);
                cls = VIPActivity.class;
                break;
            }
            default:
                return;
        }
        AppUtils.startActivity(cls);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setBackHomeVisible(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function);

        // Must run before refreshFeatureBoxes, which dereferences the bound views.
        ButterKnife.bind(this);
        List<PhoneKind_Model> suger_models = SugarRecord.find(PhoneKind_Model.class, "PHONE_KIND_NAME=?", "小米");
        for (PhoneKind_Model phoneKind_model : suger_models) {

        }

        List<PhoneMore_Model> suger_models1 = SugarRecord.find(PhoneMore_Model.class, "PHONE_NAME_EN=?", "Xiaomi");
        for (PhoneMore_Model phoneMore_model : suger_models1) {

        }

        List<PhoneKind_Model> suger_models2 = ListUtils.toList(SugarRecord.findAll(PhoneKind_Model.class));

        for (PhoneKind_Model phoneKind_model : suger_models2) {

        }

        List<PhoneMore_Model> suger_models3 = ListUtils.toList(SugarRecord.findAll(PhoneMore_Model.class));
        for (PhoneMore_Model phoneMore_model : suger_models3) {

        }

        // First sync of boxes and backgrounds with the current purchase and lock state.
        refreshFeatureBoxes();
        // With everything unlocked, the VIP entry is hidden entirely.
        if (ConfigHelper.isAllUnlocked())
            vipBtn.setVisibility(View.GONE);

        startVipButtonAnimations();
        setTitleRes(R.string.function_title);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending refresh messages so the handler stops calling refreshFeatureBoxes on
        // this destroyed activity's views.
        refreshHandler.removeMessages(1);
        PayManager.getInstance().onResume();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-syncs after returning from another screen, such as VIPActivity or the lock screen.
        refreshFeatureBoxes();
        PayManager.getInstance().release();
    }
}
