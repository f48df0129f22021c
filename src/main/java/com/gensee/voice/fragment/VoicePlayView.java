/*
 * Builds the home screen of the audio section: a banner carousel, a horizontal paged list of audio
 * categories, album shortcut buttons and an unread-message badge. Only the constructor taking an
 * AttributeSet stores the context and calls onCreateView, which inflates the layout, wires the
 * adapter and pager, calls reFresh to request the banner config and the first category page, and
 * registers exposure listeners. Network callbacks move to the UI thread through the hosting
 * activity, fill the shared lists and notify the adapter or pager. Later category pages are
 * requested from inside the adapter's bind step. The context is cast to BaseActivity throughout,
 * so the view must sit in one.
 */
package com.gensee.voice.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.gensee.commonlib.Common;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.utils.RealVisible.RealVisibleInterface;
import com.gensee.commonlib.widget.CyclerViewPager;
import com.gensee.commonlib.widget.recycler.CommonAdapter;
import com.gensee.commonlib.widget.recycler.CommonViewHolder;
import com.gensee.commonlib.widget.recycler.WrapContentLinearLayoutManager;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.kzkt_res.ImageHelper;
import com.gensee.kzkt_res.bean.ExposureBean;
import com.gensee.kzkt_voice.R;
import com.gensee.voice.activity.AlbumDetailsActivity;
import com.gensee.voice.activity.HotAlbumActivity;
import com.gensee.voice.activity.VoiceTopicDetailsActivity;
import com.gensee.voice.bean.AlbumBannerListRsp;
import com.gensee.voice.bean.AlbumBean;
import com.gensee.voice.bean.AlbumBuyBean;
import com.gensee.voice.bean.AudioSubjectBean;
import com.gensee.voice.bean.AudiosSubjectListRsp;
import com.gensee.voice.bean.RealVisibleVoice;
import com.gensee.voice.net.OkhttpReqVoice;

import java.util.ArrayList;

public class VoicePlayView extends LinearLayout {

    /**
     * Used for inflation and for the BaseActivity casts; it is set only by the two-argument
     * constructor.
     */
    private Context context;
    private CyclerViewPager cyclerPager;
    private TextView tv_banner_title;
    private ImageView ivAblumCai;
    private ImageView ivAblumHot;
    private ImageView ivAblumNew;
    private RecyclerView rvCetagory;
    private RelativeLayout relat_messag;
    private TextView tv_message_number;

    /**
     * Reads audioCategoryBeans directly, so list changes show after a notifyDataSetChanged call.
     */
    CommonAdapter<AudioSubjectBean> categoryAdapter;

    View view;

    ArrayList<AlbumBean> recommendBeans = new ArrayList<>();
    ArrayList<AlbumBean> audioBannerBeans = new ArrayList<>();
    ArrayList<AudioSubjectBean> audioCategoryBeans = new ArrayList<>();
    private boolean isReqing = false;
    /**
     * Keeps a second category page request from starting while one is pending: convert sets it
     * before requesting, and the UI-thread response handler clears it.
     */
    private boolean isReqingCategory = false;

    /**
     * When true, onCreateView only notifies the adapter and clears the flag, instead of installing
     * a layout manager and the adapter.
     */
    private boolean categoryInited;

    private boolean couldReqMore = false;
    /**
     * Recomputed from the server's total page count after each category page arrives; paging stops
     * while it is false.
     */
    private boolean couldReqMoreCategory = false;

    private int currentPage = 0;
    /**
     * Zero-based page counter; the request sends it plus one, and page 0 also tells
     * reqAudioTopicCategory to clear the list first.
     */
    private int currentPageCategory = 0;

    private int hotPosition = -1;//配置list中热销的位置

    private int totalPage = 10000;

    public static final String PARAN_TYPE = "param_type";

    private int type;

    public VoicePlayView(Context context) {
        super(context);
    }

    public VoicePlayView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Stored before onCreateView, because inflation and the listeners use this field rather
        // than getContext().
        this.context = context;
        onCreateView();
    }

    public VoicePlayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Looks up the child views and attaches the click handlers; it must run before anything
     * touches these fields.
     */
    private void assignViews(View view) {
        cyclerPager = (CyclerViewPager) view.findViewById(R.id.cyclerPager);

        rvCetagory = (RecyclerView) view.findViewById(R.id.rv_cetagory);
        ivAblumCai = (ImageView) view.findViewById(R.id.iv_ablum_cai);
        ivAblumHot = (ImageView) view.findViewById(R.id.iv_ablum_hot);
        ivAblumNew = (ImageView) view.findViewById(R.id.iv_ablum_new);
        relat_messag = (RelativeLayout) view.findViewById(R.id.relat_messag);
        tv_message_number = (TextView) view.findViewById(R.id.tv_message_number);

        ivAblumHot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hot and new buttons open the same activity and differ only in the album type
                // extra, 1 or 2.
                Intent intent = new Intent(getContext(), HotAlbumActivity.class);
                intent.putExtra(HotAlbumActivity.INTENT_PARAM_ALBUM_TYPE, 1);
                getContext().startActivity(intent);

                // Records the click with the hot-list constant and null extra arguments; the
                // response is ignored and the activity has already been started.
                OkhttpReqVoice.setAPI_118_Voice_RECORD(OkhttpReqVoice.hotList, null, null, null, new IHttpProxyResp() {
                    @Override
                    public void onResp(RespBase respBase) {

                    }
                });
            }
        });

        ivAblumNew.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), HotAlbumActivity.class);
                intent.putExtra(HotAlbumActivity.INTENT_PARAM_ALBUM_TYPE, 2);
                getContext().startActivity(intent);

                OkhttpReqVoice.setAPI_118_Voice_RECORD(OkhttpReqVoice.newList, null, null, null, new IHttpProxyResp() {
                    @Override
                    public void onResp(RespBase respBase) {

                    }
                });
            }
        });

        ivAblumCai.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((BaseActivity) context).showErrMsg("敬请期待！");
            }
        });

        relat_messag.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the interaction message page by its router path, passing module id "2".
                ARouter.getInstance().build("/message/Activity_Interaction_Message").withString("moduleId","2").navigation();
            }
        });

        tv_banner_title = (TextView) view.findViewById(R.id.tv_banner_title);
    }
    /**
     * Resets both page counters so that the category request clears the old list and fetches page
     * 1 again, and reloads the banner config.
     */
    public void reFresh(){
        currentPage = 0;
        currentPageCategory = 0;

        reqVoiceConfig();
        reqAudioTopicCategory();

    }

    /**
     * On a second call the cached view is returned after the three exposure listeners are
     * registered again; no data is requested then.
     */
    public View onCreateView() {
        if(view != null){
            regiseterCai();
            regiseterCetagore();
            registerBanner();
            return  view;
        }

        // Inflating with this as root attaches the layout to this LinearLayout, and the result is
        // this view itself.
        view = LayoutInflater.from(context).inflate(R.layout.view_voice_play,this);

        assignViews(view);

        categoryAdapter = new CommonAdapter<AudioSubjectBean>(getContext(), audioCategoryBeans) {
            @Override
            protected int getResLayout(int viewType) {
                return R.layout.view_play_cetagory;
            }

            @Override
            public int getItemCount() {
                return audioCategoryBeans.size();
            }

            @Override
            protected void convert(CommonViewHolder holder, int position) {
                //加载更多
                if (!isReqingCategory && position >= getItemCount() - 10 && couldReqMoreCategory) {
                    // Reached when the bound position is within the last 10 items and more pages
                    // exist; with 20 items, binding positions 10 to 19 qualifies. The counter
                    // advances and the flag is set before the request, so the binds that follow
                    // send no duplicate.
                    ++currentPageCategory;
                    isReqingCategory = true;
                    reqAudioTopicCategory();
                }
                final AudioSubjectBean audioCategoryBean = audioCategoryBeans.get(position);

                LinearLayout llCategory = (LinearLayout) holder.get(R.id.ll_voice_category);
                ViewGroup.LayoutParams layoutParams = llCategory.getLayoutParams();
                // Each category cell is a fifth of Common.wPx wide; with 1080 px that gives 216.
                layoutParams.width = (int) (Common.wPx * 0.2f);

                llCategory.setLayoutParams(layoutParams);

                ImageHelper imgLoadHelper = new ImageHelper(getContext());

                imgLoadHelper.display((ImageView) holder.get(R.id.iv_category),audioCategoryBean.getAudiosSubjectIconUrl(),false);
                holder.setText(R.id.tv_category_name,audioCategoryBean.getAudiosSubjectTitle());

                llCategory.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), VoiceTopicDetailsActivity.class);
                        // Hands the whole bean to the topic details page under this extra key.
                        intent.putExtra("intent_param_voice_category_details", audioCategoryBean);
                        getContext().startActivity(intent);
                        // Records the category click, passing the subject id as the third
                        // argument.
                        OkhttpReqVoice.setAPI_118_Voice_RECORD(OkhttpReqVoice.subject, null, audioCategoryBean.getAudiosSubjectId(), null, new IHttpProxyResp() {
                            @Override
                            public void onResp(RespBase respBase) {

                            }
                        });
                    }
                });

            }

            @Override
            protected int getItemType(int position) {
                // Every position gets its own view type, so RecyclerView reuses a holder only for
                // the same position, even though getResLayout returns one layout for all types.
                return position;
            }
        };

        if (categoryInited) {
            categoryAdapter.notifyDataSetChanged();
            categoryInited = false;
        } else {
            RecyclerView recyclerView = rvCetagory;
            WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(getContext());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(manager);
            recyclerView.setAdapter(categoryAdapter);
        }

        // The banner height is 0.6 of Common.wPx; with 1080 px that gives 648.
        ViewGroup.LayoutParams layoutParams = cyclerPager.getLayoutParams();
        layoutParams.height = (int) (Common.wPx * 0.6f);
        cyclerPager.setLayoutParams(layoutParams);

        cyclerPager.setIndicators(R.drawable.pa_icon_indicator_chosen, R.drawable.pa_icon_indicator_default);
        // The pager starts with the current banner count, which is 0 on first build;
        // reqVoiceConfig later calls reLoad with the real count.
        cyclerPager.setData(audioBannerBeans.size(), new CyclerViewPager.ImageCycleViewListener() {
            @Override
            public void onImageClick(int position, View view) {
                // Positions index into audioBannerBeans, so the pager count must match that list's
                // size.
                final AlbumBean albumBean = audioBannerBeans.get(position);
                Intent intent = new Intent(getContext(), AlbumDetailsActivity.class);
                intent.putExtra("intent_param_album", albumBean);
                getContext().startActivity(intent);

                OkhttpReqVoice.setAPI_118_Voice_RECORD(OkhttpReqVoice.banner, null, null, albumBean.getAlbumId(), new IHttpProxyResp() {
                    @Override
                    public void onResp(RespBase respBase) {

                    }
                });
            }

            @Override
            public void onImageSrc(int position, ImageView dest) {
                // The placeholder banner is shown first, so the slot isn't empty while the remote
                // image loads.
                dest.setImageResource(R.drawable.pa_src_banner1);

                ImageHelper imgLoadHelper = new ImageHelper(getContext());
                imgLoadHelper.display(dest,audioBannerBeans.get(position).getAlbumImgUrl(),false);
            }

            @Override
            public void onCurrentShow(int position, ImageView view) {
                // Keeps the caption under the carousel in step with the page being shown.
                tv_banner_title.setText(audioBannerBeans.get(position).getAlbumName());
            }
        },0);

        // Runs after the adapter exists, because a page-0 category request calls
        // categoryAdapter.notifyDataSetChanged synchronously.
        reFresh();
        registerBanner();
        regiseterCetagore();
        regiseterCai();


        return view;
    }

    private void regiseterCai() {
        // When the "guess" image becomes truly visible, an exposure record is sent with the three
        // shortcut labels.
        RealVisibleVoice.getInstance().registerView(ivAblumCai, new RealVisibleInterface.OnRealVisibleListener() {
            @Override
            public void onRealVisible(int pos) {
                ExposureBean exposureBean = new ExposureBean();
                exposureBean.setRecommended("听吧首屏");
                exposureBean.setExposureType(2);
                VoicePlayView2.getExposure("猜你喜欢","人气","新鲜",exposureBean);
                Rect rect = new Rect();
                (cyclerPager).getLocalVisibleRect(rect);
            }
        });
    }
    private void regiseterCetagore() {
        // Reports the first five category titles in two calls, three and then two, using null
        // where the list is shorter; with four categories, category5 is null.
        RealVisibleVoice.getInstance().registerView(rvCetagory, new RealVisibleInterface.OnRealVisibleListener() {
            @Override
            public void onRealVisible(int pos) {
                ExposureBean exposureBean = new ExposureBean();
                exposureBean.setRecommended("听吧首屏");
                exposureBean.setExposureType(2);

                String category1 = audioCategoryBeans.size()>0?audioCategoryBeans.get(0).getAudiosSubjectTitle():null;
                String category2 = audioCategoryBeans.size()>1?audioCategoryBeans.get(1).getAudiosSubjectTitle():null;
                String category3 = audioCategoryBeans.size()>2?audioCategoryBeans.get(2).getAudiosSubjectTitle():null;

                String category4 = audioCategoryBeans.size()>3?audioCategoryBeans.get(3).getAudiosSubjectTitle():null;
                String category5 = audioCategoryBeans.size()>4?audioCategoryBeans.get(4).getAudiosSubjectTitle():null;

                VoicePlayView2.getExposure(category1,category2,category3,exposureBean);
                VoicePlayView2.getExposure(category4,category5,null,exposureBean);
            }
        });
    }
    private void registerBanner() {
        //注册监听器
        RealVisibleVoice.getInstance().registerView(cyclerPager, new RealVisibleInterface.OnRealVisibleListener() {
            @Override
            public void onRealVisible(int pos) {
                ExposureBean exposureBean = new ExposureBean();
                exposureBean.setRecommended("听吧首屏");
                exposureBean.setExposureType(2);
                VoicePlayView2.getExposure("听吧Banner",null,"",exposureBean);
                Rect rect = new Rect();
                (ivAblumCai).getLocalVisibleRect(rect);
            }
        });
    }

    private void reqAudioTopicCategory() {
        // A page-0 request empties the list and notifies the adapter at once, so a refresh never
        // appends to stale categories.
        if(currentPageCategory == 0 && audioCategoryBeans != null){
            audioCategoryBeans.clear();
            categoryAdapter.notifyDataSetChanged();
        }

        // The server page is one-based, so counter 0 requests page 1.
        OkhttpReqVoice.voicePlayCategory(currentPageCategory+1, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                // The result goes to the UI thread through the activity (posts to a view not yet
                // attached can be lost); if cyclerPager is null, the response is dropped.
                if (cyclerPager != null) {
                    ((BaseActivity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Cleared before the response check, so a failed response still allows
                            // the next load-more attempt.
                            isReqingCategory = false;
                            if (((BaseActivity) context).checkRespons(respBase, false)) {
                                Object resultData = respBase.getResultData();
                                // Any other result type is ignored and the list stays as it was.
                                if (!(resultData instanceof AudiosSubjectListRsp)) {
                                    return;
                                }
                                AudiosSubjectListRsp audiosSubjectListRsp = (AudiosSubjectListRsp) resultData;
                                if (audiosSubjectListRsp == null) {
                                    return;
                                }
                                if (audioCategoryBeans == null) {
                                    audioCategoryBeans = new ArrayList<>();
                                }

                                // Pages are appended in arrival order, so each page adds its items
                                // after the earlier pages.
                                audioCategoryBeans.addAll(audiosSubjectListRsp.getAudiosSubjectList());
                                // This compares the number of pages loaded against getTotalPage().
                                couldReqMoreCategory = currentPageCategory + 1 < audiosSubjectListRsp.getTotalPage();

                                // Repaints the list, and any bind near the new end can start the
                                // next page request.
                                categoryAdapter.notifyDataSetChanged();

                            }
                        }
                    });
                }
            }
        });
    }

    //设置首页配置
    private void reqVoiceConfig() {
        OkhttpReqVoice.voiceConfig(1, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {

                // Skipped when cyclerPager is null; then isReqing is not cleared and the banners
                // are not updated.
                if (cyclerPager != null) {
                    ((BaseActivity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            isReqing = false;
                            if (((BaseActivity) context).checkRespons(respBase, false)) {
                                Object resultData = respBase.getResultData();
                                if (!(resultData instanceof AlbumBannerListRsp)) {
                                    return;
                                }
                                AlbumBannerListRsp voiceConfigResponse = (AlbumBannerListRsp) resultData;

                                // Replaces the banner list rather than appending, so each refresh
                                // shows only the latest config.
                                audioBannerBeans.clear();
                                audioBannerBeans.addAll(voiceConfigResponse.getConfigList());

                                // Tells the pager the new count, so its position callbacks stay
                                // inside audioBannerBeans.
                                cyclerPager.reLoad(audioBannerBeans.size());
                            }
                        }
                    });
                }
            }

        });
    }

    /**
     * Requests the album purchase and handles the result on the UI thread by posting to the
     * category list view.
     */
    private void reqBuyAlbum(final AlbumBean albumBean,final int position) {

        OkhttpReqVoice.api68AlbumBuy(albumBean.getAlbumId(), new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {

                rvCetagory.post(new Runnable() {
                    @Override
                    public void run() {
                        // A response of another type is ignored without any message.
                        if (!(respBase.getResultData() instanceof AlbumBuyBean)) {
                            return;
                        }
                        AlbumBuyBean albumBuyBean = (AlbumBuyBean) respBase.getResultData();
                        // Result code 1 marks the album as bought on the passed bean and shows a
                        // success toast; any other code shows the server message through the
                        // activity.
                        if(albumBuyBean.getResultCode() == 1){
                            albumBean.setBuyOrNo(1);
                            Toast.makeText(getContext(), "兑换成功", Toast.LENGTH_SHORT).show();
                        }else {
                            ((BaseActivity) getContext()).showErrMsg(albumBuyBean.getReMsg());
                        }
                    }
                });

            }

        });
    }


    public void setMessageCount(String messageCount) {
        // Only the exact string "0" hides the badge; a null count fails the equals check, so the
        // badge shows with "null" in the text.
        if ("0".equals(messageCount)) {
            relat_messag.setVisibility(GONE);
        } else {
            relat_messag.setVisibility(VISIBLE);
            // Fills the count into the message string resource's format.
            tv_message_number.setText(String.format(context.getResources().getString(R.string.message), String.valueOf(messageCount)));
        }
    }
}
