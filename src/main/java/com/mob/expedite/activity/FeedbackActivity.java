package com.mob.expedite.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lorbevik.applock.activity.ThemableActivity;
import com.mob.expedite.R;
import com.mob.expedite.dal.jsonbean.SystemProtocol;
import com.mob.expmob.cc.bll.BizResponse;

import app.scan.AppBizHandler;

/**
 * Feedback form (from More and the rating dialog): the text and an optional e-mail address are
 * sent with AppBizHandler.requestFeedback to the feedback host of the app config.
 */
public class FeedbackActivity extends ThemableActivity implements View.OnClickListener {
    private EditText contentEdit;
    private EditText emailEdit;

    @Override
    protected boolean isHaveToolbar() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.menu_text_feedback);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        contentEdit = (EditText) findViewById(R.id.feedback_content);
        emailEdit = (EditText) findViewById(R.id.feedback_email);
        findViewById(R.id.feedback_send).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Trimmed, so text made only of spaces counts as empty and is never sent.
        String content = contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, R.string.feedback_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        SystemProtocol.Feedback feedback = new SystemProtocol.Feedback();
        feedback.feedback = new SystemProtocol.FeedbackContent();
        feedback.feedback.content = content;
        // The e-mail is optional; an empty field is sent as an empty string.
        feedback.feedback.email = emailEdit.getText().toString().trim();
        // The screen closes only on success. On error it stays open with the text kept, so the
        // user can send again.
        new AppBizHandler(this).requestFeedback(feedback, new BizResponse<String>() {
            @Override
            public void onResponse(String response) {
                Toast.makeText(FeedbackActivity.this, R.string.feedback_sent, Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onError(String msg) {
                Toast.makeText(FeedbackActivity.this, R.string.feedback_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every toolbar item, home-as-up included, closes the screen.
        finish();
        return super.onOptionsItemSelected(item);
    }
}
