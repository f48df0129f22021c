/*
 * Binds one ZhiPkRank entry into a row inflated from view_rank_item. The row shows a medal or a
 * 1-based rank, the user name with a nickname fallback, the dan and star count, the department,
 * and the comma-grouped experience. It is tinted orange when it belongs to the current user. Only
 * the two-argument constructor inflates the layout and fills the view fields, so setItem depends
 * on that constructor having been used.
 */
package com.gensee.kzkt_zhi.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gensee.commonlib.utils.MultipleUtils;
import com.gensee.commonlib.utils.util.StringUtil;
import com.gensee.kzkt_zhi.R;
import com.gensee.kzkt_zhi.bean.ZhiPkRank;

public class GroupMatchRankItem extends RelativeLayout {

    View view;
    private TextView tvRank;
    private TextView tvUserName;
    private TextView tvUserDepartment;
    private TextView tvUserDan;
    private TextView tvUserRankScore;
    private RelativeLayout rootView;

    private void assignViews() {
        rootView = (RelativeLayout) view.findViewById(R.id.rootView);
        tvRank = (TextView) view.findViewById(R.id.tv_rank);
        tvUserName = (TextView) view.findViewById(R.id.tv_user_name);
        tvUserDepartment = (TextView) view.findViewById(R.id.tv_user_department);
        tvUserRankScore = (TextView) view.findViewById(R.id.tv_user_rank_score);
        tvUserDan = (TextView) view.findViewById(R.id.tv_user_lv);
    }


    /**
     * Inflates nothing and leaves every view field null, so calling setItem on an instance built
     * this way throws.
     */
    public GroupMatchRankItem(Context context) {
        super(context);
    }

    public GroupMatchRankItem(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater mInflate = LayoutInflater.from(context);
        view = mInflate.inflate(R.layout.view_rank_item, this);

        assignViews();
    }


    public void setItem(ZhiPkRank data, int position, int selfRank) {
        // position is 0-based. Positions 0 to 2 get medal images with empty text. Any other
        // position shows position + 1 (for example, 3 shows "4") and clears any medal background
        // left from an earlier binding.
        if (position == 0) {
            tvRank.setBackgroundResource(R.drawable.pa_icon_user_rank1);
            tvRank.setText("");
        } else if (position == 1) {
            tvRank.setBackgroundResource(R.drawable.pa_icon_user_rank2);
            tvRank.setText("");
        } else if (position == 2) {
            tvRank.setBackgroundResource(R.drawable.pa_icon_user_rank3);
            tvRank.setText("");
        } else {
            tvRank.setText((position + 1) + "");
            tvRank.setBackgroundResource(0);
        }

        // 用户名 部门名称 级别：等级
        tvUserName.setText(StringUtil.isEmpty(data.getUserName()) ? data.getNickname() : data.getUserName());

        // With no dan name the text is cleared. Otherwise it reads the name, two spaces, the star
        // count, then 星.
        tvUserDan.setText(StringUtil.isEmpty(data.getDanName()) ? "" : data.getDanName()+"  "+data.getStar()+"星");

        tvUserDepartment.setText(data.getDeptName());

        // 经验值
        String userExp = String.valueOf(data.getExperience());
        // The experience is stringified and comma-grouped by addComma before the label is
        // prepended.
        tvUserRankScore.setText("经验值  " + MultipleUtils.addComma(userExp));

        // A non-empty isMyself flag decides the tint: "Y" gives orange and any other value gives
        // white. Only when the flag is empty does the row compare selfRank with its own ranking
        // number; for example, selfRank 5 tints the row whose getRankingNum is 5. Every branch
        // sets a colour, so a reused row never keeps a stale tint.
        if (!StringUtil.isEmpty(data.getIsMyself())) {
            if ("Y".equals(data.getIsMyself())) {
                rootView.setBackgroundColor(getResources().getColor(R.color.bg_orange_fff3e8));
            } else {
                rootView.setBackgroundColor(getResources().getColor(R.color.bg_white));
            }
        } else {
            if (selfRank == data.getRankingNum()) {
                rootView.setBackgroundColor(getResources().getColor(R.color.bg_orange_fff3e8));
            } else {
                rootView.setBackgroundColor(getResources().getColor(R.color.bg_white));
            }
        }

    }


}
