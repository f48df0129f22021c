/*
 * Shows the outcome of a finished PK match. onCreate reads both players' nicknames and portrait
 * URLs and a PushTopicAnswer from the launching Intent. It then fills the two score columns and
 * the experience and score gains, and picks a win, loss or other banner from the answer's winner
 * flag. All setup runs in one try block with an empty catch, so an exception, such as a missing
 * PushTopicAnswer extra, stops setup at that point and leaves the remaining views and click
 * listeners unset. The next button and the top-bar back button only close the screen, while the
 * home button first opens ZhiActivity.
 */
package com.gensee.kzkt_zhi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gensee.commonlib.widget.CircleRectImage;
import com.gensee.commonlib.widget.TopTitle;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.kzkt_res.ImageHelper;
import com.gensee.kzkt_zhi.R;
import com.gensee.kzkt_zhi.bean.ZhiMatch;
import com.gensee.kzkt_zhi.bean.push.PushTopicAnswer;

public class ZhiPkResultActivity extends BaseActivity {

    /**
     * Intent extra key that onCreate reads, so a sender must use this same string.
     */
    public static final String INTENT_PK_PUSH = "push";

    public static final String INTENT_PK_NICK_ME = "me nick";

    public static final String INTENT_PK_NICK_OTHER = "other nick";

    public static final String INTENT_PK_IMG_ME = "me img";

    public static final String INTENT_PK_IMG_OTHER = "other img";
    private TopTitle topBar;
    private int matchType;

    public static final String INTENT_MATCH_TYPE = "match_type";
    public static final String INTENT_MATCH_PARAM = "pass_commit";
    public static final String INTENT_MATCH = "match";
    private ZhiMatch zhiMatch;
    private RelativeLayout rl11;
    private TextView tvScoreLeft;
    private RelativeLayout rlLeftPortrait;
    private CircleRectImage ivLeftPortrait;
    private TextView tvMeNick;
    private TextView tvPassSuccess;
    private TextView tvScoreRight;
    private RelativeLayout rlRightPortrait;
    private CircleRectImage ivRightPortrait;
    private TextView tvOtherNick;
    private TextView tvRightRate;
    private TextView tvScore;
    private TextView tvExp;
    private Button tvNextPass;
    private Button tvBackHome;
    private PushTopicAnswer pushTopicAnswer;
    private int grade;


    /**
     * onCreate calls this right after setContentView, since findViewById can only resolve these
     * ids once activity_pk_result is inflated.
     */
    private void assignViews() {
        topBar = (TopTitle) findViewById(R.id.top_bar);
        rl11 = (RelativeLayout) findViewById(R.id.rl_11);
        tvScoreLeft = (TextView) findViewById(R.id.tv_score_left);
        rlLeftPortrait = (RelativeLayout) findViewById(R.id.rl_left_portrait);
        ivLeftPortrait = (CircleRectImage) findViewById(R.id.iv_left_portrait);
        tvMeNick = (TextView) findViewById(R.id.tv_me_nick);
        tvPassSuccess = (TextView) findViewById(R.id.tv_pass_success);
        tvScoreRight = (TextView) findViewById(R.id.tv_score_right);
        rlRightPortrait = (RelativeLayout) findViewById(R.id.rl_right_portrait);
        ivRightPortrait = (CircleRectImage) findViewById(R.id.iv_right_portrait);
        tvOtherNick = (TextView) findViewById(R.id.tv_other_nick);
        tvRightRate = (TextView) findViewById(R.id.tv_right_rate);
        tvScore = (TextView) findViewById(R.id.tv_score);
        tvExp = (TextView) findViewById(R.id.tv_exp);
        tvNextPass = (Button) findViewById(R.id.tv_next_pass);
        tvBackHome = (Button) findViewById(R.id.tv_back_home);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pk_result);
        assignViews();
        try {
            pushTopicAnswer = (PushTopicAnswer) getIntent().getSerializableExtra(INTENT_PK_PUSH);
            // The key here is the literal "zhi match type", not INTENT_MATCH_TYPE, and 111 is the
            // value kept when the extra is absent.
            matchType = getIntent().getIntExtra("zhi match type", 111);
            zhiMatch = (ZhiMatch) getIntent().getSerializableExtra(INTENT_MATCH);
            String myNick = getIntent().getStringExtra(INTENT_PK_NICK_ME);
            String otherNick = getIntent().getStringExtra(INTENT_PK_NICK_OTHER);
            String myImg = getIntent().getStringExtra(INTENT_PK_IMG_ME);
            String otherImg = getIntent().getStringExtra(INTENT_PK_IMG_OTHER);
            // This key ends with a space, so the sender must use exactly this string; any other
            // spelling leaves grade at 0.
            grade = getIntent().getIntExtra("zhi match grade ", 0);
            new ImageHelper(getBaseContext()).display(ivLeftPortrait, myImg, false);
            new ImageHelper(getBaseContext()).display(ivRightPortrait, otherImg, false);
            // Concatenating with "" makes a missing nickname show as the text "null".
            tvOtherNick.setText("" + otherNick);
            tvMeNick.setText("" + myNick);
            tvScoreLeft.setText("" + pushTopicAnswer.getGrade());
            tvScoreRight.setText("" + pushTopicAnswer.getOtherGrade());
            tvExp.setText(" +" + pushTopicAnswer.getExperience());
            tvScore.setText(" +" + pushTopicAnswer.getScore());
            // Winner flag -1 is a loss: a text banner with no background, and the score is
            // rewritten without the plus sign, so a score of 5 shows " 5" instead of " +5". A flag
            // of 1 shows the win icon, and any other value, such as 0, falls to the else branch
            // and shows the un-win icon.
            if (pushTopicAnswer.getIsWinner() == -1) {
                tvPassSuccess.setText("遗憾失败！");
                tvPassSuccess.setBackgroundResource(0);
                tvScore.setText(" " + pushTopicAnswer.getScore());
            } else if (pushTopicAnswer.getIsWinner() == 1) {
                tvPassSuccess.setText("");
                tvPassSuccess.setBackgroundResource(R.drawable.pa_icon_pk_win);

            } else {
                tvPassSuccess.setText("");
                tvPassSuccess.setBackgroundResource(R.drawable.pa_icon_pk_un_win);
            }
            // Finishing returns to whichever screen launched this one.
            tvNextPass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // Opens ZhiActivity as a new screen before closing this one.
            tvBackHome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ZhiPkResultActivity.this, ZhiActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
            // The left button only finishes; the right button does nothing.
            topBar.setView(true, "PK", 0, new TopTitle.TopBarInterface() {
                @Override
                public void leftButtonListener() {
                    Intent intent = new Intent();

                    finish();
                }

                @Override
                public void rightButtonListener() {

                }
            });
            // White back icon and title on a transparent bar.
            topBar.setBackRes(R.drawable.pa_icon_back_white);
            topBar.setTitleColor(R.color.text_white);
            topBar.setBackGround(R.color.transparent);

        } catch (Exception e) {

        }


    }






}
