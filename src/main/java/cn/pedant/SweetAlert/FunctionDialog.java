/*
 * Shows a modal dialog with an icon, a title, a body and a device guise switch; the body is text,
 * empty, or a chooser for the home layout. onCreate sets the layout, binds the annotated views and
 * calls initViews, which fills them from the constructor's resource ids and from saved settings;
 * onStart then plays the open animation. Presses on the kind buttons change kindMode and
 * kindVariant in memory only, and the OK button writes them to HomeSettings. Cancelling, by back
 * key or by either button, goes through animateClose, which plays the out animations and only then
 * lets Dialog close the window.
 */
package cn.pedant.SweetAlert;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

import com.pridelio.avatas.R;
import com.pridelio.avatas.flavor.billing.PayManager;
import com.pridelio.avatas.ui.base.ToastUtil;
import com.pridelio.avatas.utils.helper.BackgroundChecker;
import com.pridelio.avatas.utils.helper.HomeSettings;

public class FunctionDialog extends Dialog implements View.OnClickListener {

    /**
     * Used for the Activity cast in the device guise check and for getString; a non-Activity
     * context makes that cast throw when the switch is pressed.
     */
    private Context context;

    private AnimationSet inAnimation;
    private AnimationSet outAnimation;
    private Animation cancelAnimation;

    /**
     * Set by animateClose and read after the out animation ends to choose between Dialog's cancel
     * and dismiss.
     */
    private boolean cancelRequested;

    private int imageResId;
    private ImageView titleImage;
    private int titleResId;
    private TextView titleText;
    private int contentResId;
    private TextView contentText;

    private ImageView cancelButton;

    private View contentView;

    private TextView okButton;

    private RadioGroup changeRadioGroup;
    @Bind(R.id.home_change_rg)
    RadioGroup radioGroup;
    @Bind(R.id.rg_1)
    RadioGroup rg1;
    @Bind(R.id.rg_2)
    RadioGroup rg2;
    @Bind(R.id.rg_3)
    RadioGroup rg3;
    @Bind(R.id.kind1)
    RadioButton kind1;
    @Bind(R.id.kind2)
    RadioButton kind2;
    @Bind(R.id.kind3)
    RadioButton kind3;
    @Bind(R.id.kind4)
    RadioButton kind4;
    @Bind(R.id.kind5)
    RadioButton kind5;
    /**
     * The pending home layout choice; it reaches HomeSettings only when OK is clicked.
     */
    private int kindMode;
    private int kindVariant;

    @Bind(R.id.function_device_guise)
    Switch deviceGuiseSwitch;


    public FunctionDialog(@NonNull Context context,
                           int imageResId,
                           int titleResId,
                           int contentResId) {
        // The back key then calls the overridden cancel(), which animates; touches outside the
        // window do nothing.
        super(context, R.style.alert_dialog);
        setCancelable(true);
        setCanceledOnTouchOutside(false);

        this.context = context;
        this.imageResId = imageResId;
        this.titleResId = titleResId;
        this.contentResId = contentResId;

        // Both sets are loaded before onCreate so onStart and animateClose can use them; the casts
        // need each resource to load as an AnimationSet.
        inAnimation = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_in);
        outAnimation = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_out);
        outAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hides the content once its animation is over, then posts the close so it runs
                // after this callback. Dialog's own cancel and dismiss are called because the
                // overridden cancel would start the animation again.
                contentView.setVisibility(View.GONE);
                contentView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (cancelRequested) {
                            FunctionDialog.super.cancel();
                        } else {
                            FunctionDialog.super.dismiss();
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Maps progress to window alpha: interpolatedTime 0 gives alpha 1, 0.5 gives 0.5, and 1
        // leaves the window fully transparent after 120 ms. It runs on the cancel button yet
        // changes the whole window.
        cancelAnimation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f - interpolatedTime;
                getWindow().setAttributes(lp);
            }
        };
        cancelAnimation.setDuration(120);
    }

    private void initViews() {
        cancelButton = (ImageView) findViewById(R.id.dialog_cancel);
        cancelButton.setOnClickListener(this);

        titleImage = (ImageView) findViewById(R.id.dialog_title_img);
        titleText = (TextView) findViewById(R.id.dialog_title_text);
        contentText = (TextView) findViewById(R.id.dialog_content_text);
        changeRadioGroup = (RadioGroup) findViewById(R.id.home_change_rg);

        okButton = (TextView) findViewById(R.id.home_set_ok);
        okButton.setOnClickListener(this);

        titleImage.setImageResource(imageResId);

        titleText.setText(titleResId);
        if (contentResId == 0 || contentResId == -1) {
            // -1 shows the home layout chooser instead of a text
            if (contentResId == -1) {
                kindMode = HomeSettings.getKindMode();
                kindVariant = HomeSettings.getKindVariant();
                okButton.setVisibility(View.VISIBLE);
                changeRadioGroup.setVisibility(View.VISIBLE);
                deviceGuiseSwitch.setVisibility(View.GONE);

            } else {
                // 0 names no text: the body is left empty.
                contentText.setText("");
            }
        } else {
            contentText.setVisibility(View.VISIBLE);
            contentText.setText(contentResId);
        }
        // Runs after the body branch, so a device_guise_title title shows the switch even when
        // content -1 has just hidden it.
        if (R.string.device_guise_title == titleResId) {
            deviceGuiseSwitch.setVisibility(View.VISIBLE);
        }
        // The switch starts from the saved setting; onCheckedChanged ignores this setChecked
        // because the switch is not pressed.
        deviceGuiseSwitch.setChecked(BackgroundChecker.isDeviceGuiseOn());

        // When contentResId is not -1, kindMode is still 0, so this checks kind5.
        syncKindSelection();
    }

    private void animateClose(boolean cancelRequested) {
        this.cancelRequested = cancelRequested;
        cancelButton.startAnimation(cancelAnimation);
        contentView.startAnimation(outAnimation);
    }

    /**
     * Maps the saved pair back to a button. Mode 3 gives kind1 for variant 3 and kind2 otherwise,
     * mode 4 gives kind3 or kind4 the same way, and any other mode gives kind5. For example, mode
     * 4 with variant 4 checks kind4.
     */
    private void syncKindSelection() {
        RadioButton checked;
        if (kindMode == 3) {
            checked = kindVariant == 3 ? kind1 : kind2;
        } else if (kindMode == 4) {
            checked = kindVariant == 3 ? kind3 : kind4;
        } else {
            checked = kind5;
        }
        checked.setChecked(true);
    }

    /**
     * Overrides Dialog's cancel so the back key and both buttons close with the out animation.
     */
    @Override
    public void cancel() {
        animateClose(true);
    }

    @OnCheckedChanged({R.id.function_device_guise, R.id.kind1, R.id.kind2, R.id.kind3, R.id.kind4, R.id.kind5,})
    public void onCheckedChanged(CompoundButton view, boolean checked) {
        // Only touch-driven changes count: the setChecked calls from initViews and the clearCheck
        // calls below arrive with the button unpressed and are ignored.
        if (!view.isPressed()) return;

        switch (view.getId()) {
            case R.id.function_device_guise:
                {
                // When PayManager reports iap_device_guise as supported, the switch is turned back
                // off and nothing is saved. Otherwise the device and auto guise flags both follow
                // the new state, with a toast.
                if (PayManager.getInstance().isSupported((Activity) context, "iap_device_guise")) {
                    deviceGuiseSwitch.setChecked(false);
                } else {
                    if (checked){
                        ToastUtil.shortToast(context.getString(R.string.open_auto_decide_guise));
                        BackgroundChecker.setDeviceGuiseOn(true);
                        BackgroundChecker.setAutoGuiseOn(true);
                    } else {
                        ToastUtil.shortToast(context.getString(R.string.close_auto_decide_guise));
                        BackgroundChecker.setAutoGuiseOn(false);
                        BackgroundChecker.setDeviceGuiseOn(false);
                    }
                }
                break;
                }
            // Each kind button clears two of rg1 to rg3 and records its pair: kind1 (3,3), kind2
            // (3,4), kind3 (4,3), kind4 (4,4) and kind5 (5,4), the same pairs that
            // syncKindSelection reads back.
            case R.id.kind1:
                rg2.clearCheck();
                rg3.clearCheck();
                kindMode = 3;
                kindVariant = 3;
                break;
            case R.id.kind2:
                rg2.clearCheck();
                rg3.clearCheck();
                kindMode = 3;
                kindVariant = 4;
                break;
            case R.id.kind3:
                rg1.clearCheck();
                rg3.clearCheck();
                kindMode = 4;
                kindVariant = 3;
                break;
            case R.id.kind4:
                rg1.clearCheck();
                rg3.clearCheck();
                kindMode = 4;
                kindVariant = 4;
                break;
            case R.id.kind5:
                rg2.clearCheck();
                rg1.clearCheck();
                kindMode = 5;
                kindVariant = 4;
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The close icon and OK both fall through to animateClose, and any other id returns
        // without closing.
        switch (v.getId()) {
            case R.id.dialog_cancel:
                break;
            case R.id.home_set_ok:
                HomeSettings.setKindMode(kindMode);
                HomeSettings.setKindVariant(kindVariant);
                ToastUtil.shortToast(getContext().getString(R.string.home_change_success_content));
                break;
            default:
                return;
        }
        // cancel with the out animation
        animateClose(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.function_dialog);

        contentView = getWindow().getDecorView().findViewById(android.R.id.content);

        // Binding must follow setContentView and precede initViews, which reads the bound fields.
        ButterKnife.bind(this);

        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // start open animation
        contentView.startAnimation(inAnimation);
    }
}
