/*
 * Lays out a filter bar with three drop-down panels, for source department, price and sort order,
 * which share one scrolling container. The attribute constructor inflates the layout, binds its
 * views, builds the price and sort panels, and then requests the department list. When that list
 * arrives, the department panel is built from it, sorted by initial. Until then, every tab click
 * is ignored. Choices are kept in currentZone, priceIndex and rankIndex, and they reach a
 * ConditionEvents listener when the user confirms or resets.
 */
package com.gensee.kzkt_res.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.gensee.commonlib.Common;
import com.gensee.commonlib.basebean.DeptBean;
import com.gensee.commonlib.basebean.DeptListRsp;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.OkHttpReq;
import com.gensee.commonlib.net.RespBase;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.kzkt_res.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class GroupCondition extends RelativeLayout implements View.OnClickListener{

    View view;
    /**
     * The position of a label here is the priceIndex that onSelect reports, so reordering this
     * array changes what callers receive.
     */
    private String [] conditionPrice={"免费", "付费"};
    /**
     * These are the default sort labels, and setRank can replace them. rankIndex is reported as an
     * index into whichever array is current.
     */
    private String [] conditionRank={"评分从高到低", "播放量从高到低","点赞从高到低","最新发布",  "价格从高到低", "价格从低到高 "};
    public static final int TYPE_HOT=1;//热门
    public static final int TYPE_refresh=2;//最新
    public static final int TYPE_SEARCH=3;
    public static final int TYPE_TOPIC=4;
    public static final int TYPE_MY=5;
    private LinearLayout llRankZone;
    /**
     * Rebuilds the sort panel from the new labels, so llConditionContainer must already be bound,
     * which only the attribute constructor does. rankIndex is left as it was, and the rank click
     * handler checks it against the new child count.
     */
    public void setRank(String[] conditionRank) {
        this.conditionRank = conditionRank;
        createRankView();
    }

    private String key;
    private int type;
    private TextView tvReset, tvSure;
    private LinearLayout ll2;
    private LinearLayout llConditionContainer, llFunction;
    private LinearLayout llRankPrice;

    private TextView tvRank, tvRankZone, tvRankPrice;


    private LinearLayout llBottom;
    private TextView tvBottom;


    private String priceKey;
    private String zonekey;
    /**
     * Each of these three indexes is -1 while nothing is chosen in its panel.
     */
    private int zoneIndex=-1;
    private int priceIndex=-1;
    private int rankIndex=-1;

    /**
     * Value in dp that is scaled by Common.density only when the department panel is built, so it
     * must be set before the list response arrives. For example, 300 at density 2 gives a 600 px
     * scroll view, and 0 or less keeps the layout's own height.
     */
    private int height;
    public void setHeight(int height){
        this.height=height;
    }

    private ScrollView slView;

    private ArrayList<DeptBean> deptBeans;

    /**
     * Builds rows of department names grouped by initial. A row starts with an orange initial
     * label and holds at most six names. For example, eight departments under "B" give a first row
     * of label plus six names, then a second row with an invisible label and the last two names.
     */
    private void createRankZoneView() {
        llRankZone=new LinearLayout(getContext());
        llRankZone.setOrientation(LinearLayout.VERTICAL);
        llConditionContainer.addView(llRankZone);
        // Sorting first makes equal initials adjacent; otherwise one initial could open several
        // header rows.
        sort();
        if (height>0) {

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) slView.getLayoutParams();
            layoutParams.height = (int) (Common.density * height);
            slView.setLayoutParams(layoutParams);
        }
        float density = Common.density;
        String index="";
        LinearLayout itemLayout=null;
        for (int i = 0; i < deptBeans.size(); i++) {
            final DeptBean deptBean = deptBeans.get(i);
            // A new row with a visible header starts whenever the initial differs from the one
            // before.
            if (!deptBean.getInitial().equals(index)) {
                index = deptBean.getInitial();
                itemLayout=new LinearLayout(getContext());
                itemLayout.setPadding((int) (15 * density), 0, (int) (5 * density), 0);
                TextView textView=new TextView(getContext());
                textView.setText(deptBean.getInitial()+"");
                textView.setTextColor(getResources().getColor(R.color.theme_orange));
                // Initial "0" still takes a header slot, shown as an invisible "A" so its names
                // line up with the other rows.
                if (deptBean.getInitial().equals("0")){
                    textView.setText("A");
                    textView.setVisibility(INVISIBLE);
                }
                itemLayout.addView(textView);
                llRankZone.addView(itemLayout);
            }
            // Seven children means the label plus six names. The continuation row gets an
            // invisible label so its names stay aligned under the header row.
            if (itemLayout.getChildCount()>=7){
                itemLayout=new LinearLayout(getContext());
                itemLayout.setPadding((int) (15 * density), 0, (int) (5 * density), 0);
                TextView textView=new TextView(getContext());
                textView.setText(deptBean.getInitial()+"");
                textView.setTextColor(getResources().getColor(R.color.theme_orange));
                textView.setVisibility(INVISIBLE);
                itemLayout.addView(textView);
                llRankZone.addView(itemLayout);
            }
            TextView textView=new TextView(getContext());
            textView.setText(deptBean.getName());
            textView.setTextColor(getResources().getColor(R.color.text_black_999999));
            int padding= (int) (10*density);
            textView.setPadding(padding, 0,padding, 0);
            // Combining the initial with the loop position keeps tags distinct even when two
            // departments share a name; the deselect and reset code find the item again by this
            // tag.
            final String tag="zone"+deptBean.getInitial()+i;
            textView.setTag(tag);
            textView.setOnClickListener(new OnClickListener() {
                /*需要处理的是，btntag第一个不能为null,需要放一个没用的标签*/
                @Override
                public void onClick(View view) {
                    // A tap on the already chosen item does nothing. Otherwise the previous item
                    // is found by tag and greyed; that lookup may find nothing when no item was
                    // chosen, hence the null check.
                    if (!tag.equals(currentZoneTag)){
                        TextView btnZone= (TextView) llConditionContainer.findViewWithTag(currentZoneTag);
                        if (null!=btnZone) {
                            btnZone.setTextColor(getResources().getColor(R.color.text_black_999999));
                        }
                        // The listener gets the department id, while the bar shows the department
                        // name.
                        currentZone=deptBean.getDeptid();
                        currentZoneTag=tag;
                        ((TextView)view).setTextColor(getResources().getColor(R.color.theme_orange));
                        tvRankZone.setText(deptBean.getName());
                    }
                }
            });
            itemLayout.addView(textView);

        }
    }


    /**
     * Built only once, because the price labels are fixed.
     */
    private void createRankPriceView() {
        if (llRankPrice==null) {
        llRankPrice = new LinearLayout(getContext());
        llRankPrice.setOrientation(LinearLayout.VERTICAL);
        for (int x = 0; x < conditionPrice.length; x++) {
            final int index = x;
            LinearLayout funContainer = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_search_condition_item, llRankPrice, false);
            Button btnItem = (Button) funContainer.findViewById(R.id.bt_func_name);
            btnItem.setText(conditionPrice[x]);
            btnItem.setTag("rankPriceIndex"+x);
            btnItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each child of llRankPrice is an inflated item container whose first child is
                    // the button, so the old choice is greyed by index before the new one is
                    // marked.
                    if (priceIndex>=0) {
                        LinearLayout viewById = (LinearLayout) llRankPrice.getChildAt(priceIndex);
                        Button childAt = (Button) viewById.getChildAt(0);
                        childAt.setTextColor(getResources().getColor(R.color.text_black_999999));
                    }
                    Button btn= (Button) view;

                    btn.setTextColor(getResources().getColor(R.color.theme_orange));
                    priceIndex=index;
                    priceKey = conditionPrice[index];
                    tvRankPrice.setText(conditionPrice[index]);
                }
            });
            llRankPrice.addView(funContainer);
        }
        llConditionContainer.addView(llRankPrice);

        }
    }
    private LinearLayout llRank;

    /**
     * Unlike the price panel, this is rebuilt on every call: the old panel is removed and a new
     * one added, so setRank can swap labels.
     */
    private void createRankView() {
        if (llRank==null){
            llRank=new LinearLayout(getContext());
        }else {
            llConditionContainer.removeView(llRank);
            llRank=new LinearLayout(getContext());

        }
        llRank.setOrientation(LinearLayout.VERTICAL);
        for (int x = 0; x < conditionRank.length; x++) {
            final int index = x;
            LinearLayout funContainer = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_search_condition_item, llRank, false);
            Button btnItem = (Button) funContainer.findViewById(R.id.bt_func_name);
            btnItem.setText(conditionRank[x]);
            btnItem.setTag("rankIndex"+x);
            btnItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The upper bound matters after setRank has shrunk the list while an old index
                    // is still stored.
                    if (rankIndex>=0 && rankIndex<llRank.getChildCount()) {
                        LinearLayout viewById = (LinearLayout) llRank.getChildAt(rankIndex);
                        Button childAt = (Button) viewById.getChildAt(0);
                        childAt.setTextColor(getResources().getColor(R.color.text_black_999999));
                    }
                    Button btn= (Button) view;

                    btn.setTextColor(getResources().getColor(R.color.theme_orange));
                    rankIndex=index;
                    key = conditionRank[index];
                    tvRank.setText(conditionRank[index]);
                }
            });
            llRank.addView(funContainer);
        }
        llConditionContainer.addView(llRank);
        // The new panel stays visible only if the sort panel was the one last opened.
        if (curShow!=TYPE_SEARCH) {
            llRank.setVisibility(GONE);
        }

    }

    public void setType(int type){
        this .type=type;
    }

    public void setConditionEvents(ConditionEvents conditionEvents) {
        this.conditionEvents = conditionEvents;
    }

    private ConditionEvents conditionEvents;
    public GroupCondition(Context context) {
        super(context);
    }

    /**
     * assignViews must run before setItem, because the panel builders add to llConditionContainer.
     */
    public GroupCondition(Context context, AttributeSet attrs) {
        super(context, attrs);
        view = LayoutInflater.from(context).inflate(R.layout.view_condition, this);
        assignViews();
        setItem();
    }

    /**
     * Each call sends a new department request and, on success, adds another department panel; the
     * price panel is built only on the first call.
     */
    public void setItem(){
        createRankPriceView();
        createRankView();
        reqDeptList();
    }

    private void assignViews() {

        llRankCondition = (LinearLayout) findViewById(R.id.ll_rank_condition);
        llRankCategory = (LinearLayout) findViewById(R.id.ll_rank_category);
        tvRankZone = (TextView) findViewById(R.id.tv_rank_zone);
        ll2 = (LinearLayout) findViewById(R.id.ll_2);
        tvRankPrice = (TextView) findViewById(R.id.tv_rank_price);
        tvRank = (TextView) findViewById(R.id.tv_rank);
        slView = (ScrollView) findViewById(R.id.scrollView);
        llConditionContainer = (LinearLayout) findViewById(R.id.ll_condition_container);
        llFunction = (LinearLayout) findViewById(R.id.ll_function);
        tvReset = (TextView) findViewById(R.id.tv_reset);
        tvSure = (TextView) findViewById(R.id.tv_sure);
        llBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        tvBottom = (TextView) findViewById(R.id.tv_bottom);

        tvRank.setOnClickListener(this);
        tvRankZone.setOnClickListener(this);
        tvRankPrice.setOnClickListener(this);
        tvReset.setOnClickListener(this);
        tvSure.setOnClickListener(this);
        tvBottom.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Every branch below touches llRankZone, which exists only after the department list has
        // loaded.
        if (llRankZone == null) {
            return;
        }
        if (view.getId() == R.id.tv_rank_zone) {
            // Tapping the tab whose panel is showing closes the drop-down. isShown also checks
            // ancestors, so a panel inside a hidden container counts as not shown and the tab
            // opens it.
            showSelectZone(!llRankZone.isShown());
            llRankZone.setVisibility(VISIBLE);

            llRankPrice.setVisibility(GONE);
            llRank.setVisibility(GONE);
            // curShow records the open panel: 1 for departments, 2 for price, TYPE_SEARCH (3) for
            // sort. Reset reads it to clear only that panel.
            curShow=1;
            if (conditionEvents != null) {
                conditionEvents.onMuneSelect();
            }
        } else  if (view.getId() == R.id.tv_rank_price) {
            showSelectZone(!llRankPrice.isShown());
            llRankZone.setVisibility(GONE);
            llRankPrice.setVisibility(VISIBLE);
            llRank.setVisibility(GONE);
            curShow=2;
            if (conditionEvents != null) {
                conditionEvents.onMuneSelect();
            }
        }else if (view.getId() == R.id.tv_rank) {
            showSelectZone(!llRank.isShown());
            llRankZone.setVisibility(GONE);
            llRankPrice.setVisibility(GONE);
            llRank.setVisibility(VISIBLE);
            curShow=TYPE_SEARCH;
            if (conditionEvents != null) {
                conditionEvents.onMuneSelect();
            }
        }else if (view.getId() == R.id.tv_sure) {
            // Closes the drop-down and reports all three choices, with -1 for an unchosen index
            // and null for the department after a reset.
            showSelectZone(false);
            if (conditionEvents != null) {
                conditionEvents.onSelect(currentZone,priceIndex,rankIndex);
            }
        }else if (view.getId() == R.id.tv_reset) {
            // Finds the chosen item in each panel by tag. With an index of -1 the tag matches no
            // button, so the null checks below skip that panel.
            Button button = (Button) llConditionContainer.findViewWithTag("rankIndex"+rankIndex);
            TextView zoneView = (TextView) llConditionContainer.findViewWithTag(currentZoneTag);
            Button priceButton = (Button) llConditionContainer.findViewWithTag("rankPriceIndex"+priceIndex);
            // Only the open panel's choice is cleared; the other two keep theirs and are still
            // reported to onSelect.
            if (null!=button&&curShow==TYPE_SEARCH) {
                button.setTextColor(getResources().getColor(R.color.text_black_999999));
                rankIndex=-1;
                tvRank.setText("排序");
            }
            if (null!=zoneView&&curShow==1) {
                zoneView.setTextColor(getResources().getColor(R.color.text_black_999999));
                currentZoneTag=null;
                currentZone=null;
                tvRankZone.setText("来源");
            }
            if (null!=priceButton&&curShow==2) {
                priceButton.setTextColor(getResources().getColor(R.color.text_black_999999));
                priceIndex=-1;
                tvRankPrice.setText("价格");
            }
            if (conditionEvents != null) {
                conditionEvents.onSelect(currentZone,priceIndex,rankIndex);
            }
        } else   if (view.getId() == R.id.tv_bottom) {
            showSelectZone(false);
        }
    }

    private int curShow;
    private LinearLayout llRankCondition;
    private LinearLayout llRankCategory;

    /**
     * The four parts of the drop-down always show and hide together.
     */
    public void showSelectZone(boolean bs) {
        llFunction.setVisibility(bs?VISIBLE:GONE);
        llConditionContainer.setVisibility(bs?VISIBLE:GONE);
        slView.setVisibility(bs?VISIBLE:GONE);
        llBottom.setVisibility(bs?VISIBLE:GONE);
    }
    public void showAll(boolean b) {
        llRankCondition.setVisibility(b ? VISIBLE : GONE);

    }

    /**
     * ll_2 is removed whatever b is. When b is false, 200 px (raw pixels, not dp) of padding is
     * added on each side of the remaining row.
     */
    public void showPirceCodition(boolean b) {

        llRankCategory.removeView(findViewById(R.id.ll_2));
        if (!b){
            llRankCategory.setPadding(200,0,200,0);
        }
    }

    /**
     * Holds the chosen department id that onSelect reports; reset sets it to null.
     */
    private String currentZone="";

    private String currentZoneTag="";

    public interface ConditionEvents {

        void onSelect(String zoneKey, int priceIndex, int rankIndex);

        void onMuneSelect();
    }

    /**
     * Returns the first department in the list, which after createRankZoneView is the first by
     * initial because the sort works in place. Returns null before the list arrives or when it is
     * empty.
     */
    public String defaultZoneId(){
        if (deptBeans!=null && !deptBeans.isEmpty()){
            return deptBeans.get(0).getDeptid();
        }
        return null;
    }

    /**
     * The response is posted to tvBottom so the panel is built on the UI thread. getContext() must
     * be a BaseActivity. A failed check or an unexpected result type returns early, which leaves
     * llRankZone null and the tabs inactive.
     */
    private void reqDeptList() {

        OkHttpReq.aApi72Org(new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                tvBottom.post(new Runnable() {
                    @Override
                    public void run() {
                        boolean b = ((BaseActivity) getContext()).checkRespons(respBase, false);
                        if (!b) {
                            return;
                        }
                        if (!(respBase.getResultData() instanceof DeptListRsp)) {
                            return;
                        }
                        DeptListRsp resultData = (DeptListRsp) respBase.getResultData();
                        deptBeans = resultData.getList();

                        createRankZoneView();
                        // Hides the other two panels so that only the department panel shows when
                        // the drop-down first opens.
                        llRankPrice.setVisibility(GONE);
                        llRank.setVisibility(GONE);
                    }
                });

            }
        });
    }

    /**
     * Sorts in place by initial using String.compareTo. Collections.sort is stable, so departments
     * with the same initial keep their response order.
     */
    public void sort() {
        Collections.sort(deptBeans, new Comparator<DeptBean>() {
            @Override
            public int compare(DeptBean deptBean, DeptBean t1) {
                return deptBean.getInitial().compareTo(t1.getInitial());
            }
        });
    }
}
