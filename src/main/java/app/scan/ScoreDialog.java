/*
 * A rating prompt with five stars and rate, refuse and close actions. show puts the score into the
 * title's "N" placeholder and highlights it, reports the display and resets the score manager's
 * valid actions. Four or five stars, or rate, mark the user as having scored and open the market
 * page. Lower stars and refuse store "score_time" and open the feedback screen. Each path ends in
 * the overridden dismiss, which stores "score_time" again and reports click "0".
 */
package app.scan;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mob.expedite.MyApp;
import com.mob.expedite.activity.FeedbackActivity;
import com.mob.safeexp.R;

public class ScoreDialog extends Dialog implements View.OnClickListener {
    private final String tag = "ScoreDialog";
    private Context context = null;
    private ImageButton closeButton;
    private View refuseView, rateView;
    private ImageView starView1, starView2, starView3, starView4, starView5;
    private int normalStarRes = 0;
    private int selectedStarRes = 0;
    private TextView titleView, contentView;

    /**
     * Reset to zero each time a dialog is constructed.
     */
    private static int sCount = 0;
    /**
     * Number put into the title; stays 0 unless setScore is called before show.
     */
    private int score = 0;

    public ScoreDialog(Context context) {
        super(context, R.style.upgrade_dialog_style);
        this.context = context;
        sCount = 0;
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_score, null);
        setContentView(view);
        bindViews(view);
    }

    public void setScore(int score) {
        this.score = score;
    }

    @Override
    public void show() {
        super.show();
        // Must follow super.show, which runs onCreate on the first show and so binds titleView.
        String scoreText = titleView.getText().toString();
        // The span covers two characters from the first "N". For example, "Score N" with 85
        // becomes "Score 85", coloured from index 6 to 8. replace changes every "N", but only the
        // first is highlighted.
        int index = scoreText.indexOf("N");
        String scoreResult = scoreText.replace("N", score + "");
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(scoreResult);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.blue_main));
        spannableStringBuilder.setSpan(foregroundColorSpan, index, index + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleView.setText(spannableStringBuilder);
        ResultSafeEvents.reportScoreShow();
        ScoreManager.getInstance(MyApp.getAppContext()).resetValidActions();
    }

    private void bindViews(View view) {
        titleView = (TextView) view.findViewById(R.id.score_title);
        starView1 = (ImageView) view.findViewById(R.id.star_1);
        starView2 = (ImageView) view.findViewById(R.id.star_2);
        starView3 = (ImageView) view.findViewById(R.id.star_3);
        starView4 = (ImageView) view.findViewById(R.id.star_4);
        starView5 = (ImageView) view.findViewById(R.id.star_5);
        starView1.setOnClickListener(this);
        starView2.setOnClickListener(this);
        starView3.setOnClickListener(this);
        starView4.setOnClickListener(this);
        starView5.setOnClickListener(this);
        closeButton = (ImageButton) view.findViewById(R.id.score_close);
        refuseView = view.findViewById(R.id.score_refuse);
        rateView = view.findViewById(R.id.score_rate);
        refuseView.setOnClickListener(this);
        rateView.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // Drawables for unselected and selected stars, applied in submitScore.
        normalStarRes = R.drawable.star_null;
        selectedStarRes = R.drawable.star_chose;

        applyLayout(view);
    }

    private void applyLayout(View view) {
        contentView = (TextView) view.findViewById(R.id.tv_content_two);
        // For Romanian or Spanish, the second content text loses its margins.
        if ("ro".equals(DeviceUtils.getLanguageCode(context)) || "es".equals(DeviceUtils.getLanguageCode(context))) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentView.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            contentView.setLayoutParams(layoutParams);
        }
    }

    private void submitScore(int score) {

        // The first star is always lit and star k is lit when score >= k; for example, 3 lights
        // stars 1 to 3 and clears 4 and 5.
        starView1.setImageResource(selectedStarRes);
        starView2.setImageResource(score >= 2 ? selectedStarRes : normalStarRes);
        starView3.setImageResource(score >= 3 ? selectedStarRes : normalStarRes);
        starView4.setImageResource(score >= 4 ? selectedStarRes : normalStarRes);
        starView5.setImageResource(score >= 5 ? selectedStarRes : normalStarRes);

        // Four or five stars count as positive: IS_ALREADY_SCORE is stored, the market listing
        // opens and "4" is reported. One to three stars store score_time, open FeedbackActivity
        // and report "3".
        if (score >= 4) {
            PrefsUtil.putBoolean(context, "IS_ALREADY_SCORE", true);
            AppLauncher.openMarket(context, "com.mob.safeexp");

            ResultSafeEvents.reportScoreClick("4");
            ScoreDialog.this.dismiss();
        } else {
            PrefsUtil.putLong(context, "score_time", System.currentTimeMillis());
            Intent intent = new Intent(context, FeedbackActivity.class);
            context.startActivity(intent);

            ResultSafeEvents.reportScoreClick("3");
            ScoreDialog.this.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Close, refuse and rate record their outcome and report "0", "1" and "2"; each star calls
        // submitScore with its position.
        switch (v.getId()) {
            case R.id.score_close:
                PrefsUtil.putLong(context, "score_time", System.currentTimeMillis());
                ResultSafeEvents.reportScoreClick("0");
                dismiss();
                break;
            case R.id.score_refuse:
                PrefsUtil.putLong(context, "score_time", System.currentTimeMillis());
                Intent intent = new Intent(context, FeedbackActivity.class);
                context.startActivity(intent);
                ResultSafeEvents.reportScoreClick("1");
                dismiss();
                break;
            case R.id.score_rate:
                PrefsUtil.putBoolean(context, "IS_ALREADY_SCORE", true);
                AppLauncher.openMarket(context, "com.mob.safeexp");
                ResultSafeEvents.reportScoreClick("2");
                dismiss();
                break;
            case R.id.star_1:
                submitScore(1);
                break;
            case R.id.star_2:
                submitScore(2);
                break;
            case R.id.star_3:
                submitScore(3);
                break;
            case R.id.star_4:
                submitScore(4);
                break;
            case R.id.star_5:
                submitScore(5);
                break;
        }
    }

    /**
     * Every close passes through here, including those from onClick and submitScore. Each action
     * therefore reports its own code and then "0", and score_time is written even after a positive
     * rating.
     */
    @Override
    public void dismiss() {
        PrefsUtil.putLong(context, "score_time", System.currentTimeMillis());
        ResultSafeEvents.reportScoreClick("0");
        super.dismiss();
    }
}
