/*
 * Builds a two-level course category picker from a fixed map of top-level names to sub-category
 * names. Each top-level name becomes an equally weighted tab in llVodCetagory. Tapping a tab
 * restyles it, clears llGroupContainer and refills it with that tab's sub-categories, two per row.
 * Tapping a sub-category opens VodListActivity with the top-level name as classify1 and the
 * sub-category as classify2. At startup the second tab is clicked in code, so a grid is visible on
 * entry.
 */
package com.gensee.pacx_kzkt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gensee.pacx_kzkt.R;
import com.gensee.pacx_kzkt.adapter.VodGroupRvAdapter;
import com.gensee.pacx_kzkt.app.KzktApplication;
import com.gensee.pacx_kzkt.widget.TopTitle;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class VodCetagoryActivity extends AppCompatActivity {


    private TopTitle mTopTitle;
    private LinearLayout llVodCetagory;
    private RecyclerView rvVodCetagry;
    private LinearLayout llGroupContainer;
    /**
     * Insertion order of this map sets the tab order. notifyVod looks sub-categories up by the
     * tab's text, so tab labels must match keys exactly.
     */
    LinkedHashMap<String, String[]> vodGetagory;
    private VodGroupRvAdapter vodGroupRvAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vod_cetagory);

        assignViews();
        initData();
    }

    private void assignViews() {
        mTopTitle = (TopTitle) findViewById(R.id.mTopTitle);
        llVodCetagory = (LinearLayout) findViewById(R.id.ll_vod_cetagory);
        rvVodCetagry = (RecyclerView) findViewById(R.id.rv_vod_cetagry);
        llGroupContainer = (LinearLayout) findViewById(R.id.ll_vod_container);
    }


    private void initData() {
        mTopTitle.setView(true, "课程回放", R.drawable.pa_search_big, new TopTitle.TopBarInterface() {
            @Override
            public void rightButtonListener() {

            }
        });

        vodGetagory = new LinkedHashMap<>();
        vodGetagory.put("全部", new String[]{"全部"});
        vodGetagory.put("总部案例", new String[]{"经典呈现", "榜样的力量", "高管一课堂", "专业案例"});
        vodGetagory.put("总部车频道", new String[]{"安全驾驶", "车辆百科", "车辆保养", "交通法规", "驾驶习惯培训"});
        vodGetagory.put("销售", new String[]{"团体客户培训", "个体客户培训"});
        vodGetagory.put("核保", new String[]{"个财核保", "个车核保", "个意核保", "团车核保",
                "团意险核保", "农险核保", "特殊风险核保", "船舶险核保",
                "货运险核保", "企财险核保", "责任险核保", "信用险核保",
                "工程险核保", "团财核保综合"});
        vodGetagory.put("核赔", new String[]{"财产险理赔", "车意险理赔", "农险理赔"});
        vodGetagory.put("风控", new String[]{"企财风控", "责任风控", "工程风控"});
        vodGetagory.put("运营客服", new String[]{"咨诉", "客户服务", "柜面", "运营管理"});
        vodGetagory.put("再保精算", new String[]{"再保", "精算"});
        vodGetagory.put("法律合规", new String[]{"法律", "合规", "内控与操作"});
        vodGetagory.put("移动互联网", new String[]{"产品设计", "产品运营", "用户体验", "保险产品设计"});
        vodGetagory.put("职能", new String[]{"战略文化", "财务", "企划", "HR", "培训", "行政", "IT"});
        vodGetagory.put("领导力", new String[]{"战略决策", "经营规划", "计划组织", "团队管理", "创新突破", "自我管理"});
        vodGetagory.put("直通业务事业部", new String[]{"销售管理", "销售坐席", "内勤职能", "通用技能"});
        vodGetagory.put("案例", new String[]{"个人成长", "领导力", "专业", "销售"});

        Iterator<Map.Entry<String, String[]>> iter = vodGetagory.entrySet().iterator();
        // With 15 keys the weight sum is 15 and each tab gets weight 1, so every tab takes an
        // equal share of the container.
        llVodCetagory.setWeightSum(vodGetagory.size());
        int outIndex = 0;
        // One-element arrays let the anonymous click listeners change the selected index and key,
        // which captured plain locals cannot do.
        final int[] lastChose = {0};
        final String[] keyChosen = {""};
        while (iter.hasNext()) {
            final Map.Entry entry = iter.next();
            Object key = entry.getKey();

            final TextView textView = new TextView(VodCetagoryActivity.this.getBaseContext());
            textView.setText((String) key);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundResource(R.color.bg_gray_f2f3f7);
            textView.setTextColor(getResources().getColor(R.color.text_black_666666));
            llVodCetagory.addView(textView);
            // The params are read only after addView, which gives the TextView LinearLayout
            // params; before that, getLayoutParams returns null.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) textView.getLayoutParams();
            lp.weight = 1.0f;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            textView.setLayoutParams(lp);

            // Each tab keeps its own copy of its position so its listener can record it in
            // lastChose.
            final int[] index = {outIndex};
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // lastChose points at the tab styled as selected, and tapping that same tab
                    // does nothing. Otherwise the old tab goes back to grey, the tapped one turns
                    // orange with the layer_vod background, and its sub-categories are shown.
                    TextView lastView = (TextView) llVodCetagory.getChildAt(lastChose[0]);
                    if (lastView != textView) {
                        lastView.setTextColor(getResources().getColor(R.color.text_black_666666));
                        lastView.setBackgroundResource(R.color.bg_gray_f2f3f7);
                        textView.setTextColor(getResources().getColor(R.color.theme_orange));
                        textView.setBackgroundResource(R.drawable.layer_vod);
                        notifyVod(textView.getText().toString());
                        keyChosen[0] = textView.getText().toString();
                        lastChose[0] = index[0];
                    }
                }
            });
            outIndex++;
        }
        // Child 1 is the second key, 总部案例, so that grid appears on entry; this needs at least two
        // keys in the map.
        llVodCetagory.getChildAt(1).performClick();
    }



    /**
     * The sub-category buttons read this at click time. notifyVod clears the old buttons whenever
     * it changes this value, so the buttons shown always belong to it.
     */
    private String chosenGeragotyName;
    private String lastKey = "";
    private void notifyVod(String key) {
        if (!lastKey.equals(key)){
            llGroupContainer.removeAllViews();
            chosenGeragotyName = key;
            // Converts dp to pixels with the app's screen density; for example, 10 dp at density
            // 2.0 gives 20 px.
            int px10 = (int) (10 * KzktApplication.getAppInstance().density);
            int px8 = (int) (8 * KzktApplication.getAppInstance().density);

            final String[] vodGroup = vodGetagory.get(key);
            // Rows are ceil(n / 2): 核保 with 14 items gives 7 full rows, while 职能 with 7 items
            // gives 4 rows, the last holding one button.
            for (int i = 0; i < Math.ceil(vodGroup.length / 2.0); i++) {
                LinearLayout linearLayout = new LinearLayout(VodCetagoryActivity.this.getBaseContext());
                for (int column = 0; column < 2; column++) {
                    final int[] index = {i * 2 + column};
                    // This is the same test as index < length. For 职能, row 3 column 1 would be
                    // index 7, which fails 8 <= 7 and is skipped.
                    if (i * 2 + column + 1 <= vodGroup.length) {
                        final TextView groupTx = new TextView(VodCetagoryActivity.this.getBaseContext());
                        groupTx.setText(vodGroup[index[0]]);
                        groupTx.setPadding(px10, px8, px10, px10);
                        groupTx.setTextColor(getResources().getColor(R.color.text_black));
                        groupTx.setBackgroundResource(R.drawable.shape_vod_group_bg);
                        linearLayout.addView(groupTx);
                        // As with the tabs, the params exist only because addView ran on the
                        // previous line.
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) groupTx.getLayoutParams();
                        lp.setMargins(px10, px10, px10, px10);

                        // Opens the list screen for the current top-level name and this button's
                        // own sub-category, captured through index.
                        groupTx.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(VodCetagoryActivity.this, VodListActivity.class);
                                intent.putExtra("classify1", chosenGeragotyName);
                                intent.putExtra(VodListActivity.PARAM_CLASSIFY2, vodGroup[index[0]]);
                                startActivity(intent);
                            }
                        });
                    }
                }
                llGroupContainer.addView(linearLayout);
            }
        }

    }

}
