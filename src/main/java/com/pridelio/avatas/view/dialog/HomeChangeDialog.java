/*
 * Dialog that lets the user pick one of four pairs of values, each 3 or 4, and saves them through
 * HomeSettings on confirm. onCreate inflates the layout and binds views, then restoreSelection
 * checks the button for the stored pair and starts tracking changes in category and variant.
 * Confirm writes both values, shows a toast and closes.
 */
package com.pridelio.avatas.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pridelio.avatas.R;
import com.pridelio.avatas.ui.base.UiUtils;
import com.pridelio.avatas.utils.helper.HomeSettings;

/**
 * <pre>
 *     desc   : 修改HOME键对话框
 * </pre>
 */
public class HomeChangeDialog extends Dialog {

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
	 * The pending pair; it reaches HomeSettings only on confirm, so closing any other way discards
	 * changes.
	 */
	private int category;
	private int variant;

	protected HomeChangeDialog(Context context) {
		super(context);
	}

	@OnClick(R.id.confirm_button)
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.confirm_button:
			HomeSettings.setKindMode(category);
			HomeSettings.setKindVariant(variant);
			UiUtils.showToast(getContext().getString(R.string.home_change_success_content));
			dismiss();
			break;
		}
	}

	/**
	 * Loads the saved pair and maps it to a button: kind1=(3,3), kind2=(3,4), kind3=(4,3),
	 * kind4=(4,4). Any value other than 3 takes the 4 branch.
	 */
	private void restoreSelection() {
		category = HomeSettings.getKindMode();
		variant = HomeSettings.getKindVariant();
		if (category == 3)
			if (variant == 3)
				kind1.setChecked(true);
			else
				kind2.setChecked(true);
		else if (variant == 3)
			kind3.setChecked(true);
		else
			kind4.setChecked(true);

		// Attached after the initial check, so the restored button doesn't fire it and the stored
		// values stay as read: a stored pair of 5 and 3 checks kind3, and confirming without a
		// change saves 5 and 3 back.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.kind1:
					category = 3;
					variant = 3;
					break;
				case R.id.kind2:
					category = 3;
					variant = 4;
					break;
				case R.id.kind3:
					category = 4;
					variant = 3;
					break;
				case R.id.kind4:
					category = 4;
					variant = 4;
					break;
				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_home_change);
		ButterKnife.bind(this);
		// Must follow ButterKnife.bind because it checks the bound buttons.
		restoreSelection();
	}
}
