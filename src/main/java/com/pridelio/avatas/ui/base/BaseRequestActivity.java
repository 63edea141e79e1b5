/*
 * Wraps every screen in one shared layout with three regions for a data request: a progress view,
 * a content container and an error view, and switches which region is visible. onCreate installs
 * that layout and looks up the regions, so subclasses must call super.onCreate before
 * setContentView, which then inflates their layout into the content container instead of replacing
 * the window content. switchContentState toggles between progress and content, showErrorMessage
 * shows the error view and wires taps to reloadData, and dispatchTouchEvent hides the soft
 * keyboard when a tap lands outside the focused EditText.
 */
package com.pridelio.avatas.ui.base;

import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.RequiresApi;
import android.support.annotation.StringRes;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridelio.avatas.R;
import com.pridelio.avatas.utils.Logger;
import com.pridelio.avatas.utils.ViewInflater;

/**
 * 处理了请求数据中的View状态的切换
 */
public class BaseRequestActivity extends BaseActivity {

    /**
     * These views are looked up in onCreate, and every method that touches them needs onCreate to
     * have run first.
     */
    private View contentView;
    private View progressView;
    private ViewGroup errorView;
    private View outsideContainer;

    /**
     * Read only in onCreate, so this must be set before that body runs to change the back button;
     * calls made later have no visible effect.
     */
    private boolean backHomeVisible = false;

    /**
     * 关闭键盘，然后调用onKeyboardHidden
     */
    private void hideKeyboard(IBinder token) {
        // A null token means there is no focused view, so nothing is hidden and onKeyboardHidden
        // is not called; otherwise the hook runs right after the hide request, whether or not a
        // keyboard was showing.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            onKeyboardHidden();
        }
    }

    /**
     * When animated, progress fades out and the error view fades in; otherwise clearAnimation
     * cancels any fade still running so the change shows at once. Either way, content and progress
     * end up GONE.
     */
    private void showErrorView(boolean animate) {
        if (animate) {
            Animation fadeOut = AnimationUtils.loadAnimation(BaseRequestActivity.this, android.R.anim.fade_out);
            Animation fadeIn = AnimationUtils.loadAnimation(BaseRequestActivity.this, android.R.anim.fade_in);

            progressView.startAnimation(fadeOut);
            errorView.startAnimation(fadeIn);
        } else {
            progressView.clearAnimation();
            errorView.clearAnimation();
        }

        progressView.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    /**
     * 键盘关闭后调用，子类可重写
     */
    protected void onKeyboardHidden() {
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void setTitleRes(@StringRes int res) {
        // Switches the toolbar from the image title to the text title.
        TextView textTitle = (TextView) findViewById(R.id.textTitle);
        textTitle.setText(res);
        textTitle.setVisibility(View.VISIBLE);
        findViewById(R.id.title_image).setVisibility(View.GONE);
    }

    public void setCustomMenuIcon(@DrawableRes int rs, View.OnClickListener click) {
        // Only the app_duoxuan drawable is handled; any other resource id is ignored, and the menu
        // icon and its listener stay unchanged.
        switch (rs) {
            case R.drawable.app_duoxuan:     //开始多选
                ImageView imageInventory = (ImageView) findViewById(R.id.customMenu);
                imageInventory.setImageResource(rs);
                imageInventory.setOnClickListener(click);
                break;
        }
    }

    /**
     * Compares the tap point with the focused EditText's box in window coordinates using strict
     * bounds, so an edge counts as outside. For example, left 100 and width 200 give right 300,
     * and a tap at x 300 is outside. Null or non-EditText focus returns false, which also keeps
     * dispatchTouchEvent from reading a null view.
     */
    private boolean isTouchOutside(View currentFocus, MotionEvent event) {
        if (currentFocus != null && currentFocus instanceof EditText) {
            // 获取目前获得焦点的View 上左右下的点的位置
            int[] location = {0, 0};
            currentFocus.getLocationInWindow(location);
            //这里是获得绝对的坐标
            int left = location[0];
            int top = location[1];
            int bottom = top + currentFocus.getHeight();
            int right = left + currentFocus.getWidth();

            return !((event.getX() > left) && (event.getX() < right) && (event.getY() > top) && (event.getY() < bottom));
        } else {
            // 焦点不在EditText上
            return false;
        }
    }

    /**
     * 显示错误的View，传入的String为空时不设置错误文字
     */
    public void showErrorMessage(String message, boolean animate) {
        // The listener is set again on each call, so a tap on the error view always calls this
        // instance's reloadData.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadData();
            }
        });
        // Null is treated like empty, so the previous error text stays.
        if (!TextUtils.isEmpty(message)) {
            ViewInflater.setText(errorView, message, R.id.errorText);
        }
        showErrorView(animate);
    }

    /**
     * 切换加载中与内容的显示
     */
    public void switchContentState(boolean show, boolean animate) {
        // Both branches end with exactly one of progress or content visible, and the error view is
        // hidden afterwards in every case, so this also clears an error shown earlier.
        if (show) {
            if (animate) {
                Animation fadeOut;
                Animation fadeIn;
                fadeOut = AnimationUtils.loadAnimation(BaseRequestActivity.this, android.R.anim.fade_out);
                fadeIn = AnimationUtils.loadAnimation(BaseRequestActivity.this, android.R.anim.fade_in);

                progressView.startAnimation(fadeOut);
                contentView.startAnimation(fadeIn);
            } else {
                progressView.clearAnimation();
                contentView.clearAnimation();
            }
            progressView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
        } else {
            if (animate) {
                Animation fadeOut;
                Animation fadeIn;
                fadeOut = AnimationUtils.loadAnimation(BaseRequestActivity.this, android.R.anim.fade_out);
                fadeIn = AnimationUtils.loadAnimation(BaseRequestActivity.this, android.R.anim.fade_in);

                progressView.startAnimation(fadeIn);
                contentView.startAnimation(fadeOut);
            } else {
                progressView.clearAnimation();
                contentView.clearAnimation();
            }
            progressView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
        }
        errorView.setVisibility(View.GONE);
    }

    /**
     * Inflating with attachToRoot false and then adding the view keeps the container's layout
     * params; each call appends one more view.
     */
    public void addOutsideView(@LayoutRes int rs) {
        LayoutInflater inflater = LayoutInflater.from(this);
        ((ViewGroup) outsideContainer).addView(inflater.inflate(rs, (ViewGroup) outsideContainer, false));
    }

    public void setBackHomeVisible(boolean backHomeVisible) {
        this.backHomeVisible = backHomeVisible;
    }

    public void setGuideVisible(boolean visible) {
        findViewById(R.id.start_appSet_guide_out).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is checked, so a drag or release outside the field does not hide the
        // keyboard; the event is always passed on to super, so the tap still reaches its target.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
            View v = getCurrentFocus();

            //以下是判断点没在EditText上，则要隐藏键盘
            if (isTouchOutside(v, event)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * 点击错误View时重新加载数据，子类重写
     */
    protected void reloadData() {
        Logger.log("重新加载数据");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls the superclass setContentView because this class's own override inflates into
        // contentView, which is still null at this point.
        super.setContentView(R.layout.activity_base_request);
        progressView = findViewById(R.id.request_progress);
        contentView = findViewById(R.id.request_container);
        outsideContainer = findViewById(R.id.outsideContainer);
        errorView = (ViewGroup) findViewById(R.id.request_error);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // An empty title keeps the action bar from showing the activity label; setTitleRes fills
        // the textTitle view instead.
        setTitle("");

        View backhomeView = findViewById(R.id.backHome);
        backhomeView.setVisibility(backHomeVisible ? View.VISIBLE : View.GONE);
        backhomeView.setOnClickListener(v -> finish());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button closes the screen, as backHome does.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public boolean isContentVisible() {
        return contentView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void setContentView(@LayoutRes int rs) {
        LayoutInflater inflater = LayoutInflater.from(this);
        ((ViewGroup) contentView).addView(inflater.inflate(rs, (ViewGroup) contentView, false));
        progressView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        //隐藏错误View
        errorView.setVisibility(View.GONE);
    }
}
