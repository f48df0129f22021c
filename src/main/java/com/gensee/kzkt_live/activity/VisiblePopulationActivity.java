/*
 * Lets the user pick users from a server-loaded, searchable list and returns the picked set to the
 * calling screen as an activity result. The selection lives in speakerRespHerSelectList and is
 * shown as a horizontal avatar strip, while speakerRespList backs the vertical list. Each row also
 * carries its own select flag, and addImageHead, setCanclaSelect and setShowData keep the flags
 * and the selection in step. onCreate must wire views and adapters before getIntentData seeds the
 * preselected users. Each onResume, pull-to-refresh or search then reloads through
 * reqSpeakerOrVisibleUse, whose callback applies the intent preselection again.
 */
package com.gensee.kzkt_live.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.widget.TopTitle;
import com.gensee.commonlib.widget.recycler.CommonAdapter;
import com.gensee.commonlib.widget.recycler.CommonViewHolder;
import com.gensee.commonlib.widget.recycler.DefaultRefreshCreator;
import com.gensee.commonlib.widget.recycler.RefreshRecyclerView;
import com.gensee.kzkt_live.R;
import com.gensee.kzkt_live.adapter.PopulationAdapter;
import com.gensee.kzkt_live.bean.SpeakerResp;
import com.gensee.kzkt_live.net.OkhttpReqLive;
import com.gensee.kzkt_live.widget.HorizontalRecycleView;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.kzkt_res.ImageHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 可见人群
 */
@Route(path = "/kzkt_live/Activity_VisiblePopulation")
public class VisiblePopulationActivity extends BaseActivity implements View.OnClickListener{
    private Context context;
    /**
     * Avatar strip adapter bound to speakerRespHerSelectList itself, so adding to or removing from
     * that list shows up after a notify.
     */
    private CommonAdapter<SpeakerResp.UserInfoList> userInfoListCommonAdapter;



    /**
     * 人头像布局添加刷新
     */
    private HorizontalRecycleView horizontal_recy;
    /**
     * 返回
     */
    private ImageButton ib_back;
    /**
     * 确认
     */
    private TextView tv_function;
    private RefreshRecyclerView recycle_population;
    /**
     * Guard with two jobs: it lets getIntentData seed the lists only once, and it lets a response
     * clear speakerRespList only right after a reset to page 1.
     */
    private boolean isFirst;
    private View noContentView;
    private PopulationAdapter populationAdapter;
    /**
     * 搜索框
     */
    private EditText erittext;

    // 数据
    private List<SpeakerResp.UserInfoList> speakerRespList = new ArrayList<>();
    /**
     * 选中的item
     */
    private List<SpeakerResp.UserInfoList> speakerRespHerSelectList = new ArrayList<>();
    private boolean isReqing = false;
    // 是否能请求更多
    private boolean couldReqMore = true;
    // 页码
    private int pageNumber = 1;
    /**
     * Sent by both the back button and the confirm button, so the caller cannot tell them apart by
     * the code.
     */
    private int POPULATIONRESULTCODE = 1000;
    /**
     * Last keyword submitted from the search box; it is "" at start and survives the box being
     * cleared, so refresh and onResume reload with the same filter.
     */
    private String userName = "";
    /**
     * Becomes true once a response brings rows; until then pull-to-refresh does nothing and
     * onResume does not reset paging.
     */
    boolean isFirstResh = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visible_population);
        context = this;
        assignViews();
        setPopulationAdapter();
        initListener();
        // Must run after setPopulationAdapter, since it notifies populationAdapter and calls
        // setHeadRefrsh.
        getIntentData();
    }

    private void getIntentData() {
        // Any exception inside, such as a ClassCastException from the unchecked cast, is swallowed
        // and leaves the lists as they were at that point.
        try{
            Intent intent = getIntent();
            if(intent!=null){
                List<SpeakerResp.UserInfoList> showUserInfoList = (List<SpeakerResp.UserInfoList>) intent.getSerializableExtra("showUserInfor");
                if(showUserInfoList!=null && showUserInfoList.size()>0){
                    // The same objects go into both lists, so a select flag set on a row is also
                    // set on the matching avatar entry.
                    if(!isFirst){
                        speakerRespHerSelectList.addAll(showUserInfoList);
                        isFirst = true;
                        recycle_population.removeHeaderView(noContentView);
                        speakerRespList.addAll(showUserInfoList);
                        // Keeps refresh idle and keeps isFirst true through the first onResume, so
                        // the first response appends server rows after the seeded users instead of
                        // clearing them.
                        isFirstResh = false;
                    }
                    // Reached on every call, including each response callback, so reloaded rows
                    // whose userId is selected get marked again; this only happens when the intent
                    // carried a non-empty list.
                    if(speakerRespHerSelectList.size()>0 && speakerRespList.size()>0){
                        setShowData(speakerRespHerSelectList);
                        populationAdapter.notifyDataSetChanged();
                        setHeadRefrsh();
                    }
                }
            }

        }catch (Exception ex){

        }
    }

    /**
     * Sets the flag on every row of speakerRespList whose userId appears in the selection; it
     * never clears a flag.
     */
    private void setShowData(List<SpeakerResp.UserInfoList> speakerRespHerSelectList) {
        int size = speakerRespHerSelectList.size();
        int size1 = speakerRespList.size();
        // Both loops compare every pair and only swap which list drives the outer loop, e.g. 2
        // selected users and 10 rows give 20 comparisons either way.
        if(size<=size1){
            for (int i=0;i<speakerRespList.size();i++){
                for (int m=0;m<speakerRespHerSelectList.size();m++){
                    SpeakerResp.UserInfoList userInfoList = speakerRespHerSelectList.get(m);
                    SpeakerResp.UserInfoList userInfoList1 = speakerRespList.get(i);
                    if(userInfoList.getUserId().equals(userInfoList1.getUserId())){
                        userInfoList1.setSelect(true);
                    }
                }
            }
        }else if(speakerRespHerSelectList.size()>speakerRespList.size()){
            for (int i=0;i<speakerRespHerSelectList.size();i++){
                for (int m=0;m<speakerRespList.size();m++){
                    SpeakerResp.UserInfoList userInfoList = speakerRespHerSelectList.get(i);
                    SpeakerResp.UserInfoList userInfoList1 = speakerRespList.get(m);
                    if(userInfoList.getUserId().equals(userInfoList1.getUserId())){
                        userInfoList1.setSelect(true);
                    }
                }
            }
        }else if(speakerRespHerSelectList.size()==speakerRespList.size()){
            for (int i=0;i<speakerRespHerSelectList.size();i++){
                SpeakerResp.UserInfoList userInfoList = speakerRespHerSelectList.get(i);
                SpeakerResp.UserInfoList userInfoList1 = speakerRespList.get(i);
                if(userInfoList.getUserId().equals(userInfoList1.getUserId())){
                    userInfoList1.setSelect(true);
                }
            }
        }
    }

    private void initListener() {
        recycle_population.addRefreshViewCreator(new DefaultRefreshCreator(){
            @Override
            public void onRefreshing() {
                super.onRefreshing();
                // Resetting isFirst and pageNumber makes the response callback clear the list
                // before it adds page 1.
                if(isFirstResh){
                    isFirst = false;
                    pageNumber = 1;
                    reqSpeakerOrVisibleUse(userName);
                }else{
                    recycle_population.onStopRefresh();
                }
            }
        });

        populationAdapter.setmOnItemClickLitener(new PopulationAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // addImageHead runs before the toggle, so it sees the old flag: a selected row is
                // removed from the strip and an unselected one is added.
                SpeakerResp.UserInfoList userInfoList = speakerRespList.get(position);
                addImageHead(userInfoList);
                userInfoList.setSelect(!userInfoList.isSelect());
                populationAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        ib_back.setOnClickListener(this);
        tv_function.setOnClickListener(this);
        //edittext监听
        erittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Searches on the IME search action or on the Enter key.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)){
                    // With no KeyEvent, as when the search action comes straight from the IME,
                    // nothing is requested and the event is not consumed.
                    if (event == null) {
                        return false;
                    }
                    // Key-up and repeats are consumed without a request, so one Enter press sends
                    // one request.
                    if (event.getAction() != KeyEvent.ACTION_DOWN) {
                        return true;
                    }
                    isFirst = false;
                    pageNumber = 1;
                    userName = erittext.getText().toString();
                    reqSpeakerOrVisibleUse(userName);
                }
                return false;
            }
        });
    }

    /**
     * 添加人头像
     */
    private void addImageHead(SpeakerResp.UserInfoList userInfoList) {
        // Example: with [A,B] selected, tapping unselected C finds no match, and at index 1 (the
        // last) adds C. The loop then meets C at index 2, but the flag is false, so nothing more
        // happens.
        if(speakerRespHerSelectList.size()>0){
            for (int i=0;i<speakerRespHerSelectList.size();i++){
                if(speakerRespHerSelectList.get(i).getUserId().equals(userInfoList.getUserId())){
                    // Removal shifts later entries left, so i is stepped back to check the entry
                    // that moved into slot i.
                    if(userInfoList.isSelect()){
                        speakerRespHerSelectList.remove(speakerRespHerSelectList.get(i));
                        i--;
                    }
                }else if(i==speakerRespHerSelectList.size()-1 && !userInfoList.isSelect()){
                    speakerRespHerSelectList.add(userInfoList);
                }
            }
        }else{
            speakerRespHerSelectList.add(userInfoList);
        }
        setHeadRefrsh();
    }

    public void setHeadRefrsh() {
        // Past five avatars the strip gets a fixed width of screen width minus 150dp. At density
        // 2.0 that is (int)(300.5) = 300px, so a 1080px screen gives 780px and the strip scrolls.
        // Otherwise it wraps its content.
        if(speakerRespHerSelectList.size()>5){
            int diameterVisible=(int) (150 * context.getResources().getDisplayMetrics().density + 0.5f);
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(getWindowManager().getDefaultDisplay().getWidth()-diameterVisible, LinearLayout.LayoutParams.WRAP_CONTENT);
            horizontal_recy.setLayoutParams(params);
        }else{
            LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            horizontal_recy.setLayoutParams(params);
        }
        userInfoListCommonAdapter.notifyDataSetChanged();
        // Scrolls so the newest avatar, always appended last, is in view.
        horizontal_recy.scrollToPosition(userInfoListCommonAdapter.getItemCount()-1);
    }

    private void assignViews() {
        TopTitle topTitle = (TopTitle) findViewById(R.id.topTitle);
        topTitle.setView(true, "可见人群");
        recycle_population = (RefreshRecyclerView) findViewById(R.id.recycle_population);
        ib_back = (ImageButton) findViewById(R.id.ib_back);
        tv_function = (TextView) findViewById(R.id.tv_function);
        horizontal_recy = (HorizontalRecycleView) findViewById(R.id.horizontal_recy);
        erittext = (EditText) findViewById(R.id.erittext);
    }


    private void setPopulationAdapter() {
        // 普通列表
        LinearLayoutManager chatLayoutManager = new LinearLayoutManager(context);
        recycle_population.setLayoutManager(chatLayoutManager);

        // 头像
        userInfoListCommonAdapter = new CommonAdapter<SpeakerResp.UserInfoList>(context,speakerRespHerSelectList) {
            @Override
            protected int getResLayout(int type) {
                return R.layout.item_population_layout_head;
            }

            // Gives every position its own view type; getResLayout ignores the type and always
            // inflates the same layout.
            @Override
            protected int getItemType(int position) {
                return position;
            }

            @Override
            protected void convert(CommonViewHolder holder, int position) {
                // Captured as final so the click handler removes the user shown in this cell.
                final SpeakerResp.UserInfoList userInfoList = speakerRespHerSelectList.get(position);
                ImageHelper imageHelper = new ImageHelper(context);
                imageHelper.display((ImageView) holder.get(R.id.circle_image), userInfoList.getHeadImg(), R.drawable.icon_user_default);
                LinearLayout linear_circle = (LinearLayout) holder.get(R.id.linear_circle);
                linear_circle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setCanclaSelect(userInfoList);
                    }
                });
            }
        };

        // 列表
        populationAdapter = new PopulationAdapter(context, speakerRespList);
        recycle_population.setAdapter(populationAdapter);

        LinearLayoutManager chatLayoutManager1 = new LinearLayoutManager(context);
        chatLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        horizontal_recy.setLayoutManager(chatLayoutManager1);
        horizontal_recy.setAdapter(userInfoListCommonAdapter);
    }

    /**
     * 头像取消点击效果
     * @param userInfoList
     */
    public void setCanclaSelect(SpeakerResp.UserInfoList userInfoList){
        // Removes every entry with that userId; the i-- keeps the index on the entry that slid
        // down after a removal.
        for (int i=0;i<speakerRespHerSelectList.size();i++){
            if(speakerRespHerSelectList.get(i).getUserId().equals(userInfoList.getUserId())){
                speakerRespHerSelectList.remove(speakerRespHerSelectList.get(i));
                i--;
            }
        }
        for (int i=0;i<speakerRespList.size();i++){
            if(speakerRespList.get(i).getUserId().equals(userInfoList.getUserId())){
                speakerRespList.get(i).setSelect(false);
            }
        }
        // Notifies both adapters directly rather than through setHeadRefrsh, so the strip keeps
        // its current width until setHeadRefrsh next runs.
        userInfoListCommonAdapter.notifyDataSetChanged();
        populationAdapter.notifyDataSetChanged();
    }

    /**
     * @param keyWord 关键词 可以不设置
     */
    private void reqSpeakerOrVisibleUse(String keyWord) {
        // Requests the page in pageNumber filtered by keyWord; the callback switches to the UI
        // thread before it touches the lists or views.
        OkhttpReqLive.setAPI_124_speakerOrVisibleUser("2",keyWord,pageNumber, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Clears the search box after each response, while userName keeps the
                        // keyword for later reloads.
                        erittext.setText("");
                        recycle_population.onStopRefresh();
                        // Clears only after a reset to page 1, and then sets isFirst so later
                        // responses append.
                        if(!isFirst){
                            if(pageNumber==1){
                                speakerRespList.clear();
                                isFirst = true;
                            }
                        }
                        if(checkRespons(respBase,false)){
                            SpeakerResp resultData = (SpeakerResp) respBase.getResultData();
                            if(resultData!=null){
                                if(resultData.getUserInfoList().size()>0){
                                    // A page with rows enables pull-to-refresh and the onResume
                                    // reset.
                                    isFirstResh = true;
                                    speakerRespList.addAll(resultData.getUserInfoList());
                                    couldReqMore = !(speakerRespList.size() >= resultData.getTotalCount());
                                    recycle_population.removeHeaderView(noContentView);
                                }else if(speakerRespList.isEmpty()){
                                    if(noContentView==null){
                                        noContentView = LayoutInflater.from(context)
                                                .inflate(R.layout.layout_no_content_list, recycle_population, false);
                                        TextView textContent = (TextView) noContentView.findViewById(R.id.text_content);
                                        textContent.setText("暂无可见人群");
                                    }
                                    recycle_population.addHeaderView(noContentView);
                                }

                            }
                        }
                        // Marks the selected users again in the list just loaded, then refreshes
                        // the vertical list.
                        getIntentData();
                        populationAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Once data has arrived, each resume restarts at page 1 and clears the list. Before that,
        // a seeded list is kept and the response is appended to it.
        if(isFirstResh){
            isFirst = false;
            pageNumber = 1;
        }
        reqSpeakerOrVisibleUse(userName);
    }

    @Override
    public void onClick(View view) {
        int vId = view.getId();
        if(vId==R.id.ib_back){
            setShowVisible();
        }
        if(vId==R.id.tv_function){
            setShowVisible();
        }
    }
    private void setShowVisible() {
        Intent intent=new Intent();
        // The extra is set only when something is selected, so an empty choice reaches the caller
        // with no extra at all.
        if(speakerRespHerSelectList.size()>0){
            intent.putExtra("speakerRespSelectList", (Serializable) speakerRespHerSelectList);
        }
        // Sets the result before finish so the caller receives it in onActivityResult.
        setResult(POPULATIONRESULTCODE,intent);
        finish();
    }
}
