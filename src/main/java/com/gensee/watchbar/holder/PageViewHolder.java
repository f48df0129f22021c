/*
 * Holds one RecyclerView row made of a ViewPager inside a RelativeLayout container, a TabLayout
 * and a GroupCondition widget. Each view is looked up by id once, in the constructor, so the
 * adapter can bind through the public fields without repeating the lookups.
 */
package com.gensee.watchbar.holder;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.gensee.kzkt_res.weiget.GroupCondition;
import com.gensee.watchbar.R;

public class PageViewHolder extends RecyclerView.ViewHolder{
    public ViewPager mViewPager;
    public RelativeLayout rlVpContainer;
    public TabLayout tabLayout;
    public GroupCondition condition;

    public PageViewHolder(View itemView) {
        super(itemView);
        mViewPager = itemView.findViewById(R.id.viewpager);
        rlVpContainer = itemView.findViewById(R.id.rl_vp_container);
        tabLayout = itemView.findViewById(R.id.tablayout);
        condition = itemView.findViewById(R.id.mv_group_condition);
    }
}
