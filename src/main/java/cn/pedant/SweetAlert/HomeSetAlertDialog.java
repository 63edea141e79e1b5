/*
 * Shows a two-button dialog for choosing the home layout, with frames for warning, error, success,
 * progress and custom-image states. Setters store text and flags and apply them at once if the
 * views exist. onCreate binds the views, loads the saved layout choice into the radio group,
 * replays the stored values and state, and routes Dialog's cancel and dismiss callbacks to the
 * optional listeners. The radio group updates kindMode and kindVariant in memory; confirm saves
 * them to HomeSettings and closes, while cancelling plays the out animations before Dialog closes
 * the window.
 */
package cn.pedant.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pnikosis.materialishprogress.ProgressWheel;
import com.pridelio.avatas.R;
import com.pridelio.avatas.ui.base.ToastUtil;
import com.pridelio.avatas.utils.helper.HomeSettings;

/**
 * 可以显示带动画效果图标的 Dialog
 */
public class HomeSetAlertDialog extends Dialog implements View.OnClickListener {

    /**
     * The window's content frame; it stays null until onCreate, which is how showState knows the
     * views are not built yet.
     */
    private View contentView;

    private AnimationSet inAnimation;
    private AnimationSet outAnimation;
    private Animation tickFadeAnimation;
    private Animation errorFrameAnimation;

    private AnimationSet successAnimationSet;
    private AnimationSet errorXAnimationSet;

    private Animation buttonOutAnimation;

    private FrameLayout errorFrame;
    private ImageView errorX;
    private FrameLayout successFrame;
    private FrameLayout progressFrame;
    private SuccessTickView successTick;
    private ImageView customImage;
    private View successMaskLeft;
    private View successMaskRight;

    private FrameLayout warningFrame;

    private String titleString;
    private TextView titleText;

    private String contentString;
    private TextView contentText;

    private boolean contentVisible;

    /**
     * State code read by showState and startStateAnimation: 1 error, 2 success, 3 warning, 4
     * custom image and 5 progress. The default 0 shows none of these frames.
     */
    private int state;

    private Button cancelButton;
    private Button confirmButton;

    private String cancelText;
    private String confirmText;
    private boolean cancelVisible;


    private Drawable customDrawable;
    private ProgressHelper progressController;

    /**
     * True when the pending close should end in Dialog.cancel, false for Dialog.dismiss.
     */
    private boolean closeRequested;
    private CancelListener cancelListener;
    private DismissListener dismissListener;

    /**
     * Protected, so only subclasses or classes in this package can construct it.
     */
    protected HomeSetAlertDialog(Context context) {
        super(context, R.style.alert_dialog);
        progressController = new ProgressHelper();
        // Only the open and close animations are built: no call sets a state that plays the
        // error or success animations.
        inAnimation = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_in);
        outAnimation = (AnimationSet) OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_out);
        buttonOutAnimation = OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_out);
        outAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Posted so the window is not removed inside the animation callback; the Dialog
                // versions are called, since this class's cancel() would animate again.
                contentView.post(() -> {
                    if (closeRequested) {
                        HomeSetAlertDialog.super.cancel();
                    } else {
                        HomeSetAlertDialog.super.dismiss();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Stores the state and returns early before onCreate; onCreate replays it with forceSet true.
     * forceSet skips the reset and the state animation, which onStart then plays. For example,
     * state 5 shows the progress frame and hides confirm, and a code with no case only resets the
     * views.
     */
    private void showState(final int state, boolean forceSet) {
        this.state = state;
        if (contentView == null) return;

        if (!forceSet) resetViews();

        switch (this.state) {
            case 3:
                warningFrame.setVisibility(View.VISIBLE);
                confirmButton.setBackgroundResource(R.drawable.xiaokuang_button1_background);
                cancelButton.setBackgroundResource(R.drawable.xiaokuang_button1_background);
                break;
            case 1:
                errorFrame.setVisibility(View.VISIBLE);
                break;
            case 2:
                successFrame.setVisibility(View.VISIBLE);
                // Takes the first two animations of successAnimationSet, one for each mask.
                successMaskLeft.startAnimation(
                        successAnimationSet.getAnimations().get(0));
                successMaskRight.startAnimation(
                        successAnimationSet.getAnimations().get(1));
                break;
            case 5: {
                progressFrame.setVisibility(View.VISIBLE);
                confirmButton.setVisibility(View.GONE);
                break;
            }
            case 4: {
                // Reapplies the stored drawable, so customImage is shown only if a drawable was
                // set.
                setCustomImage(customDrawable);
                break;
            }
        }

        if (!forceSet) startStateAnimation();
    }

    /**
     * Needs the bound kind fields, so it runs after ButterKnife.bind. Checks the saved layout; any
     * mode other than 3 checks kind3 or kind4.
     */
    private void initKindRadio() {
        // For example, a saved mode 5 checks kind3 or kind4 while kindMode stays 5, so confirming
        // without a new pick saves 5 back.
        kindMode = HomeSettings.getKindMode();
        kindVariant = HomeSettings.getKindVariant();
        RadioButton checked;
        if (kindMode == 3) {
            checked = kindVariant == 3 ? kind1 : kind2;
        } else {
            checked = kindVariant == 3 ? kind3 : kind4;
        }
        // The check is made before the listener is attached, so it does not rewrite the values
        // just loaded.
        checked.setChecked(true);

        // Maps the checked id to the pair: kind1 (3,3), kind2 (3,4), kind3 (4,3), kind4 (4,4). A
        // cleared group or any other id leaves the pair unchanged.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.kind1:
                    kindMode = 3;
                    kindVariant = 3;
                    break;
                case R.id.kind2:
                    kindMode = 3;
                    kindVariant = 4;
                    break;
                case R.id.kind3:
                    kindMode = 4;
                    kindVariant = 3;
                    break;
                case R.id.kind4:
                    kindMode = 4;
                    kindVariant = 4;
                    break;
            }
        });
    }

    /**
     * Hides every state frame, restores the confirm button's visibility and background, and stops
     * the state animations, so showState starts from a blank view.
     */
    private void resetViews() {
        customImage.setVisibility(View.GONE);
        errorFrame.setVisibility(View.GONE);
        successFrame.setVisibility(View.GONE);
        warningFrame.setVisibility(View.GONE);
        progressFrame.setVisibility(View.GONE);
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setBackgroundResource(R.drawable.xiaokuang_button1_background);

        errorFrame.clearAnimation();
        errorX.clearAnimation();
        successTick.clearAnimation();
        successMaskLeft.clearAnimation();
        successMaskRight.clearAnimation();
    }

    /**
     * Records whether this close is a cancel, then plays the button and content out animations;
     * the dialog closes when the content's animation ends.
     */
    private void animateClose(boolean cancelRequested) {
        closeRequested = cancelRequested;
        confirmButton.startAnimation(buttonOutAnimation);
        contentView.startAnimation(outAnimation);
    }

    /**
     * Only states 1 and 2 have an animation here.
     */
    private void startStateAnimation() {
        if (state == 1) {
            errorFrame.startAnimation(errorFrameAnimation);
            errorX.startAnimation(errorXAnimationSet);
        } else if (state == 2) {
            successTick.startTickAnim();
            successMaskRight.startAnimation(tickFadeAnimation);
        }
    }

    /**
     * The setters share one pattern: keep the value, apply it only once the view exists and the
     * value is non-null, and return this for chaining. onCreate calls them again with the stored
     * values. setContentText and setCancelText also make their view visible.
     */
    public HomeSetAlertDialog setCustomImage(Drawable drawable) {
        customDrawable = drawable;

        if (customImage != null && customDrawable != null) {
            customImage.setVisibility(View.VISIBLE);
            customImage.setImageDrawable(customDrawable);
        }
        return this;
    }

    public HomeSetAlertDialog setTitleText(String text) {
        titleString = text;
        if (titleText != null && titleString != null) {
            titleText.setText(titleString);
        }
        return this;
    }

    public HomeSetAlertDialog setCancelVisible(boolean visible) {
        cancelVisible = visible;

        if (cancelButton != null) {
            cancelButton.setVisibility(cancelVisible ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public void dismissWithAnimation() {
        animateClose(false);
    }

    public HomeSetAlertDialog setContentText(String text) {
        contentString = text;
        if (contentText != null && contentString != null) {
            setContentVisible(true);
            contentText.setText(contentString);
        }
        return this;
    }

    public HomeSetAlertDialog setContentVisible(boolean visible) {
        contentVisible = visible;
        if (contentText != null) {
            contentText.setVisibility(contentVisible ? View.VISIBLE : View.GONE);
        }
        return this;
    }

    public HomeSetAlertDialog setCancelText(String text) {
        cancelText = text;
        if (cancelButton != null && cancelText != null) {
            setCancelVisible(true);
            cancelButton.setText(cancelText);
        }
        return this;
    }

    /**
     * Overrides Dialog's cancel, so the back key and cancel() animate first; Dialog.cancel runs
     * only when the out animation ends.
     */
    @Override
    public void cancel() {
        animateClose(true);
    }

    /**
     * A null text leaves the button with its layout text.
     */
    public HomeSetAlertDialog setConfirmText(String text) {
        confirmText = text;
        if (confirmButton != null && confirmText != null) {
            confirmButton.setText(text);
        }
        return this;
    }

    @Override
    public void onClick(View v) {
        // Confirm saves the pair, shows a toast and dismisses. The cancel button goes through
        // cancel() only when a CancelListener is set and dismisses otherwise, so without a
        // listener no cancel callback fires.
        switch (v.getId()) {
            case R.id.confirm_button:
                HomeSettings.setKindMode(kindMode);
                HomeSettings.setKindVariant(kindVariant);
                ToastUtil.shortToast(getContext().getString(R.string.home_change_success_content));
                dismissWithAnimation();
                break;
            case R.id.cancel_button:
                if (cancelListener != null) {
                    cancel();
                } else {
                    dismissWithAnimation();
                }
                break;
        }
    }

    /**
     * Bound in onCreate and null until then.
     */
    @Bind(R.id.home_change_rg)
    RadioGroup radioGroup;
    @Bind(R.id.kind1)
    RadioButton kind1;
    @Bind(R.id.kind2)
    RadioButton kind2;
    @Bind(R.id.kind3)
    RadioButton kind3;
    @Bind(R.id.kind4)
    RadioButton kind4;
    /**
     * The pending home layout choice, loaded by initKindRadio and saved only on confirm.
     */
    private int kindMode;
    private int kindVariant;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_dialog_eidtor);

        ButterKnife.bind(this);
        initKindRadio();

        // Needed by showState below and by the animations in onStart.
        contentView = getWindow().getDecorView().findViewById(android.R.id.content);

        titleText = (TextView) findViewById(R.id.title_text);
        contentText = (TextView) findViewById(R.id.content_text);

        errorFrame = (FrameLayout) findViewById(R.id.error_frame);
        errorX = (ImageView) errorFrame.findViewById(R.id.error_x);

        successFrame = (FrameLayout) findViewById(R.id.success_frame);
        progressFrame = (FrameLayout) findViewById(R.id.progress_dialog);
        successTick = (SuccessTickView) successFrame.findViewById(R.id.success_tick);
        successMaskLeft = successFrame.findViewById(R.id.mask_left);
        successMaskRight = successFrame.findViewById(R.id.mask_right);

        customImage = (ImageView) findViewById(R.id.custom_image);

        warningFrame = (FrameLayout) findViewById(R.id.warning_frame);

        confirmButton = (Button) findViewById(R.id.confirm_button);
        cancelButton = (Button) findViewById(R.id.cancel_button);

        progressController.setProgressWheel((ProgressWheel) findViewById(R.id.progressWheel));

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // Replays values set before onCreate, when the views were still null.
        setTitleText(titleString);
        setContentText(contentString);
        setCancelText(cancelText);
        setConfirmText(confirmText);

        showState(state, true);

        // Dialog.cancel also dismisses, so a cancel reaches the CancelListener and then the
        // DismissListener, and each is passed this dialog.
        setOnCancelListener(dialog -> {
            if (cancelListener != null) {
                cancelListener.onCancel(this);
            }
        });

        setOnDismissListener(dialog -> {
            if (dismissListener != null) {
                dismissListener.onDismiss(this);
            }
        });
    }

    @Override
    protected void onStart() {
        // Runs on each show and plays the state animation that showState(state, true) skipped.
        contentView.startAnimation(inAnimation);
        startStateAnimation();
    }

    /**
     * Called with this dialog after any dismissal, whether from confirm, cancel or
     * dismissWithAnimation.
     */
    public interface DismissListener {
        void onDismiss(HomeSetAlertDialog sweetAlertDialog);
    }

    /**
     * Called with this dialog when Dialog.cancel runs at the end of a cancelling close.
     */
    public interface CancelListener {
        void onCancel(HomeSetAlertDialog sweetAlertDialog);
    }
}
