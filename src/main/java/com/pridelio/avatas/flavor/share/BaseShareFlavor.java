/*
 * Decides when to offer a share-for-reward dialog and records the outcome using tags kept by the
 * Once library. shouldShowShareDialog reads the "ShowShareDialog" and "ShareSuccess" tags, and
 * markShareDialogSeen and markShareSuccess write them. showShareDialog ties these checks to a
 * dialog whose callback hands off to the subclass's prepareShare. showShareSuccessDialog marks
 * success first, which stops the share dialog for the rest of the install.
 */
package com.pridelio.avatas.flavor.share;

import android.app.Activity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.pridelio.avatas.R;
import com.pridelio.avatas.flavor.billing.PayManager;
import com.pridelio.avatas.ui.AddAppActivity;
import com.pridelio.avatas.ui.base.PridelioApp;
import com.pridelio.avatas.utils.PrefUtils;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import jonathanfinerty.once.Once;

public abstract class BaseShareFlavor implements ShareFlavor {

    public boolean shouldShowShareDialog() {
        // True when "ShowShareDialog" was marked within the last day, so the dialog is held back
        // for a full day after each mark.
        boolean tag = Once.beenDone(TimeUnit.DAYS, 1L, "ShowShareDialog");
        if (tag) {
            return false;
        }

        //已经标记了分享成功
        tag = Once.beenDone(Once.THIS_APP_INSTALL, "ShareSuccess");
        if (tag) {
            return false;
        }
        // Reached only if no share success is recorded. A null date means the tag was never
        // marked: the first call marks it now and returns false, so the dialog can first appear a
        // day later. Example: marked at 10:00, a call at 10:30 the next day passes the check above
        // and finds a gap of 24.5 hours, so it returns true.
        Date date = Once.lastDone("ShowShareDialog");
        if (date == null) {
            Once.markDone("ShowShareDialog");
            return false;
        }
        long gap = System.currentTimeMillis() - date.getTime();
        return gap >= TimeUnit.DAYS.toMillis(1L);
    }

    /**
     * 标记分享成功
     */
    public void markShareSuccess() {
        Once.markDone("ShareSuccess");
    }

    /**
     * 标记已弹出弹框: recorded for the users who are offered the share, who have not paid.
     */
    public void markShareDialogSeen() {
        if (!PayManager.getInstance().isVip() && !PayManager.getInstance().isOffline()) {
            Once.markDone("ShowShareDialog");
        }
    }

    @Override
    public boolean showShareDialog(final Activity activity) {
        // A stored "startShare" flag turns the dialog off outright; the return value is true only
        // when a dialog was actually shown.
        if (PrefUtils.getBoolean(PridelioApp.getInstance(), "startShare", false)) {
            return false;
        }
        if (shouldShowShareDialog() && !PayManager.getInstance().isPaid()) {
            // The second callback calls markShareDialogSeen, which restarts the one-day wait only
            // for users PayManager reports as neither VIP nor offline.
            new SweetAlertDialog(activity, SweetAlertDialog.NORMAL_TYPE)
                    .a(activity.getString(R.string.get_free_chance))
                    .b(activity.getString(R.string.share_to_get_chance))
                    .e(activity.getString(R.string.quick_share))
                    .b(sweetAlertDialog -> {
                        sweetAlertDialog.a();
                        // prepareShare is the subclass hook; in DefaultShareFlavor it does
                        // nothing.
                        prepareShare(activity);
                    })
                    .a((sweetAlertDialog) -> markShareDialogSeen())
                    .show();
            return true;
        }
        return false;
    }

    public void showShareSuccessDialog(final Activity activity) {
        // Marking success before the dialog appears makes shouldShowShareDialog return false for
        // the rest of this install, whatever the user does next.
        markShareSuccess();
        new SweetAlertDialog(activity, SweetAlertDialog.SUCCESS_TYPE)
                .a(activity.getString(R.string.share_success))
                .b(activity.getString(R.string.you_get_free_chance))
                .e(activity.getString(R.string.quick_avatar))
                .b(sweetAlertDialog -> {
                    sweetAlertDialog.a();
                    AddAppActivity.startWithoutAnimation(activity);
                })
                .show();
    }
}
