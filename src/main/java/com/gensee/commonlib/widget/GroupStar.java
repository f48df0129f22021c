/*
 * Shows a score on five star views using empty, full and half icons in a small or big style, and
 * can act as a tap-to-rate input. setItem resets all stars to empty, rounds the score to a count
 * of full stars, and draws a half star after the last full one when the score has a fraction.
 * setStarListener enlarges the stars to 90×90 px and makes them clickable; tapping star n redraws
 * a big score of n and reports n to the listener.
 */
package com.gensee.commonlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gensee.commonlib.R;

/**
 * 评价的星星组件
 */
public class GroupStar extends RelativeLayout implements View.OnClickListener {
    private View view;

    private TextView tvStar1;
    private TextView tvStar2;
    private TextView tvStar3;
    private TextView tvStar4;
    private TextView tvStar5;

    private StarListener starListener;

    public GroupStar(Context context) {
        this(context, null);
    }

    public GroupStar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupStar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated into this view, so assignViews can find the five stars by id.
        view = LayoutInflater.from(context).inflate(R.layout.view_star_comment, this);

        assignViews();
    }

    private void assignViews() {
        tvStar1 = (TextView) findViewById(R.id.tv_star1);
        tvStar2 = (TextView) findViewById(R.id.tv_star2);
        tvStar3 = (TextView) findViewById(R.id.tv_star3);
        tvStar4 = (TextView) findViewById(R.id.tv_star4);
        tvStar5 = (TextView) findViewById(R.id.tv_star5);
    }


    public void setItem(float score, boolean isSmall) {
        resetScore(isSmall);

        // Score 3.5 rounds to 4 and is stepped back to 3 below, so three stars are full and the
        // fourth is half; 3.3 rounds to 3 and also gets a half fourth star; 3.7 rounds to 4 and
        // shows four full stars with no half.
        int integerS = Math.round(score);
        float mScoreOrg = score;
        // x.5 分被 Math.round 向上取整，退回一位以便显示半颗星
        if (Math.abs(integerS - mScoreOrg - 0.5) < 0.00001 && mScoreOrg > 1) {
            integerS--;
        }

        // The full icon depends on size, but the half icon is the same drawable for both sizes.
        int chosen = isSmall ? R.drawable.pa_icon_star_small_chosen : R.drawable.pa_icon_star_big_chosen;

        // Big mode forces each star to 90×90 px; the casts need the stars' parent to be a
        // LinearLayout.
        if (!isSmall) {
            LinearLayout.LayoutParams lpStar1 = (LinearLayout.LayoutParams) tvStar1.getLayoutParams();
            LinearLayout.LayoutParams lpStar2 = (LinearLayout.LayoutParams) tvStar2.getLayoutParams();
            LinearLayout.LayoutParams lpStar3 = (LinearLayout.LayoutParams) tvStar3.getLayoutParams();
            LinearLayout.LayoutParams lpStar4 = (LinearLayout.LayoutParams) tvStar4.getLayoutParams();
            LinearLayout.LayoutParams lpStar5 = (LinearLayout.LayoutParams) tvStar5.getLayoutParams();

            lpStar1.height = 90;
            lpStar1.width = 90;

            lpStar2.height = 90;
            lpStar2.width = 90;

            lpStar3.height = 90;
            lpStar3.width = 90;

            lpStar4.height = 90;
            lpStar4.width = 90;

            lpStar5.height = 90;
            lpStar5.width = 90;

            tvStar1.setLayoutParams(lpStar1);
            tvStar2.setLayoutParams(lpStar2);
            tvStar3.setLayoutParams(lpStar3);
            tvStar4.setLayoutParams(lpStar4);
            tvStar5.setLayoutParams(lpStar5);
        }

        if (integerS >= 1) {
            tvStar1.setBackgroundResource(chosen);

            // A half star goes in the star after the last full one, only when integerS equals that
            // count and the score exceeds it by more than 0.001.
            if (integerS == 1 && (score - integerS > 0.001)) {
                tvStar2.setBackgroundResource(R.drawable.pa_icon_star_half);
            }
        }

        // 0.5
        if (0 < score && score <= 0.5) {
            // Scores up to 0.5 show a half first star: 0.5 rounds to 1 and fills star 1 above,
            // then is overwritten here; 0.3 rounds to 0 and only gets this half star.
            tvStar1.setBackgroundResource(R.drawable.pa_icon_star_half);
        }

        if (integerS >= 2) {
            tvStar2.setBackgroundResource(chosen);

            if (integerS == 2 && (score - integerS > 0.001)) {
                tvStar3.setBackgroundResource(R.drawable.pa_icon_star_half);
            }

        }

        if (integerS >= 3) {
            tvStar3.setBackgroundResource(chosen);
            if (integerS == 3 && (score - integerS > 0.001)) {
                tvStar4.setBackgroundResource(R.drawable.pa_icon_star_half);
            }
        }

        if (integerS >= 4) {
            tvStar4.setBackgroundResource(chosen);

            if (integerS == 4 && (score - integerS > 0.001)) {
                tvStar5.setBackgroundResource(R.drawable.pa_icon_star_half);
            }

        }

        // Scores of 5 or more fill all five stars; a score of 0 or less leaves all of them empty.
        if (integerS >= 5) {
            tvStar5.setBackgroundResource(chosen);
        }
    }


    /**
     * 设置监听，点击星星时回调评分
     */
    public void setStarListener(StarListener starListener) {
        // Click listeners are attached only after the listener is stored, so onClick always has a
        // listener when reached through this path.
        this.starListener = starListener;
        LinearLayout.LayoutParams lpStar1 = (LinearLayout.LayoutParams) tvStar1.getLayoutParams();
        LinearLayout.LayoutParams lpStar2 = (LinearLayout.LayoutParams) tvStar2.getLayoutParams();
        LinearLayout.LayoutParams lpStar3 = (LinearLayout.LayoutParams) tvStar3.getLayoutParams();
        LinearLayout.LayoutParams lpStar4 = (LinearLayout.LayoutParams) tvStar4.getLayoutParams();
        LinearLayout.LayoutParams lpStar5 = (LinearLayout.LayoutParams) tvStar5.getLayoutParams();

        lpStar1.height = 90;
        lpStar1.width = 90;

        lpStar2.height = 90;
        lpStar2.width = 90;

        lpStar3.height = 90;
        lpStar3.width = 90;

        lpStar4.height = 90;
        lpStar4.width = 90;

        lpStar5.height = 90;
        lpStar5.width = 90;

        tvStar1.setLayoutParams(lpStar1);
        tvStar2.setLayoutParams(lpStar2);
        tvStar3.setLayoutParams(lpStar3);
        tvStar4.setLayoutParams(lpStar4);
        tvStar5.setLayoutParams(lpStar5);

        tvStar1.setOnClickListener(this);
        tvStar2.setOnClickListener(this);
        tvStar3.setOnClickListener(this);
        tvStar4.setOnClickListener(this);
        tvStar5.setOnClickListener(this);

    }

    public interface StarListener {
        void onChosen(int score);
    }

    @Override
    public void onClick(View v) {
        // Star ids are compared with if/else rather than a switch on resource ids.
        int i = v.getId();
        if (i == R.id.tv_star1) {
            setItem(1, false);
            starListener.onChosen(1);

        } else if (i == R.id.tv_star2) {
            setItem(2, false);
            starListener.onChosen(2);

        } else if (i == R.id.tv_star3) {
            setItem(3, false);
            starListener.onChosen(3);

        } else if (i == R.id.tv_star4) {
            setItem(4, false);
            starListener.onChosen(4);

        } else if (i == R.id.tv_star5) {
            setItem(5, false);
            starListener.onChosen(5);
        }
    }

    /**
     * Sets all five stars to the empty icon of the chosen size before setItem draws the score.
     */
    public void resetScore(boolean isSmall) {
        if (!isSmall) {
            tvStar1.setBackgroundResource(R.drawable.pa_icon_star_big);
            tvStar2.setBackgroundResource(R.drawable.pa_icon_star_big);
            tvStar3.setBackgroundResource(R.drawable.pa_icon_star_big);
            tvStar4.setBackgroundResource(R.drawable.pa_icon_star_big);
            tvStar5.setBackgroundResource(R.drawable.pa_icon_star_big);
        } else {
            tvStar1.setBackgroundResource(R.drawable.pa_icon_star_small);
            tvStar2.setBackgroundResource(R.drawable.pa_icon_star_small);
            tvStar3.setBackgroundResource(R.drawable.pa_icon_star_small);
            tvStar4.setBackgroundResource(R.drawable.pa_icon_star_small);
            tvStar5.setBackgroundResource(R.drawable.pa_icon_star_small);
        }
    }
}
