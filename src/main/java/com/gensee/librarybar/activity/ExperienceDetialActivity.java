/*
 * Shows one experience entry's detail in the header of a pull-to-refresh list and the paged
 * comments on it as the rows. onCreate reads idExperience from the launching intent and sends two
 * requests: one for the detail and one for the first comment page. Each network callback switches
 * to the UI thread with runOnUiThread. The detail response fills LibaryListdata and imgUrls, then
 * binds the header through setHeadContent. Comment responses append to commentlist. The paging
 * fields pageNum, isReqing, couldReqMore and isFirst are shared by four paths: row binding, the
 * scroll listener, pull-to-refresh and comment posting. Liking, rating and commenting each send
 * their own request, and rating or commenting reloads the detail afterward.
 */
package com.gensee.librarybar.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gensee.commonlib.Common;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.utils.JsonUtil;
import com.gensee.commonlib.utils.util.StringUtil;
import com.gensee.commonlib.utils.util.ToastUtils;
import com.gensee.commonlib.widget.CircleRectImage;
import com.gensee.commonlib.widget.GroupStar;
import com.gensee.commonlib.widget.SmaleGroupStar;
import com.gensee.commonlib.widget.TopTitle;
import com.gensee.commonlib.widget.recycler.CommonAdapter;
import com.gensee.commonlib.widget.recycler.CommonViewHolder;
import com.gensee.commonlib.widget.recycler.DefaultRefreshCreator;
import com.gensee.commonlib.widget.recycler.RefreshRecyclerView;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.kzkt_res.ExemPeermissionDialog;
import com.gensee.kzkt_res.ImageHelper;
import com.gensee.kzkt_res.weiget.ScoreAnimDialog;
import com.gensee.librarybar.R;
import com.gensee.librarybar.bean.LibaryCommentListRsp;
import com.gensee.librarybar.bean.LibaryEstimeListRsp;
import com.gensee.librarybar.bean.LibaryExperDetiListRsp;
import com.gensee.librarybar.httputils.FormatCurrentData;
import com.gensee.librarybar.httputils.LibaryBarReqUtils;
import com.gensee.librarybar.recyadapter.HeaderAndFooterWrapper;
import com.gensee.librarybar.view.FirstExpDialog;
import com.gensee.librarybar.view.ZoomImageDialog.ImagePagerDialog;
import com.gensee.sharelib.utils.ShareUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * 经验库评论列表
 */
public class ExperienceDetialActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Most of these view fields are looked up in the list header that initBannerTop inflates, so
     * they stay null until setAdapterData has run. assignViews looks up only tv_publish_comment,
     * et_publish_comment, mv_group_smalestare and recycle_view from the activity layout.
     */
    private TextView text_name_title;
    private TextView tv_name;
    private GroupStar mv_group_star,mv_group_star1;
    private SmaleGroupStar mv_group_smalestare;
    private TextView tv_star;
    private TextView text_diff;
    private TextView text_time;
    private TextView tv_count_ping;
    private TextView tv_coument;
    private TextView tv_publish_comment;
    private EditText et_publish_comment;
    private TextView text_content;
    private TextView tv_jigou;
    private ImageView image_view;
    private TextView text_empty;
    private TextView tv_all;
    private RelativeLayout relative_layout,reative_layout_click;
    private RelativeLayout reative_layout;
    private LinearLayout largeLabel;
    private ExecutorService poll;
    private RecyclerView recycle_view_cont;
    private RefreshRecyclerView recycle_view;
    private CommonAdapter commonAdapter;
    private HeaderAndFooterWrapper headerAndFooterWrapper;
    /**
     * Backing list of the comment adapter, which holds this same reference. commentData changes
     * its contents directly rather than replacing the list.
     */
    private List<LibaryCommentListRsp.DataBean.PageListBean> commentlist = new ArrayList<>();
    private List<LibaryCommentListRsp.DataBean.PageListBean> commentlistData = new ArrayList<>();
    /**
     * Read from the intent extra. When it is null or empty, reqExperienceList sends nothing, and
     * publishing a comment only shows the empty-content toast.
     */
    private String idExperience;
    private Context context;
    /**
     * One-based number of the comment page most recently asked for. It is incremented before each
     * next-page request and stepped back in commentData when that request fails.
     */
    private int pageNum = 1;
    /**
     * Stays true while fewer comments are loaded than the server's totalCount. Both next-page
     * triggers check it.
     */
    private boolean couldReqMore = true;
    private MyAdapter mAdapter;
    /**
     * Steps of the current detail. setHeadContent refills this list and hands it to MyAdapter, so
     * the adapter's datas and this list are the same object.
     */
    private List<LibaryExperDetiListRsp.StepsListBean> stepsListBeanList = new ArrayList<>();
    /**
     * Overwritten with each step's content as MyAdapter binds that step. It therefore holds only
     * the content of the last step bound.
     */
    private String contentInfo;
    private View noContentView;
    /**
     * Expanded state of the header text, toggled by relative_layout. It starts false, which is the
     * collapsed state.
     */
    boolean isShow;
    private TextView tv_exem;
    private boolean isReqing = false;
    /**
     * Holds at most one element, the latest detail DataBean, because reqDetialData clears it
     * before adding. Index 0 is read by getImageLocation and by the share button.
     */
    private List<LibaryExperDetiListRsp.DataBean>   LibaryListdata = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detial_experience);
        context = this;
        // The order here matters. assignViews must find recycle_view before setAdapterData
        // attaches the adapter and inflates the header, and the header views must exist before any
        // response calls setHeadContent.
        assignViews();
        setAdapterData();
        reqExperienceList();
        initListener();
        // A shared-preferences flag makes the intro dialog show only once. commit writes the flag
        // synchronously right after the dialog is shown.
        boolean firstReviewExp = Common.getCommon().getSp().getBoolean("First_Review_Exp", false);
        if (!firstReviewExp) {
            FirstExpDialog.newInstance().show(getSupportFragmentManager(), "first review exp");
            Common.getCommon().getSp().edit().putBoolean("First_Review_Exp", true).commit();
        }
    }

    /**
     * 设置适配器
     */
    private void setAdapterData() {
        // The adapter shares commentlist, so rows added in commentData appear once the adapter or
        // its wrapper is notified.
        commonAdapter = new CommonAdapter<LibaryCommentListRsp.DataBean.PageListBean>(context, commentlist) {
            @Override
            protected void convert(CommonViewHolder holder, int position) {
                // Binding any row within the last ten positions the adapter reports loads the next
                // page. This happens only when no request from here is in flight and the total is
                // not reached. isReqing is set when a request starts and cleared when a comment
                // list response arrives.
                if (!isReqing && position >= (getItemCount() - 10) && couldReqMore) {
                    // pageNum is incremented before the request so that the request asks for the
                    // new page. If the request fails, commentData steps pageNum back by one, as
                    // long as no other path has changed it in the meantime.
                    pageNum++;
                    commentData(pageNum, idExperience);
                }
                holder.setText(R.id.text_name, commentlist.get(position).getUserName());
                holder.setText(R.id.tect_time, FormatCurrentData.getTimeRange(commentlist.get(position).getDateCreated()));
                holder.setText(R.id.text_comment_content, commentlist.get(position).getContent());
            }

            @Override
            protected int getResLayout(int position) {
                return R.layout.item_comment_layout;
            }

            @Override
            protected int getItemType(int position) {
                return position;
            }
        };
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycle_view.setLayoutManager(linearLayoutManager);
        // The wrapper becomes the RecyclerView's adapter so the detail header can sit above the
        // comment rows. Notifying the wrapper refreshes both.
        headerAndFooterWrapper = new HeaderAndFooterWrapper(commonAdapter);
        recycle_view.setAdapter(headerAndFooterWrapper);
        initBannerTop(headerAndFooterWrapper);
    }

    /**
     * 添加头部
     */
    private void initBannerTop(HeaderAndFooterWrapper headerAndFooterWrapper) {
        // Inflating with recycle_view as parent but without attaching keeps the layout params from
        // the header's XML while letting the wrapper add the view itself.
        View inflateView = LayoutInflater.from(context).inflate(R.layout.experience_detialtop, recycle_view, false);
        text_name_title = inflateView.findViewById(R.id.text_name);
        mv_group_star = inflateView.findViewById(R.id.mv_group_Star);
        tv_star = inflateView.findViewById(R.id.tv_star);
        tv_name = inflateView.findViewById(R.id.tv_name);
        text_diff = inflateView.findViewById(R.id.text_diff);
        tv_jigou = inflateView.findViewById(R.id.tv_jigou);
        text_time = inflateView.findViewById(R.id.text_time);
        tv_coument = inflateView.findViewById(R.id.tv_coument);
        text_content = inflateView.findViewById(R.id.text_content);
        recycle_view_cont = inflateView.findViewById(R.id.recycle_view_cont);
        tv_count_ping = inflateView.findViewById(R.id.tv_count_ping);
        text_empty = inflateView.findViewById(R.id.text_empty);
        image_view = inflateView.findViewById(R.id.image_view);
        relative_layout = inflateView.findViewById(R.id.relative_layout);
        tv_all = inflateView.findViewById(R.id.tv_all);
        reative_layout_click = inflateView.findViewById(R.id.reative_layout_click);
        tv_exem = inflateView.findViewById(R.id.tv_exem);      //跳转试题
        headerAndFooterWrapper.addHeaderView(inflateView);
        relative_layout.setOnClickListener(this);
        //点赞
        reative_layout_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Liking updates the button state and the count on screen before the request is
                // sent. experienceStanard's response does not touch isLink or upvoteTote. For
                // example, with isLink 1 and a count of 3, a tap shows 2 and sends "NO". Any
                // isLink value other than 0 or 1 makes taps do nothing.
                if (1 == isLink) {  //是点赞状态    判断点赞的赞数量是否大于0若大于0 则取消点赞   减号
                    reative_layout_click.setSelected(false);
                    upvoteTote--;
                    if (upvoteTote <= 0) {
                        upvoteTote = 0;
                    }
                    tv_coument.setText(String.valueOf(upvoteTote));
                    experienceStanard("NO", idExperience);  //isLink要为0  为NO
                    isLink = 0;
                } else if (isLink == 0) {   //否则是取消点赞状态  点赞状态
                    reative_layout_click.setSelected(true);
                    upvoteTote++;
                    tv_coument.setText(String.valueOf(upvoteTote));
                    experienceStanard("YES", idExperience);  //isLink要为1   为YES
                    isLink = 1;
                }
            }
        });

    }

    /**
     * scoreNumber is the star count chosen in the small rating widget, where 0 means none is
     * chosen. userScore is the server's score for this user, where "0" means the user has not
     * rated yet.
     */
    private int scoreNumber;
    private String userScore;
    private int isLink;//1:点赞   0:取消点赞
    private int upvoteTote; //点赞数量

    /**
     * 添加数据
     */
    private void setHeadContent(List<LibaryExperDetiListRsp.DataBean> mData) {
        // An empty list binds nothing but still notifies the wrapper. Only element 0 is used.
        if (mData.size() > 0) {
            LibaryExperDetiListRsp.DataBean dataBean = mData.get(0);
            if (dataBean != null) {
                text_name_title.setText(dataBean.getTitle());  //标题
                // avgScore must be a numeric string, because Float.parseFloat throws on null or
                // non-numeric text.
                mv_group_star.setItem(Float.parseFloat(dataBean.getAvgScore()), true);
                tv_star.setText(dataBean.getAvgScore() + "分");
                tv_name.setText(dataBean.getPageViwe() + "人阅读");
                text_diff.setText(dataBean.getCategoryName());
                tv_jigou.setText(dataBean.getDeptName());
                text_time.setText(FormatCurrentData.getTimeRange(dataBean.getDateCreated()));
                upvoteTote = dataBean.getUpvoteTote();  //多少点赞数
                tv_coument.setText(String.valueOf(upvoteTote));//评论的点赞数量
                text_content.setText(dataBean.getContent());
                userScore = dataBean.getUserScore();  //“0”未评分、"其他"表示已经评分
                isLink = dataBean.getIsLink();  //点赞状态与否
                if (1 == isLink) { //1代表点赞
                    reative_layout_click.setSelected(true);
                } else if (isLink == 0) {
                    reative_layout_click.setSelected(false);
                }
                // A null userScore counts as already rated here, since "0".equalsIgnoreCase(null)
                // is false, so the rating stars are hidden.
                if (!"0".equalsIgnoreCase(userScore)) {  //已经评分的情况
                    mv_group_smalestare.setVisibility(View.GONE);
                } else {   //未评分的情况
                    mv_group_smalestare.setVisibility(View.VISIBLE);
                    // Choosing stars enables the publish button, and choosing none disables it.
                    // The comment text watcher also sets this button, so whichever event fires
                    // last decides its state.
                    mv_group_smalestare.setStarListener(new GroupStar.StarListener() {
                        @Override
                        public void onChosen(int num) {
                            scoreNumber = num;
                            if (scoreNumber != 0) {
                                tv_publish_comment.setEnabled(true);
                            } else {
                                tv_publish_comment.setEnabled(false);
                            }
                        }
                    });
                }
                //考试
                if (null != dataBean.getExperienceExamines()) {
                    if (dataBean.getExperienceExamines().size() > 0) {
                        tv_exem.setVisibility(View.VISIBLE);
                        tv_exem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // isFastDoubleClick ignores a second tap within 500 ms, so one tap
                                // opens the exam permission dialog only once.
                                if (!isFastDoubleClick()) {
                                    ExemPeermissionDialog.setReqQueryRelatedExamineList((BaseActivity) context, idExperience, "experience");
                                }
                            }
                        });
                    } else {
                        tv_exem.setVisibility(View.GONE);
                    }
                } else {
                    tv_exem.setVisibility(View.GONE);
                }


                // lineCount is read here, outside the posted Runnable, and that Runnable uses it
                // later. It reflects the TextView's layout at this moment.
                int lineCount = text_content.getLineCount();
                List<LibaryExperDetiListRsp.StepsListBean> stepsList = dataBean.getSteps();
                // Steps must be non-null, because addAll throws on a null collection.
                stepsListBeanList.clear();
                stepsListBeanList.addAll(stepsList);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                RecyclerView.RecycledViewPool recycledViewPool = recycle_view_cont.getRecycledViewPool();
                // Caps spare step views at three for view type 0, which is the only type MyAdapter
                // uses because it does not override getItemViewType.
                recycledViewPool.setMaxRecycledViews(0, 3);
                recycle_view_cont.setLayoutManager(linearLayoutManager);
                linearLayoutManager.setRecycleChildrenOnDetach(true);
                recycle_view_cont.setRecycledViewPool(recycledViewPool);
                // A new MyAdapter is created each time the detail is bound, so a reload rebuilds
                // the step views.
                recycle_view_cont.setAdapter(mAdapter = new MyAdapter(this));
                mAdapter.setData(stepsListBeanList);
                tv_count_ping.setText("(" + dataBean.getCommontCount() + ")");
                // 监听控件的高宽是否确定
                recycle_view_cont.post(new Runnable() {
                    @Override
                    public void run() {
                        int itemCount = recycle_view_cont.getAdapter().getItemCount();

                        if (lineCount >= 4) {
                            text_content.setMaxLines(5);
                            setAllVisible();
                        } else {
                            if (itemCount >= 2) {
                                setAllVisible();
                            } else if (itemCount == 1) {
                                if (stepsListBeanList.size() > 0) {
                                    LibaryExperDetiListRsp.StepsListBean stepsListRsp = stepsListBeanList.get(0);
                                    List<LibaryExperDetiListRsp.StepsListBean.ExperienceProcedureImgBean> experienceProcedureImg = stepsListRsp.getExperienceProcedureImg();
                                    if (experienceProcedureImg != null) {
                                        if (experienceProcedureImg.size() >= 2) {
                                            setAllVisible();
                                        } else {
                                            setContentVisible(stepsListRsp);
                                        }
                                    } else {
                                        setContentVisible(stepsListRsp);
                                    }
                                }
                            } else {
                                setAllGone();
                            }
                        }
                    }
                });
            }
        }
        headerAndFooterWrapper.notifyDataSetChanged();
    }

    /**
     * Collapsed state: the "show all" toggle is shown and the step list is hidden until the user
     * expands it.
     */
    private void setAllVisible() {
        tv_all.setVisibility(View.VISIBLE);
        recycle_view_cont.setVisibility(View.GONE);
    }

    /**
     * Open state with no toggle: the step list is shown directly.
     */
    private void setAllGone() {
        tv_all.setVisibility(View.GONE);
        recycle_view_cont.setVisibility(View.VISIBLE);
    }

    /**
     * Decides for a single step with fewer than two images. Content of 100 or more characters is
     * collapsed behind the toggle, and shorter or null content is shown directly.
     */
    private void setContentVisible(LibaryExperDetiListRsp.StepsListBean stepsListRsp) {
        if (stepsListRsp.getContent() != null) {
            if (stepsListRsp.getContent().length() >= 100) {
                setAllVisible();
            } else {
                setAllGone();
            }
        } else {
            setAllGone();
        }
    }

    /**
     * This maps an image's position in one step to its index in imgUrls by adding the image counts
     * of all earlier steps. For example, with steps holding 3, 2 and 4 images, pos 2 and index 1
     * give 3 + 2 + 1 = 6. LibaryListdata must be non-empty; a step with a null image list counts
     * as zero images.
     */
    private int getImageLocation(int pos, int index) {
        int total = 0;
        // Only steps before pos are counted, and the loop breaks at the first index that is not
        // below pos.
        for (int i = 0; i < LibaryListdata.get(0).getSteps().size(); i++) {
            if (i < pos) {
                List<LibaryExperDetiListRsp.StepsListBean.ExperienceProcedureImgBean> experienceProcedureImg = LibaryListdata.get(0).getSteps().get(i).getExperienceProcedureImg();
                total += experienceProcedureImg == null ? 0 : experienceProcedureImg.size();
            } else {
                break;
            }
        }
        return total + index;
    }

    private void initListener() {
        recycle_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reaching the bottom once scrolling settles requests the next page. This path
                // checks couldReqMore and isReqing.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (isSlideToBottom(recycle_view)) {
                        if (couldReqMore && !isReqing) {
                            pageNum++;
                            commentData(pageNum, idExperience);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // Pull-to-refresh resets to page 1 and clears isFirst so that the page-1 response replaces
        // the list instead of appending to it. Unlike the scroll paths, it does not check
        // isReqing.
        recycle_view.addRefreshViewCreator(new DefaultRefreshCreator() {
            @Override
            public void onRefreshing() {
                super.onRefreshing();
                pageNum = 1;
                isFirst = false;
                commentData(pageNum, idExperience);
            }
        });

        tv_publish_comment.setOnClickListener(this);

        // Any text enables the publish button. The five-character minimum is checked only when the
        // button is clicked.
        et_publish_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    tv_publish_comment.setEnabled(true);
                } else {
                    tv_publish_comment.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * The view counts as at the bottom when the visible extent plus the scroll offset reaches the
     * full range. For example, 800 + 1200 >= 2000 is true. Content shorter than the view also
     * counts, since the offset is 0 and the range does not exceed the extent. A null view gives
     * false.
     */
    public static boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) return false;
        if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()
                >= recyclerView.computeVerticalScrollRange())
            return true;
        return false;
    }

    /**
     * While false, the next successful page-1 comment response clears commentlist before
     * appending. Every successful comment response sets it to true, and refresh or a posted
     * comment sets it back to false.
     */
    private boolean isFirst;

    private void reqExperienceList() {
        Intent intent = getIntent();
        try {
            // getStringExtra returns null when the extra is absent, which the isEmpty check below
            // then handles.
            idExperience = intent.getStringExtra("idExperience");
        } catch (Exception e) {
        }
        if (!TextUtils.isEmpty(idExperience)) {
            reqDetialData(idExperience);
            commentData(pageNum, idExperience);
        }
    }

    private void commentData(final int pageNum, String idExperience) {
        // Set before the request so that the bind and scroll triggers do not fire again. It is
        // cleared at the start of every response, whether or not the response succeeds.
        isReqing = true;
        LibaryBarReqUtils.experienceComment(pageNum, idExperience, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                runOnUiThread(new Runnable() {
                    private TextView textView;
                    @Override
                    public void run() {
                        isReqing = false;
                        if (checkRespons(respBase, false)) {
                            if (respBase.getResultData() instanceof LibaryCommentListRsp) {
                                LibaryCommentListRsp resultData = (LibaryCommentListRsp) respBase.getResultData();
                                // pageNum here is the parameter, the page this response answers,
                                // which the field may have moved past. A page-1 response clears
                                // the list only after a reset of isFirst; otherwise rows are
                                // appended as they arrive.
                                if (!isFirst && pageNum == 1) {
                                    commentlist.clear();
                                }
                                isFirst = true;
                                isReqing = false;
                                commentlist.addAll(resultData.getData().getPageList());
                                // For example, 20 loaded of 45 keeps paging on, and 45 of 45 stops
                                // it.
                                couldReqMore = commentlist.size() < resultData.getData().getTotalCount();
                                if (commentlist.size() > 0) {
                                    text_empty.setVisibility(View.GONE);
                                } else {
                                    text_empty.setVisibility(View.VISIBLE);
                                }
                            }
                        } else if (pageNum > 1 && ExperienceDetialActivity.this.pageNum == pageNum) {
                            ExperienceDetialActivity.this.pageNum--;
                        }
                        // Runs on every response, so the refresh indicator always stops.
                        recycle_view.onStopRefresh();
                        if (recycle_view.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                            recycle_view.isComputingLayout();
                        }
                    }
                });
            }
        });
    }

    private List<String> okhttpLo64List = new ArrayList<>();

    /**
     * All image URLs of all steps, flattened in step order. getImageLocation computes indexes into
     * this list. Concatenating with "" turns a null URL into the text "null", so entries stay
     * aligned with the image counts.
     */
    ArrayList<String> imgUrls = new ArrayList<>();
   
    
    private void reqDetialData(String idExperience) {
        LibaryBarReqUtils.experienceDetial(idExperience, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (checkRespons(respBase, false)) {
                            // The cast assumes a successful response carries
                            // LibaryExperDetiListRsp. The reward dialog is shown on each
                            // successful load, including the reloads that follow rating and
                            // commenting.
                            LibaryExperDetiListRsp resultData = (LibaryExperDetiListRsp) respBase.getResultData();
                            LibaryExperDetiListRsp.DataBean data = resultData.getData();
                            ScoreAnimDialog.newInstance(resultData.getData().getRewardBeans()).show(getSupportFragmentManager(), "libDetails");
                            LibaryListdata.clear();
                            LibaryListdata.add(data);
                            if(null != data){
                                // imgUrls is rebuilt before setHeadContent, so the image click
                                // handlers bound by the new MyAdapter index into the new list.
                                // data.getSteps() must be non-null here.
                                imgUrls.clear();
                                for(int i=0; i<data.getSteps().size(); i++){
                                    LibaryExperDetiListRsp.StepsListBean steps = data.getSteps().get(i);
                                    if(steps.getExperienceProcedureImg() != null){
                                        for(int f = 0; f < steps.getExperienceProcedureImg().size(); f++){
                                            imgUrls.add("" + steps.getExperienceProcedureImg().get(f).getImageUrl());
                                        }
                                    }
                                }

                                setHeadContent(LibaryListdata);
                            }
                        }
                        // Notifies the comment adapter whether or not the response succeeded.
                        commonAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    private void assignViews() {
        TopTitle topTitle = findViewById(R.id.topTitle);
        topTitle.setView(true, "", R.drawable.icon_share, new TopTitle.TopBarInterface() {
            @Override
            public void leftButtonListener() {
                try {
                    String loginType = getIntent().getStringExtra("loginType");
                    // When launched with loginType "webStartType", the home route is opened before
                    // finishing. Otherwise the screen just finishes.
                    if ("webStartType".equals(loginType)){
                        ARouter.getInstance().build("/kzkt/home").withString("loginType","webStartType").navigation();
                        finish();
                    }else {
                        finish();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void rightButtonListener() {
                 // 分享ui
                if (LibaryListdata.size() > 0) {
                    LibaryExperDetiListRsp.DataBean libDetial = LibaryListdata.get(0);
                    if (libDetial != null) {
                        String title = libDetial.getTitle();
                        String contentSTR ="";
                        String imagSTR = " ";
                        List<LibaryExperDetiListRsp.StepsListBean> steps = libDetial.getSteps();
                        if (steps.size() > 0) {
                            List<LibaryExperDetiListRsp.StepsListBean.ExperienceProcedureImgBean> experienceProcedureImg = steps.get(0).getExperienceProcedureImg();
                            if (experienceProcedureImg != null && experienceProcedureImg.size() > 0) {
                                imagSTR = experienceProcedureImg.get(0).getImageUrl();
                            }
                            contentSTR = steps.get(0).getContent();
                        }
                        String url = "https://share.example/sandtable/pgyer/minit.html?targetPage=51&sourceId=" + idExperience;
                        ShareUtils.showShare(ExperienceDetialActivity.this, "6", url, "", title, contentSTR,imagSTR, idExperience);
                    }
                }
            }
        });
        tv_publish_comment = (TextView) findViewById(R.id.tv_publish_comment);
        et_publish_comment = (EditText) findViewById(R.id.et_publish_comment);
        mv_group_smalestare = findViewById(R.id.mv_group_smalestare);
        recycle_view = findViewById(R.id.recycle_view);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_publish_comment) {
            //提交评论
            String contentStr = et_publish_comment.getText().toString().trim();
            if (!TextUtils.isEmpty(contentStr) && !TextUtils.isEmpty(idExperience)) {
                if (contentStr.length() >= 5) {
                    reqContent(contentStr);
                } else {
                    showErrMsg("", "评论内容至少5个字", "知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                }

            } else {
                ToastUtils.showLong("评论内容不能为空");
            }
            // The rating is submitted separately from the comment check. Whenever the user has not
            // rated and has chosen stars, reqexperienceEstimate runs even if the comment was empty
            // or too short.
            if (("0").equalsIgnoreCase(userScore)) {//未评分  点击改为立即评分
                if (scoreNumber != 0) {//提交评分
                  reqexperienceEstimate();
                }
            }
        } else if (id == R.id.relative_layout) { //是否展开全部
            // Expanding removes the line limit and shows the steps. Collapsing limits the text to
            // 5 lines and hides the steps. tv_all keeps its visibility and changes only its text
            // and arrow.
            isShow = !isShow;
            if (isShow) {
                text_content.setMaxLines(Integer.MAX_VALUE);
                recycle_view_cont.setVisibility(View.VISIBLE);
                tv_all.setText("收起");
                Drawable drawable = getResources().getDrawable(R.drawable.pa_icon_arrow_up_orange);
                tv_all.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            } else {
                text_content.setMaxLines(5);
                recycle_view_cont.setVisibility(View.GONE);
                tv_all.setText("点击展开全文");
                Drawable drawable = getResources().getDrawable(R.drawable.pa_icon_arrow_down_orange);
                tv_all.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            }
        }
    }

    /**
     * 提交经验评分
     */
    private void reqexperienceEstimate() {
        // The score is sent as its decimal text, for example "4". After a successful response, the
        // widget is reset and the button disabled. The detail is reloaded in every case, so a
        // score the server records hides the stars through userScore.
        LibaryBarReqUtils.experienceEstimate(scoreNumber + "", idExperience, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (checkRespons(respBase, false)) {
                            LibaryEstimeListRsp resultData = (LibaryEstimeListRsp) respBase.getResultData();
                            Toast.makeText(context, resultData.getData().getMessage(), Toast.LENGTH_LONG).show();
                            tv_publish_comment.setEnabled(false);
                            mv_group_smalestare.resetScore(false);
                        }
                        reqDetialData(idExperience);
                    }
                });
            }
        });
    }

    private void reqContent(String contentStr) {
        // Sends the comment with "" as the third argument. On success, the input is cleared,
        // paging is reset, page 1 is reloaded with isFirst false so it replaces the list, and the
        // detail is reloaded for the new comment count.
        LibaryBarReqUtils.expComment(contentStr, idExperience, "", new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (checkRespons(respBase, false)) {
                            LibaryEstimeListRsp resultData = (LibaryEstimeListRsp) respBase.getResultData();

                            et_publish_comment.setText("");
                            tv_publish_comment.setEnabled(false);
                            pageNum = 1;
                            isFirst = false;
                            if (respBase.getResultData() instanceof LibaryEstimeListRsp) {
                                String rewards = ((LibaryEstimeListRsp)
                                        respBase.getResultData()).getData().getRewardBeans();
                                ScoreAnimDialog.newInstance(rewards).show(getSupportFragmentManager(), "libComment");
                                // The reward dialog is shown in every case. The server's message
                                // is shown as a toast only when there are no rewards.
                                if (StringUtil.isEmpty(rewards)) {
                                    Toast.makeText(context, resultData.getData().getMessage(), Toast.LENGTH_LONG).show();
                                }
                            }
                            commentData(pageNum, idExperience);
                            reqDetialData(idExperience);
                        }
                        commonAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /**
     * 点赞     state-->"YES 是点赞"  "NO  取消点赞"
     */
    public void experienceStanard(String state, String idExperience) {
        // Gives feedback only. The like state and count were already changed on screen by the
        // header's click handler.
        LibaryBarReqUtils.experienceStanard(state, idExperience, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (checkRespons(respBase, false)) {
                            LibaryEstimeListRsp resultData = (LibaryEstimeListRsp) respBase.getResultData();
                            if (respBase.getResultData() instanceof LibaryEstimeListRsp) {
                                String rewards = ((LibaryEstimeListRsp)
                                        respBase.getResultData()).getData().getRewardBeans();
                                ScoreAnimDialog.newInstance(rewards).show(getSupportFragmentManager(), "libLike");
                                if (StringUtil.isEmpty(rewards)) {
                                    Toast.makeText(context, resultData.getData().getMessage(), Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    }
                });
            }
        });
    }


    /**
     * Binds each step's title, HTML content and image strip. The item count comes from datas,
     * while binding reads stepsListBeanList. setHeadContent passes that same list to setData, so
     * the two agree.
     */
    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> {


        private final LayoutInflater from;
        private List<LibaryExperDetiListRsp.StepsListBean> datas;

        public MyAdapter(Context context) {
            this.from = LayoutInflater.from(context);
        }


        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MyViewHolder(from.inflate(R.layout.item_comment_steps, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
            JsonUtil.JsonBean2Str(stepsListBeanList);
            holder.textTitle.setText(stepsListBeanList.get(position).getTitle());
            contentInfo = stepsListBeanList.get(position).getContent();
            okhttpLo64List.clear();
            TextView tvImg = holder.tvImg;
            List<LibaryExperDetiListRsp.StepsListBean.ExperienceProcedureImgBean> experienceProcedureImg = stepsListBeanList.get(position).getExperienceProcedureImg();
            // Views are reused, so the old images are removed first. Otherwise each rebind would
            // add more images to the strip.
            holder.llImageContainer.removeAllViews();
            if (experienceProcedureImg != null) {
                for (int j = 0; j < experienceProcedureImg.size(); j++) {
                    CircleRectImage circleRectImage = (CircleRectImage) from.inflate(R.layout.item_exp_image, holder.llImageContainer, false);
                    new ImageHelper(context).display(circleRectImage, experienceProcedureImg.get(j).getImageUrl(), false);
                    // j changes in the loop, so a fixed copy is needed for the click listener to
                    // capture.
                    int finalI = j;
                    circleRectImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The pager gets the whole flattened imgUrls list and opens at this
                            // image's global index. For example, in step 2, after steps holding 3
                            // and 2 images, image 1 opens at index 6.
                            ImagePagerDialog.newInstance(imgUrls, getImageLocation(position,finalI)).show(getSupportFragmentManager(), position + "_" + finalI);
                        }
                    });
                    holder.llImageContainer.addView(circleRectImage);
                }
                // Shown whenever the image list is non-null, even when it is empty.
                holder.circle_image.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(contentInfo)) {
                // Each image tag in the HTML gets an empty URLDrawable. Its draw paints nothing
                // while bitmap is null, and nothing in this class sets it.
                Html.ImageGetter imageGetter = new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String source) {
                        return new URLDrawable();
                    }
                };

                Spanned spanned = Html.fromHtml(contentInfo, imageGetter, null);
                tvImg.setText(spanned);

            } else {
                tvImg.setText("");
            }
        }

        @Override
        public int getItemCount() {
            // A null datas, before setData is called, shows no rows.
            return datas == null ? 0 : datas.size();
        }

        private void setData(List<LibaryExperDetiListRsp.StepsListBean> stepsList) {
            this.datas = stepsList;
            notifyDataSetChanged();

        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView textTitle;
            TextView tvImg;
            private final CircleRectImage circle_image;
            private final LinearLayout llImageContainer;

            MyViewHolder(View itemView) {
                super(itemView);
                textTitle = itemView.findViewById(R.id.text_title);
                tvImg = itemView.findViewById(R.id.tv_img);
                circle_image = itemView.findViewById(R.id.circle_image);
                llImageContainer = itemView.findViewById(R.id.ll_image_container);
            }
        }
    }

    // 自定义的图片处理类继承自BitmapDrawable
    public class URLDrawable extends BitmapDrawable {

        /**
         * Stays null unless set from outside, and draw skips painting while it is null.
         */
        protected Bitmap bitmap;

        @Override
        public void draw(Canvas canvas) {
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, 0, 0, getPaint());
            }
        }


    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity. For a "webStartType" launch, the home route
        // is then opened.
        super.onBackPressed();

        try {
            String loginType = getIntent().getStringExtra("loginType");
            if ("webStartType".equals(loginType)){
                ARouter.getInstance().build("/kzkt/home").withString("loginType","webStartType").navigation();
                finish();
            }else {
                finish();
            }
        } catch (Exception e) {
        }
    }

    private long mLastClickTime;

    /**
     * A click within 500 ms of the last accepted click counts as a double click and does not move
     * the timestamp. For example, after an accepted click at 1000, a click at 1300 returns true
     * and one at 1600 returns false and becomes the new timestamp. A negative difference, when the
     * clock has gone back, counts as an accepted click.
     */
    public boolean isFastDoubleClick() {/*快速点击*/
        long time = System. currentTimeMillis();
        long timeD = time - mLastClickTime;
        if (0 <= timeD && timeD <= 500) {
            return true;
        }
        mLastClickTime = time;
        return false ;
    }
}
