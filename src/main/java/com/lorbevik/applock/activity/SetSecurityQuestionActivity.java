package com.lorbevik.applock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lorbevik.applock.constant.Constant;
import com.lorbevik.applock.mgr.PreferenceManager;

import app.scan.AppResources;
import app.scan.PasswordHasher;

/**
 * Security question. SET: pick a question and store the hash of the answer. ANSWER (forgot
 * password): the right answer leads to setting a new password.
 */
public class SetSecurityQuestionActivity extends ThemableActivity {

    public enum QUESTION_TYPE {
        SET, ANSWER
    }

    public static final String EXTRA_QUESTION_TYPE = "EXTRA_QUESTION_TYPE";
    public static final String TYPE_FROM = "TYPE_FROM";

    private int questionType;
    private Spinner questionSpinner;
    private TextView questionView;
    private EditText answerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.locker_activity_question);
        questionType = getIntent().getIntExtra(EXTRA_QUESTION_TYPE, QUESTION_TYPE.SET.ordinal());
        // The TYPE_FROM source is stored each time this screen opens, FROME_NORAML when the extra
        // is absent.
        PreferenceManager.getInstance().setSetQuestionFrom(
                getIntent().getIntExtra(TYPE_FROM, Constant.SET_PWD_FROM.FROME_NORAML.ordinal()));
        questionSpinner = (Spinner) findViewById(AppResources.IdRes.question_spinner);
        questionView = (TextView) findViewById(AppResources.IdRes.question_text);
        answerView = (EditText) findViewById(AppResources.IdRes.question_answer);
        String[] questions = getResources().getStringArray(AppResources.ArrayRes.security_questions);
        if (questionType == QUESTION_TYPE.ANSWER.ordinal()) {
            questionSpinner.setVisibility(View.GONE);
            int chosen = PreferenceManager.getInstance().getSecurityChosenQuestion();
            // A stored index past the end of the array shows the last question.
            questionView.setText(questions[Math.min(chosen, questions.length - 1)]);
        } else {
            questionView.setVisibility(View.GONE);
            questionSpinner.setAdapter(new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_dropdown_item, questions));
            questionSpinner.setSelection(PreferenceManager.getInstance().getSecurityChosenQuestion());
        }
        findViewById(AppResources.IdRes.question_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm();
            }
        });
    }

    private void onConfirm() {
        String answer = answerView.getText().toString().trim();
        // A blank or whitespace-only answer does nothing in both modes, with no message.
        if (TextUtils.isEmpty(answer)) {
            return;
        }
        if (questionType == QUESTION_TYPE.ANSWER.ordinal()) {
            // The trimmed answer's hash is compared with the stored value.
            if (PasswordHasher.hash(answer).equals(PreferenceManager.getInstance().getSecurityQuestion())) {
                Intent intent = new Intent(this, SetPwdActivity.class);
                // CHANGE and FROM_OUT_RESET stop SetPwdActivity from opening the app lock home
                // afterwards. The stored lock type opens the same input method.
                intent.setAction("CHANGE");
                intent.putExtra(TYPE_FROM, Constant.SET_PWD_FROM.FROM_OUT_RESET.ordinal());
                intent.putExtra("LOCK_TYPE", PreferenceManager.getInstance().getLockType());
                startActivity(intent);
                finish();
            } else {
                // A wrong answer keeps the screen open for another try.
                Toast.makeText(this, AppResources.StringRes.question_wrong_answer, Toast.LENGTH_SHORT).show();
            }
        } else {
            // The chosen index is stored first, so ANSWER mode later shows this same question.
            PreferenceManager.getInstance().setSecurityChosenQuestion(questionSpinner.getSelectedItemPosition());
            PreferenceManager.getInstance().setSecurityQuestion(answer);
            finish();
        }
    }
}
