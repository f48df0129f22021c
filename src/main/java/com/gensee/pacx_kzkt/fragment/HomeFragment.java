/*
 * Builds the home tab: a cycling banner whose slides open an image page or start replay playback,
 * two entry rows leading to the live list and the replay categories, and a two-column grid of
 * recommended replays. onCreateView inflates the layout, binds the views in assignViews and then
 * fills them in initData. Replay playback is started by sending the com.palive.bridge action, with
 * the InitParam built by PaVodParam.getVodParam under the GS_PARAMS_VOD extra.
 */
package com.gensee.pacx_kzkt.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.gensee.commonlib.BaseFragment;
import com.gensee.pacx_kzkt.R;
import com.gensee.pacx_kzkt.activity.ImageWebActivity;
import com.gensee.pacx_kzkt.activity.LivingListActivity;
import com.gensee.pacx_kzkt.activity.VodCetagoryActivity;
import com.gensee.pacx_kzkt.adapter.RecommendRvAdapter;
import com.gensee.pacx_kzkt.bean.PaVodParam;
import com.gensee.commonlib.utils.LogUtils;
import com.gensee.commonlib.widget.CyclerViewPager;

import java.util.ArrayList;

public class HomeFragment extends BaseFragment implements View.OnClickListener {

    private CyclerViewPager myCyclerpager;
    private LinearLayout rlGotoLivelist;
    private LinearLayout rlGotoVodlist;
    private LinearLayout rootView;
    private RecyclerView rvClass;

    @Override
    public void setData(Bundle bundle) {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // assignViews must run before initData, which dereferences the banner and grid fields that
        // assignViews sets.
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
        myCyclerpager = view.findViewById(R.id.my_cyclerpager);
        rlGotoLivelist = view.findViewById(R.id.rl_goto_livelist);
        rlGotoVodlist = view.findViewById(R.id.rl_goto_vodlist);
        rootView = view.findViewById(R.id.rootView);
        rvClass = view.findViewById(R.id.rv_class);

        rlGotoLivelist.setOnClickListener(this);
        rlGotoVodlist.setOnClickListener(this);
        // The root view takes clicks too, but onClick has no branch for its id, so tapping it
        // starts nothing.
        rootView.setOnClickListener(this);
    }

    private void initData() {

        //初始化循环广播条
        myCyclerpager.setIndicators(R.drawable.pa_icon_indicator_chosen, R.drawable.pa_icon_indicator_default);
        // Banner slides are told apart only by position. Positions 1 and 3 open ImageWebActivity
        // with a drawable and a title, 2 starts replay playback, and any other position does
        // nothing.
        myCyclerpager.setData(new CyclerViewPager.ImageCycleViewListener() {
            @Override
            public void onImageClick(Integer info, int position, View imageView) {
                LogUtils.e("position:" + position);
                if (position == 1) {
                    Intent intent = new Intent(context, ImageWebActivity.class);
                    intent.putExtra("image_res", R.drawable.pa_src_long_image);
                    intent.putExtra("image_title", "远程培训平台操作");
                    context.startActivity(intent);
                } else if (position == 2) {

                    //点播回放
                    PaVodParam paInitParam2 = new PaVodParam();
                    paInitParam2.setRecordId("04322ad7e98d47139f3dd88f61035e22");
                    paInitParam2.setRecordUrl("http://webcast-host.example/webcast/site/vod/play-04322ad7e98d47139f3dd88f61035e22");
                    paInitParam2.setRecordPassword("RECORD_PASSWORD_1");
                    // The action is matched within this app's own package only. If no activity
                    // handles the action, startActivity throws ActivityNotFoundException.
                    Intent intent = new Intent("com.palive.bridge");
                    intent.setPackage(context.getPackageName());
                    // getVodParam runs here, so it reads the stored login account at click time.
                    intent.putExtra("GS_PARAMS_VOD", paInitParam2.getVodParam());
                    startActivity(intent);

                } else if (position == 3) {

                    Intent intent = new Intent(context, ImageWebActivity.class);
                    intent.putExtra("image_res", R.drawable.pa_src_banner3_link);
                    intent.putExtra("image_title", "反馈与建议");
                    context.startActivity(intent);
                }


            }
        });


        //设置 RecyclerView 方向
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        rvClass.setLayoutManager(gridLayoutManager);

        // The recommendations are fixed in code; each entry carries a local cover drawable and
        // display text along with the record id, URL and password that getVodParam needs.
        ArrayList<PaVodParam> paList = new ArrayList<>();
        PaVodParam paInitParam1;

        //点播回放
        paInitParam1 = new PaVodParam();
        paInitParam1.setLocalSrc(R.drawable.pa_src_class1);
        paInitParam1.setRecordSubject("远程培训平台操作");
        paInitParam1.setWatchCount("13567");
        paInitParam1.setRecordId("04322ad7e98d47139f3dd88f61035e22");
        paInitParam1.setRecordUrl("http://webcast-host.example/webcast/site/vod/play-04322ad7e98d47139f3dd88f61035e22");
        paInitParam1.setRecordPassword("RECORD_PASSWORD_1");
        paList.add(paInitParam1);

        //点播回放
        PaVodParam paInitParam2 = new PaVodParam();
        paInitParam2.setLocalSrc(R.drawable.pa_src_class2);
        paInitParam2.setRecordSubject("店长的一天");
        paInitParam2.setWatchCount("12565");
        paInitParam2.setRecordId("97c85bb9d91c49f28f160216b0fa5da1");
        paInitParam2.setRecordUrl("http://webcast-host.example/webcast/site/vod/play-97c85bb9d91c49f28f160216b0fa5da1");
        paInitParam2.setRecordPassword("RECORD_PASSWORD_2");
        paList.add(paInitParam2);


        RecommendRvAdapter recommendRvAdapter = new RecommendRvAdapter(context, paList);
        // The listener receives the tapped PaVodParam itself rather than a position, so that
        // record is launched directly.
        recommendRvAdapter.setOnBindListener(new RecommendRvAdapter.OnBindListener() {
            @Override
            public void onBind(View view, PaVodParam paVodParam) {
                Intent intent = new Intent("com.palive.bridge");
                intent.setPackage(context.getPackageName());
                intent.putExtra("GS_PARAMS_VOD", paVodParam.getVodParam());
                startActivity(intent);
            }
        });
        rvClass.setAdapter(recommendRvAdapter);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the two entry rows match a branch; any other id, such as the root view's, leaves
        // this blank intent unused.
        Intent intent = new Intent();

        if (id == R.id.rl_goto_livelist) {
            intent = new Intent(context, LivingListActivity.class);
            startActivity(intent);

        } else if (id == R.id.rl_goto_vodlist) {

            intent = new Intent(context, VodCetagoryActivity.class);
            startActivity(intent);
        }
    }
}
