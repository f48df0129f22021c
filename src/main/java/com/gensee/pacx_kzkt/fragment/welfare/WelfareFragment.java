/*
 * Welfare home screen with an avatar and entries for the points mall, the employee welfare web
 * page and the user's own profile. onCreateView inflates the layout, binds the views and click
 * listener in assignViews, then loads the avatar through KzktInfo.getUser. onClick routes the
 * three clickable views by id.
 */
package com.gensee.pacx_kzkt.fragment.welfare;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gensee.commonlib.BaseFragment;
import com.gensee.commonlib.widget.CircleRectImage;
import com.gensee.kzkt_res.ImageHelper;
import com.gensee.kzkt_res.KzktInfo;
import com.gensee.kzkt_res.bean.PaUser;
import com.gensee.librarybar.activity.MineActivity;
import com.gensee.pacx_kzkt.R;
import com.gensee.pacx_kzkt.activity.welfare.WelfareWebActivity;

/**
 * 福利主界面
 */
public class WelfareFragment extends BaseFragment implements View.OnClickListener {


    View view;

    private LinearLayout rootView;
    private CircleRectImage iv_headshot;
    private View mallView, welfareView;

    public WelfareFragment() {

    }

    private void assignViews() {
        rootView = view.findViewById(R.id.rootView);
        mallView = view.findViewById(R.id.mall_peas_rl);
        mallView.setOnClickListener(this);
        welfareView = view.findViewById(R.id.welfare_employee_rl);
        welfareView.setOnClickListener(this);
        // The employee welfare entry is shown only when KzktInfo.isCXTop equals 1; otherwise it is
        // GONE and takes no space.
        if(KzktInfo.isCXTop != 1){
            welfareView.setVisibility(View.GONE);
        }

        iv_headshot = view.findViewById(R.id.iv_headshot);
        iv_headshot.setOnClickListener(this);
    }

    @Override
    public void setData(Bundle bundle) {

    }

    private void reUserInfo() {
        KzktInfo.getUser(new KzktInfo.UserInfoListener() {

            @Override
            public void onUser(final PaUser paUser) {
                // Posting onto the image view runs the display on the UI thread, whichever thread
                // the user callback arrives on.
                iv_headshot.post(new Runnable() {
                    @Override
                    public void run() {
                        new ImageHelper(context).display(iv_headshot, paUser.getAvatarImgUrl(), R.drawable.wt_icon_user_default);
                    }
                });
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_welfare, container, false);
        assignViews();
        reUserInfo();
        return view;
    }


    @Override
    public void onClick(View v) {

        // Each id matches one of the three views registered in assignViews; any other id does
        // nothing.
        int id = v.getId();
        if (id == R.id.mall_peas_rl) {
            // The mall screen is opened by its ARouter path, without a direct class reference.
            ARouter.getInstance().build("/mall/Activity_ZhiMa_Mall").navigation();
        } else if (id == R.id.welfare_employee_rl) {
            Intent intent = new Intent(getContext(),WelfareWebActivity.class);
            startActivity(intent);
        } else if (id == R.id.iv_headshot) {
            startActivity(new Intent(getContext(), MineActivity.class));
        }
    }
}
