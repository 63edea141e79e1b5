/*
 * Full-screen dialog offering mode choices: two options store a mode value through
 * BackgroundChecker, one opens HelpActivity and one just closes. Every handled choice starts the
 * exit animation together with a 100 ms animation that fades the window alpha, and the real cancel
 * runs only when the exit animation ends. After a mode or help choice, doneAction runs right away,
 * while the dialog is still animating out. The help link is hidden unless the locale's country
 * matches China's.
 */
package com.pridelio.avatas.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.OptAnimationLoader;

import com.pridelio.avatas.R;
import com.pridelio.avatas.ui.HelpActivity;
import com.pridelio.avatas.ui.base.UiUtils;
import com.pridelio.avatas.utils.helper.BackgroundChecker;

import java.util.Locale;

public class AvatarModeDialog extends Dialog implements View.OnClickListener {

	@Bind(R.id.dialog_cancel)
	ImageView mConfirmButton;
	@Bind(R.id.help_me)
	TextView helpMe;
	private Runnable doneAction;
	private View rootView;
	private AnimationSet enterAnimation;
	private AnimationSet exitAnimation;
	/**
	 * Chooses super.cancel() over super.dismiss() when the exit animation ends; every caller here
	 * passes true.
	 */
	private boolean cancelRequested;
	private Animation fadeAnimation;
	private Context context;

	/**
	 * Private, so show2 is the only way to create and show the dialog.
	 */
	private AvatarModeDialog(Activity activity, Runnable doneAction) {

		super(activity, R.style.dialog_full);
		this.doneAction = doneAction;
		context = activity;

		// The casts require the modal_in and modal_out resources to have a set as their root
		// element.
		enterAnimation = (AnimationSet)OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_in);
		exitAnimation = (AnimationSet)OptAnimationLoader.loadAnimation(getContext(), R.anim.modal_out);
		exitAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				rootView.setVisibility(View.GONE);
				// Posting defers the real close until after this animation callback has returned.
				rootView.post(new Runnable() {
					@Override
					public void run() {
						if (cancelRequested) {
							// super is called because this class's cancel() would restart the exit
							// animation instead of closing.
							AvatarModeDialog.super.cancel();
						} else {
							AvatarModeDialog.super.dismiss();
						}
					}
				});
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});

		fadeAnimation = new Animation() {
			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				// Alpha is 1 minus the interpolated time, e.g. 0.75 at interpolated time 0.25.
				lp.alpha = 1.f - interpolatedTime;
				getWindow().setAttributes(lp);
			}
		};

		fadeAnimation.setDuration(100);
	}

	public static void show2(Activity activity, Runnable doneAction) {
		AvatarModeDialog m = new AvatarModeDialog(activity, doneAction);
		m.show();
	}

	private void dismissWithAnimation(boolean userAction) {
		cancelRequested = userAction;
		// The fade needs a view to run on; it changes the window alpha, not the button.
		mConfirmButton.startAnimation(fadeAnimation);
		rootView.startAnimation(exitAnimation);
	}

	@Override
	public void cancel() {
		// The dialog's back press goes through cancel(), so it also animates out before closing.
		dismissWithAnimation(true);
	}

	@Override
	@OnClick({R.id.dependent_system, R.id.dialog_cancel, R.id.help_me, R.id.independent_system})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_cancel:
			dismissWithAnimation(true);
			return;
		case R.id.dependent_system:
			UiUtils.showToast(getContext().getString(R.string.avatar_mode_warn));
			// Mode values are stored as given; after the break, doneAction runs at the end of the
			// method.
			BackgroundChecker.setMode(32);
			dismissWithAnimation(true);
			// Without a doneAction, return early to skip the run() after the switch.
			if (doneAction == null){
				return;
			}
			break;
		case R.id.independent_system:
			UiUtils.showToast(getContext().getString(R.string.avatar_mode_warn));
			BackgroundChecker.setMode(4);
			dismissWithAnimation(true);
			if (doneAction == null){
				return;
			}
			break;
		case R.id.help_me:
			com.pridelio.avatas.utils.AppUtils.startActivity(HelpActivity.class);
			dismissWithAnimation(true);
			if (doneAction == null){
				return;
			}
			break;
		default:
			// Unknown ids neither close the dialog nor run doneAction.
			return;
		}
		doneAction.run();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_list_avatar_mode);
		// Both animations target this content view; onStart and dismissWithAnimation rely on it
		// being set here.
		rootView = getWindow().getDecorView().findViewById(android.R.id.content);
		// Binding must follow setContentView so the bound ids exist in the window.
		ButterKnife.bind(this);
		if (!context.getResources().getConfiguration().locale.getCountry().equals(Locale.CHINA.getCountry())){
			helpMe.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Plays again every time the dialog starts.
		rootView.startAnimation(enterAnimation);
	}
}
