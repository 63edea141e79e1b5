/*
 * Keeps purchase entitlements in local preferences and shows the purchase, review and
 * permission-hint dialogs that read and change them. Each unlock is a boolean preference written
 * by grant together with a "DeviceId" preference set to getChannel(). Every is* check reads its
 * flag and accepts it only when that stored id equals getChannel() or getHashedDeviceId().
 * Counters under "MaxAvatar", "MAXDeviceGuise" and "MAXOnceVirtualLocation" are raised by the
 * private grant helpers and read back through getFreeCount, getMaxCount and getLimit. showBanner
 * and isSupported choose text and an icon for a product command and hand the buy action to pay,
 * showPaySuccess turns a finished command into the matching grants, and mergeUser folds a remote
 * PridelioUser into the same preferences.
 */
package com.pridelio.avatas.flavor.billing;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import cn.pedant.SweetAlert.f;

import com.pridelio.avatas.R;
import com.pridelio.avatas.db.json.PayGood;
import com.pridelio.avatas.db.json.PridelioUser;
import com.pridelio.avatas.ui.base.PridelioApp;
import com.pridelio.avatas.ui.base.UiUtils;
import com.pridelio.avatas.utils.AppUtils;
import com.pridelio.avatas.utils.Logger;
import com.pridelio.avatas.utils.Md5Utils;
import com.pridelio.avatas.utils.PrefUtils;
import com.pridelio.avatas.utils.helper.ConfigHelper;
import com.pridelio.avatas.view.dialog.ChargeDialog;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import jonathanfinerty.once.Once;

/**
 * 付费功能基类：本地购买状态与购买相关对话框
 */
public abstract class BasePay implements PayProvider {

    //对话框图标资源ID
    private int iconRes;
    /**
     * Passing true writes the same nine flags that an "iap_vip" purchase writes in showPaySuccess,
     * so every check backed by those flags turns true for this device; passing false changes
     * nothing and does not clear flags that are already set.
     */
    @Override
    public void setDebug(boolean isDebug) {
        if (isDebug){
            grant("vip_all");
            grant("ForeverPay");
            grant("SafeLock");
            grant("AppGuise");
            grant("DeviceGuise");
            grant("VirtualLocation");
            grant("ModelGuise");
            grant("OnceDeviceGuise");
            grant("OnceVirtualLocation");
        }
    }
    /**
     *  解锁基础分身
     */
    private void grantBaseAvatar(){

        // Raises the avatar limit to at least one without lowering a larger value: a stored 0 (or
        // a missing key, which reads as 0) becomes 1, while a stored 3 stays 3.
        int max = PrefUtils.getInt(PridelioApp.getInstance(), "MaxAvatar", 0);
        max = max > 0 ? max : 1;
        PrefUtils.putInt(PridelioApp.getInstance(), "MaxAvatar", max);
        // BasePay is the flag that isTrial reads; writing DeviceId next binds it to this device so
        // the id comparison in the checks accepts it.
        PrefUtils.putBoolean(PridelioApp.getInstance(),"BasePay",true);
        PrefUtils.putString(PridelioApp.getInstance(),"DeviceId",getChannel());

    }

    /**
     * 解锁指定功能
     */
    public void grant(String cmd){
        // Every grant rewrites DeviceId with the current getChannel() value, so all flags granted
        // on this device share one stored id; if that stored id later matches neither getChannel()
        // nor getHashedDeviceId(), every check reads false even though the flags remain set.
        PrefUtils.putBoolean(PridelioApp.getInstance(),cmd,true);
        PrefUtils.putString(PridelioApp.getInstance(),"DeviceId",getChannel());
    }

    /**
     *  合并用户设置到本地
     */
    protected PridelioUser mergeUser(PridelioUser user){

        //获取设备id
        String deviceId = getChannel();
        //创建新用户实例
        PridelioUser newUser = new PridelioUser();
        //远程用户没有设备id时不合并
        if(TextUtils.isEmpty(user.getDeviceId())){
            // Returning null happens before any grant runs, so a remote record without a device id
            // leaves every local preference untouched and callers must handle the null. Past this
            // check the merged counts end up equal to the local ones after top-up: remote
            // OnceDeviceGuise 5 against local MAXDeviceGuise 2 adds 3 locally and the returned
            // user carries 5, while remote 1 against local 2 adds nothing and it carries 2.
            // Avatars work the same way: remote MaxAvatar 4 against local 1 calls grantAvatar(3).
            return null;
        }
        //设置设备id
        newUser.setDeviceId(deviceId);
        //合并无限分身属性
        newUser.setForeverAvatar(user.isForeverAvatar() || isVip());
        //合并基础分身属性
        newUser.setBaseAvatar(user.isBaseAvatar() || isTrial());
        if (!user.isBaseAvatar()) {
            isTrial();
        }
        //合并安全锁属性
        newUser.setSafeLock(user.isSafeLock() || isReady());
        //合并应用伪装属性
        newUser.setAppGuise(user.isAppGuise() || isCanceled());
        //合并会员属性
        newUser.setVip(user.isVip() || isDebug());
        //合并永久机型属性
        newUser.setDeviceGuise(user.isDeviceGuise() || isEnabled());
        //合并随机机型属性
        newUser.setModelGuise(user.isModelGuise() || isModelGuise());
        //合并虚拟定位属性
        newUser.setVirtualLocation(user.isVirtualLocation() || isSandbox());
        //取远程与本地限次机型次数的较大值
        newUser.setOnceDeviceGuise(user.getOnceDeviceGuise() > getMaxCount() ?
                user.getOnceDeviceGuise() : getMaxCount());
        //取远程与本地限次定位次数的较大值
        newUser.setOnceVirtualLocation(user.getOnceVirtualLocation() > getLimit() ?
                user.getOnceVirtualLocation() : getLimit());
        //远程已解锁无限分身
        if(user.isForeverAvatar()){
            //授予无限分身权
            grant("ForeverPay");
        }
        //远程已解锁基础分身
        if(user.isBaseAvatar()){
            //授予基础分身权
            grantBaseAvatar();
        }
        //远程已解锁安全锁
        if (user.isSafeLock()) {
            //授予安全锁权
            grant("SafeLock");
        }
        //远程是会员
        if(user.isVip()){
            //授予VIP权限
            grant("vip_all");
            // Together with vip_all just above, a remote VIP record writes the same nine flags as
            // an "iap_vip" purchase, so each feature becomes available locally even when the
            // remote record does not carry that feature's own flag.
            grant("ForeverPay");
            grant("SafeLock");
            grant("AppGuise");
            grant("DeviceGuise");
            grant("VirtualLocation");
            grant("ModelGuise");
            grant("OnceDeviceGuise");
            grant("OnceVirtualLocation");
        }
        //远程已解锁应用伪装
        if (user.isAppGuise()) {
            //授予应用伪装权
            grant("AppGuise");
        }
        //远程已解锁永久机型
        if (user.isDeviceGuise()) {
            //授予永久机型权
            grant("DeviceGuise");
        }
        //远程已解锁随机机型
        if (user.isModelGuise()) {
            //授予随机机型权
            grant("ModelGuise");
        }
        //远程已解锁虚拟定位
        if(user.isVirtualLocation()){
            //授予虚拟定位权
            grant("VirtualLocation");
        }
        //合并后的限次机型次数大于0
        if (newUser.getOnceDeviceGuise() > 0) {
            //授予限次机型权
            grant("OnceDeviceGuise");
        }
        //合并后的限次定位次数大于0
        if (newUser.getOnceVirtualLocation() > 0) {
            //授予限次定位权
            grant("OnceVirtualLocation");
        }
        //用户分身数量大于本地分身数量
        if (user.getMaxAvatar() > getFreeCount()) {
            //增加分身数量
            grantAvatar(user.getMaxAvatar() - getFreeCount());
        }
        //补足本地限次机型次数
        grantOnceDeviceGuise(user.getOnceDeviceGuise() > getMaxCount() ?
                user.getOnceDeviceGuise() - getMaxCount() : 0);
        //补足本地限次定位次数
        grantOnceVirtualLocation(user.getOnceVirtualLocation() > getLimit() ?
                user.getOnceVirtualLocation() - getLimit() : 0);
        //将本地的分身数量属性传给newUser
        newUser.setMaxAvatar(getFreeCount());
        //将本地的限次机型次数传给newUser
        newUser.setOnceDeviceGuise(getMaxCount());
        //将本地的限次定位次数传给newUser
        newUser.setOnceVirtualLocation(getLimit());
        //返回同步后新用户实例
        return newUser;
    }

    //增加分身数量
    private void grantAvatar(int count) {

        // The new limit is the current one plus count, so MaxAvatar 2 with count 3 becomes 5.
        // OncePay is set as well, and that flag makes isOffline, and through it isTrial and
        // isPaid, return true.
        PrefUtils.putInt(PridelioApp.getInstance(), "MaxAvatar", getFreeCount() + count);
        PrefUtils.putBoolean(PridelioApp.getInstance(), "OncePay", true);
        PrefUtils.putString(PridelioApp.getInstance(), "DeviceId", getChannel());
    }
    //判断是否需要显示购买功能
    @Override
    public boolean showBanner(final Activity activity, final String cmd, final View copyView) {
        //配置要求隐藏购买时不显示
        if(ConfigHelper.isPayHidden()) return false;
        //未购买任何功能且首次打开的国内用户先显示购买说明
        if (!hasAnyPurchase() && !PrefUtils.getBoolean(PridelioApp.getInstance(), "FirstOpenBuyDialog", false) && PridelioApp.getInstance().getResources().getConfiguration().locale.getCountry().equals("CN")) {
            // The explanation dialog appears only while hasAnyPurchase is false,
            // FirstOpenBuyDialog is unset and the locale country is "CN". The flag is written
            // right after show, before the user can act on the dialog, so when its handler calls
            // isSupported that call skips this branch and goes straight to the product dialog,
            // without copyView.
            Logger.debug("------showSafeLockPayDialog1");
            //显示首次购买说明对话框
            showFirstPurchaseDialog(activity, cmd);
            //记录已显示过首次购买说明
            PrefUtils.putBoolean(PridelioApp.getInstance(), "FirstOpenBuyDialog", true);
        // Returning true reports that a dialog is on screen even though the product dialog itself
        // only comes later from the explanation's handler.
        return true;
        }
        //购买底部标题名称
        String bottomTitle = null ;
        //购买内容资源ID
        int buyContent  ;
        //判断购买操作字符串是否为安全锁
        if (cmd.equals("iap_safe_lock")) {
            //判断用户是否解锁安全锁User属性如果解锁收起购买功能提示
            if (isReady())  return false;
            //将字符串资源传出购买底部标题中
            bottomTitle = activity.getString(R.string.buy_dialog_bottom_safelock);
            //获取安全锁字符串资源
            buyContent = R.string.pay_safelock_content;
        //判断购买操作字符串是否为应用伪装
        }else if (cmd.equals("iap_app_guise")) {
            //判断用户是否解锁应用伪装User属性如果解锁收起购买功能提示
            if(isCanceled()) return false;
            //将字符串资源传出购买底部标题中
            bottomTitle = activity.getString(R.string.buy_dialog_bottom_appguise);
            //获取应用伪装字符串资源
            buyContent = R.string.pay_app_guise_content;
        //判断购买操作字符串是否为永久机型
        }else if (cmd.equals("iap_device_guise")) {
            //判断用户是否解锁永久机型User属性如果解锁收起购买功能提示
            if(isEnabled()) return false;
            //将字符串资源传出购买底部标题中
            bottomTitle = activity.getString(R.string.buy_dialog_bottom_foreverdevice);
            //获取永久机型字符串资源
            buyContent = R.string.pay_device_guise_content;
        //判断购买操作字符串是否为永久定位
        }else if (cmd.equals("iap_virtual_location")) {
            //判断用户是否解锁永久定位User属性如果解锁收起购买功能提示
            if(isSandbox()) return false;
            //将字符串资源传出购买底部标题中
            bottomTitle = activity.getString(R.string.buy_dialog_bottom_foreverlocation);
            //获取永久定位字符串资源
            buyContent = R.string.pay_virtual_location_content;
        //判断购买操作字符串是否为增加一个分身
        }else if (cmd.equals("iap_increase_one")) {
            //将字符串资源传出购买底部标题中
            bottomTitle = activity.getString(R.string.buy_dialog_bottom_onceavatar);
            //获取分身字符串资源
            buyContent = R.string.pay_two_accounts_content;
        //判断购买操作字符串是否为无限分身
        }else if (cmd.equals("iap_unlimited")) {
            //判断用户是否解锁无限分身User属性如果解锁收起购买功能提示
            if(isVip()) return false;
            //将字符串资源传出购买底部标题中
            bottomTitle = activity.getString(R.string.buy_dialog_bottom_foreveravatar);
            //获取无限分身字符串资源
            buyContent = R.string.pay_unlimited_content;
        //判断购买操作字符串是否为首次机型优惠
        }else if (cmd.equals("iap_first_device_guise")) {
            //判断用户是否解锁首次机型优惠如果解锁收起购买功能提示
            if(isFirstDeviceGuise()) return false;
           //获取首次机型优惠字符串资源
            buyContent = R.string.pay_device_guise_discount_content;
        //判断购买操作字符串是否为首次定位优惠
        }else if (cmd.equals("iap_first_virtual_location")) {
            //判断用户是否解锁首次机型优惠如果解锁收起购买功能提示
            if(isFirstDeviceGuise()) return false;
            //获取首次定位优惠字符串资源
            buyContent = R.string.pay_virtual_location_discount_content;
        //判断购买操作字符串是否为限次机型
        }else if (cmd.equals("iap_once_device_guise")) {
            //将字符串资源传出购买底部标题中
            bottomTitle = activity.getString(R.string.buy_dialog_bottom_oncedevice);
            //获取限次机型字符串资源
            buyContent = R.string.pay_once_device_guise_discount_content;
        //判断购买操作字符串是否为限次定位
        }else if (cmd.equals("iap_once_virtual_location")) {
            //将字符串资源传出购买底部标题中
            bottomTitle = activity.getString(R.string.buy_dialog_bottom_oncelocation);
            //获取限次定位字符串资源
            buyContent = R.string.pay_once_virtual_location_discount_content;
        //判断购买操作字符串是否为随机机型
        }else if (cmd.equals("iap_model_guise")) {
            //判断用户是否解锁随机机型User属性如果解锁收起购买功能提示
            if(isModelGuise()) return false;
            //将字符串资源传出购买底部标题中
            bottomTitle = activity.getString(R.string.buy_dialog_bottom_model);
          //获取随机机型字符串资源
            buyContent = R.string.pay_model_discount_content;
        //判断购买操作字符串是否为VIP
        }else if (cmd.equals("iap_vip")) {
            //判断用户是否已是会员如果是收起购买功能提示
            if(isDebug()) return false;
            //将字符串资源传出购买底部标题中
            bottomTitle = activity.getString(R.string.buy_dialog_bottom_vip);
            //获取会员字符串资源
            buyContent = R.string.vip_dialog_content;
        }else {
            //否则收起购买功能提示
            return false;
        }
        //获取buyContent字符串资源的内容
        String title = activity.getString(buyContent);

        // For "iap_first_device_guise" and "iap_first_virtual_location" bottomTitle stays null
        // because those branches set only buyContent; every other accepted command sets both.
        f dialog;
        //判断购买平台是否是Google
        if("oPPO".equals("google")){
            //按购买项选择对话框图标
            if(cmd.equals("iap_once_device_guise") ||cmd.equals("iap_device_guise")){
                //图标指向设备资源ID
                iconRes = R.drawable.shebei2;
            }else if (cmd.equals("iap_once_virtual_location") ||cmd.equals("iap_virtual_location")){
                //图标指向定位资源ID
                this.iconRes  = R.drawable.tanchuang_dingwei;
            }else if (cmd.equals("iap_safe_lock")){
                //图标指向锁定资源ID
                this.iconRes  = R.drawable.safe;
            }else if (cmd.equals("iap_model_guise")){
                //图标指向机型资源ID
                this.iconRes  = R.drawable.jixing;
            }else if (cmd.equals("iap_app_guise")){
                //图标指向应用伪装资源ID
                this.iconRes  = R.drawable.app;
            }else if (cmd.equals("iap_two_accounts") ||cmd.equals("iap_increase_one")||cmd.equals("iap_unlimited")){
                //图标指向分身资源ID
                this.iconRes  = R.drawable.fenshenmoshi;
            }
            //限次和分身数量购买项不显示恢复购买
            if(cmd.equals("iap_once_device_guise") ||cmd.equals("iap_once_virtual_location")||
                    cmd.equals("iap_increase_one") || cmd.equals("iap_two_accounts")){
                dialog = new f(activity, 0, iconRes)
                        .a(activity.getString(R.string.pay_function))
                        .b(title)
                        .d(activity.getString(R.string.dialog_cancel))
                        .e(activity.getString(R.string.dialog_buy))
                        .c(bottomTitle)
                        .b(sDialog -> {
                            pay(activity, new PayGood(getChannel(), cmd), null);
                            sDialog.a();
                            copyView.setVisibility(View.VISIBLE);
                        });
            }else {
                dialog = new f(activity, 0, iconRes)
                        .a(activity.getString(R.string.pay_function))
                        .b(title)
                        .d(activity.getString(R.string.dialog_restore))
                        .e(activity.getString(R.string.dialog_buy))
                        .c(bottomTitle)
                        .b(sDialog -> {
                            pay(activity, new PayGood(getChannel(), cmd), null);
                            sDialog.a();
                            copyView.setVisibility(View.VISIBLE);
                        })
                        .a((f.c) sDialog -> {
                            runAfterPay(activity, cmd, () -> {
                                sDialog.a();
                                copyView.setVisibility(View.VISIBLE);
                            });
                        }).a((f.a_2) sweetAlertDialog -> {
                            sweetAlertDialog.a();
                            copyView.setVisibility(View.VISIBLE);
                        });
            }
            dialog.setOnKeyListener(keyListener);
        }else {
            // iconRes is a field shared across calls, so a command none of these branches match
            // ("iap_vip" and the two "iap_first_" commands) keeps the icon left by the previous
            // call, or 0 before any call has set it.
            if(cmd.equals("iap_once_device_guise") ||cmd.equals("iap_device_guise")){
                //图标指向设备资源ID
                iconRes = R.drawable.shebei2;
            }else if (cmd.equals("iap_once_virtual_location") ||cmd.equals("iap_virtual_location")){
                //图标指向定位资源ID
                this.iconRes  = R.drawable.tanchuang_dingwei;
            }else if (cmd.equals("iap_safe_lock")){
                //图标指向锁定资源ID
                this.iconRes  = R.drawable.safe;
            }else if (cmd.equals("iap_model_guise")){
                //图标指向机型资源ID
                this.iconRes  = R.drawable.jixing;
            }else if (cmd.equals("iap_app_guise")){
                //图标指向应用伪装资源ID
                this.iconRes  = R.drawable.app;
            }else if (cmd.equals("iap_two_accounts") ||cmd.equals("iap_increase_one")||cmd.equals("iap_unlimited")){
                //图标指向分身资源ID
                this.iconRes  = R.drawable.fenshenmoshi;
            }
            // The handler given to b starts pay with a PayGood built from getChannel() and cmd,
            // makes copyView visible and then calls a on the f it receives; the f.a_2 handler only
            // makes copyView visible and calls a. copyView therefore becomes visible on either
            // path, whatever pay later reports.
            dialog = new f(activity, 0, iconRes)
                    .a(activity.getString(R.string.pay_function))
                    .b(title)
                    .d(activity.getString(R.string.dialog_cancel))
                    .e(activity.getString(R.string.dialog_ok))
                    .c(bottomTitle)
                    .b(sDialog -> {
                        // pay receives null as its third argument; the PayGood carries the
                        // getChannel() hash as the device id and the unchanged command string.
                        pay(activity, new PayGood(getChannel(), cmd), null);
                        copyView.setVisibility(View.VISIBLE);
                        sDialog.a();
                    }).a((f.a_2) sweetAlertDialog -> {
                        copyView.setVisibility(View.VISIBLE);
                        sweetAlertDialog.a();
                    });
        }
        // Reaching this point means cmd is a known product the user does not already own; each
        // earlier false return means nothing was displayed.
        dialog.show();
        return true;
    }

    /**
     * Mirrors showBanner without a copyView: the same hidden-pay gate, the same first-purchase
     * explanation, the same command table and the same dialog. It is also the method the
     * explanation's handler calls back into. Returns true only when some dialog is shown.
     */
    @Override
    public boolean isSupported(Activity activity, String cmd) {
        if(ConfigHelper.isPayHidden()) return false;
        // FirstOpenBuyDialog is stored right after showFirstPurchaseDialog returns, so the
        // callback from that dialog finds it set and skips this branch; if the flag were written
        // anywhere later the callback would show the explanation again.
        if (!hasAnyPurchase() && !PrefUtils.getBoolean(PridelioApp.getInstance(), "FirstOpenBuyDialog", false) && PridelioApp.getInstance().getResources().getConfiguration().locale.getCountry().equals("CN")) {
            Logger.debug("------showSafeLockPayDialog2");
            showFirstPurchaseDialog(activity, cmd);
            PrefUtils.putBoolean(PridelioApp.getInstance(), "FirstOpenBuyDialog", true);
            return true;
        }
        //购买底部标题名称
        String bottomTitle = null ;
        //购买内容资源ID
        int buyContent  ;
        //判断购买操作字符串是否为安全锁
        if (cmd.equals("iap_safe_lock")) {
            //判断用户是否解锁安全锁User属性如果解锁收起购买功能提示
            if (isReady())  return false;
            //将字符串资源传出购买底部标题中
            bottomTitle = activity.getString(R.string.buy_dialog_bottom_safelock);
            //获取安全锁字符串资源
            buyContent = R.string.pay_safelock_content;
            //判断购买操作字符串是否为应用伪装
        }else if (cmd.equals("iap_app_guise")) {
            //判断用户是否解锁应用伪装User属性如果解锁收起购买功能提示
            if(isCanceled()) return false;
            //将字符串资源传出购买底部标题中
            bottomTitle = activity.getString(R.string.buy_dialog_bottom_appguise);
            //获取应用伪装字符串资源
            buyContent = R.string.pay_app_guise_content;
            //判断购买操作字符串是否为永久机型
        }else if (cmd.equals("iap_device_guise")) {
            //判断用户是否解锁永久机型User属性如果解锁收起购买功能提示
            if(isEnabled()) return false;
            //将字符串资源传出购买底部标题中
            bottomTitle = activity.getString(R.string.buy_dialog_bottom_foreverdevice);
            //获取永久机型字符串资源
            buyContent = R.string.pay_device_guise_content;
            //判断购买操作字符串是否为永久定位
        }else if (cmd.equals("iap_virtual_location")) {
            //判断用户是否解锁永久定位User属性如果解锁收起购买功能提示
            if(isSandbox()) return false;
            //将字符串资源传出购买底部标题中
            bottomTitle = activity.getString(R.string.buy_dialog_bottom_foreverlocation);
            //获取永久定位字符串资源
            buyContent = R.string.pay_virtual_location_content;
            //判断购买操作字符串是否为增加一个分身
        }else if (cmd.equals("iap_increase_one")) {
            //将字符串资源传出购买底部标题中
            bottomTitle = activity.getString(R.string.buy_dialog_bottom_onceavatar);
            //获取分身字符串资源
            buyContent = R.string.pay_two_accounts_content;
            //判断购买操作字符串是否为无限分身
        }else if (cmd.equals("iap_unlimited")) {
            //判断用户是否解锁无限分身User属性如果解锁收起购买功能提示
            if(isVip()) return false;
            //将字符串资源传出购买底部标题中
            bottomTitle = activity.getString(R.string.buy_dialog_bottom_foreveravatar);
            //获取无限分身字符串资源
            buyContent = R.string.pay_unlimited_content;
            //判断购买操作字符串是否为首次机型优惠
        }else if (cmd.equals("iap_first_device_guise")) {
            //判断用户是否解锁首次机型优惠如果解锁收起购买功能提示
            if(isFirstDeviceGuise()) return false;
            //获取首次机型优惠字符串资源
            buyContent = R.string.pay_device_guise_discount_content;
            //判断购买操作字符串是否为首次定位优惠
        }else if (cmd.equals("iap_first_virtual_location")) {
            //判断用户是否解锁首次机型优惠如果解锁收起购买功能提示
            if(isFirstDeviceGuise()) return false;
            //获取首次定位优惠字符串资源
            buyContent = R.string.pay_virtual_location_discount_content;
            //判断购买操作字符串是否为限次机型
        }else if (cmd.equals("iap_once_device_guise")) {
            //将字符串资源传出购买底部标题中
            bottomTitle = activity.getString(R.string.buy_dialog_bottom_oncedevice);
            //获取限次机型字符串资源
            buyContent = R.string.pay_once_device_guise_discount_content;
            //判断购买操作字符串是否为限次定位
        }else if (cmd.equals("iap_once_virtual_location")) {
            //将字符串资源传出购买底部标题中
            bottomTitle = activity.getString(R.string.buy_dialog_bottom_oncelocation);
            //获取限次定位字符串资源
            buyContent = R.string.pay_once_virtual_location_discount_content;
            //判断购买操作字符串是否为随机机型
        }else if (cmd.equals("iap_model_guise")) {
            //判断用户是否解锁随机机型User属性如果解锁收起购买功能提示
            if(isModelGuise()) return false;
            //将字符串资源传出购买底部标题中
            bottomTitle = activity.getString(R.string.buy_dialog_bottom_model);
            //获取随机机型字符串资源
            buyContent = R.string.pay_model_discount_content;
            //判断购买操作字符串是否为VIP
        }else if (cmd.equals("iap_vip")) {
            //判断用户是否已是会员如果是收起购买功能提示
            if(isDebug()) return false;
            //将字符串资源传出购买底部标题中
            bottomTitle = activity.getString(R.string.buy_dialog_bottom_vip);
            //获取会员字符串资源
            buyContent = R.string.vip_dialog_content;
        }else {
            //否则收起购买功能提示
            return false;
        }
        //获取buyContent字符串资源的内容
        String title = activity.getString(buyContent);

        // As in showBanner, bottomTitle remains null for the two "iap_first_" commands.
        f dialog;
        //判断购买平台是否是Google
        if("oPPO".equals("google")){
            //按购买项选择对话框图标
            if(cmd.equals("iap_once_device_guise") ||cmd.equals("iap_device_guise")){
                //图标指向设备资源ID
                iconRes = R.drawable.shebei2;
            }else if (cmd.equals("iap_once_virtual_location") ||cmd.equals("iap_virtual_location")){
                //图标指向定位资源ID
                this.iconRes  = R.drawable.tanchuang_dingwei;
            }else if (cmd.equals("iap_safe_lock")){
                //图标指向锁定资源ID
                this.iconRes  = R.drawable.safe;
            }else if (cmd.equals("iap_model_guise")){
                //图标指向机型资源ID
                this.iconRes  = R.drawable.jixing;
            }else if (cmd.equals("iap_app_guise")){
                //图标指向应用伪装资源ID
                this.iconRes  = R.drawable.app;
            }else if (cmd.equals("iap_two_accounts") ||cmd.equals("iap_increase_one")||cmd.equals("iap_unlimited")){
                //图标指向分身资源ID
                this.iconRes  = R.drawable.fenshenmoshi;
            }
            //限次和分身数量购买项不显示恢复购买
            if(cmd.equals("iap_once_device_guise") ||cmd.equals("iap_once_virtual_location") ||cmd.equals("iap_increase_one") || cmd.equals("iap_two_accounts")){
                dialog = new f(activity, 0, iconRes)
                        .a(activity.getString(R.string.pay_function))
                        .b(title)
                        .d(activity.getString(R.string.dialog_cancel))
                        .e(activity.getString(R.string.dialog_buy))
                        .c(bottomTitle)
                        .b(sDialog -> {
                            pay(activity, new PayGood(getChannel(), cmd), null);
                            sDialog.a();
                        });
            }else {
                dialog = new f(activity, 0, iconRes)
                        .a(activity.getString(R.string.pay_function))
                        .b(title)
                        .d(activity.getString(R.string.dialog_restore))
                        .e(activity.getString(R.string.dialog_buy))
                        .c(bottomTitle)
                        .b(sDialog -> {
                            pay(activity, new PayGood(getChannel(), cmd), null);
                            sDialog.a();
                        })
                        .a((f.c) sDialog -> {
                            runAfterPay(activity, cmd, new Runnable() {
                                @Override
                                public void run() {
                                    sDialog.a();
                                }
                            });
                        }).a((f.a_2) sweetAlertDialog -> {
                            sweetAlertDialog.a();
                        });
            }
            dialog.setOnKeyListener(keyListener);
        }else {
            if(cmd.equals("iap_once_device_guise") ||cmd.equals("iap_device_guise")){
                //图标指向设备资源ID
                iconRes = R.drawable.shebei2;
            }else if (cmd.equals("iap_once_virtual_location") ||cmd.equals("iap_virtual_location")){
                //图标指向定位资源ID
                this.iconRes  = R.drawable.tanchuang_dingwei;
            }else if (cmd.equals("iap_safe_lock")){
                //图标指向锁定资源ID
                this.iconRes  = R.drawable.safe;
            }else if (cmd.equals("iap_model_guise")){
                //图标指向机型资源ID
                this.iconRes  = R.drawable.jixing;
            }else if (cmd.equals("iap_app_guise")){
                //图标指向应用伪装资源ID
                this.iconRes  = R.drawable.app;
            }else if (cmd.equals("iap_two_accounts") ||cmd.equals("iap_increase_one")||cmd.equals("iap_unlimited")){
                //图标指向分身资源ID
                this.iconRes  = R.drawable.fenshenmoshi;
            }
            // Only the b handler is set on this dialog: it starts pay with a PayGood of
            // getChannel() and cmd and then calls a on the f it receives; no view is touched here.
            dialog = new f(activity, 0, iconRes)
                    .a(activity.getString(R.string.pay_function))
                    .b(title)
                    .d(activity.getString(R.string.dialog_cancel))
                    .e(activity.getString(R.string.dialog_ok))
                    .c(bottomTitle)
                    .b(sDialog -> {
                        pay(activity, new PayGood(getChannel(), cmd), null);
                        sDialog.a();
                    });
        }
        dialog.show();
   // true means a product dialog was shown; no entitlement has changed yet at this point.
   return true;}

    /**
     * Shows the permission hint until HintAllPermission is marked and returns true, leaving
     * runnable to the dialog's handlers. Both handlers run runnable, but only the b handler marks
     * HintAllPermission, so after the f.a_2 handler the hint appears again on the next call. Once
     * marked, runnable runs at once and false is returned.
     */
    @Override
    public boolean checkAndRun(Activity activity, @NonNull Runnable runnable) {
        if(!Once.beenDone(0,"HintAllPermission")){
            new f(activity, 3,R.drawable.jingtanhao).
                    a(activity.getString(R.string.permission_remind_title))
                    .b(activity.getString(R.string.permission_remind_content))
                    .e(activity.getString(R.string.permission_remind_confirm))
                    .d(activity.getString(R.string.permission_remind_cancel))
                    .b(sDialog -> {
                        Once.markDone("HintAllPermission");
                        runnable.run();
                        sDialog.a();
                    }).a((f.a_2) sDialog -> {
                        runnable.run();
                        sDialog.a();
                    }).show();
                    return true;
        }
        // Already-hinted path: runnable runs synchronously on the caller's thread before false is
        // returned.
        runnable.run();
        return false;
    }
    /**
     * Gated on checkDeviceId, which shows a toast and returns false when no device id can be read.
     * On the first call in a "CN" locale the explanation dialog comes first and ChargeDialog opens
     * from its handler; every later call opens ChargeDialog directly. This gate does not consult
     * hasAnyPurchase or ConfigHelper.isPayHidden.
     */
    @Override
    public boolean shareText(Activity activity, final String cmd, String packageName, final String appName) {
        if (checkDeviceId()){
            if (!PrefUtils.getBoolean(PridelioApp.getInstance(), "FirstOpenBuyDialog", false) && PridelioApp.getInstance().getResources().getConfiguration().locale.getCountry().equals("CN")) {
                showPurchaseDialog(activity, cmd, packageName, appName);
                // FirstOpenBuyDialog is the same key showBanner, isSupported and sharePoster use,
                // so whichever of them runs first consumes the one-time explanation for all of
                // them.
                PrefUtils.putBoolean(PridelioApp.getInstance(), "FirstOpenBuyDialog", true);
                return true;
            }
            new ChargeDialog(activity, cmd, packageName, appName).show();
            return true;
        }
        return false;
    }
    /**
     * Same flow as shareText, except that ChargeDialog gets a callback which makes copyView
     * visible only when it reports isForeverAvatar as true; a false report leaves the view as it
     * was.
     */
    @Override
    public boolean sharePoster(Activity activity, final String cmd, String packageName, final String appName, View copyView) {
        if (checkDeviceId()){
            if (!PrefUtils.getBoolean(PridelioApp.getInstance(), "FirstOpenBuyDialog", false) && PridelioApp.getInstance().getResources().getConfiguration().locale.getCountry().equals("CN")) {
                showPurchaseDialogWithView(activity, cmd, packageName, appName,copyView);
                PrefUtils.putBoolean(PridelioApp.getInstance(), "FirstOpenBuyDialog", true);
                return true;
            }
            new ChargeDialog(activity, cmd, packageName, appName,
                    isForeverAvatar -> {
                        if (isForeverAvatar){
                            copyView.setVisibility(View.VISIBLE);
                        }
                    }).show();
            return true;
        }
        return false;
    }

    /**
     * Decides whether to ask for a store review and returns true only when that prompt is shown.
     * It stays silent while ShowCommentDialog was marked within the last two days, when
     * CommentSuccess has been marked (scope 0), or when PayManager reports a purchase.
     */
    @Override
    public boolean hasAuth(Activity activity) {
        if (Once.beenDone(TimeUnit.DAYS, 2,"ShowCommentDialog") || Once.beenDone(0,"CommentSuccess") || PayManager.getInstance().isPaid()){
            return false;
        }
        Date date = Once.lastDone("ShowCommentDialog");
        // The very first call only records the time and returns false, so the earliest prompt can
        // come two days after that call.
        if (date == null){
            Once.markDone("ShowCommentDialog");
            return false;
        }
        // Worked case: a mark 50 hours old gives 180,000,000 ms, above the 172,800,000 ms in two
        // days, so the prompt is shown; a mark 47 hours old returns false here.
        long millis = System.currentTimeMillis() - date.getTime();
        if ( millis < TimeUnit.DAYS.toMillis(2)){
            return false;
        }
        new f(activity, 0)
                .a(activity.getString(R.string.feedback_title))
                .b(activity.getString(R.string.feedback_content))
                .e(activity.getString(R.string.feedback_submit))
                .d(activity.getString(R.string.feedback_cancel))
                .b(sDialog -> {
                    // The b handler records CommentSuccess, which blocks every later prompt
                    // through the check above, then calls a and opens the store page.
                    Once.markDone("CommentSuccess");
                    sDialog.a();
                    openMarket(activity);
                }).a((f.a_2) sweetAlertDialog -> {
                    // The f.a_2 handler re-marks ShowCommentDialog, which restarts the two-day
                    // wait before the next prompt.
                    Once.markDone("ShowCommentDialog");
                    sweetAlertDialog.a();
                }).show();
        return true;
    }

    @Override
    public boolean isVip() {
        // True when the ForeverPay flag is set and the stored DeviceId equals getChannel() or
        // getHashedDeviceId(); the flag alone is not enough. The checks below repeat this pattern,
        // each with its own preference key.
        boolean isPay = PrefUtils.getBoolean(PridelioApp.getInstance(),"ForeverPay",false);
        String deviceId = PrefUtils.getString(PridelioApp.getInstance(),"DeviceId","");
        return isPay && (deviceId.equals(getChannel())||deviceId.equals(getHashedDeviceId()));
    }

    @Override
    public boolean isTrial() {
        // BasePay under the same device check, or any OncePay or ForeverPay entitlement, so buying
        // one extra avatar or unlimited avatars also makes this true.
        boolean isPay = PrefUtils.getBoolean(PridelioApp.getInstance(),"BasePay",false);
        String deviceId = PrefUtils.getString(PridelioApp.getInstance(),"DeviceId","");
        return (isPay && (deviceId.equals(getChannel())||deviceId.equals(getHashedDeviceId()))) || (isOffline() || isVip());
    }

    @Override
    public boolean isPaid() {
        // True for BasePay, OncePay, ForeverPay, VirtualLocation or DeviceGuise entitlements;
        // SafeLock, AppGuise, ModelGuise, vip_all and the once flags on their own do not make it
        // true.
        return isTrial() || isOffline() || isVip() || isSandbox() || isEnabled();
    }

    @Override
    public boolean isDebug() {
        // Reads vip_all, which in this class is written only by the nine-flag grants:
        // setDebug(true), an "iap_vip" purchase and a remote VIP record in mergeUser.
        boolean isPay = PrefUtils.getBoolean(PridelioApp.getInstance(),"vip_all",false);
        String deviceId = PrefUtils.getString(PridelioApp.getInstance(),"DeviceId","");
        return isPay && (deviceId.equals(getChannel())||deviceId.equals(getHashedDeviceId()));
    }

    @Override
    public boolean isOffline() {
        // Reads OncePay, which grantAvatar sets whenever the avatar limit is raised by purchase or
        // merge.
        boolean isPay = PrefUtils.getBoolean(PridelioApp.getInstance(),"OncePay",false);
        String deviceId = PrefUtils.getString(PridelioApp.getInstance(),"DeviceId","");
        return isPay && (deviceId.equals(getChannel())||deviceId.equals(getHashedDeviceId()));
    }

    @Override
    public boolean isReady() {
        // Reads the SafeLock flag under the shared device-id check.
        boolean isPay = PrefUtils.getBoolean(PridelioApp.getInstance(),"SafeLock",false);
        String deviceId = PrefUtils.getString(PridelioApp.getInstance(),"DeviceId","");
        return isPay && (deviceId.equals(getChannel())||deviceId.equals(getHashedDeviceId()));
    }

    @Override
    public boolean isModelGuise() {
        // Reads the ModelGuise flag under the shared device-id check.
        boolean isPay = PrefUtils.getBoolean(PridelioApp.getInstance(),"ModelGuise",false);
        String deviceId = PrefUtils.getString(PridelioApp.getInstance(),"DeviceId","");
        return isPay && (deviceId.equals(getChannel())||deviceId.equals(getHashedDeviceId()));
    }

    @Override
    public boolean isRegistered() {
        // Reads only the OnceDeviceGuise flag; the count for that feature is kept separately under
        // MAXDeviceGuise and read by getMaxCount.
        boolean isPay = PrefUtils.getBoolean(PridelioApp.getInstance(),"OnceDeviceGuise",false);
        String deviceId = PrefUtils.getString(PridelioApp.getInstance(),"DeviceId","");
        return isPay && (deviceId.equals(getChannel())||deviceId.equals(getHashedDeviceId()));
    }

    @Override
    public boolean isEnabled() {
        // Reads the DeviceGuise flag under the shared device-id check.
        boolean isPay = PrefUtils.getBoolean(PridelioApp.getInstance(),"DeviceGuise",false);
        String deviceId = PrefUtils.getString(PridelioApp.getInstance(),"DeviceId","");
        return isPay && (deviceId.equals(getChannel())||deviceId.equals(getHashedDeviceId()));
    }
    @Override
    public boolean isSandbox() {
        // Reads the VirtualLocation flag under the shared device-id check.
        boolean isPay = PrefUtils.getBoolean(PridelioApp.getInstance(),"VirtualLocation",false);
        String deviceId = PrefUtils.getString(PridelioApp.getInstance(),"DeviceId","");
        return isPay && (deviceId.equals(getChannel())||deviceId.equals(getHashedDeviceId()));
    }

    @Override
    public boolean isCanceled() {
        // Reads the AppGuise flag under the shared device-id check.
        boolean isPay = PrefUtils.getBoolean(PridelioApp.getInstance(),"AppGuise",false);
        String deviceId = PrefUtils.getString(PridelioApp.getInstance(),"DeviceId","");
        return isPay && (deviceId.equals(getChannel())||deviceId.equals(getHashedDeviceId()));
    }

    @Override
    public boolean isRegionSupported() {
        // Reads only the OnceVirtualLocation flag; the count is kept under MAXOnceVirtualLocation
        // and read by getLimit.
        boolean isPay = PrefUtils.getBoolean(PridelioApp.getInstance(),"OnceVirtualLocation",false);
        String deviceId = PrefUtils.getString(PridelioApp.getInstance(),"DeviceId","");
        return isPay && (deviceId.equals(getChannel())||deviceId.equals(getHashedDeviceId()));
    }

    public boolean isFirstDeviceGuise() {
        // Reads FirstDeviceGuise, which showPaySuccess writes for "iap_first_device_guise".
        boolean isPay = PrefUtils.getBoolean(PridelioApp.getInstance(),"FirstDeviceGuise",false);
        String deviceId = PrefUtils.getString(PridelioApp.getInstance(),"DeviceId","");
        return isPay && (deviceId.equals(getChannel())||deviceId.equals(getHashedDeviceId()));
    }

    /**
     * 检测设备id是否获取到
     */
    protected boolean checkDeviceId(){

        // A value of "unknown" from getDeviceId2 means no id could be read; the toast is posted so
        // it appears on the main thread whatever thread this runs on, and returning false stops
        // the caller before any dialog opens.
        if(AppUtils.getDeviceId2(PridelioApp.getInstance()).equals("unknown")){
            UiUtils.postToMain(
                    ()->UiUtils.showToast(PridelioApp.getInstance()
                            .getString(R.string.warn_not_get_deviceid)));
            return false;
        }
            return true;
    }

    /**
     * 展示购买对话框
     */
    private void showPurchaseDialog(final Activity activity, final String cmd, String packageName, final String appName) {
        // ChargeDialog is created inside the f.b handler, after a is called on the explanation,
        // rather than right away.
        Logger.debug("------showBuyDialog2");
        new f(activity, 3)
                .a(activity.getString(R.string.dialog_buy_title))
                .b(activity.getString(R.string.dialog_buy_content))
                .e(activity.getString(R.string.i_know))
                .a((f.b) sweetAlertDialog -> {
                    sweetAlertDialog.a();
                    new ChargeDialog(activity, cmd, packageName, appName).show();
                }).show();
    }

    private void showPurchaseDialogWithView(final Activity activity, final String cmd, String packageName, final String appName, final View copyView) {
        // Same as showPurchaseDialog, but the ChargeDialog it opens makes copyView visible only
        // when its callback reports isForeverAvatar as true.
        Logger.debug("------showBuyDialog3");
        new f(activity, 3)
                .a(activity.getString(R.string.dialog_buy_title))
                .b(activity.getString(R.string.dialog_buy_content))
                .e(activity.getString(R.string.i_know))
                .a((f.b) sweetAlertDialog -> {
                    sweetAlertDialog.a();
                    new ChargeDialog(activity, cmd, packageName, appName
                            , isForeverAvatar -> {
                                if (isForeverAvatar){
                                    copyView.setVisibility(View.VISIBLE);
                                }
                            }).show();
                }).show();
    }

    protected void showSyncSuccess(Activity activity) {
        // Shows the sync-success message with a single acknowledgement text; it grants nothing
        // itself, so callers must have written the entitlements already.
        f pDialog = "oPPO".equals("google") ? new f(activity, 2) : new f(activity, 2);
        pDialog.a(activity.getString(R.string.sync_pay_success_title))
                .b(activity.getString(R.string.resume_pay_success_content))
                .e(activity.getString(R.string.i_know))
                .show();
    }

    protected void showPayFail(Activity activity) {
        // Only shows the failure message; no preference is changed when a payment fails.
        f pDialog =  new f(activity, 1);
        pDialog.a(activity.getString(R.string.pay_fail))
                .b(activity.getString(R.string.pay_fail_help))
                .e(activity.getString(R.string.i_know))
                .show();
    }

    protected void showResumeFail(Activity activity) {
        // Only shows the restore-failure message; no preference is changed.
        f pDialog =  new f(activity, 1);
        pDialog.a(activity.getString(R.string.resume_pay_fail_title))
                .b(activity.getString(R.string.resume_pay_fail_content))
                .e(activity.getString(R.string.i_know))
                .show();
    }

    protected void showPaySuccess(Activity activity, String cmd) {
        // Turns a finished purchase command into its preference writes and then shows the success
        // message. A command outside this list leaves content empty, so nothing is written and
        // nothing is shown.
        String content = "";
        if (cmd.equals("iap_two_accounts")) {
            // "iap_two_accounts" raises MaxAvatar to at least 1 and sets BasePay rather than
            // adding a slot, so buying it twice leaves the limit unchanged.
            grantBaseAvatar();
            content = activity.getString(R.string.unlock_base_avatar);
        } else if (cmd.equals("iap_increase_one")) {
            // Adds exactly one slot, e.g. MaxAvatar 2 becomes 3, and sets OncePay through
            // grantAvatar.
            grantAvatar(1);
            content = activity.getString(R.string.increase_max_avatar);
        } else if (cmd.equals("iap_unlimited")) {
            grant("ForeverPay");
            content = activity.getString(R.string.unlock_forever);
        } else if (cmd.equals("iap_safe_lock")) {
            grant("SafeLock");
            content = activity.getString(R.string.unlock_safelock);
        }else if (cmd.equals("iap_app_guise")) {
            grant("AppGuise");
            content = activity.getString(R.string.unlock_app_guise);
        }else if (cmd.equals("iap_device_guise")) {
            grant("DeviceGuise");
            content = activity.getString(R.string.unlock_device_guise);
        }else if (cmd.equals("iap_virtual_location")) {
            grant("VirtualLocation");
            content = activity.getString(R.string.unlock_virtual_location);
        }else if (cmd.equals("iap_first_device_guise")) {
            grant("FirstDeviceGuise");
            content = activity.getString(R.string.unlock_device_guise);
        }else if (cmd.equals("iap_model_guise")) {
            grant("ModelGuise");
            content = activity.getString(R.string.unlock_model_guise);
        }else if (cmd.equals("iap_first_virtual_location")) {
            grant("FirstVirtualLocation");
            content = activity.getString(R.string.unlock_virtual_location);
        }else if (cmd.equals("iap_once_device_guise")){
            // Adds one to MAXDeviceGuise, e.g. 0 becomes 1, which also makes hasAnyPurchase true
            // through getMaxCount() > 0; only the counter and DeviceId are written here.
            grantOnceDeviceGuise(1);
            content = activity.getString(R.string.unlock_once_device_guise);
        }else if (cmd.equals("iap_once_virtual_location")){
            // Adds one to MAXOnceVirtualLocation, e.g. 2 becomes 3; only the counter and DeviceId
            // are written here.
            grantOnceVirtualLocation(1);
            content = activity.getString(R.string.unlock_once_virtual_location);
        }else if (cmd.equals("iap_vip")){
            // Sets the same nine flags as setDebug(true); the avatar and once counters are left as
            // they are.
            grant("vip_all");
            grant("ForeverPay");
            grant("SafeLock");
            grant("AppGuise");
            grant("DeviceGuise");
            grant("VirtualLocation");
            grant("ModelGuise");
            grant("OnceDeviceGuise");
            grant("OnceVirtualLocation");
            content = activity.getString(R.string.unlock_vip);
        }

        // Empty content means cmd matched none of the branches above, so no success dialog is
        // shown.
        if (TextUtils.isEmpty(content)){
            return;
        }
        f pDialog = new f(activity, 2);
        pDialog.a(activity.getString(R.string.pay_success))
                .b(content)
                .e(activity.getString(R.string.i_know))
                .show();
    }

    /**
     * 跳转到应用市场评价
     */
    private void openMarket(Activity activity){
        try {
            Uri uri = Uri.parse("market://details?id="+activity.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public int getFreeCount() {
        // Avatar limit from MaxAvatar, 0 when nothing has been granted yet.
        return PrefUtils.getInt(PridelioApp.getInstance(), "MaxAvatar", 0);
    }
    @Override
    public int getMaxCount() {
        // Counter stored under MAXDeviceGuise, 0 by default; showPaySuccess adds one per purchase
        // and mergeUser tops it up to the remote value.
        return PrefUtils.getInt(PridelioApp.getInstance(), "MAXDeviceGuise", 0);
    }

    @Override
    public int getLimit() {
        // Counter stored under MAXOnceVirtualLocation, 0 by default; raised the same way as
        // getMaxCount's counter.
        return PrefUtils.getInt(PridelioApp.getInstance(), "MAXOnceVirtualLocation", 0);
    }

    @Override
    public String getChannel() {
        // Md5Utils.md5 of getDeviceId2's value; this is the id every grant stores as DeviceId and
        // the first one each check compares against.
        return Md5Utils.md5(AppUtils.getDeviceId2(PridelioApp.getInstance()));
    }
    public String getHashedDeviceId() {
        // Second id the checks accept: Md5Utils.md5Hex applied to Md5Utils.md5 of
        // getDeviceIdNoWifi's value. grant never stores this value; it is only compared.
        return Md5Utils.md5Hex(
                Md5Utils.md5(AppUtils.getDeviceIdNoWifi(PridelioApp.getInstance())));
    }
    //屏蔽返回键关闭对话框
    private DialogInterface.OnKeyListener keyListener = (dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
    /**
     * Decides whether the first-purchase explanation may still appear: true once BasePay, OncePay,
     * ForeverPay, SafeLock, AppGuise, DeviceGuise, ModelGuise or VirtualLocation passes its device
     * check, or either once counter is above 0.
     */
    private boolean hasAnyPurchase() {
        return isTrial() || isOffline() || isVip() || isReady() || isCanceled() ||isEnabled()||isModelGuise()||isSandbox()||getMaxCount()>0||getLimit()>0;
    }

    /**
     * 展示首次购买对话框
     */
    private void showFirstPurchaseDialog(Activity activity, String cmd) {
        Logger.debug("------showBuyDialog1");
        // The f.b handler calls back into isSupported with the same cmd; FirstOpenBuyDialog is set
        // by then, so that call shows the product dialog, or shows nothing when pay is hidden or
        // cmd is unknown or already owned.
        new f(activity, 3)
                .a(activity.getString(R.string.dialog_buy_title))
                .b(activity.getString(R.string.dialog_buy_content))
                .e(activity.getString(R.string.i_know))
                .a((f.b) sweetAlertDialog -> {
                    sweetAlertDialog.a();
                    isSupported(activity, cmd);
                }).show();
    }

    private void grantOnceDeviceGuise(int count) {
        // Adds count to MAXDeviceGuise; mergeUser passes 0 when the remote value is not larger,
        // which keeps the counter but still rewrites DeviceId.
        PrefUtils.putInt(PridelioApp.getInstance(), "MAXDeviceGuise",
                getMaxCount() + count);
        PrefUtils.putString(PridelioApp.getInstance(), "DeviceId", getChannel());
    }

    private void grantOnceVirtualLocation(int count) {
        // Adds count to MAXOnceVirtualLocation, e.g. 1 plus 2 gives 3; a count of 0 keeps the
        // counter and only rewrites DeviceId.
        PrefUtils.putInt(PridelioApp.getInstance(), "MAXOnceVirtualLocation",
                getLimit() + count);
        PrefUtils.putString(PridelioApp.getInstance(), "DeviceId", getChannel());
    }

}
