/*
 * Security-question screen for the safety lock, with one flow for each intent action. onCreate
 * reads the action and, in input mode, shows the stored question text in place of the spinner.
 * onAnswer trims the entry and rejects a blank one. In setting mode it then stores the spinner
 * position with the answer; otherwise it checks the entry against the stored answer.
 */
package com.pridelio.avatas.ui;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.pridelio.avatas.R;
import com.pridelio.avatas.ui.base.BaseRequestActivity;
import com.pridelio.avatas.ui.base.UiUtils;
import com.pridelio.avatas.utils.helper.LockConfig;

/**
 * Security question of the safety lock. SETTING_PWDQUEST stores a question and its answer (result
 * 401); INPUT_PWDQUEST asks the stored question and answers 402 when the answer matches.
 */
public class PwdQuestionActivity extends BaseRequestActivity {

    /**
     * Read once in onCreate and branched on by onAnswer.
     */
    private String action;
    private Spinner questionSpinner;
    private EditText answerEdit;

    private void onAnswer() {
        // Trimmed, so surrounding spaces never count. A blank entry keeps the screen open and
        // shows a toast.
        String answer = answerEdit.getText().toString().trim();
        if (TextUtils.isEmpty(answer)) {
            UiUtils.showToast(getString(R.string.pwd_answer_empty));
            return;
        }
        // Any other action, including null, takes the checking path.
        if ("com.pridelio.avatas.va.SETTING_PWDQUEST".equals(action)) {
            // Stores the spinner index, not its text. Input mode maps the index back through the
            // pwd_questions array.
            LockConfig.question.set(questionSpinner.getSelectedItemPosition(), answer);
            setResult(401);
            finish();
        } else if (answer.equals(LockConfig.question.getAnswer())) {
            setResult(402);
            finish();
        } else {
            // The screen stays open so the user can try again.
            UiUtils.showToast(getString(R.string.pwd_answer_wrong));
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setBackHomeVisible(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pwd_question);
        setTitleRes(R.string.pwd_question_title);
        action = getIntent().getAction();
        questionSpinner = (Spinner) findViewById(R.id.questionSpinner);
        answerEdit = (EditText) findViewById(R.id.answerEdit);
        if ("com.pridelio.avatas.va.INPUT_PWDQUEST".equals(action)) {
            TextView questionText = (TextView) findViewById(R.id.questionText);
            // The stored index must lie within pwd_questions, or the lookup throws
            // ArrayIndexOutOfBoundsException.
            questionText.setText(getResources().getStringArray(R.array.pwd_questions)[LockConfig.question.getIndex()]);
            questionText.setVisibility(View.VISIBLE);
            questionSpinner.setVisibility(View.GONE);
        }
        findViewById(R.id.answerOk).setOnClickListener(v -> onAnswer());
    }
}
