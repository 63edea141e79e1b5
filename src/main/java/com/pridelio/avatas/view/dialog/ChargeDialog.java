/*
 * Shows a full-screen purchase prompt whose title image, button labels and hint text depend on
 * payType ("pay_device", "pay_virtual" or any other value), and starts a purchase through
 * PayManager for the SKU that the clicked button and payType select. The constructors load the
 * enter and exit animations. onCreate inflates the layout, keeps the window's content frame and
 * fills in the views, and onStart plays the enter animation on that frame. Every close path goes
 * through animateClose, which tells the listener at once, while the real cancel or dismiss waits
 * until the exit animation ends.
 */
package com.pridelio.avatas.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.OptAnimationLoader;

import com.pridelio.avatas.R;
import com.pridelio.avatas.db.json.PayControl;
import com.pridelio.avatas.db.json.PayGood;
import com.pridelio.avatas.flavor.billing.PayManager;
import com.pridelio.avatas.ui.base.PridelioApp;
import com.pridelio.avatas.utils.AppUtils2;
import com.pridelio.avatas.utils.GsonUtils;
import com.pridelio.avatas.utils.helper.AppNameHelper;
import com.pridelio.avatas.utils.helper.DeviceGuiseHelper;
import com.pridelio.avatas.utils.helper.LocationGuiseHelper;

/**
 * 充值对话框
 */
public class ChargeDialog extends Dialog implements OnClickListener {

    /**
     * Optional callback told when a close starts; the four-argument constructor leaves it null,
     * and animateClose checks for that.
     */
    private ChargeDialogListener listener;
    private ImageView cancelView;
    private View contentView;
    /**
     * Enter and exit animations, both played on contentView rather than on single widgets.
     */
    private AnimationSet showAnim;
    private AnimationSet hideAnim;
    private Animation fadeAnim;
    private Activity activity;
    private String subject;
    private String payType;
    private String source;
    private TextView charge0View;
    private TextView charge1View;
    private TextView charge2View;
    private ImageView titleImage;
    private View lineView;
    private TextView payHintView;
    private TextView buyInfoView;
    private View resumeView;

    /**
     * Read once the exit animation ends, to choose between the platform cancel and dismiss; every
     * call to animateClose in this class passes true.
     */
    private boolean pendingCancel;

    /**
     * Animations are built here, before onCreate, so contentView is still null; the exit
     * animation's listener only reads it after onCreate has set it.
     */
    public ChargeDialog(Activity activity, String source, String subject, String payType, ChargeDialogListener listener) {
        super(activity, R.style.dialog_full);
        this.activity = activity;
        this.source = source;
        this.subject = subject;
        this.payType = payType;
        this.listener = listener;

        showAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_in);
        hideAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_out);

        hideAnim.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hides the frame first, so it does not snap back into view for the frame between
                // the end of the animation and the window being removed.
                contentView.setVisibility(View.GONE);
                // Posting defers the real close until this animation callback has returned, so the
                // window is not torn down from inside it. The super calls skip the overridden
                // cancel, which would otherwise start the exit animation again.
                contentView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (pendingCancel) {
                            ChargeDialog.super.cancel();
                        } else {
                            ChargeDialog.super.dismiss();
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // Drives the window's alpha, not any view's, so the whole dialog window fades out. For
        // example, halfway through the 120 ms, interpolatedTime is 0.5 and alpha is 0.5.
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

    /**
     * Same setup as the other constructor, but with no listener, so closes notify nobody.
     */
    public ChargeDialog(Activity activity, String source, String subject, String payType) {
        super(activity, R.style.dialog_full);
        this.activity = activity;
        this.source = source;
        this.subject = subject;
        this.payType = payType;

        showAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_in);
        hideAnim = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_out);

        hideAnim.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                contentView.setVisibility(View.GONE);
                contentView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (pendingCancel) {
                            ChargeDialog.super.cancel();
                        } else {
                            ChargeDialog.super.dismiss();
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


    /**
     * Must run after setContentView, since every findViewById here depends on the inflated
     * dialog_list_charge layout.
     */
    private void setupViews() {
        buyInfoView = (TextView) findViewById(R.id.chooise_buy_info);
        lineView = findViewById(R.id.line_view);
        titleImage = (ImageView) findViewById(R.id.dialog_title_img);
        charge0View = (TextView) findViewById(R.id.charge0);
        charge1View = (TextView) findViewById(R.id.charge1);
        charge2View = (TextView) findViewById(R.id.charge2);
        cancelView = (ImageView) findViewById(R.id.dialog_cancel);
        cancelView.setOnClickListener(this);
        resumeView = findViewById(R.id.charge_resume);
        payHintView = (TextView) findViewById(R.id.payHint);
        charge0View.setOnClickListener(this);
        charge1View.setOnClickListener(this);
        charge2View.setOnClickListener(this);
        resumeView.setOnClickListener(this);
        // With a subject, the hint is the subject, then R.string.the, then charge_hint; with an
        // empty or null subject, it is only charge_hint. The device and virtual branches below
        // replace this text completely.
        String payHint = TextUtils.isEmpty(subject) ? "" : subject + activity.getString(R.string.the);
        payHint += getContext().getResources().getString(R.string.charge_hint);
        if(TextUtils.equals(payType, "pay_device")){
            titleImage.setImageResource(R.drawable.shebei2);
            // The upgrade label is shown only when all three checks are false (not registered, not
            // enabled, device guise not active); otherwise the add-once label is shown.
            charge1View.setText((!PayManager.getInstance().isRegistered() && !PayManager.getInstance().isEnabled()
                        && !DeviceGuiseHelper.isActive()) ? activity.getString(R.string.upgrade_device_guise)
                        : activity.getString(R.string.add_once_device_guise));
            charge2View.setText(activity.getString(R.string.charge_device_guise));
            lineView.setVisibility(View.VISIBLE);
            buyInfoView.setVisibility(View.VISIBLE);
            buyInfoView.setText(activity.getString(R.string.device_content));
            payHint = activity.getString(R.string.null_device_hint);
        }else if(TextUtils.equals(payType, "pay_virtual")){
            titleImage.setImageResource(R.drawable.tanchuang_dingwei);
            // As in the device branch, the upgrade label needs all three of the region, sandbox
            // and location-guise checks to be false.
            charge1View.setText((!PayManager.getInstance().isRegionSupported() && !PayManager.getInstance().isSandbox()
                    && !LocationGuiseHelper.isActive()) ? activity.getString(R.string.upgrade_virtual_location)
                    : activity.getString(R.string.add_once_virtual_location));
            charge2View.setText(activity.getString(R.string.charge_virtual_location));
            payHint = activity.getString(R.string.null_location_hint);
            lineView.setVisibility(View.VISIBLE);
            buyInfoView.setVisibility(View.VISIBLE);
            buyInfoView.setText(activity.getString(R.string.location_content));
        }else{
            // Any payType other than the two above lands here. Unlike them, it keeps the
            // subject-based hint and leaves charge2's text, the line and the buy info as the
            // layout set them.
            titleImage.setImageResource(R.drawable.fenshenmoshi);
            charge1View.setText((AppNameHelper.isSupported() && !AppNameHelper.isCustomized()
                    && !PayManager.getInstance().isTrial() && !PayManager.getInstance().isVip()) ?
                    activity.getString(R.string.upgrade_double_avatar) :
                    activity.getString(R.string.charge_once_user));
        }
        payHintView.setText(payHint);
        setCanceledOnTouchOutside(false);
    }

    /**
     * 开始付款
     *
     * @param sku
     */
    private void purchase(String sku) {
        // The SKU is paired with the channel PayManager reports, and source is passed through so
        // the payment can be traced to where the dialog was opened from.
        PayGood payGood = new PayGood(PayManager.getInstance().getChannel(), sku);
        PayManager.getInstance().pay(activity, payGood, source);
        // The dialog closes straight after pay is called, without waiting for any result from it.
        animateClose(true);
    }

    private void animateClose(boolean cancelAll) {
        // Must be set before the exit animation starts, because its end callback reads this flag.
        pendingCancel = cancelAll;
        // fadeAnim changes the window's alpha, so starting it on cancelView fades the whole
        // window, not just the icon.
        cancelView.startAnimation(fadeAnim);
        contentView.startAnimation(hideAnim);
        // The listener is told when the close starts, before the exit animation finishes and
        // before the dialog is really cancelled.
        if (listener != null) {
            listener.onResult(cancelAll);
        }
    }

    /**
     * Back presses and other platform cancel calls come here, so they animate out too; the real
     * cancel, and any cancel listener, only run after the exit animation.
     */
    @Override
    public void cancel() {
        animateClose(true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_cancel:
                animateClose(true);
                break;
            case R.id.charge0:
                purchase("iap_two_accounts");
                break;
            // The SKU depends on payType. For a payType matching none of these strings, nothing is
            // bought and the dialog stays open.
            case R.id.charge1:
                if(payType.equals("pay_avatar")){
                    purchase("iap_increase_one");
                }else if(payType.equals("pay_device")){
                    purchase("iap_once_device_guise");
                }else if(payType.equals("pay_virtual")){
                    purchase("iap_once_virtual_location");
                }
                break;
            case R.id.charge2:
                if(payType.equals("pay_avatar")){
                    purchase("iap_unlimited");
                }else if(payType.equals("pay_device")){
                    purchase("iap_device_guise");
                }else if(payType.equals("pay_virtual")){
                    purchase("iap_virtual_location");
                }
                break;
            case R.id.charge_resume:
                if("oPPO".equals("google")){
                    if(payType.equals("pay_avatar")){
                        PayManager.getInstance().runAfterPay(activity, "iap_unlimited", null);
                    }else if(payType.equals("pay_device")){
                        PayManager.getInstance().runAfterPay(activity, "iap_device_guise", null);
                    }else if(payType.equals("pay_virtual")){
                        PayManager.getInstance().runAfterPay(activity, "iap_virtual_location", null);
                    }
                }else{
                    PayManager.getInstance().runAfterPay(activity, "PaySync", null);
                }
                // The resume button closes the dialog however the branch above went.
                animateClose(true);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // contentView must be taken from the decor view after setContentView and before onStart,
        // since both animations and the close path use it.
        setContentView(R.layout.dialog_list_charge);
        contentView = getWindow().getDecorView().findViewById(android.R.id.content);
        setupViews();

        String payBean = AppUtils2.getControlJson(PridelioApp.getInstance());
        PayControl payControl = GsonUtils.getGson().fromJson(payBean, PayControl.class);
        // Whatever the layout declared, charge0 ends up hidden and charge1 visible.
        charge0View.setVisibility(View.GONE);
        charge1View.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on each start, so the enter animation plays every time the dialog is shown.
        contentView.startAnimation(showAnim);
    }

    public interface ChargeDialogListener {
        void onResult(boolean cancelAll);
    }
}
