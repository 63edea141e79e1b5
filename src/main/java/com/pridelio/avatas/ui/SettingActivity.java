/*
 * Drives a settings screen. onCreate binds views, hides entries based on locale and VIP or pay
 * config, and calls refreshViews, which copies stored flags from BackgroundChecker into the
 * switches. User switch changes go through onCheckedChanged, which acts only on presses; taps go
 * through onClick. The VIP and pay-sync taps set pendingAction, then checkPhonePermission either
 * asks for READ_PHONE_STATE with request code 1 or calls launchPendingAction directly. A granted
 * result re-enters launchPendingAction. onActivityResult updates the lock flag for codes 101, 103
 * and 300, sets paySynced for syncRequestCode, and passes other codes to PayManager.
 */
package com.pridelio.avatas.ui;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import cn.pedant.SweetAlert.FunctionDialog;
import cn.pedant.SweetAlert.f;

import com.pridelio.avatas.R;
import com.pridelio.avatas.flavor.billing.PayManager;
import com.pridelio.avatas.ui.base.BaseRequestActivity;
import com.pridelio.avatas.ui.base.UiUtils;
import com.pridelio.avatas.utils.AppUtils;
import com.pridelio.avatas.utils.helper.BackgroundChecker;
import com.pridelio.avatas.utils.helper.ConfigHelper;
import com.pridelio.avatas.utils.helper.GuideVisibilityHelper;
import com.pridelio.avatas.utils.helper.LockConfig;
import com.pridelio.avatas.view.dialog.AvatarModeDialog;

public class SettingActivity extends BaseRequestActivity {

    /**
     * These fields are assigned by the binder during ButterKnife.bind in onCreate; they are null
     * before that and after unbind.
     */
    @Bind(R.id.qq_group_set) TextView qqGroup;
    @Bind(R.id.resume_pay) TextView resumePay;
    @Bind(R.id.create_shortcut) Switch createShortcut;
    @Bind(R.id.safety_lock) Switch safetyLock;
    @Bind(R.id.device_guise) Switch deviceGuise;
    @Bind(R.id.model_guise) Switch modelGuise;
    @Bind(R.id.virtual_location) Switch virtualLocation;
    @Bind(R.id.open_notification) Switch openNotification;
    @Bind(R.id.join_white_list) TextView joinWhiteList;
    @Bind(R.id.avatar_mode) TextView avatarMode;
    @Bind(R.id.setting_version) TextView versionName;
    @Bind(R.id.linear_help) LinearLayout linearHelp;

    /**用于判断本次activity打开时，用户是否同步过支付信息*/
    private boolean paySynced = false;
    /**
     * Must differ from 101, 103 and 300, because onActivityResult recognises the sync result only
     * in its default branch by comparing against this value.
     */
    private int syncRequestCode = 100;
    /**
     * Selects what launchPendingAction does: 1 opens VIPActivity and 2 starts the pay sync.
     * onClick sets it before checkPhonePermission, because it may be read later, after the
     * permission dialog returns.
     */
    private int pendingAction = 1;

    /**
     * 隐藏VIP、虚拟定位和设备伪装入口
     */
    private void hideVipFeatures(boolean hide) {
        // Only hides; passing false leaves the layout's own visibility, and nothing here ever
        // shows the entries again.
        if (hide) {
            findViewById(R.id.vip).setVisibility(View.GONE);
            findViewById(R.id.virtual_location).setVisibility(View.GONE);
            findViewById(R.id.device_guise).setVisibility(View.GONE);
        }
    }

    //标示用户是否是vip
    private void hideVipAndResumePay(boolean isVip) {
        // Same hide-only rule: a non-VIP call changes nothing.
        if (isVip) {
            findViewById(R.id.vip).setVisibility(View.GONE);
            findViewById(R.id.resume_pay).setVisibility(View.GONE);
        }
    }

    private void refreshViews() {
        versionName.setText(getString(R.string.setting_version, "2.0.2"));

        // refreshViews runs from onCreate, onResume, onActivityResult, launchPendingAction and the
        // avatar dialog callback. The setChecked calls fire onCheckedChanged, but it ignores them
        // because the switches are not pressed.
        createShortcut.setChecked(BackgroundChecker.isAutoCreateShortcut());
        safetyLock.setChecked(BackgroundChecker.isSafetyLockOn());
        deviceGuise.setChecked(BackgroundChecker.isDeviceGuiseOn());
        virtualLocation.setChecked(BackgroundChecker.isVirtualLocationOn());

        // This switch mirrors the system's secure setting rather than a stored flag, so it is
        // re-read on each refresh.
        if (isNotificationListenerEnabled()) {
            openNotification.setChecked(true);
        } else {
            openNotification.setChecked(false);
        }

        //set avatar mode
        Drawable left = ContextCompat.getDrawable(this, R.drawable.fensheng);
        // setCompoundDrawables draws nothing unless bounds are set, so both drawables get bounds
        // from their minimum size.
        left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
        // Bit 0x20 of the avatar mode picks the right icon: for example, mode 0x21 gives shandian,
        // while 0x01 gives wending.
        Drawable right = (BackgroundChecker.getAvatarMode() & 0x20) != 0 ?
            ContextCompat.getDrawable(this, R.drawable.shandian) :
            ContextCompat.getDrawable(this, R.drawable.wending);
        right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
        avatarMode.setCompoundDrawables(left, null, right, null);
        if("oPPO".equals("google")) {
            return;
        }
        // resumePay keeps its layout text until a successful sync has set paySynced in this
        // activity instance.
        if (paySynced) {
            resumePay.setText(getString(R.string.has_sync_pay));
        }
    }

    private void showDeviceGuiseDialog() {
        new f(this, 3).a(getString(R.string.device_guise_title))
            .b(getString(R.string.devide_guise_content))
            .e(getString(R.string.i_know))
            .a(pDialog -> pDialog.a())
            .show();
    }

    private void showVirtualLocationDialog() {
        new f(this, 3).a(getString(R.string.virtual_location_title))
            .b(getString(R.string.virtual_location_content2))
            .e(getString(R.string.i_know))
            .a(pDialog -> pDialog.a())
            .show();
    }

    private void showWhiteListDialog() {
        // The confirm callback opens WhiteListActivity, then calls back into the dialog through
        // pDialog.
        new f(this, 0, R.drawable.jingtanhao).b(
                getString(R.string.white_list_content))
            .d(getString(R.string.dialog_cancel))
            .b(pDialog -> {
                AppUtils.startActivity(WhiteListActivity.class);
                pDialog.a();
            })
            .show();
    }

    /**
     * 跳转对应App页面
     */
    private void openAppDetailSettings() {
        Intent intent = new Intent();
        // NEW_TASK is added so the settings screen opens in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // API 9 and up use the application-details action with a package: URI. FROYO and below use
        // the old InstalledAppDetails component with the package name as an extra, so every SDK
        // level gets an action.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        startActivity(intent);
    }

    private boolean isNotificationListenerEnabled() {
        String pkgName = getPackageName();
        // The secure setting holds flattened component names separated by colons, for example
        // "pkg.one/.A:pkg.two/.B"; with pkgName pkg.two, the second entry matches and the method
        // returns true.
        final String flat = Settings.Secure.getString(getContentResolver(),
            "enabled_notification_listeners");
        // A null or empty setting means no listeners are enabled, so the method returns false.
        if (!TextUtils.isEmpty(flat)) {
            final String[] names = flat.split(":");
            for (int i = 0; i < names.length; i++) {
                final ComponentName cn = ComponentName.unflattenFromString(names[i]);
                // unflattenFromString returns null for a malformed entry; such entries are skipped
                // instead of stopping the scan.
                if (cn != null) {
                    // Only the package is compared, so any listener component of this package
                    // counts as enabled.
                    if (TextUtils.equals(pkgName, cn.getPackageName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void askPhonePermission() {
        // The confirm callback requests READ_PHONE_STATE with request code 1, which
        // onRequestPermissionsResult matches before re-running the pending action.
        new f(this, 3).a(getString(R.string.once_open_add_title))
            .d(getString(R.string.dialog_cancel))
            .b(getString(R.string.dialog_photo_state_permission))
            .b(pDialog -> ActivityCompat.requestPermissions(SettingActivity.this,
                new String[] { Manifest.permission.READ_PHONE_STATE }, 1))
            .show();
    }

    public void checkPhonePermission() {
        //1.判断SDK版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
            && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
            != PackageManager.PERMISSION_GRANTED) {
            askPhonePermission();
        } else {
            launchPendingAction();
        }
    }

    public void launchPendingAction() {
        // Any pendingAction value other than 1 or 2 does nothing.
        if (1 == pendingAction) {
            AppUtils.startActivity(VIPActivity.class);
        } else if (2 == pendingAction) {
            // An earlier successful sync only adds a toast and a refresh; the sync screen is still
            // started.
            if (paySynced) {
                UiUtils.showToast(getString(R.string.has_sync_pay));
                refreshViews();
            }
            // The result arrives in onActivityResult's default branch, matched by syncRequestCode.
            AppUtils.startActivityForResult(SyncBuyInfoActivity.class, syncRequestCode);
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            //安全锁
            case 101:
                // Code 101 comes from setting a first password: only result 201 stores the lock as
                // on, and any other result, including cancel, stores it as off.
                if (resultCode == 201) {
                    UiUtils.showToast(getString(R.string.open_safe_lock));
                    BackgroundChecker.setSafetyLockOn(true);
                } else {
                    UiUtils.showToast(getString(R.string.close_safe_lock));
                    BackgroundChecker.setSafetyLockOn(false);
                }
                break;
            //输入密码关闭安全锁  300
            case 300:
                // Disabling needs RESULT_OK; otherwise the flag stays on, and refreshViews below
                // sets the switch back to checked.
                if (resultCode == RESULT_OK) {
                    UiUtils.showToast(getString(R.string.close_safe_lock));
                    BackgroundChecker.setSafetyLockOn(false);
                }
                break;
            // Code 103 comes from changing an existing password and is handled the same way as
            // 101.
            case 103:
                if (resultCode == 201) {
                    UiUtils.showToast(getString(R.string.open_safe_lock));
                    BackgroundChecker.setSafetyLockOn(true);
                } else {
                    UiUtils.showToast(getString(R.string.close_safe_lock));
                    BackgroundChecker.setSafetyLockOn(false);
                }
                break;
            default:
                // A failed sync and any code passed to PayManager return before refreshViews,
                // so the switches are not refreshed for those results.
                if (requestCode == syncRequestCode) {
                    //同步支付信息
                    if (resultCode == RESULT_OK) {
                        // paySynced is never reset, so it stays true for the rest of this
                        // activity's life.
                        paySynced = true;
                    } else {
                        return;
                    }
                } else {
                    //交给适配不同渠道的账户管理处理
                    PayManager.getInstance().onActivityResult(requestCode, resultCode, data);
                    return;
                }
                break;
        }

        // Reached for 101, 103, 300 and a successful sync, so the switches re-read the stored
        // flags and undo any optimistic toggle.
        refreshViews();
    }

    @OnCheckedChanged({ R.id.create_shortcut, R.id.safety_lock, R.id.device_guise, R.id.virtual_location,
        R.id.open_notification,R.id.model_guise}) public void onCheckedChanged(CompoundButton switchView,
        boolean isChecked) {
        // Only real touches pass; setChecked calls from refreshViews or from the branches below
        // are filtered out here.
        if (!switchView.isPressed()) {
            return;
        }
        switch (switchView.getId()) {
            case R.id.create_shortcut:
                if (isChecked) {
                    UiUtils.showToast(getString(R.string.open_auto_create_shortcut));
                    BackgroundChecker.setAutoCreateShortcut(true);
                } else {
                    UiUtils.showToast(getString(R.string.close_auto_create_shortcut));
                    BackgroundChecker.setAutoCreateShortcut(false);
                }
                break;
            case R.id.safety_lock:
                if (isChecked) {
                    // When isSupported returns true, the switch is set back to off and nothing else
                    // runs. Otherwise the lock flag changes only later, in onActivityResult.
                    if (PayManager.getInstance().isSupported(this, "iap_safe_lock")) {
                        safetyLock.setChecked(false);
                        return;
                    }
                    //根据是否已设置密码，跳转修改密码或设置密码页面
                    boolean hasPassword = LockConfig.password.isSet();
                    String actionStr = hasPassword ?
                        "com.pridelio.avatas.va.ALTER_PWD" :
                        "com.pridelio.avatas.va.SETTING_PWD";
                    int reqCode = 101;
                    if (hasPassword) {
                        reqCode = 103;
                    }
                    AppUtils.startActivityForResultWithAction(SafetyLockActivity.class, actionStr,
                        reqCode);
                } else {
                    //关闭安全锁需输入密码验证
                    AppUtils.startActivityForResultWithAction(SafetyLockActivity.class,
                        "com.pridelio.avatas.va.INPUT_PWD", 300);
                }
                break;
            case R.id.device_guise:
                // This gate is checked before isChecked, so when isSupported is true, neither
                // direction changes the stored flags.
                if (PayManager.getInstance().isSupported(this, "iap_device_guise")) {
                    deviceGuise.setChecked(false);
                    return;
                }
                if (isChecked) {
                    UiUtils.showToast(getString(R.string.open_auto_decide_guise));
                    BackgroundChecker.setDeviceGuiseOn(true);
                    // The device-guise and auto-guise flags are always written together, true when
                    // turning on and false when turning off.
                    BackgroundChecker.setAutoGuiseOn(true);
                } else {
                    showDeviceGuiseDialog();
                    UiUtils.showToast(getString(R.string.close_auto_decide_guise));
                    BackgroundChecker.setAutoGuiseOn(false);
                    BackgroundChecker.setDeviceGuiseOn(false);
                }
                break;
            case R.id.model_guise:
                // Beyond this gate, model_guise stores nothing, and refreshViews never sets this
                // switch.
                if (PayManager.getInstance().isSupported(this, "iap_model_guise")) {
                    modelGuise.setChecked(false);
                    return;
                }
                break;
            case R.id.virtual_location:
                if (PayManager.getInstance().isSupported(this, "iap_virtual_location")) {
                    virtualLocation.setChecked(false);
                    return;
                }
                // Both branches leave the switch checked, the stored flag is written only when
                // turning on, and the dialog is shown either way.
                if (isChecked) {
                    virtualLocation.setChecked(true);
                    BackgroundChecker.setVirtualLocationOn(true);
                } else {
                    virtualLocation.setChecked(true);
                }
                showVirtualLocationDialog();
                break;
            case R.id.open_notification:
                // The switch state is not stored here; onResume calls refreshViews, which re-reads
                // it through isNotificationListenerEnabled.
                this.startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
                break;
        }
    }

    @OnClick({ R.id.openPermission, R.id.back_manage, R.id.vip, R.id.about_us, R.id.home_change, R.id.help,
        R.id.join_white_list, R.id.resume_pay, R.id.exit_app, R.id.avatar_mode})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.openPermission:
                openAppDetailSettings();
                break;
            case R.id.back_manage:
                AppUtils.startActivity(BackAppsActivity.class);
                break;
            case R.id.vip:
                // pendingAction is set before the permission check, so launchPendingAction opens
                // VIPActivity whether it runs now or after the grant.
                pendingAction = 1;
                checkPhonePermission();
                break;
            case R.id.about_us:
                AppUtils.startActivity(AboutUsActivity.class);
                break;
            case R.id.home_change:
                new FunctionDialog(this, R.drawable.yangshi_dialog, R.string.home_change_editor, -1).show();
                break;
            case R.id.help:
                AppUtils.startActivity(HelpActivity.class);
                break;
            case R.id.join_white_list:
                showWhiteListDialog();
                break;
            case R.id.resume_pay:
                // Value 2 routes launchPendingAction to the pay-sync screen.
                pendingAction = 2;
                checkPhonePermission();
                break;
            case R.id.exit_app:
                new f(this, 3).b(getString(R.string.exit_app_content))
                    .d(getString(R.string.dialog_cancel))
                    .b(pDialog -> {
                        exitApp();
                        pDialog.a();
                    })
                    .show();
                break;
            case R.id.avatar_mode:
                // refreshViews is passed as the callback, so the avatar-mode icon updates after a
                // choice in the dialog.
                AvatarModeDialog.show2(this, this::refreshViews);
                break;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override protected void onCreate(Bundle savedInstanceState) {
        setBackHomeVisible(true);
        if("oPPO".equals("google")) {
            PayManager.getInstance().init(this);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        // When the locale's country is not CN, the help, QQ group and white-list entries are
        // hidden.
        if (!getResources().getConfiguration().locale.getCountry().equals("CN")) {
            linearHelp.setVisibility(View.GONE);
            qqGroup.setVisibility(View.GONE);
            joinWhiteList.setVisibility(View.GONE);
        }
        // Runs before refreshViews and can only hide entries; the next line also hides the VIP and
        // resume-pay entries when the user is VIP or payments are disabled.
        hideVipFeatures(GuideVisibilityHelper.shouldHideVipFeatures());
        //据此判断是否隐藏VIP和resumePay补支付标签
        hideVipAndResumePay(ConfigHelper.isVip() || !ConfigHelper.isPayEnabled());
        refreshViews();
        setTitleRes(R.string.setting);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        PayManager.getInstance().onResume();
    }

    @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
        @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // Only a grant continues. A denial, or an empty result from a cancelled request,
                // leaves the pending action unrun.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "正在同步信息", Toast.LENGTH_SHORT).show();
                    launchPendingAction();
                }
                break;
            default:
                break;
        }
    }

    @Override protected void onResume() {
        super.onResume();
        // Refreshing on resume picks up changes made in system screens, such as the
        // notification-listener setting.
        refreshViews();
        PayManager.getInstance().release();
    }
}
