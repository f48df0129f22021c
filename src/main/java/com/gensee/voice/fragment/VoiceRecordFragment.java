/*
 * Shows the user's own published audios in a paged, pull-to-refresh list, lets a row start
 * playback and open its details, and offers edit and delete from a per-row menu. onCreateView
 * builds the adapter, fires the first request and registers an audio observer; reqMyVoiceListList
 * loads one page per call and reqDelete removes a row by its id. Paging state is shared through
 * currentPage, isReqing, reqSeq and couldReqMore: binding a row near the end requests the next
 * page, and a sequence number discards responses that a newer request has superseded. The
 * highlighted row follows the global player through currentPosition, updated only for the list tag
 * "2".
 */
package com.gensee.voice.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gensee.commonlib.BaseFragment;
import com.gensee.commonlib.basebean.AudioBean;
import com.gensee.commonlib.basebean.BaseRspBean1;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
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
import com.gensee.voice.bean.AudioListRsp;
import com.gensee.voice.net.OkhttpReqVoice;

import java.util.ArrayList;

/**
 * 我的录音
 */
public class VoiceRecordFragment extends BaseFragment {
    public static final String PARAN_TYPE = "param_type";
    private TextView tvToRecord;
    private LinearLayout fmContainer;
    private RefreshRecyclerView rvVoice;
    private int type;
    CommonAdapter<AudioBean> commonAdapter;
    ArrayList<AudioBean> audioBeans;
    private AudioObserver audioObserver;

    @Override
    public void setData(Bundle arguments) {

    }

    /**
     * Zero-based page index. The request sends currentPage + 1, and 0 also means the rows are
     * cleared before loading.
     */
    private int currentPage = 0;
    /**
     * True while a list or delete request is outstanding; convert checks it so that binding rows
     * does not stack page requests.
     */
    private boolean isReqing = false;
    /**
     * Incremented by each list request. A response is applied only if its captured value still
     * equals this, so a refresh started while page 2 loads makes the page-2 response be dropped.
     */
    private int reqSeq = 0;
    /**
     * Set from the last page response, and true while fewer rows are loaded than the server's
     * total count.
     */
    private boolean couldReqMore = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_voice_record, container,false);
        tvToRecord = view.findViewById(R.id.tv_to_record);
        rvVoice = view.findViewById(R.id.rv_voice);

        tvToRecord = view.findViewById(R.id.tv_to_record);

        tvToRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The album list from VoiceFragment goes to the editor; any exception while
                // starting it is caught and dropped.
                try {
                    Intent intent = new Intent(context, EditVoiceActivity.class);
                    intent.putExtra("intent_param_alibum list", VoiceFragment.getAlbumBeans());
                    context.startActivity(intent);
                } catch (Exception e) {
                }
            }
        });
        getChildFragmentManager().beginTransaction();
                // A recreated view restores the highlighted row from AudioControl if the player is
                // already on this list's tag.
                if ("2".equals(AudioControl.curListTag)) {
                    currentPosition[0] = AudioControl.curPlayPosition;
                }
                // Must exist, with the adapter below, before the first request, because
                // reqMyVoiceListList clears it on page 0 and tells the adapter.
                audioBeans = new ArrayList<>();
                commonAdapter = new CommonAdapter<AudioBean>(context, audioBeans) {
                    @Override
                    protected void convert(CommonViewHolder holder, final int position) {
                        // Binding any of the last ten rows loads the next page. With
                        // getItemCount() at 20, binding position 10 triggers it, and isReqing
                        // stops positions 11 to 19 from triggering again until the response
                        // arrives.
                        if (!isReqing && position >= getItemCount() - 10 && couldReqMore) {
                            currentPage++;
                            reqMyVoiceListList();
                        }
                        final AudioBean audioBean = audioBeans.get(position);
                        ImageHelper imageHelper1 = new ImageHelper(context);
                        imageHelper1.display((ImageView) holder.get(R.id.iv_play), audioBean.getAudiosImgUrl(), false);

                        holder.setText(R.id.tv_title,audioBean.getAudiosTitle());
                        holder.get(R.id.tv_name).setVisibility(View.GONE);
                        holder.setText(R.id.tv_name,audioBean.getUserName());
                        // getAudiosTime is multiplied by 1000 before it is formatted as HH:mm:ss,
                        // so it is treated as seconds; 90 becomes 90000 ms.
                        holder.setText(R.id.tv_duration, MyDateUtils.timeStamp2Date(audioBean.getAudiosTime() * 1000L, "HH:mm:ss", 0));



                        final RelativeLayout relativeLayout = (RelativeLayout) holder.get(R.id.rl_item_root);
                        // The row is selected when its position equals currentPosition[0]; the
                        // observer rebinds all rows when that value changes.
                        relativeLayout.setSelected(position == currentPosition[0]);
                        relativeLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                /**设置播放数据*/
                                AudioControl.setAudiosData(audioBeans, position, "2", true);

                                if (position != lastPosition) {
                                    if (lastPosition >= 0) {
                                        /**设置播放器 播放状态*/
                                        audioBeans.get(lastPosition).setPlaying(false);
                                        relativeLayout.setSelected(true);
                                    }
                                }
                                // Details open for the tapped bean right after the play data is
                                // set.
                                Intent intent = new Intent(context,
                                        VoiceDetailsActivity.class);
                                intent.putExtra("intent_param_voice_details", audioBean);
                                startActivity(intent);
                            }
                        });

                        // The bean's playing flag drives the selected state of the title and the
                        // status icon, so a rebind shows any setPlaying change.
                        if (audioBean.isPlaying()) {
                            holder.get(R.id.tv_title).setSelected(true);
                            holder.get(R.id.iv_play_status).setSelected(true);
                        } else {
                            holder.get(R.id.tv_title).setSelected(false);
                            holder.get(R.id.iv_play_status).setSelected(false);
                        }
                        //发布状态
                        holder.get(R.id.tv_status).setVisibility(View.VISIBLE);
                        // Status codes 0 to 3 map to unpublished, published, deleted and taken
                        // down; other values set no text.
                        if (audioBean.getAudiosStatus() == 0) {
                            holder.setText(R.id.tv_status, "未发布");
                        } else if (audioBean.getAudiosStatus() == 1) {
                            holder.setText(R.id.tv_status, "已发布");
                        } else if (audioBean.getAudiosStatus() == 2) {
                            holder.setText(R.id.tv_status, "删除");
                        } else if (audioBean.getAudiosStatus() == 3) {
                            holder.setText(R.id.tv_status, "已下架");
                        }


                        holder.get(R.id.iv_more).setVisibility(View.VISIBLE);
                        holder.get(R.id.iv_more).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                final ArrayList<String> arrayList = new ArrayList<>();
                                // A publish status of 2 adds a republish entry at the front, so
                                // menu positions differ between beans; the callback therefore
                                // matches on the entry text, not on pos.
                                if (audioBean.getPublishStatus() == 2) {
                                    arrayList.add("重新发布");
                                    arrayList.add("编辑");
                                    arrayList.add("删除");
                                } else {
                                    arrayList.add("编辑");
                                    arrayList.add("删除");
                                }
                                //显示
                                final BottomDialog bottomDialog = BottomDialog.newInstance(arrayList);
                                bottomDialog.show(getChildFragmentManager(), "bottomDialog");
                                bottomDialog.setDialogCallBack(new BottomDialog.DialogCallBack() {
                                    @Override
                                    public void clickPosition(int pos) {
                                        // The bean bound to this row is used when the menu item is
                                        // tapped.
                                        if (arrayList.get(pos).equals("重新发布")) {
                                            //重新发布：不处理
                                        } else if (arrayList.get(pos).equals("编辑")) {
                                            Intent intent = new Intent(context,
                                                    EditVoiceActivity.class);
                                            intent.putExtra("intent_param_voice_details", audioBean);
                                            intent.putExtra("intent_param_voice_edit", true);
                                            intent.putExtra("intent_param_alibum list", VoiceFragment.getAlbumBeans());
                                            context.startActivity(intent);
                                        } else if (arrayList.get(pos).equals("删除")) {
                                            // Delete passes this row's position and id; reqDelete
                                            // finds the row by id when the response arrives,
                                            // because the list may have changed meanwhile.
                                            reqDelete(position, audioBean.getAudiosId());
                                        }
                                    }
                                });

                            }
                        });
                    }

                    @Override
                    protected int getResLayout(int position) {
                        // All rows share one layout and item type 0.
                        return R.layout.view_item_voice;
                    }

                    @Override
                    protected int getItemType(int position) {
                        return 0;
                    }
                };
                // Page 0 is requested as soon as the adapter exists, before the adapter is
                // attached to the RecyclerView.
                reqMyVoiceListList();
                rvVoice.forbidRefresh(false);
                rvVoice.setLayoutManager(new WrapContentLinearLayoutManager(context));

                rvVoice.setAdapter(commonAdapter);
                // Pull-to-refresh resets to page 0. That clears the rows and bumps reqSeq, so the
                // response of any page still loading is ignored.
                rvVoice.addRefreshViewCreator(new DefaultRefreshCreator() {
                    @Override
                    public void onRefreshing() {
                        super.onRefreshing();
                        currentPage = 0;
                        reqMyVoiceListList();
                    }
                });
        audioObserver = new AudioObserver() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onAudioUpdate(int playStatus, int curPlayPosition, String curListTag) {
                // Updates for other list tags are ignored, so playback from another list does not
                // move this highlight.
                if (!"2".equals(curListTag)) {
                    return;
                }
                currentPosition[0] = curPlayPosition;
                // The whole list is rebound because both the old and the new highlighted rows
                // change.
                commonAdapter.notifyDataSetChanged();

            }

        };
        PaAudioObserverable.getObserverable().registerObserver(audioObserver);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each new view registers its own observer, so this view's one goes with it.
        PaAudioObserverable.getObserverable().removeObserver(audioObserver);
    }

    private void initData() {
        reqMyVoiceListList();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 我发布的语音
     */
    private void reqMyVoiceListList() {
        // Set before the request so convert stops asking for more pages; it is cleared in the
        // handler of the current response.
        isReqing = true;
        // The sequence number captured here lets the response check whether a newer request began
        // since.
        final int seq = ++reqSeq;
        // On page 0 the rows are cleared at once, so the list shows empty until the response
        // arrives.
        if (currentPage == 0) {
            audioBeans.clear();
            commonAdapter.notifyDataSetChanged();
        }
        // The server page is one-based: currentPage 0 asks for page 1.
        OkhttpReqVoice.voiceMyPubLish(currentPage + 1, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                try {
                    // Waits one second in the callback before posting the result.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The result is applied through rvVoice.post, which runs it on the UI thread,
                // where the adapter and its list are changed.
                rvVoice.post(new Runnable() {
                    @Override
                    public void run() {
                        if (seq != reqSeq) {
                            return;
                        }
                        // Cleared on every current response, including failures, so paging can resume.
                        isReqing = false;
                        rvVoice.onStopRefresh();
                        // The host context is cast to BaseActivity, so the fragment needs such a
                        // host; false is passed to checkRespons here, while reqDelete passes true.
                        boolean b = ((BaseActivity) context).checkRespons(respBase, false);
                        if (b) {
                            // A successful response whose data is not an AudioListRsp changes
                            // nothing and leaves couldReqMore as it was.
                            if (!(respBase.getResultData() instanceof AudioListRsp)) {
                                return;
                            }
                            AudioListRsp rsp = (AudioListRsp) respBase.getResultData();
                            audioBeans.addAll(rsp.getAudiosList());
                            // With 20 rows loaded and a total of 45, more pages are allowed; once
                            // 45 are loaded it turns false and paging stops.
                            couldReqMore = audioBeans.size() < rsp.getTotalCount();
                            commonAdapter.notifyDataSetChanged();
                        }
                    }
                });

            }
        });
    }


    /**
     * 删除录音
     */
    private void reqDelete(final int position, final String audioId) {
        // Sets isReqing so paging pauses until the delete response, but leaves reqSeq unchanged,
        // so a list load in flight is still applied.
        isReqing = true;
        OkhttpReqVoice.voiceDelate(audioId, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                rvVoice.post(new Runnable() {
                    @Override
                    public void run() {
                        isReqing = false;
                        rvVoice.onStopRefresh();
                        boolean b = ((BaseActivity) context).checkRespons(respBase, true);
                        if (b) {
                            if (!(respBase.getResultData() instanceof BaseRspBean1)) {
                                return;
                            }
                            Toast.makeText(getContext(), "删除成功", Toast.LENGTH_SHORT).show();
                            // Finds the row by its id at response time.
                            int index = -1;
                            // A linear search by id; if no row matches, as after a refresh that
                            // dropped it, nothing is removed.
                            for (int i = 0; i < audioBeans.size(); i++) {
                                if (TextUtils.equals(audioId, audioBeans.get(i).getAudiosId())) {
                                    index = i;
                                    break;
                                }
                            }
                            if (index < 0) {
                                return;
                            }
                            audioBeans.remove(index);
                            // Notified at index + 1, not index. The full refresh right after
                            // rebinds every row anyway.
                            commonAdapter.notifyItemRemoved(index + 1);
                            commonAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
    }

    /**
     * Starts at -1; the row click handler reads it to clear the previous row's playing flag when
     * it is 0 or more.
     */
    private int lastPosition = -1;
    /**
     * Adapter position of the row highlighted for list "2", or -1 for none; written on view
     * creation and by the observer, and read in convert.
     */
    final int[] currentPosition = {-1};


}
