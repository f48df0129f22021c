/*
 * Shows a paged list of comments for an album or a watch item identified by the intent's sId, and
 * lets the user post a comment after sensitive words are masked. reqCommentList picks the endpoint
 * by commenType and routes every response through dealData, which appends results to
 * paAlbumComments and refreshes the adapter on the UI thread. Paging state lives in currentPage,
 * isReqing and couldReqMore. Pull-to-refresh resets to page 0, which clears the list, while the
 * adapter's convert requests the next page as binding nears the end. A layout listener clears the
 * reply target whenever the soft keyboard is detected as closed.
 */
package com.gensee.pacx_kzkt.activity.voice;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gensee.commonlib.Common;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.utils.LogUtils;
import com.gensee.commonlib.utils.MultipleUtils;
import com.gensee.commonlib.utils.SensitiveWordInit;
import com.gensee.commonlib.utils.SensitivewordEngine;
import com.gensee.commonlib.utils.util.StringUtil;
import com.gensee.commonlib.widget.MyEditText;
import com.gensee.commonlib.widget.TopTitle;
import com.gensee.commonlib.widget.recycler.CommonAdapter;
import com.gensee.commonlib.widget.recycler.CommonViewHolder;
import com.gensee.commonlib.widget.recycler.DefaultRefreshCreator;
import com.gensee.commonlib.widget.recycler.RefreshRecyclerView;
import com.gensee.commonlib.widget.recycler.WrapContentLinearLayoutManager;
import com.gensee.kzkt_res.KzktInfo;
import com.gensee.kzkt_res.bean.SensitiveWord;
import com.gensee.kzkt_res.bean.voice.AlbumCommentListRsp;
import com.gensee.kzkt_res.bean.voice.PaAlbumComment;
import com.gensee.kzkt_res.weiget.voice.GroupCommentItem;
import com.gensee.pacx_kzkt.R;
import com.gensee.pacx_kzkt.app.KzktApplication;
import com.gensee.voice.activity.BaseVoiceActivity;
import com.gensee.voice.net.OkhttpReqVoice;
import com.gensee.watchbar.net.OkhttpReqWatch;

import java.util.ArrayList;

/**
 * 评论
 */
public class CommentListActivity extends BaseVoiceActivity {

    /**
     * Keys for the intent extras read in onCreate. INTENT_PARAM_TYPE and INTENT_PARAM_ALBUM hold
     * the same string, so both address the same extra.
     */
    public static final String INTENT_PARAM_TYPE="intent_param_post";
    public static final String INTENT_PARAM_ALBUM="intent_param_post";
    public static final String INTENT_PARAM_SID="intent_param_sId";
    public static final String INTENT_PARAM_TITLE="intent_param_TITLE";
    public static final String INTENT_PARAM_SPEAKER_ID="intent_param_speakerId,";
    private String sId;
    private String sTitle;
    private TextView tvPublish;
    private MyEditText etCommentInput;
    //顶部标题
    private TopTitle topTitle;

    /**
     * Id of the comment being replied to, passed to reqPublishComment. It is reset to null each
     * time the keyboard is detected as hidden.
     */
    private String replyId;
    private Object locked=true;
    //无评论头部
    private View headViewNoComment;
   //reqmore
     private boolean isReqing;
    //recyclrview
    RefreshRecyclerView recyclerView;
    CommonAdapter<PaAlbumComment> commonAdapter;
    RelativeLayout rlInput;
    //请求页
    private  int currentPage=0;
    private int commenType;
    /**
     * commenType is compared only with COMMENT_TYPE_ALBUM, so any other value, including
     * COMMENT_TYPE_WATCH, uses the watch endpoint.
     */
    public int COMMENT_TYPE_ALBUM=1;
    public int COMMENT_TYPE_WATCH=2;
    private int postCommentCount;
    private String speakerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_list);
        try {
            Intent intent=getIntent();
             // Type defaults to the album type when no extra is given. Exceptions while reading
             // extras are ignored, leaving the string fields null.
             commenType=intent.getIntExtra(INTENT_PARAM_TYPE,COMMENT_TYPE_ALBUM);
             sId=intent.getStringExtra(INTENT_PARAM_SID);
             sTitle=intent.getStringExtra(INTENT_PARAM_TITLE);
              speakerId=intent.getStringExtra(INTENT_PARAM_SPEAKER_ID);

        }catch (Exception e){
        }
        topTitle = (TopTitle) findViewById(R.id.topbar);
        topTitle.setView(true,sTitle);
        etCommentInput = (MyEditText) findViewById(R.id.et_publish_comment);
        tvPublish = (TextView) findViewById(R.id.tv_publish_comment);
        rlInput = (RelativeLayout) findViewById(R.id.rl_input);
        rlInput.setVisibility(View.GONE);
        tvPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        etCommentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Publishing is enabled only while the input holds non-whitespace text.
                if (StringUtil.isEmpty(charSequence.toString().trim())) {
                    tvPublish.setEnabled(false);
                } else {
                    tvPublish.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        recyclerView= (RefreshRecyclerView) findViewById(R.id.recyclerView);

        //键盘收起时清除回复对象并恢复提示
        topTitle.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                (topTitle).getWindowVisibleDisplayFrame(r);
                // Available height is the app's screen height minus the status bar. If the visible
                // frame's bottom falls short of it by more than 100 dp (300 px at density 3), the
                // keyboard counts as open; otherwise the reply target is dropped and the default
                // hint returns.
                int screenHeight = KzktApplication.getAppInstance().hPx - MultipleUtils.getStatusBarHeight(CommentListActivity.this);
                int heightDiff = screenHeight - (r.bottom);
                boolean visible = heightDiff > 100 * Common.density;
                if (!visible) {
                    replyId = null;
                    etCommentInput.setHint(getString(R.string.comment_publish_hint));
                }
            }
        });


        //发表评论
        tvPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabling the button blocks repeat taps until the text changes again and the
                // watcher re-enables it.
                tvPublish.setEnabled(false);
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(etCommentInput.getWindowToken(),0);

            // The sensitive-word list is fetched and turned into a word map stored in the static
            // SensitivewordEngine.sensitiveWordMap. The input is then masked with "*" using match
            // mode 2, and only a non-empty masked result is published with the current replyId.
            KzktInfo.getSensitiveWordsList(new KzktInfo.SensitiveBacklistener() {
                @Override
                public void sensitiveWord(ArrayList<SensitiveWord> list) {
                    ArrayList<String> sensitiveWordList=new ArrayList<>();
                    for (SensitiveWord sensitiveWord:list){
                        sensitiveWordList.add(sensitiveWord.getWord());
                        }
                     SensitivewordEngine.sensitiveWordMap=new SensitiveWordInit().initKeyWord(sensitiveWordList);   //初始化敏感词库
                   String result=SensitivewordEngine.replaceSensitiveWord(etCommentInput.getText().toString(),2,"*");

                    if (result!=null&&!result.equals("")){
                        reqPublishComment(result,replyId);
                    }

                }
            });
            }
        });
        //绘制item
        commonAdapter=new CommonAdapter<PaAlbumComment>(this,paAlbumComments) {
            @Override
            protected int getItemType(int position) {
                // Returning the position makes every row its own view type.
                return position;
            }

            @Override
            protected void convert(CommonViewHolder holder, int position) {
                // Requests the next page when a row within the last ten is bound, no request is in
                // flight and the previous page was full. For example, with 20 loaded, binding
                // position 10 bumps currentPage to 1 and fetches page 2. isReqing then stays true
                // until dealData runs.
                if(!isReqing&&position>=getItemCount()-10&&couldReqMore){
                    currentPage++;
                    LogUtils.e("positon:"+position);
                    reqCommentList();
                    isReqing=true;
                }
                ((GroupCommentItem) holder.get(R.id.mv_commentItem)).setItem(sId,paAlbumComments.get(position),commenType,true,speakerId);
            }

            @Override
            protected int  getResLayout(int position) {
                return R.layout.view_item_comment_album_holder;
            }

            @Override
            public int getItemCount() {
                if(paAlbumComments.size()>3) return  paAlbumComments.size();
                else return paAlbumComments.size();
            }
        };
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getBaseContext()));
        recyclerView.addRefreshViewCreator(new DefaultRefreshCreator() {
            @Override
            public void onRefreshing() {
                super.onRefreshing();
              // Refresh restarts from page 0, so reqCommentList empties the list before fetching
              // page 1.
              currentPage = 0;
                reqCommentList();
            }
        });
        recyclerView.forbidRefresh(false);
        recyclerView.setAdapter(commonAdapter);

        getData();
    }


     private ArrayList<PaAlbumComment> paAlbumComments=new ArrayList<>();
     private boolean couldReqMore=false;

    /**
     * 获取数据
     */
    private void getData(){
        reqCommentList();

    }
    private  void  reqCommentList(){

        // On the first page, old items are cleared and the adapter notified at once, so stale rows
        // are not shown while the request is pending.
        if (currentPage == 0) {
            paAlbumComments.clear();

            if (commonAdapter != null) {
                commonAdapter.notifyDataSetChanged();
            }
        }

        if (commenType==COMMENT_TYPE_ALBUM){
            OkhttpReqVoice.setApi74AlbumComment(sId,currentPage+1, new IHttpProxyResp() {
                @Override
                public void onResp(RespBase respBase) {
                    dealData(respBase);
                }
            });
        }else {
            OkhttpReqWatch.api78WatchComment(sId, currentPage+1, new IHttpProxyResp() {
                @Override
                public void onResp(RespBase respBase) {
                    dealData(respBase);
                }
            });
        }





    }

    private void dealData(final RespBase respBase){

        try {
            // Pauses the calling thread for 500 ms before clearing isReqing. The list and view
            // changes are then posted to the UI thread through tvPublish.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        isReqing=false;
        tvPublish.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.onStopRefresh();
                if (checkRespons(respBase)) {

                    ArrayList<PaAlbumComment> comments = ((AlbumCommentListRsp) respBase.getResultData()).getList(); //获取评论集合
                    // A page of 20 or more items means more may follow, and a shorter page stops
                    // further paging from convert.
                    if (comments.size()>=20){
                        couldReqMore=true;
                    }else{
                        couldReqMore=false;
                    }

                    if (paAlbumComments == null) {
                        paAlbumComments = new ArrayList<>();
                    }
                    paAlbumComments.addAll(comments);
                    // The no-comment header is added only when the list is still empty after
                    // merging. Only in that case does the title show the total count from the
                    // response.
                    if (paAlbumComments.size() > 0) {
                        recyclerView.removeHeaderView(headViewNoComment);

                    } else {//没有评论
                        if (headViewNoComment != null) {
                            recyclerView.removeHeaderView(headViewNoComment);
                        }
                        headViewNoComment = LayoutInflater.from(getBaseContext()).inflate(R.layout.view_no_comment, recyclerView, false);
                        recyclerView.addHeaderView(headViewNoComment);
                       topTitle.setView(true,"评论("+((AlbumCommentListRsp) respBase.getResultData()).getTotalCount()+")");
                    }

                    commonAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    private void reqPublishComment(String word, String replayId) {
        }


}
