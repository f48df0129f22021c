/*
 * Binds one PaRank entry into the same view_rank_item layout GroupMatchRankItem uses. It marks the
 * current user by comparing user ids instead of a flag, shows the bare comma-grouped experience,
 * and adds a level badge whose background is picked by the level name. As in that class, only the
 * two-argument constructor inflates the layout and finds the views that setItem writes.
 */
package com.gensee.kzkt_zhi.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gensee.commonlib.utils.MultipleUtils;
import com.gensee.kzkt_res.bean.PaRank;
import com.gensee.kzkt_zhi.R;

public class GroupRankItem extends RelativeLayout {

    View view;

    private TextView tvRank;
    private TextView tvUserName;
    private TextView tvUserDepartment;
    private TextView tvUserLv;
    private TextView tvUserRankScore;
    private RelativeLayout rootView;

    private void assignViews() {
        rootView = (RelativeLayout) view.findViewById(R.id.rootView);
        tvRank = (TextView) view.findViewById(R.id.tv_rank);
        tvUserName = (TextView) view.findViewById(R.id.tv_user_name);
        tvUserDepartment = (TextView) view.findViewById(R.id.tv_user_department);
        tvUserLv = (TextView) view.findViewById(R.id.tv_user_lv);
        tvUserRankScore = (TextView) view.findViewById(R.id.tv_user_rank_score);
    }


    /**
     * Inflates nothing and leaves the view fields null, so setItem throws on an instance built
     * this way.
     */
    public GroupRankItem(Context context) {
        super(context);
    }

    public GroupRankItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater mInflate = LayoutInflater.from(context);
        view = mInflate.inflate(R.layout.view_rank_item, this);

        assignViews();
    }


    public void setItem(PaRank data, int position, String currentUserId) {
        // Positions 0 to 2 show medal images with no text. From position 3 upward both remaining
        // branches show position + 1 (for example, 3 shows "4") with the background cleared.
        if (position == 0) {
            tvRank.setBackgroundResource(R.drawable.pa_icon_user_rank1);
            tvRank.setText("");
        } else if (position == 1) {
            tvRank.setBackgroundResource(R.drawable.pa_icon_user_rank2);
            tvRank.setText("");
        } else if (position == 2) {
            tvRank.setBackgroundResource(R.drawable.pa_icon_user_rank3);
            tvRank.setText("");
        } else if (position == 3) {
            tvRank.setText((position + 1) + "");
            tvRank.setBackgroundResource(0);
        } else {
            tvRank.setText((position + 1) + "");
            tvRank.setBackgroundResource(0);
        }

        // 用户名 部门名称 级别：等级
        tvUserName.setText(data.getUserName());
        tvUserDepartment.setText(data.getDepName());

        // 经验值

        String userExp = String.valueOf(data.getUserExp());
        // Unlike the match row, no label is prepended, only the comma-grouped number.
        tvUserRankScore.setText("" +  MultipleUtils.addComma(userExp));

        // currentUserId must not be null, since equals is called on it. An entry with a null user
        // id simply stays white.
        if(currentUserId.equals(data.getUserId())){
            rootView.setBackgroundColor(getResources().getColor(R.color.bg_orange_fff3e8));
        }else {
            rootView.setBackgroundColor(getResources().getColor(R.color.bg_white));
        }

        // With no level name the method returns here, after clearing the text and background an
        // earlier binding gave tvUserLv.
        if (data.getUserLevelName() == null) {
            tvUserLv.setText("");
            tvUserLv.setBackgroundResource(0);
            return;
        }
        // 等级名称对应的背景
        if (data.getUserLevelName().equals("城主")) {
            tvUserLv.setBackgroundResource(R.drawable.pa_bg_user_lv5);
        } else if (data.getUserLevelName().equals("庄园主")) {
            tvUserLv.setBackgroundResource(R.drawable.pa_bg_user_lv4);
        } else if (data.getUserLevelName().equals("地主")) {
            tvUserLv.setBackgroundResource(R.drawable.pa_bg_user_lv3);
        } else if (data.getUserLevelName().equals("码农")) {
            tvUserLv.setBackgroundResource(R.drawable.pa_bg_user_lv2);
        } else if (data.getUserLevelName().equals("码宝宝")) {
            tvUserLv.setBackgroundResource(R.drawable.pa_bg_user_lv1);
        } else if (data.getUserLevelName().equals("郡守")) {
            tvUserLv.setBackgroundResource(R.drawable.pa_bg_user_lv2);
        } else if (data.getUserLevelName().equals("太守")) {
            tvUserLv.setBackgroundResource(R.drawable.pa_bg_user_lv3);
        } else if (data.getUserLevelName().equals("刺史")) {
            tvUserLv.setBackgroundResource(R.drawable.pa_bg_user_lv4);
        } else if (data.getUserLevelName().equals("司马")) {
            tvUserLv.setBackgroundResource(R.drawable.pa_bg_user_lv5);
        }

        // For level name 码农 and level 3 this reads "码农 LV.3".
        tvUserLv.setText(data.getUserLevelName() + " LV." + data.getUserLevel());
    }


}
