/*
 * Builds the profile tab: it shows the saved login account and routes taps on three rows. The
 * advice row opens AdviceActivity, and the study and teaching rows open a DevelopingActivity page
 * titled to match. onCreateView inflates the layout, finds the views in assignViews and fills them
 * in initData, in that order, because initData writes to a field that assignViews sets.
 */
package com.gensee.pacx_kzkt.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gensee.commonlib.BaseFragment;
import com.gensee.pacx_kzkt.R;
import com.gensee.pacx_kzkt.activity.AdviceActivity;
import com.gensee.pacx_kzkt.activity.DevelopingActivity;
import com.gensee.pacx_kzkt.app.KzktApplication;

public class MeFragment extends BaseFragment implements View.OnClickListener {


    private ImageView ivHeadshot;
    private TextView tvNickname;
    private TextView tvUMAccount;
    private LinearLayout llMyStudy;
    private LinearLayout llMyTeach;
    private LinearLayout llMyAdvice;
    private LinearLayout llroot;

    @Override
    public void setData(Bundle bundle) {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        assignViews(view);
        initData();
        return view;
    }


    /**
     * -设置控件id
     *
     * @param view
     */
    private void assignViews(View view) {
        ivHeadshot = view.findViewById(R.id.iv_headshot);
        tvNickname = view.findViewById(R.id.tv_nickname);
        tvUMAccount = view.findViewById(R.id.tv_UMAccount);

        llMyStudy = view.findViewById(R.id.ll_my_study);
        llMyTeach = view.findViewById(R.id.ll_my_teach);
        llMyAdvice = view.findViewById(R.id.ll_my_advice);
        llroot = view.findViewById(R.id.rootView);
        llMyAdvice.setOnClickListener(this);
        llMyStudy.setOnClickListener(this);
        llMyTeach.setOnClickListener(this);
        // The root view is clickable as well, but onClick has no branch for it, so tapping it
        // opens nothing.
        llroot.setOnClickListener(this);

    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Reads the same sp_login_account preference that PaVodParam uses as the playback
        // nickname.
        tvUMAccount.setText(KzktApplication.getAppInstance().appSharePreferences.getString("sp_login_account",""));

    }


    @Override
    public void onClick(View v) {
        // DevelopingActivity is the default target. The advice branch replaces the intent, while
        // study and teaching reuse it and only set the page title under the developing title
        // extra.
        Intent intent = new Intent(context, DevelopingActivity.class);
        if (v.getId() == R.id.ll_my_advice) {

            intent = new Intent(context, AdviceActivity.class);
            startActivity(intent);

        } else if (v.getId() == R.id.ll_my_study) {
            intent.putExtra("developing title", "我的学习");
            startActivity(intent);
        } else if (v.getId() == R.id.ll_my_teach) {
            intent.putExtra("developing title", "我的授课");
            startActivity(intent);
        }
    }
}
