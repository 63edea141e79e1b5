/*
 * Dialog that shows one app item with an editable count and, on confirm, appends that item to the
 * caller's list count times, passes the list to the listener and closes. The plus and minus
 * buttons read the typed number, adjust it and show it again, with minus never going below 1. The
 * number field's cursor stays hidden until the field is tapped.
 */
package com.pridelio.avatas.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pridelio.avatas.R;
import com.pridelio.avatas.ui.mvp.models.IndexedAppItem;

import java.util.List;

/**
 * <pre>
 *     desc   : 修改单个软件对话框
 * </pre>
 */
public class MoreAvatarDialog extends Dialog {

	@Bind(R.id.more_avatar_app_icon)
	ImageView appIcon;
	@Bind(R.id.more_avatar_app_name)
	TextView appName;
	@Bind(R.id.show_avatar_number)
	EditText number;

	//传入被修改的软件列表以及选中应用
	private List<IndexedAppItem> selectedAvatars;
	private IndexedAppItem avatar;

	//确认接口以及数量
	private OnAvatarsConfirmListener listener;
	/**
	 * Last count shown or accepted; typedCount falls back to it when the field doesn't parse.
	 */
	private int count;

	public interface OnAvatarsConfirmListener {
		void onConfirm(List<IndexedAppItem> selectedAvatars);
	}

	protected MoreAvatarDialog(Context context, List<IndexedAppItem> selectedAvatars, IndexedAppItem avatar,
			OnAvatarsConfirmListener listener) {
		super(context);
		// The caller's list is kept as given and added to in place on confirm.
		this.selectedAvatars = selectedAvatars;
		this.avatar = avatar;
		this.listener = listener;
		// Starts at the lower bound that the minus button keeps.
		count = 1;
	}

	@OnClick({R.id.confirm_button, R.id.num_jia, R.id.num_jian, R.id.show_avatar_number})
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.confirm_button:
			//确认后按数量添加选中应用
			count = typedCount();
			for (int index = 0; index < count; index++) {
				selectedAvatars.add(avatar);
			}
			listener.onConfirm(selectedAvatars);
			dismiss();
			break;
		case R.id.num_jia:
			// A field showing 3 becomes 4; text that doesn't parse counts as the last shown value.
			count = typedCount() + 1;
			refreshViews();
			break;
		case R.id.num_jian:
			// A field showing 2 becomes 1, while one showing 1 stays as it is.
			if (typedCount() > 1) {
				count = typedCount() - 1;
				refreshViews();
				break;
			} else {
				break;
			}
		case R.id.show_avatar_number:
			number.setCursorVisible(true);
			break;
		}
	}

	/**
	 * The number in the field; an empty field or one without a number gives the last count shown.
	 */
	private int typedCount() {
		try {
			return Integer.parseInt(number.getText().toString());
		} catch (NumberFormatException e) {
			return count;
		}
	}

	private void refreshViews() {
		appIcon.setImageDrawable(avatar.icon);
		appName.setText(avatar.title);
		number.setText(count + "");
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_more_avatar);
		ButterKnife.bind(this);
		number.setCursorVisible(false);
		refreshViews();
	}
}
