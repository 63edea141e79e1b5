/*
 * Static helpers for an Android app: dp-to-pixel conversion, package version and manifest
 * meta-data lookups, device identifier strings built from the IMEI and Wi-Fi MAC, share and
 * browser intents, soft keyboard control and starting activities. Several helpers take their
 * Context from the application singleton or its current activity instead of from a parameter.
 * getDeviceId2 may switch Wi-Fi on through enableWifi to read the MAC and then off again through
 * disableWifi, so those two are used as a pair. Most lookup helpers catch exceptions and return a
 * fallback such as 0, null, "" or "unknown".
 */
package com.pridelio.avatas.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.pridelio.avatas.ui.base.PridelioApp;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public final class AppUtils {
    private static ArrayList<PackageInfo> installedPackages = new ArrayList<>();


    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 10 dp at density 2.75 gives
     * 27.5 + 0.5 = 28.0, so 28; the display metrics come from the application singleton's
     * resources.
     */
    public static int dpToPx(float dp) {
        Resources r = PridelioApp.getInstance().getResources();
        int px = (int) (dp * r.getDisplayMetrics().density + 0.5f);
        return px;
    }

    /**
     * dp 转换成px
     **/
    public static int dpToPx(Context mContext, float dp) {
        // Same rounding as the other overload, but using the given context's display metrics.
        Resources r = mContext.getResources();
        int px = (int) (dp * r.getDisplayMetrics().density + 0.5f);
        return px;
    }

    /**
     * Returns 0 when the package isn't found or any other exception is thrown; the exception is
     * printed.
     */
    public static int getPackageVersionCode(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pInfo = pm.getPackageInfo(packageName, 0);
            return pInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * Returns null when the lookup throws, such as a SecurityException without the phone-state
     * permission; the lint check for that permission is suppressed here.
     */
    @SuppressLint("MissingPermission")
    public static String getImei() {
        try {
            TelephonyManager tm = (TelephonyManager) PridelioApp.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            return imei;
        } catch (Exception e) {
            // 没有获取到IMEI
        }
        return null;
    }

    /**
     * Returns "pridelio:imei<IMEI>wifi<MAC>" when both are found, "imeiUnknown" when only the MAC is
     * found, "wifiUnknown" when only the IMEI is found, and "unknown" when neither is. Partial
     * results never include the value that was found. Because the return is inside finally, any
     * exception thrown in the try block is discarded.
     */
    public static String getDeviceId2(Context context) {

        // The prefix is always present, so the finally block decides the result only from the imei
        // and wifi markers appended after it.
        StringBuilder deviceID = new StringBuilder();
        deviceID.append("pridelio:");
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            if (!TextUtils.isEmpty(imei)) {
                deviceID.append("imei");
                deviceID.append(imei);
                Logger.log("getDeviceId : ",deviceID.toString());
            }

            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wm.getConnectionInfo();
            String wifiMac = wifiInfo.getMacAddress();
            if (!TextUtils.isEmpty(wifiMac)) {
                deviceID.append("wifi");
                deviceID.append(wifiMac);
                Logger.log("getDeviceId : ",deviceID.toString());
            } else {
                // Wi-Fi is switched on only when it was neither enabled nor enabling; openStatus
                // is true exactly then, so disableWifi below turns off only Wi-Fi that this call
                // turned on.
                boolean openStatus = enableWifi(wm);
                // Reads the MAC again from fresh connection info after the enable request; it is
                // appended only when non-empty.
                wifiMac = wm.getConnectionInfo().getMacAddress();
                if (!TextUtils.isEmpty(wifiMac)) {
                    deviceID.append("wifi");
                    deviceID.append(wifiMac);
                }
                if (openStatus) {//打开过需要关闭该操作，即获取完mac后需要关闭wifi
                    disableWifi(wm);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 在finally中返回，任何异常时也会给出结果
            Logger.log("getDeviceId : ",deviceID.toString());

            // Each marker is searched for in the whole string; e.g. an IMEI found with an empty
            // MAC leaves only imei, so the second check returns wifiUnknown.
            if (deviceID.toString().contains("imei") || deviceID.toString().contains("wifi")) {

                if (!deviceID.toString().contains("imei")) {
                    return "imeiUnknown";
                }

                if (!deviceID.toString().contains("wifi")) {
                    return "wifiUnknown";
                }

                return deviceID.toString();
            } else {
                return "unknown";
            }
        }
    }


    /**
     * @param title 分享窗口的标题
     * @param subject 分享信息的标题
     * @param content 自定义文字信息
     * @param iconPath 图片的本地存储地址
     */
    public static void shareContent(Context context, String title, String subject, String content,String iconPath) {

        Intent intent = new Intent(Intent.ACTION_SEND);
        Bitmap bitmap;
        if (TextUtils.isEmpty(iconPath) || (bitmap = BitmapUtils.loadBitmap(context, iconPath)) == null) {
            intent.setType("text/plain"); // 纯文本
        } else {
            // 图片分享
           Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, null, null));
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra("Kdescription", subject);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        // NEW_TASK lets this start from a non-Activity context, and the chooser that is actually
        // started carries the flag too; GRANT_READ_URI_PERMISSION lets the chosen app read the
        // shared image URI.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, title).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * 打开键盘
     */
    public static void showKeyboard(final View view) {
        // Waits 500 ms so the view can be attached and focused first. Each call starts a new Timer
        // thread, which ends once the keyboard is asked for.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(view, 0);
                timer.cancel();
            }
        }, 500);
    }

    /**
     * These start helpers use the activity PridelioApp reports as current, so one must exist when
     * they are called.
     */
    public static void startActivity(Class<?> cls) {
        Intent startIntent = new Intent(PridelioApp.getInstance().getCurrentActivity(), cls);
        PridelioApp.getInstance().getCurrentActivity().startActivity(startIntent);
    }

    public static void startActivityForResult(Class<?> cls, int requestCode) {
        Intent startIntent = new Intent(PridelioApp.getInstance().getCurrentActivity(), cls);
        PridelioApp.getInstance().getCurrentActivity().startActivityForResult(startIntent, requestCode);
    }

    public static void startActivityWithExtras(Class<?> cls, Bundle extras) {
        Intent startIntent = new Intent(PridelioApp.getInstance().getCurrentActivity(), cls);
        startIntent.putExtras(extras);
        PridelioApp.getInstance().getCurrentActivity().startActivity(startIntent);
    }

    public static void startActivityForResultWithAction(Class<?> cls, String action, int requestCode) {
        Intent startIntent = new Intent(PridelioApp.getInstance().getCurrentActivity(), cls);
        // The explicit class still decides which activity starts; the action only travels with the
        // intent for the target to read.
        startIntent.setAction(action);
        PridelioApp.getInstance().getCurrentActivity().startActivityForResult(startIntent, requestCode);
    }

    /**
     * 若执行了此函数打开需要关闭Wifi网卡，下次如有需要打开网卡请继续打开
     */
    private static boolean enableWifi(WifiManager wm) {
        // Treats every state other than enabled or enabling as off; returns true once
        // setWifiEnabled(true) has been called, whatever that call reports.
        int state = wm.getWifiState();
        if (state == WifiManager.WIFI_STATE_ENABLED || state == WifiManager.WIFI_STATE_ENABLING) {
            return false;
        }
        wm.setWifiEnabled(true);
        return true;
    }

    /**
     * 关闭WiFi
     */
    private static void disableWifi(WifiManager wm) {
        wm.setWifiEnabled(false);
    }


    public static void hideKeyboard(View v) {
        // The window token comes from v, so v must belong to the window whose keyboard should
        // close; the input manager comes from the application singleton.
        InputMethodManager imm = (InputMethodManager) PridelioApp.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    public static String getMacAddress2() {
        // Returns whatever getMacAddress gives, or null only when an exception is thrown, for
        // example from a null service or null connection info.
        try {
            WifiManager wm = (WifiManager) PridelioApp.getInstance().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wm.getConnectionInfo();
            String mac = wifiInfo.getMacAddress();
            return mac;
        } catch (Exception e) {
            // 没有获取到Mac
        }
        return null;
    }

    /**
     * 获取仅基于IMEI的设备标识符
     */
    public static String getDeviceIdNoWifi(Context context) {

        // The result is the prefix plus imei and the IMEI, or "unknown" when no IMEI was appended,
        // including when getDeviceId throws; the return in finally discards that exception.
        StringBuilder deviceID = new StringBuilder();
        deviceID.append("pridelio:");
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            if (!TextUtils.isEmpty(imei)) {
                deviceID.append("imei");
                deviceID.append(imei);
                Logger.log("getDeviceId_getPridelioDeviceIdNoWifi : ",deviceID.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 在finally中返回，任何异常时也会给出结果
            Logger.log("getDeviceId_getDeviceId_NoWifi: ",deviceID.toString());

            if (!deviceID.toString().contains("imei") ) {
                return "unknown";
            } else {
                return deviceID.toString();
            }
        }
    }

    /**
     * 浏览器打开externalPath
     *
     */
    public static void openUrl(Context context, String externalPath) {
        // startActivity is called without a catch, so an ActivityNotFoundException reaches the
        // caller when nothing can view the URI.
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(externalPath);
        intent.setData(content_url);
        context.startActivity(intent);
    }


    /**
     * 获取manifest中Application中的meta-data中存储的data
     */
    public static String getMetaDataString(Context context, String name) {
        try {
            // Returns "" only when this package's own info can't be found; a key absent from the
            // meta-data bundle gives null from Bundle.getString.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }



}
