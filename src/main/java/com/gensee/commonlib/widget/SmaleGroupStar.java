/*
 * Shows a five-star rating row from a layout and, once a listener is set, lets the user pick a
 * whole score by tapping a star. setItem clears every star through resetScore, then fills whole
 * stars and at most one half star from a float score. onClick calls setItem with the tapped number
 * before reporting that same number to the listener, so the display and the callback agree.
 */
package com.gensee.commonlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gensee.commonlib.R;

public class SmaleGroupStar extends RelativeLayout implements View.OnClickListener {

    public interface StarListener {
        void onChosen(int num);
    }

    private View view;
    private TextView tv_star1, tv_star2, tv_star3, tv_star4, tv_star5;
    private GroupStar.StarListener starListener;

    public SmaleGroupStar(Context context) {
        this(context, null);
    }

    public SmaleGroupStar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmaleGroupStar(Context context, AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as the root attaches the layout's children to this view, which is
        // why assignViews can find the five stars with findViewById afterwards; calling it before
        // inflating would leave every star field null.
        view = inflater.inflate(R.layout.view_star_comment, this);
        assignViews();
    }

    private void assignViews() {
        tv_star1 = (TextView) findViewById(R.id.tv_star1);
        tv_star2 = (TextView) findViewById(R.id.tv_star2);
        tv_star3 = (TextView) findViewById(R.id.tv_star3);
        tv_star4 = (TextView) findViewById(R.id.tv_star4);
        tv_star5 = (TextView) findViewById(R.id.tv_star5);
    }

    /**
     * Rounds the score to whole stars and marks the next star half when a fraction is left over,
     * e.g. 2.3 rounds to 2 so stars 1 and 2 are full and star 3 is half, 2.7 rounds to 3 full
     * stars and no half, and 0.3 rounds to 0 so only the check for scores up to 0.5 shows star 1
     * as half.
     */
    public void setItem(float number, boolean choose) {
        resetScore(choose);

        int res = choose ? R.drawable.pa_icon_star_small_chosen : R.drawable.pa_icon_star_big_chosen;

        int numeber = Math.round(number);

        // Math.round sends an exact .5 upward, so 2.5 becomes 3; stepping back to 2 lets the
        // checks below show two full stars and a half third. At 0.5 the number > 1.0 guard skips
        // this, and the 0.5 branch below turns star 1 back into a half.
        if ((Math.abs(numeber - number - 0.5) < 0.00001 && number > 1.0f)) {
            //四舍五入取整，存在误差问题
            numeber -= 1;
        }

        if (numeber >= 1) {
            tv_star1.setBackgroundResource(res);
            if (numeber == 1 && number - numeber>0.001) {
                tv_star2.setBackgroundResource(R.drawable.pa_icon_star_half);
            }

        }
        if (0.0 < number && number <= 0.5) {
            tv_star1.setBackgroundResource(R.drawable.pa_icon_star_half);

        }

        if (numeber >= 2) {
            tv_star2.setBackgroundResource(res);
            if (numeber == 2 && number-numeber>0.001) {
                tv_star3.setBackgroundResource(R.drawable.pa_icon_star_half);
            }
        }

        if (numeber >= 3) {
            tv_star3.setBackgroundResource(res);
            if (numeber == 3 && number-numeber>0.001) {
                tv_star4.setBackgroundResource(R.drawable.pa_icon_star_half);
            }
        }
        if (numeber >= 4) {
            tv_star4.setBackgroundResource(res);
            if (numeber == 4 && number-numeber>0.001) {
                tv_star5.setBackgroundResource(R.drawable.pa_icon_star_half);
            }
        }
        if (numeber >= 5) {
            tv_star5.setBackgroundResource(res);
        }
    }

    /**
     * Click handling is attached only here, so the stars do not react to taps until a listener has
     * been set.
     */
    public void setStarListener(GroupStar.StarListener starListener) {
        this.starListener = starListener;
        tv_star1.setOnClickListener(this);
        tv_star2.setOnClickListener(this);
        tv_star3.setOnClickListener(this);
        tv_star4.setOnClickListener(this);
        tv_star5.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_star1) {
            setItem(1f, true);
            starListener.onChosen(1);

        } else if (id == R.id.tv_star2) {
            setItem(2f, true);
            starListener.onChosen(2);

        } else if (id == R.id.tv_star3) {
            setItem(3f, true);
            starListener.onChosen(3);

        } else if (id == R.id.tv_star4) {
            setItem(4f, true);
            starListener.onChosen(4);

        } else if (id == R.id.tv_star5) {
            setItem(5f, true);
            starListener.onChosen(5);

        }
    }

    public void resetScore(boolean choose) {
        int res = R.drawable.pa_icon_star_small;

        tv_star1.setBackgroundResource(res);
        tv_star2.setBackgroundResource(res);
        tv_star3.setBackgroundResource(res);
        tv_star4.setBackgroundResource(res);
        tv_star5.setBackgroundResource(res);
    }
}
