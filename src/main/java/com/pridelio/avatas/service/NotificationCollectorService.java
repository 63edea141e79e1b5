/*
 * Watches the status bar for notifications from the com.pridelio.avatas package and mirrors them
 * into preferences, keyed by each notification's tag. A post sets the tag's flag to true and
 * updates a message count stored as a string under tag + "count". A removal sets the flag to false
 * and clears the count. Both paths also set the shared "com.pridelio.avatas_message" flag to true,
 * and any exception in either callback is printed and otherwise ignored.
 */
package com.pridelio.avatas.service;

import android.app.Notification;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import com.pridelio.avatas.ui.base.PridelioApp;
import com.pridelio.avatas.utils.Logger;
import com.pridelio.avatas.utils.PrefUtils;

public class NotificationCollectorService extends NotificationListenerService {


    /**
     * Also matches the empty string, which is what both count strings hold when the text is two
     * characters or fewer.
     */
    private String countPattern = "^[0-9]*$"; /*正则表达式，用来判断消息是不是数字*/


    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        try {
            String packName = sbn.getPackageName();
            Logger.log("通知栏显示", packName);
            //添加条件判断是哪个app
            if ("com.pridelio.avatas".equals(packName)) {
                String tag = sbn.getTag();
                Log.i("通知栏显示", "getPackageName----" + packName);
                Log.i("通知栏显示", "tag----" + tag);

                Object text = sbn.getNotification().extras.get(Notification.EXTRA_TEXT);
                // A notification without text reads as "null", so it still counts as a message.
                String content = String.valueOf(text);
                Logger.log("通知栏显示", "message----" + content);

                String oneDigitCount = "", twoDigitCount = "";


                // A count is read from text shaped like "[N条]..." or "[NN条]...". For example, "[3条]
                // hi" gives oneDigitCount "3" and "[12条] hi" gives twoDigitCount "12". Text of two
                // characters or fewer leaves both empty.
                if (content.length() > 2) {
                    oneDigitCount = content.substring(1, 2);
                    twoDigitCount = content.substring(1, 3);
                }

                // The bracket must close right after one digit and the 条 character. For "[12条]
                // hi", oneDigitCount "1" matches but position 3 holds 条, so this branch is skipped
                // and the two-digit branch takes it.
                if (oneDigitCount.matches(countPattern) && content.charAt(0) == '[' && content.length() > 3 && content.charAt(3) == ']') {
                    Log.i("通知栏显示", "信息条数-----" + oneDigitCount);

                    // A stored count wins over the number in the text: it only grows by one, so
                    // the text sets the count only when none is stored. Example: stored "3"
                    // becomes "4" even if the text says [5条]. A null tag makes the key
                    // "nullcount".
                    String count = PrefUtils.getString(PridelioApp.getInstance(), sbn.getTag() + "count", null);
                    if (count != null) {
                        // If the stored value isn't numeric, parseInt throws and the catch below
                        // skips the flag writes that follow.
                        count = (Integer.parseInt(count) + 1) + "";
                    } else {
                        count = oneDigitCount;
                    }
                    PrefUtils.putString(PridelioApp.getInstance(), sbn.getTag() + "count", count);
                } else if (twoDigitCount.matches(countPattern) && content.charAt(0) == '[' && content.length() > 4 && content.charAt(4) == ']') {
                    Log.i("通知栏显示", "信息条数-----" + twoDigitCount);
                    String count = PrefUtils.getString(PridelioApp.getInstance(), sbn.getTag() + "count", null);
                    if (count != null) {

                        count = (Integer.parseInt(count) + 1) + "";
                    } else {
                        count = twoDigitCount;
                    }
                    PrefUtils.putString(PridelioApp.getInstance(), sbn.getTag() + "count", count);
                } else {
                    // Text without a bracketed count adds one to an existing count but leaves a
                    // missing count unset.
                    String count = PrefUtils.getString(PridelioApp.getInstance(), sbn.getTag() + "count", null);
                    if (count != null) {
                        count = (Integer.parseInt(count) + 1) + "";
                        PrefUtils.putString(PridelioApp.getInstance(), sbn.getTag() + "count", count);
                    } else {
                        PrefUtils.putString(PridelioApp.getInstance(), sbn.getTag() + "count", null);
                    }

                }

                PrefUtils.putBoolean(PridelioApp.getInstance(), sbn.getTag(), true);
                PrefUtils.putBoolean(PridelioApp.getInstance(), "com.pridelio.avatas_message", true);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        try {
            String packName = sbn.getPackageName();
            //添加条件判断是哪个app
            if ("com.pridelio.avatas".equals(packName)) {
                String tag = sbn.getTag();
                Log.i("通知栏被点击", "getPackageName----" + packName);
                Log.i("通知栏被点击", "tag----" + tag);

                PrefUtils.putBoolean(PridelioApp.getInstance(), sbn.getTag(), false);
                PrefUtils.putString(PridelioApp.getInstance(), sbn.getTag() + "count", null);
                PrefUtils.putBoolean(PridelioApp.getInstance(), "com.pridelio.avatas_message", true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
