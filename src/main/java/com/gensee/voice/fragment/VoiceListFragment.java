/*
 * Shows a paged list of audio items in a refreshable recycler view. Each page is requested through
 * the host's FragmentReqListener and comes back through setData. Page numbers start at 1: creating
 * the view (when a listener is already set) and every pull-to-refresh ask for page 1. Binding a
 * row near the end asks for the next page, but only if the last page was a full 20 and no request
 * is pending. The listType field switches row content and click rules between personal, album and
 * search modes, while a registered AudioObserver moves the row highlight to follow playback.
 */
package com.gensee.voice.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.gensee.commonlib.BaseFragment;
import com.gensee.commonlib.Common;
import com.gensee.commonlib.basebean.AudioBean;
import com.gensee.commonlib.basebean.BaseRspBean1;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.utils.LogUtils;
import com.gensee.commonlib.utils.MyDateUtils;
import com.gensee.commonlib.widget.BottomDialog;
import com.gensee.commonlib.widget.recycler.CommonAdapter;
import com.gensee.commonlib.widget.recycler.CommonViewHolder;
import com.gensee.commonlib.widget.recycler.DefaultRefreshCreator;
import com.gensee.commonlib.widget.recycler.RefreshRecyclerView;
import com.gensee.commonlib.widget.recycler.WrapContentLinearLayoutManager;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.kzkt_res.ImageHelper;
import com.gensee.kzkt_res.control.AudioControl;
import com.gensee.kzkt_res.control.control.AudioObserve.AudioObserver;
import com.gensee.kzkt_res.control.control.AudioObserve.PaAudioObserverable;
import com.gensee.kzkt_voice.R;
import com.gensee.voice.activity.EditVoiceActivity;
import com.gensee.voice.activity.VoiceDetailsActivity;
import com.gensee.voice.bean.AlbumBuyBean;
import com.gensee.voice.net.OkhttpReqVoice;

import java.util.ArrayList;

/**
 * description：语音列表
 */
public class VoiceListFragment extends BaseFragment {

    public static final String PARAN_TYPE = "param_type";
    public static int LIST_TYPE_MY = 1;
    public static int LIST_TYPE_ALBUM = 2;
    /**
     * Has no initializer, so it is 0, the same as listType's default; a fragment whose setListType
     * is never called binds and handles clicks as a search list.
     */
    public static int LIST_TYPE_SEARCH;
    private RefreshRecyclerView rvVoice;
    private int type;
    private String albumId;
    /**
     * Last page number asked for; 0 means none yet. setData clears the list only when this is 1.
     */
    private int currentPage = 0;
    /**
     * True from sending a paging request until setData delivers the page, so convert does not fire
     * another request for every row bound in between.
     */
    private boolean isReqing = false;
    /**
     * Set by setData only when the last page held exactly 20 items, taken as the sign that another
     * page may exist.
     */
    private boolean couldReqMore = false;


    ArrayList<AudioBean> audioBeans;
    CommonAdapter<AudioBean> commonAdapter;
    private int listType;
    private View headViewNoComment;
    AlbumListFragment.FragmentReqListener fragmentReqListener;
    String fromAddress;
    private LinearLayout fmContainer;
    /**
     * Row whose playing flag is cleared when a different row is clicked; -1 means none.
     */
    private int lastPosition = -1;
    /**
     * A one-element array so the anonymous adapter and observer can update it although the
     * reference is final; holds the row drawn as selected, -1 for none.
     */
    final int[] currentPosition = {-1};
    /**
     * Passed unchanged to AudioControl.setAudiosData on each row click.
     */
    private boolean isloop = false;
    private AudioObserver audioObserver;

    public void setFromAddress(String fromAddress) {
        this.fromAddress = fromAddress;
    }

    public void setFragmentReqListener(AlbumListFragment.FragmentReqListener listener) {
        this.fragmentReqListener = listener;
    }

    public void setIsloop(boolean isloop) {
        this.isloop = isloop;
    }

    /**
     * Needs rvVoice, so it works only after onCreateView has run.
     */
    public void addHeadView(View head) {
        rvVoice.addHeaderView(head);
    }

    /**
     * Waits in 100 ms sleeps until onCreateView has assigned rvVoice, because the list, adapter
     * and header calls below all need it.
     */
    public void setData(final ArrayList<AudioBean> audioBeanList, final String albumId) {
        this.albumId = albumId;
        while (rvVoice == null) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // An empty page shows the no-result header instead of rows; the header is inflated once
        // and reused on later empty pages.
        if (audioBeanList.size() > 0) {
            rvVoice.removeHeaderView(headViewNoComment);
        } else {
            if (headViewNoComment == null) {
                headViewNoComment = LayoutInflater.from(context).inflate(R.layout.view_no_search_result, rvVoice, false);
            }
            rvVoice.addHeaderView(headViewNoComment);
        }
        // Page 1 (first load or refresh) replaces the list; any later page is appended.
        if (currentPage == 1) {
            audioBeans.clear();
        }
        audioBeans.addAll(audioBeanList);
        // Example: a page of 20 items sets couldReqMore, while a page of 13 or 0 clears it and
        // ends paging.
        if ("20".equals("" + audioBeanList.size())) {
            couldReqMore = true;
        } else {
            couldReqMore = false;
        }
        rvVoice.onStopRefresh();
        commonAdapter.notifyDataSetChanged();
        // Cleared last, after the redraw is queued, so rows bound from now on may ask for the next
        // page.
        isReqing = false;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_voice_list, container, false);
        rvVoice = (RefreshRecyclerView) view.findViewById(R.id.rv_voice);
        // Restores the row AudioControl reports as playing, so the highlight survives the view
        // being rebuilt.
        if (AudioControl.curListTag == AudioControl.curListTag) {
            currentPosition[0] = AudioControl.curPlayPosition;
        }

        audioBeans = new ArrayList<>();
        commonAdapter = new CommonAdapter<AudioBean>(context, audioBeans) {
            @Override
            protected int getResLayout(int viewType) {
                return R.layout.view_item_voice;
            }

            @Override
            protected void convert(CommonViewHolder holder, final int position) {
                // 接近列表末尾时加载下一页
                if (!isReqing && position >= getItemCount() - 10 && couldReqMore) {
                    currentPage++;
                    if (null != fragmentReqListener) {
                        isReqing = true;
                        fragmentReqListener.onReq(currentPage);
                    }
                }

                final AudioBean audioBean = audioBeans.get(position);
                // Items without their own album id take the one given to setData, so playback and
                // purchase calls later carry an id.
                audioBean.setAlbumId(TextUtils.isEmpty(audioBean.getAlbumId()) ? albumId : audioBean.getAlbumId());
                // Uses the item's own image URL and falls back to the album image only when that
                // URL is null.
                new ImageHelper(context).display((ImageView) holder.get(R.id.iv_play),
                        audioBean.getAudiosImgUrl() == null ? audioBean.getAlbumImgUrl() : audioBean.getAudiosImgUrl(), false);
                //标题
                holder.setText(R.id.tv_title, audioBean.getAudiosTitle());
                //名字
                holder.setText(R.id.tv_name, audioBean.getUserName());
                //时长
                if (listType == LIST_TYPE_ALBUM) {
                    holder.setText(R.id.tv_duration,
                            MyDateUtils.timeStamp2Date(audioBean.getAudiosTotalTime() * 1000, "HH:mm:ss", 0));
                } else {
                    holder.setText(R.id.tv_duration,
                            MyDateUtils.timeStamp2Date(audioBean.getAudiosTime() * 1000L, "HH:mm:ss", 0));
                }
                // Hidden by default; only the search branch below shows them again. This matters
                // because holders are reused across rows.
                holder.get(R.id.tv_name).setVisibility(View.GONE);
                holder.get(R.id.tv_play_count).setVisibility(View.GONE);

                final RelativeLayout relativeLayout = (RelativeLayout) holder.get(R.id.rl_item_root);
                // Selection marks the row matching the position last reported by the audio
                // observer or restored at view creation.
                relativeLayout.setSelected(position == currentPosition[0]);

                relativeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The login account is upper-cased and compared with the album owner id;
                        // the owner passes both checks below.
                        String sp_login_account = Common.getCommon().getSp().getString("sp_login_account", "");
                        // In search mode an album limit of 0 blocks anyone but the owner from
                        // listening.
                        if (listType == LIST_TYPE_SEARCH && audioBean.getAlbumLimit() == 0 && !(("" + sp_login_account).toUpperCase()).equals(audioBean.getAlbumUserId())) {
                            Toast.makeText(VoiceListFragment.this.getContext(), "您没有收听权限", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // For a non-owner of an unbought, non-free album with a positive score
                        // price, the user must confirm spending the score first. Confirming runs
                        // reqBuyAlbum, and after a successful purchase the row has to be clicked
                        // again to play.
                        if (listType == LIST_TYPE_SEARCH
                                && audioBean.getAlbumBuyOrNo() == 0
                                && !(("" + sp_login_account).toUpperCase()).equals(audioBean.getAlbumUserId())
                                && audioBean.getAlbumScoreNum() > 0
                                && audioBean.getAlbumFreeOrNo() == 0) {
                            BaseActivity context = (BaseActivity) VoiceListFragment.this.getContext();
                            context.showErrMsg("", "该专辑需付费收听，确认兑换码豆？", "确定",
                                    getResources().getColor(R.color.text_orange_ff6819), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            reqBuyAlbum(audioBean, position);
                                        }
                                    },
                                    "取消",
                                    getResources().getColor(R.color.text_black_666666),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    },
                                    new DialogInterface.OnCancelListener() {
                                        @Override
                                        public void onCancel(DialogInterface dialog) {

                                        }
                                    }
                            );

                            return;
                        }

                        // Playback state is set before the detail screen opens, and the whole list
                        // is passed, not just the clicked item.
                        AudioControl.setAudiosData(audioBeans, position, albumId,isloop);
                        // Clears the previously clicked row's playing flag when a different row is
                        // clicked.
                        if (position != lastPosition && lastPosition >= 0) {
                            audioBeans.get(lastPosition).setPlaying(false);
                            relativeLayout.setSelected(true);
                        }


                        Intent intent = new Intent(context, VoiceDetailsActivity.class);
                        intent.putExtra("intent_param_voice_details", audioBean);
                        startActivity(intent);

                        // A listen record is sent only when the fragment was opened from search;
                        // its response is ignored.
                        if (OkhttpReqVoice.search.equals(fromAddress)) {
                            OkhttpReqVoice.setAPI_118_Voice_RECORD(OkhttpReqVoice.search, audioBean.getAudiosId(), null, albumId, new IHttpProxyResp() {
                                @Override
                                public void onResp(RespBase respBase) {

                                }
                            });
                        }
                    }
                });
                // The item's playing flag sets the selected state of the title and status icon on
                // every bind, so reused holders do not keep an old state.
                if (audioBean.isPlaying()) {
                    holder.get(R.id.tv_title).setSelected(true);
                    holder.get(R.id.iv_play_status).setSelected(true);
                } else {
                    holder.get(R.id.tv_title).setSelected(false);
                    holder.get(R.id.iv_play_status).setSelected(false);
                }
                //搜索进来的效果
                if (listType == LIST_TYPE_SEARCH) {
                    holder.get(R.id.tv_name).setVisibility(View.VISIBLE);
                    holder.get(R.id.tv_play_count).setVisibility(View.VISIBLE);
                    holder.setText(R.id.tv_play_count, "收听" + audioBean.getListenNum());
                }
                if (listType == LIST_TYPE_MY) {
                    holder.get(R.id.tv_status).setVisibility(View.VISIBLE);
                    holder.get(R.id.iv_more).setVisibility(View.VISIBLE);
                    // Publish status 0 maps to published, 1 to publishing, and any other value to
                    // failed.
                    if (audioBean.getPublishStatus() == 0) {
                        holder.setText(R.id.tv_status, "已发布");
                    } else if (audioBean.getPublishStatus() == 1) {
                        holder.setText(R.id.tv_status, "发布中");
                    } else {
                        holder.setText(R.id.tv_status, "发布失败");
                    }
                    holder.get(R.id.iv_more).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Failed items (status 2) get an extra first option, so menu indexes
                            // differ by status; the callback therefore matches the chosen option
                            // by its text, not by its index.
                            final ArrayList<String> options = new ArrayList<>();
                            if (audioBean.getPublishStatus() == 2) {
                                options.add("重新发布");
                                options.add("编辑");
                                options.add("删除");
                            } else {
                                options.add("编辑");
                                options.add("删除");
                            }
                            BottomDialog bottomDialog = BottomDialog.newInstance(options);
                            bottomDialog.show(getChildFragmentManager(), "bottomDialog");
                            bottomDialog.setDialogCallBack(new BottomDialog.DialogCallBack() {
                                @Override
                                public void clickPosition(int index) {
                                    // Looks the item up by the position captured when the row was
                                    // bound.
                                    AudioBean delateItem = audioBeans.get(position);
                                    if (options.get(index).equals("重新发布")) {

                                    } else if (options.get(index).equals("编辑")) {
                                        Intent intent = new Intent(VoiceListFragment.this.context, EditVoiceActivity.class);
                                        intent.putExtra("intent_param_voice_details", audioBeans.get(position));
                                        intent.putExtra("intent_param_voice_edit", true);
                                        VoiceListFragment.this.context.startActivity(intent);
                                    } else if (options.get(index).equals("删除")) {
                                        reqDelete(position, delateItem.getAudiosId());
                                    }
                                }
                            });
                        }
                    });
                }
            }

            @Override
            protected int getItemType(int rawType) {
                return rawType;
            }
        };
        rvVoice.forbidRefresh(false);
        rvVoice.setFirstShowProgress(false);
        rvVoice.setLayoutManager(new WrapContentLinearLayoutManager(context));
        rvVoice.setAdapter(commonAdapter);
        // Pull-to-refresh resets to page 1 before requesting it, so the next setData replaces the
        // list.
        rvVoice.addRefreshViewCreator(new DefaultRefreshCreator() {
            @Override
            public void onRefreshing() {
                LogUtils.e("voice list refresh");
                super.onRefreshing();
                currentPage = 0;
                if (null != fragmentReqListener) {
                    fragmentReqListener.onReq(++currentPage);
                }
            }
        });
        // Each playback update moves the highlight to the reported position and redraws all rows;
        // the state and album id arguments do not affect the result.
        audioObserver = new AudioObserver() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onAudioUpdate(int state, int position, String albumId) {
                if (listType == LIST_TYPE_SEARCH) {

                } else {

                }
                currentPosition[0] = position;
                commonAdapter.notifyDataSetChanged();
            }
        };
        PaAudioObserverable.getObserverable().registerObserver(audioObserver);

        // The first page is requested here only if a listener was set before the view was created;
        // isReqing blocks paging until it arrives.
        if (null != fragmentReqListener) {
            currentPage++;
            isReqing = true;
            fragmentReqListener.onReq(currentPage);
        }
        return view;
    }

    /**
     * Sends the delete, then posts the handling to rvVoice so it runs on the UI thread. A failed
     * response check or a result that is not BaseRspBean1 leaves the list unchanged. On success
     * the item at position is removed, a removal at position + 1 is signalled, and the whole
     * adapter is refreshed.
     */
    private void reqDelete(final int position, String audioId) {
        OkhttpReqVoice.voiceDelate(audioId, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                rvVoice.post(new Runnable() {
                    @Override
                    public void run() {
                        rvVoice.onStopRefresh();
                        BaseActivity context = (BaseActivity) VoiceListFragment.this.context;
                        boolean b = context.checkRespons(respBase, true);
                        if (!b) {
                            return;
                        }
                        if (!(respBase.getResultData() instanceof BaseRspBean1)) {
                            return;
                        }
                        Toast.makeText(VoiceListFragment.this.getContext(), "删除成功", Toast.LENGTH_SHORT).show();
                        audioBeans.remove(position);
                        commonAdapter.notifyItemRemoved(position + 1);
                        commonAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each new view registers its own observer, so this view's one goes with it.
        PaAudioObserverable.getObserverable().removeObserver(audioObserver);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void setData(Bundle arguments) {
    }

    /**
     * On result code 1 the item is marked bought in memory, so the next click on it passes the
     * purchase check. Any other code shows the server message. A result that is not an
     * AlbumBuyBean is ignored, and handling is posted to rvVoice so the toast and dialog run on
     * the UI thread.
     */
    private void reqBuyAlbum(final AudioBean albumBean, final int postion) {
        OkhttpReqVoice.api68AlbumBuy(albumBean.getAlbumId(), new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                rvVoice.post(new Runnable() {
                    @Override
                    public void run() {
                        if (respBase.getResultData() instanceof AlbumBuyBean) {
                            AlbumBuyBean resultData = (AlbumBuyBean) respBase.getResultData();
                            if (resultData.getResultCode() == 1) {
                                albumBean.setAlbumBuyOrNo(1);
                                Toast.makeText(VoiceListFragment.this.getContext(), "兑换成功", Toast.LENGTH_SHORT).show();
                            } else {
                                BaseActivity context = (BaseActivity) VoiceListFragment.this.getContext();
                                context.showErrMsg(resultData.getReMsg());
                            }
                        }
                    }
                });
            }
        });
    }
}
