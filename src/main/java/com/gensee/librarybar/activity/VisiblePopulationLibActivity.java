/*
 * Lets the user pick users from a paged, searchable server list and hands the picks back to the
 * calling activity. Pages from api49_common_queryUsersByName fill speakerRespList, which backs the
 * vertical refresh list. The picks live in speakerRespHerSelectList, which backs a horizontal
 * strip of avatars, and each row's isSelect flag mirrors whether that user is picked. The picks
 * are seeded from the "showUserInfor" extra in onCreate, re-marked on the rows after every
 * successful page, toggled by row taps and removed by avatar taps. The back and right buttons both
 * return the picks with result code 1000.
 */
package com.gensee.librarybar.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gensee.commonlib.widget.TopTitle;
import com.gensee.commonlib.widget.recycler.CommonAdapter;
import com.gensee.commonlib.widget.recycler.CommonViewHolder;
import com.gensee.commonlib.widget.recycler.DefaultRefreshCreator;
import com.gensee.commonlib.widget.recycler.RefreshRecyclerView;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.kzkt_res.ImageHelper;
import com.gensee.librarybar.R;
import com.gensee.librarybar.http.HttpCallback;
import com.gensee.librarybar.http.HttpManager;
import com.gensee.librarybar.pabean.QueryUsersByName;
import com.gensee.librarybar.pabean.QueryUsersByName.UsersByName.AppUserVO;
import com.gensee.librarybar.recyadapter.PopulationLibAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName VisiblePopulationLibActivity
 * @Description  可见人群库
 */
public class VisiblePopulationLibActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    private ImageButton ib_back;
    private RefreshRecyclerView recycle_population;
    private TextView tv_function;
    private RecyclerView horizontal_recy;
    private CommonAdapter<QueryUsersByName.UsersByName.AppUserVO> userInfoListCommonAdapter;//头部适配器
    private PopulationLibAdapter populationAdapter;
    private EditText erittext;
    /**
     * The same list instance is given to populationAdapter, so clearing or appending here shows in
     * the list after a notify. It is cleared when page 1 arrives and grows with each later page.
     */
    private List<QueryUsersByName.UsersByName.AppUserVO> speakerRespList = new ArrayList<>();//缓存数据
    /**
     * The same list instance backs the avatar strip adapter and is what gets returned on exit.
     * Users stay in it while their rows are off the loaded pages.
     */
    private List<QueryUsersByName.UsersByName.AppUserVO> speakerRespHerSelectList = new ArrayList<>();//选择好的数据---头部展示
    /**
     * True while a request is in flight, so the scroll listener cannot start a second load-more on
     * top of it.
     */
    private boolean isReqing = false;
    /**
     * Cleared as soon as a load-more starts. It is set again from the pagination total on success,
     * or restored on failure.
     */
    private boolean couldReqMore = true;
    private int pageNumber = 1;
    private View noContentView;
    private boolean isFirst;
    /**
     * Passed to setResult as the result code instead of a standard result constant, so the caller
     * must check for 1000.
     */
    private int POPULATIONRESULTCODE = 1000;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visible_population_lib);
        context = this;
        assignViews();
        setPopulationAdapter();
        initListener();
        // Any exception while reading the extra is ignored, leaving the selection empty. This runs
        // before onResume sends the first request, so the picks are already present when page 1 is
        // marked.
        try {
            List<QueryUsersByName.UsersByName.AppUserVO> showUserInforList = (List<QueryUsersByName.UsersByName.AppUserVO>) getIntent().getSerializableExtra("showUserInfor");
            if (showUserInforList != null && showUserInforList.size() > 0) {
                speakerRespHerSelectList.addAll(showUserInforList);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Runs after each successful page. It re-marks rows that match picked users, because freshly
     * loaded rows come from the server unmarked.
     */
    private void getIntentData() {
        if (speakerRespHerSelectList.size() > 0 && speakerRespList.size() > 0) {
            setShowData(speakerRespHerSelectList);
            populationAdapter.notifyDataSetChanged();
            setHeadRefrsh();

        }
    }

    //将已选中的用户在列表中标记为选中
    private void setShowData(List<QueryUsersByName.UsersByName.AppUserVO> AcceptUserList) {
        // All three size branches do the same pairwise userId comparison. Whatever the sizes,
        // every row whose userId matches a picked user gets isSelect true, and no flag is ever
        // cleared here.
        if (AcceptUserList.size() < speakerRespList.size()) {
            for (int j=0;j<speakerRespList.size();j++) {
                for (int i = 0; i < AcceptUserList.size(); i++) {
                    AppUserVO presenterList = AcceptUserList.get(i);
                    AppUserVO presenter = speakerRespList.get(j);
                    if (presenterList.getUserId().equals(presenter.getUserId())) {
                        presenter.setSelect(true);
                    }
                }
            }
        } else {
            if (AcceptUserList.size() > speakerRespList.size()) {
                for (int i = 0; i < AcceptUserList.size(); i++) {
                    for (int k = 0; k < speakerRespList.size(); k++) {
                        AppUserVO presenterList = AcceptUserList.get(i);
                        AppUserVO presenter = speakerRespList.get(k);
                        if (presenterList.getUserId().equals(presenter.getUserId())) {
                            presenter.setSelect(true);
                        }
                    }
                }

            } else {
                if (AcceptUserList.size() == speakerRespList.size()) {
                    for (int i = 0; i < AcceptUserList.size(); i++) {
                        for (int k = 0; k < speakerRespList.size(); k++) {
                            AppUserVO presenterList = AcceptUserList.get(i);
                            AppUserVO presenter = speakerRespList.get(k);
                            if (presenterList.getUserId().equals(presenter.getUserId())) {
                                presenter.setSelect(true);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Never set to true in this class, so a pull-to-refresh only stops the indicator and sends no
     * request.
     */
    boolean isFirstResh=false;

    private void initListener() {
        recycle_population.addRefreshViewCreator(new DefaultRefreshCreator() {

            @Override
            public void onRefreshing() {
                super.onRefreshing();
                if (isFirstResh) {
                    pageNumber = 1;
                    reqSpeakerOrVisibleUse(userName);
                } else {
                    recycle_population.onStopRefresh();
                }
            }
        });
        populationAdapter.setmOnItemClickLitener(new PopulationLibAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //position 点击位置
                QueryUsersByName.UsersByName.AppUserVO appUserVO = speakerRespList.get(position);
                // This must run before the flag is toggled, because addImageHead reads the row's
                // old isSelect value to decide between removing and adding.
                addImageHead(appUserVO);
                boolean select = appUserVO.isSelect();
                appUserVO.setSelect(!select);
                populationAdapter.notifyDataSetChanged();//状态改变
            }
            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        ib_back.setOnClickListener(this);
        tv_function.setOnClickListener(this);

        erittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // A search is sent only when a key event is present, and only on ACTION_DOWN.
                    // The matching key-up is consumed by returning true. An IME search action that
                    // arrives with a null event sends nothing.
                    if (event != null) {
                        if (event.getAction() != KeyEvent.ACTION_DOWN) {
                            return true;
                        }
                        pageNumber = 1;
                        userName = erittext.getText().toString();
                        reqSpeakerOrVisibleUse(userName);
                    }
                }
                return false;
            }
        });

        //滚动监听
        recycle_population.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //是否滑到最底部
                    boolean slideToBottom = isSlideToBottom(recycle_population);
                    if (slideToBottom && couldReqMore) {
                        if (!isReqing) {
                            //加载更多
                            couldReqMore = false;
                            pageNumber++;
                            reqSpeakerOrVisibleUse(userName);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    //判断是否滑到底
    public static boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) return false;
        // The list is at the bottom when the visible extent plus the scroll offset reaches the
        // total range. For example, range 2000, extent 800 and offset 1200 give 2000 >= 2000,
        // which is true.
        return recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange();
    }

    //点击列表项时更新头部已选列表
    private void addImageHead(QueryUsersByName.UsersByName.AppUserVO appUserVO) {
        // The row's isSelect is still its old value here. Example with picks [A,B]. Tapping
        // unselected C: A and B do not match, and on reaching the last index C is appended.
        // Tapping selected B: B matches while selected and is removed. If the list is empty, the
        // user is added directly.
        if (speakerRespHerSelectList.size() > 0) {
            for (int i = 0; i < speakerRespHerSelectList.size(); i++) {
                AppUserVO appUserVOs = speakerRespHerSelectList.get(i);
                if (appUserVOs.getUserId().equals(appUserVO.getUserId())) {
                    if (appUserVO.isSelect()) {
                        speakerRespHerSelectList.remove(speakerRespHerSelectList.get(i));
                        break;
                    }
                } else {
                    if (i == speakerRespHerSelectList.size() - 1) {
                        speakerRespHerSelectList.add(appUserVO);
                    }
                }
            }

        } else {
            speakerRespHerSelectList.add(appUserVO);
        }
        setHeadRefrsh();

    }

    public void setHeadRefrsh() {
        // Above five avatars the strip stops wrapping its content and gets a fixed width of screen
        // width minus 150dp, so it scrolls horizontally instead of pushing the rest of the row
        // aside.
        if (speakerRespHerSelectList.size() > 5) {
            //在代码中处理父区域的wrap_content
            DisplayMetrics dm2 = context.getResources().getDisplayMetrics();
            // The conversion from dp to px is rounded. At density 3, 150*3+0.5 = 450.5 becomes
            // 450, so on a 1080px-wide screen the strip is 630px.
            int dp150 =  (int)(150*dm2.density+0.5f);
            Display dp = getWindowManager().getDefaultDisplay();//android  sdkApi 已经弃用
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dp.getWidth() - dp150,LinearLayout.LayoutParams.WRAP_CONTENT);
            horizontal_recy.setLayoutParams(layoutParams);
        } else {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            horizontal_recy.setLayoutParams(layoutParams);
        }
        userInfoListCommonAdapter.notifyDataSetChanged();
        // Scrolls to the newest avatar, which is the last one appended.
        horizontal_recy.scrollToPosition(userInfoListCommonAdapter.getItemCount() - 1); //到最后一行
    }

    private void assignViews() {
        TopTitle topTitle = (TopTitle) findViewById(R.id.topTitle);
        topTitle.setView(true, "可见人群");
        recycle_population = (RefreshRecyclerView) findViewById(R.id.recycle_population);//可见人群库列表
        ib_back = (ImageButton) findViewById(R.id.ib_back);//返回按钮
        tv_function = (TextView) findViewById(R.id.tv_function);//右方按钮
        horizontal_recy = (RecyclerView) findViewById(R.id.horizontal_recy);//展示头像
        erittext = (EditText) findViewById(R.id.erittext);//名称查找

    }

    private void setPopulationAdapter() {
        //竖向列表适配
        LinearLayoutManager llm = new LinearLayoutManager(context);
        recycle_population.setLayoutManager(llm);//默认竖向
        // Tapping an avatar calls setCanclaSelect with that avatar's user, which removes it from
        // the picks and unmarks the matching row.
        userInfoListCommonAdapter = new CommonAdapter<AppUserVO>(context, speakerRespHerSelectList) {
            @Override
            protected void convert(CommonViewHolder holder, final int position) {
                final AppUserVO userInfoList = speakerRespHerSelectList.get(position);
                ImageView imageView = (ImageView) holder.get(R.id.circle_image);
                ImageHelper imageHelper = new ImageHelper(context);
                imageHelper.display(imageView, userInfoList.getHeadImgUrl(), R.drawable.pa_icon_user_default);
                LinearLayout linear_circle = (LinearLayout) holder.get(R.id.linear_circle);

                linear_circle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setCanclaSelect(userInfoList);
                    }
                });
            }

            @Override
            protected int getResLayout(int position) {
                return R.layout.item_populationlib_layout_head;
            }

            @Override
            protected int getItemType(int position) {
                return position;
            }
        };
        populationAdapter = new PopulationLibAdapter(context, speakerRespList);
        recycle_population.setAdapter(populationAdapter);

        //横向列表适配
        LinearLayoutManager llHorizontal = new LinearLayoutManager(context);
        llHorizontal.setOrientation(LinearLayoutManager.HORIZONTAL);//设置横向
        horizontal_recy.setLayoutManager(llHorizontal);
        horizontal_recy.setAdapter(userInfoListCommonAdapter);

    }


    /**
     * 取消选择
     */

    public void setCanclaSelect(AppUserVO userInfoList) {
        // After a removal, the i-- step re-checks the same index, which now holds the next
        // element. This way every duplicate entry of that user is removed.
        for (int i = 0; i < speakerRespHerSelectList.size(); i++) {
            AppUserVO appUserVOs = speakerRespHerSelectList.get(i);
            if (appUserVOs.getUserId().equals(userInfoList.getUserId())) {
                speakerRespHerSelectList.remove(speakerRespHerSelectList.get(i));
                i--;
            }
        }

        // Clears the flag on every loaded row with that userId, so the vertical list agrees with
        // the avatar strip.
        for (int j = 0; j < speakerRespList.size(); j++) {
            AppUserVO appUserVOs = speakerRespList.get(j);
            if (appUserVOs.getUserId().equals(userInfoList.getUserId())) {
                speakerRespList.get(j).setSelect(false);
            }
        }
        userInfoListCommonAdapter.notifyDataSetChanged();
        populationAdapter.notifyDataSetChanged();
    }

    /**
     * 请求列表
     */
    private void reqSpeakerOrVisibleUse(String userName) {
        // pageNumber is read when the call is made and again inside the callback. Callers must set
        // it before calling.
        isReqing = true;
        HttpManager.getInstance().api49_common_queryUsersByName(pageNumber, userName, new HttpCallback<QueryUsersByName>() {
            @Override
            public void onSuccess(QueryUsersByName apiResp) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        recycle_population.onStopRefresh();
                        isReqing = false;
                        if (isOKWithKuBaResponse(apiResp, false)) {
                            // Page 1 replaces the list, whether it came from onResume, a search or
                            // a refresh. Later pages append to it.
                            if (pageNumber == 1) {
                                speakerRespList.clear();
                            }
                            QueryUsersByName.UsersByName resultObject = apiResp.getResultObject();
                            if (resultObject != null) {
                                if (resultObject.getList().size() > 0) {
                                    speakerRespList.addAll(resultObject.getList());
                                    if (apiResp.getResultObject().getPagination() != null) {
                                        // More pages are allowed while the loaded count is below
                                        // the server total. With a total of 25, 20 loaded rows
                                        // allow another load and 25 rows stop it. Without
                                        // pagination data the flag keeps its current value.
                                        couldReqMore = speakerRespList.size() < apiResp.getResultObject().getPagination().total;
                                    }
                                    recycle_population.removeHeaderView(noContentView);
                                } else if (speakerRespList.isEmpty()) {
                                    // The empty-state view is inflated once and reused. It is
                                    // added as a header only when the page is empty and nothing is
                                    // loaded, and it is removed again when rows arrive.
                                    if (noContentView == null) {
                                        noContentView = LayoutInflater.from(context).inflate(R.layout.layout_nolib_content_list, recycle_population, false);
                                        TextView textView = (TextView) noContentView.findViewById(R.id.text_content);
                                        textView.setText("暂无可见人群");
                                    }
                                    recycle_population.addHeaderView(noContentView);
                                }

                            }
                            // getIntentData re-marks the new rows before the list is redrawn.
                            getIntentData();
                            populationAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }

            @Override
            public void onFailure(String errMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        recycle_population.onStopRefresh();
                        isReqing = false;
                        // On failure the page counter is rolled back and load-more is re-enabled,
                        // so the next scroll to the bottom retries the same page. A failed page 1
                        // keeps whatever is already shown.
                        if (pageNumber > 1) {
                            pageNumber--;
                            couldReqMore = true;
                        }
                    }
                });
                showErrMsgOnUIThread(errMsg);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume reloads from page 1 with the last searched name. This includes the first
        // display after onCreate.
        pageNumber = 1;
        reqSpeakerOrVisibleUse(userName);
    }

    private String userName = "";

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ib_back || id == R.id.tv_function) {
            setShowspeaker();
        }
    }

    private void setShowspeaker() {
        Intent intent = new Intent();
        // When nothing is picked, the extra is left out entirely, so the caller gets an intent
        // without "speakerRespSelectList".
        if (speakerRespHerSelectList.size() > 0) {
            intent.putExtra("speakerRespSelectList", (Serializable) speakerRespHerSelectList);
        }
        setResult(POPULATIONRESULTCODE, intent);
        finish();
    }
}
