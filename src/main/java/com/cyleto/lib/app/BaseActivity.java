/*
 * Builds each screen in a fixed order: window setup, optional content layout, then initViews,
 * initData and initListeners. Subclasses override only the hooks they need.
 */
package com.cyleto.lib.app;

import android.app.Application;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class BaseActivity extends AppCompatActivity {

	protected Application application;
	protected BaseActivity activity;
	private boolean initialized = false;

	/**
	 * 返回layout文件Id，为空时在子类中重写{@link #initViews()}
	 * @return layout ID
	 */
	protected int getLayoutResId() {
		return -1;
	}

	/**
	 * 视图初始化工作
	 * 默认子类中无需调用父类方法
	 */
	protected void initViews() {

	}

	/**
	 * 加载数据，在子类中重写，默认无需调用父类方法
	 */
	protected void initData() {

	}

	/**
	 * 初始化监听器，在子类中重写，默认无需调用父类方法
	 */
	protected void initListeners() {

	}

	public void onBackBtnClick(View view) {
		onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this runs ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		super.onCreate(savedInstanceState);
		// With the default of -1, setContentView is skipped, so a subclass without a layout must
		// build its content in initViews.
		if (getLayoutResId() > 0) {
			setContentView(getLayoutResId());
		}
		application = getApplication();
		activity = this;
		initViews();
		initData();
		initListeners();
	}
}
