/*
 * Shows a pattern-lock screen whose behaviour depends on the intent action: setting a new pattern
 * drawn twice, checking an entered pattern, or checking the old pattern before opening a fresh
 * setting screen. Patterns are compared as PatternUtils.patternToSha1String results against
 * LockConfig.patternStore, and LockConfig.lockState is true once the user has unlocked. A wrong
 * entry reveals a forget link that opens PwdQuestionActivity. A correct answer, result 402,
 * switches the screen into resetting mode, which then follows the setting path. Child results
 * arrive in onActivityResult, and finish() picks the returned code from the action, unlocked and
 * questionState.
 */
package com.pridelio.avatas.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pridelio.avatas.R;
import com.pridelio.avatas.ui.base.BaseRequestActivity;
import com.pridelio.avatas.ui.base.UiUtils;
import com.pridelio.avatas.utils.AppUtils;
import com.pridelio.avatas.utils.Logger;
import com.pridelio.avatas.utils.helper.BackgroundChecker;
import com.pridelio.avatas.utils.helper.LockConfig;

import java.util.List;

import me.zhanghai.android.patternlock.PatternUtils;
import me.zhanghai.android.patternlock.PatternView;

public class SafetyLockActivity extends BaseRequestActivity implements PatternView.OnPatternListener, View.OnClickListener {
    private String logTag = "SafetyLockActivity";
    /**
     * 界面状态
     * 1为第一次输入；之后为确认输入
     */
    private int setupStep = 1;

    /**
     * 第一次输入的界面密码
     */
    private String pendingPattern;
    /**
     * 存储的界面密码
     */
    private String storedPattern;

    /**
     * Becomes true only after a matching pattern. For the input and reset paths, finish() returns
     * RESULT_OK only when it is true.
     */
    private boolean unlocked = false;
    /**设置新密码*/
    private boolean resetting = false;
    /**
     * 界面状态
     */
    private String action;

    /**
     * These four fields are filled by the generated ViewBinder during ButterKnife.bind in onCreate
     * and stay null before that.
     */
    @Bind(R.id.textFlag)
    TextView lockTitle;
    @Bind(R.id.password_text_flag)
    TextView textFlag;
    @Bind(R.id.patternView_pwd)
    PatternView mPatternView;
    @Bind(R.id.forget_pwd)
    TextView forgetPwd;

    /**
     * 判断是否需要解锁
     *
     * @param activity 需要验证的Activity界面
     * @return 是否弹出界面
     */
    public static boolean requestUnlockIfNeeded(Activity activity) {
        Logger.log("SafetyLockActivity_", BackgroundChecker.isFromBackground() + "--" + LockConfig.lockState.get());
        // The screen is shown only when returning from background while lockState is false.
        // lockState is true once a correct pattern has been drawn.
        if (BackgroundChecker.isFromBackground() && !LockConfig.lockState.get()/*从后台回来且此时已经锁定*/) {
            Logger.log("SafetyLockActivity_", "后台判断需要解锁");
            Intent i = new Intent(activity.getApplicationContext(), SafetyLockActivity.class);
            i.setAction("com.pridelio.avatas.va.INPUT_PWD");
            // Request 300 gets RESULT_OK or RESULT_CANCELED back through finish(); returning true
            // tells the caller the lock screen was started.
            activity.startActivityForResult(i, 300);
            return true;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setBackHomeVisible(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safety_lock);

        ButterKnife.bind(this);
        setTitleRes(R.string.app_title);
        // Every launch must carry an action, because each branch calls equals on it and a null
        // action would throw.
        action = getIntent().getAction();
        if (action.equals("com.pridelio.avatas.va.SETTING_PWD")) {
            textFlag.setText(R.string.set_pwd);
        } else if (action.equals("com.pridelio.avatas.va.INPUT_PWD")) {
            lockTitle.setVisibility(View.INVISIBLE);
        }
        // The stored hash is read once here, so the input and alter checks compare against the
        // value present when the screen opened.
        storedPattern = LockConfig.patternStore.get();
        mPatternView.setOnPatternListener(this);

        forgetPwd.setOnClickListener(this);
    }

    @Override
    public void onPatternCellAdded(List<PatternView.Cell> pattern) {
        // 手指正在绘制图案时更新提示文字
        if (action.equals("com.pridelio.avatas.va.SETTING_PWD") || resetting) {
            // setupStep 1 means the first drawing; any later step is the confirmation drawing.
            if (setupStep == 1)
                textFlag.setText(R.string.set_pwd);
            else
                textFlag.setText(R.string.pwd_affirm_text);
        } else if (action.equals("com.pridelio.avatas.va.INPUT_PWD")) {
            textFlag.setText(R.string.input_pwd);
        }
    }

    @Override
    public void onPatternDetected(List<PatternView.Cell> pattern) {
        // 图案绘制完成
        if (action.equals("com.pridelio.avatas.va.SETTING_PWD") || resetting) {
            // The app counts as locked while a pattern is being set.
            LockConfig.lockState.set(false);
            // Patterns of fewer than four cells are rejected before setupStep advances, so they
            // cost no step.
            if (pattern.size() < 4) {
                textFlag.setText(R.string.pwd_lengh_more4);
            } else {
                // A first valid drawing raises setupStep to 2 and only stores its hash below. The
                // second raises it to 3 and is compared with that hash.
                setupStep++;
                if (setupStep >= 3) {
                    if (pendingPattern.equals(PatternUtils.patternToSha1String(pattern))) {
                        // Both forms are saved: the digit string from patternToString and the
                        // patternToSha1String form used for comparison.
                        LockConfig.patternStore.setDigits(patternToString(pattern));
                        LockConfig.patternStore.set(PatternUtils.patternToSha1String(pattern));
                        LockConfig.questionState.set(true);//设置密码后马上设置密保
                        // A reset reached through the security question ends here as an unlock;
                        // first-time setup goes on to set the question under request 400.
                        if (resetting) {
                            LockConfig.lockState.set(true);
                            unlocked = true;
                            finish();
                        } else
                            AppUtils.startActivityForResultWithAction(PwdQuestionActivity.class, "com.pridelio.avatas.va.SETTING_PWDQUEST", 400);
                        UiUtils.showToast(getString(R.string.pwd_set_success));
                    } else {
                        // Returning here skips the reassignment of pendingPattern, so every later
                        // attempt is still compared with the first drawing.
                        textFlag.setText(R.string.not_same_with_before);
                        mPatternView.clearPattern();
                        return;
                    }
                }
                // The hash is saved for the next drawing to confirm against. This also runs after
                // a successful first-time setup.
                pendingPattern = PatternUtils.patternToSha1String(pattern);
                Log.i(logTag, "onPatternDetected");
                mPatternView.clearPattern();
                textFlag.setText(R.string.pwd_affirm_text);
            }
        } else if (action.equals("com.pridelio.avatas.va.INPUT_PWD")) {
            // On a match, lockState and unlocked are set before finish(), so finish() reports
            // RESULT_OK.
            if (storedPattern.equals(PatternUtils.patternToSha1String(pattern))) {
                LockConfig.lockState.set(true);
                unlocked = true;
                finish();
                mPatternView.clearPattern();
                return;
            }
            // A failed entry keeps the app locked, shows the forget link and marks the drawing as
            // wrong.
            LockConfig.lockState.set(false);
            setResult(Activity.RESULT_CANCELED);
            textFlag.setText(R.string.pwd_input_error);
            forgetPwd.setVisibility(View.VISIBLE);
            mPatternView.setDisplayMode(PatternView.DisplayMode.Wrong);
        } else if (action.equals("com.pridelio.avatas.va.ALTER_PWD")) {
            LockConfig.lockState.set(false);
            // A correct old pattern opens a new SETTING_PWD instance under request 101, and this
            // screen waits for its result.
            if (storedPattern.equals(PatternUtils.patternToSha1String(pattern))) {
                Toast.makeText(this, R.string.pwd_input_success, Toast.LENGTH_SHORT).show();
                //重设密码
                AppUtils.startActivityForResultWithAction(SafetyLockActivity.class, "com.pridelio.avatas.va.SETTING_PWD", 101);
                Log.i(logTag, "onPatternDetected: " + LockConfig.lockState.get());
                return;
            }
            // A wrong old pattern gets the same error display as the input path.
            setResult(Activity.RESULT_CANCELED);
            textFlag.setText(R.string.pwd_input_error);
            forgetPwd.setVisibility(View.VISIBLE);
            mPatternView.setDisplayMode(PatternView.DisplayMode.Wrong);
        }
    }

    @Override
    public void onPatternStart() {

    }

    @Override
    public void onPatternCleared() {
    }

    /**
     * 将图案转换为 1-9 的数字串
     */
    private String patternToString(List<PatternView.Cell> pattern) {
        // Each point adds 0, 3 or 6 by getRow(), plus getColumn() plus 1; getRow()=1, getColumn()=2
        // gives 6. Numbers are joined without separators. Points whose getRow() is not 0–2 add nothing.
        String str = "";
        // For example, the cells (0,0), (1,1) and (2,2) give "159".
        for (int i = 0; i < pattern.size(); i++) {
            switch (pattern.get(i).getRow()) {
                case 0:
                    str += (0 + pattern.get(i).getColumn() + 1);
                    break;
                case 1:
                    str += (3 + pattern.get(i).getColumn() + 1);
                    break;
                case 2:
                    str += (6 + pattern.get(i).getColumn() + 1);
                    break;
                default:
                    break;
            }
        }
        return str;
    }

    @Override
    public void onClick(View v) {
        // Only forgetPwd is registered with this listener; the security-question check comes back
        // under request 102.
        AppUtils.startActivityForResultWithAction(PwdQuestionActivity.class, "com.pridelio.avatas.va.INPUT_PWDQUEST", 102);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 101 is the pattern-change screen, 400 is setting the security question, and 102 is
        // answering it after a forgotten pattern.
        switch (requestCode) {
            case 101://修改密码
                // finish() below sets the result again for ALTER_PWD, so this -201 stands only for
                // other actions.
                if (resultCode != 401) {
                    setResult(-201);
                }
                break;
            case 400:
                // 401 means the question was saved, and the caller receives 201; any other result
                // clears questionState and returns -201.
                if (resultCode == 401) {//设置密保问题成功
                    LockConfig.questionState.set(true);
                    setResult(201);
                } else {
                    LockConfig.questionState.set(false);
                    setResult(-201);
                }
                break;
            // Returning without finish() keeps the screen open; resetting routes the next drawings
            // through the setting path.
            case 102:
                if (resultCode == 402) {//密保正确
                    textFlag.setText(R.string.set_pwd);
                    forgetPwd.setVisibility(View.GONE);
                    mPatternView.clearPattern();
                    resetting = true;
                }
                return;
            default:
                return;
        }
        // Only requests 101 and 400 reach here and close the screen.
        finish();
    }

    @Override
    public void finish() {
        // Input and reset both end as OK or CANCELED depending on unlocked. A reset that ends
        // without a confirmed pattern is therefore reported as cancelled.
        if (action.equals("com.pridelio.avatas.va.INPUT_PWD") || resetting) {
            if (!unlocked)
                setResult(Activity.RESULT_CANCELED);
            else
                setResult(Activity.RESULT_OK);
        } else if (action.equals("com.pridelio.avatas.va.ALTER_PWD")) {
            // The alter path returns 201 when a security question is set and -201 otherwise. This
            // replaces any result set in onActivityResult.
            if (LockConfig.questionState.get()) {
                setResult(201);
            } else {
                LockConfig.questionState.set(false);
                setResult(-201);
            }
        }
        super.finish();
    }
}
