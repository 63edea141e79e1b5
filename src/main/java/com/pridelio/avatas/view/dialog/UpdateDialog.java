/*
 * Shows an app update prompt with the version name and code, size and a change description that
 * depends on the device locale, using the same animated open and close as the other dialogs in
 * this package. The update button hands the dialog to the listener. When must_up is "1", the
 * cancel button reads "exit app" and cancelling finishes the owning activity; otherwise cancelling
 * only closes the dialog. cancel always plays the exit animation first, and the real cancel or
 * dismiss runs once it ends.
 */
package com.pridelio.avatas.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.TextView;

import java.util.Locale;

import cn.pedant.SweetAlert.OptAnimationLoader;

import com.pridelio.avatas.R;
import com.pridelio.avatas.db.json.Update;
import com.pridelio.avatas.utils.FileSizeUtils;

public class UpdateDialog extends Dialog implements OnClickListener {

    private Update update;
    private OnUpdateClickListener listener;
    TextView versionNameView;
    TextView versionCodeView;
    TextView contentView;
    TextView apkSizeView;
    private Activity activity;

    private View contentRoot;
    /**
     * Set by animateClose and read when the exit animation ends, to choose between the platform
     * cancel and dismiss.
     */
    private boolean cancelling;
    private AnimationSet showAnim;
    private AnimationSet hideAnim;
    private Animation fadeAnim;

    public UpdateDialog(Activity activity, Update update, OnUpdateClickListener listener) {
        super(activity, R.style.dialog_full);
        this.activity = activity;
        this.update = update;
        this.listener = listener;
        showAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_in);
        hideAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_out);

        hideAnim.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                contentRoot.setVisibility(View.GONE);
                contentRoot.post(new Runnable() {
                    @Override
                    public void run() {
                        // The super calls skip this class's cancel override, which would otherwise
                        // start the exit animation again; posting runs the close after the
                        // animation callback has returned.
                        if (cancelling) {
                            UpdateDialog.super.cancel();
                        } else {
                            UpdateDialog.super.dismiss();
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        fadeAnim = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1 - interpolatedTime;
                getWindow().setAttributes(params);
            }
        };
        fadeAnim.setDuration(120);
    }

    private void animateClose(boolean cancelAll) {
        cancelling = cancelAll;
        contentRoot.startAnimation(hideAnim);
    }

    @Override
    public void cancel() {
        // Back presses and the cancel button both come here, so any cancel listener, including the
        // one that finishes the activity, only fires after the exit animation.
        animateClose(true);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, or the platform rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题
        setContentView(R.layout.dialog_update);
        contentRoot = getWindow().getDecorView().findViewById(android.R.id.content);
        versionNameView = (TextView) findViewById(R.id.versionName);
        versionCodeView = (TextView) findViewById(R.id.versionCode);
        contentView = (TextView) findViewById(R.id.content);
        apkSizeView = (TextView) findViewById(R.id.apkSize);
        versionNameView.setText(getContext().getString(R.string.update_version_name, update.getVersion_name()));
        versionCodeView.setText(getContext().getString(R.string.update_version_code, update.getVersion_code()));

        String content;
        try {
            Locale locale = getContext().getResources().getConfiguration().locale;
            String country = locale.getCountry();
            // Only the country code is checked: "CN" selects the Chinese description and every
            // other country selects the English one.
            if (country.equals("CN")) {
                content = update.getUp_des_cn();
            } else {
                content = update.getUp_des_en();
            }
            // Turns every line break into CRLF. "\r\n" is listed first, so an existing pair stays
            // one break; for example "a\nb" becomes "a\r\nb".
            content = content.replaceAll("(\r\n|\r|\n|\n\r)", "\r\n");
        } catch (Exception e) {
            // Any exception, such as a null English description, falls back to the Chinese text,
            // which is then shown without the line-break rewrite.
            content = update.getUp_des_cn();
        }

        contentView.setText(getContext().getString(R.string.update_content_format, content));

        apkSizeView.setText(getContext().getString(R.string.update_apk_size, FileSizeUtils.formatSize(update.getUp_size())));
        findViewById(R.id.update_button).setOnClickListener(v -> {
            if (listener != null) {
                // The listener gets the dialog itself, so it can close it or keep it open; this
                // class does not close it here.
                listener.onUpdate(UpdateDialog.this);
            }
        });
        Button cancelButton = (Button) findViewById(R.id.cancel_button);
        // The null check comes first, so a missing must_up is treated as an optional update.
        if (update.getMust_up() != null && update.getMust_up().equals("1")) {
            // 强制更新
            cancelButton.setText(R.string.exit_app);
            cancelButton.setOnClickListener(v -> cancel());
            // Because cancel animates first, the activity finishes only after the exit animation
            // has ended and the dialog is really cancelled.
            setOnCancelListener(dialog -> activity.finish());
        } else {
            // 非强制更新
            cancelButton.setOnClickListener(v -> cancel());
        }
        // Taps outside the dialog do nothing, so the update prompt closes only through its buttons
        // or the back key.
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        contentRoot.startAnimation(showAnim);
    }

    public interface OnUpdateClickListener {
        void onUpdate(UpdateDialog updateDialog);
    }
}
