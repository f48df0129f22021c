/*
 * Shows an album's first audio entries and its comment count, and gates listening by the album's
 * audibility and purchase flags. setView stores the AlbumDetailsBean and its AlbumInfo, then
 * builds the rows. The row clicks, the see-more click and checkEnable all read those fields, so
 * setView must run before any click. Each click first calls checkEnable, which may offer a
 * purchase dialog. Confirming the dialog calls reqBuyAlbum, and its success sets the album's buy
 * flag so later checks pass.
 */
package com.gensee.voice.weiget;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gensee.commonlib.Common;
import com.gensee.commonlib.basebean.AudioBean;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.utils.MyDateUtils;
import com.gensee.commonlib.widget.recycler.CommonAdapter;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.kzkt_res.ImageHelper;
import com.gensee.kzkt_res.control.AudioControl;
import com.gensee.kzkt_voice.R;
import com.gensee.voice.activity.AudioListActivity;
import com.gensee.voice.activity.VoiceDetailsActivity;
import com.gensee.voice.bean.AlbumBean;
import com.gensee.voice.bean.AlbumBuyBean;
import com.gensee.voice.bean.AlbumDetailsBean;
import com.gensee.voice.bean.AudioSubjectBean;
import com.gensee.voice.net.OkhttpReqVoice;

public class AlbumVoiceListView extends LinearLayout {
	View view;
	private Context context;
	private AlbumDetailsBean albumDetailsBean;
	private int type;
	private boolean isReqing = false;
	private boolean isReqingCategory = false;
	private boolean couldReqMore = false;
	private boolean couldReqMoreCategory = false;
	private int currentPage = 0;
	private int currentPageCategory = 0;
	private boolean categoryInited;
	private int hotPosition = -1;
	private AlbumBean albumBean;

	/**
	 * Starts at 0, so the first row counts as the current one until another row is clicked.
	 */
	private int lastIndex = 0;//记录上次选中条目的下标

	private LinearLayout llVoiceListContainer;
	private TextView tvVoiceCount;
	private LinearLayout llVoiceList;
	private TextView tvSeeMore;
	private LinearLayout llCommentListContainer;
	private TextView tvCommentCount;
	CommonAdapter<AudioSubjectBean> categoryAdapter;
	private void assignViews(View view) {
		llVoiceListContainer = (LinearLayout) view.findViewById(R.id.ll_voice_list_container);
		tvVoiceCount = (TextView) view.findViewById(R.id.tv_voice_count);
		llVoiceList = (LinearLayout) view.findViewById(R.id.ll_voice_list);
		tvSeeMore = (TextView) view.findViewById(R.id.tv_see_more);
		llCommentListContainer = (LinearLayout) view.findViewById(R.id.ll_comment_list_container);
		tvCommentCount = (TextView) view.findViewById(R.id.tv_comment_count);
	}

	public AlbumVoiceListView(Context context) {
		super(context);
		this.context = context;
		onCreateView();
	}

	/**
	 * This constructor and the one-argument one store context and inflate the layout; setView and
	 * the row clicks rely on both.
	 */
	public AlbumVoiceListView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		onCreateView();
	}

	public AlbumVoiceListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}


	/**
	 * 重置
	 */
	public void reFresh(){
		currentPage = 0;
		currentPageCategory = 0;
	}
	
	public static final String PARAN_TYPE = "param_type";
	/**
	 * Inflates the layout into this view only once. Later calls return the same root, so
	 * assignViews runs a single time.
	 */
	public View onCreateView() {
		if (view != null) {
			return view;
		}
		view = LayoutInflater.from(context).inflate(
				R.layout.view_album_voicelist, this);
		assignViews(view);

		return view;
	}

	/**
	 * 设置视图
	 * @param albumDetailsBean 专辑详情
	 */
	public void setView(AlbumDetailsBean albumDetailsBean){
		// A null bean leaves the view and its stored fields unchanged.
		if (albumDetailsBean == null) {
			return;
		}

		this.albumDetailsBean = albumDetailsBean;
		albumBean = albumDetailsBean.getAlbumInfo();
		tvCommentCount.setText("精彩评论(" + albumDetailsBean.getAlbumInfo().getScoreUserNum() + ")");
		updateVoiceList();
		// The see-more link appears only when the album reports at least one audio.
		if (albumDetailsBean.getAlbumInfo().getAudiosNum() > 0) {
			tvSeeMore.setVisibility(VISIBLE);
		}else {
			tvSeeMore.setVisibility(GONE);
		}
		tvSeeMore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Permission and purchase checks come first. When checkEnable refuses, it has
					// already shown the reason or the purchase dialog.
					if (!checkEnable()){
						return;
					}
					// 跳转音频列表界面
					Intent intent = new Intent(getContext(), AudioListActivity.class);
					intent.putExtra("intent_param_album", albumBean);
					getContext().startActivity(intent);
				}catch (Exception e){
					Log.e("AlbumVoiceListView", "open audio list failed", e);
					Toast.makeText(getContext(), "打开失败", Toast.LENGTH_SHORT).show();
					
				}
			}
		});
	}

	/**
	 * 更新音频列表
	 */
	private void updateVoiceList(){
		tvCommentCount.setText("精彩评论(" + albumDetailsBean.getAlbumInfo().getScoreUserNum() + ")");
		// Rows are cleared before rebuilding so repeated calls don't stack duplicates. The loop
		// returns at index 2, so at most two rows appear: a list of five audios yields rows 0 and
		// 1, while the count label still shows the album's full audiosNum.
		llVoiceList.removeAllViews();
		tvVoiceCount.setText("音频列表(" + albumDetailsBean.getAlbumInfo().getAudiosNum() + ")");
		for (int i = 0; i < albumDetailsBean.getAudiosList().size(); i++) {
			if (i >= 2){
				return;
			}
			View view = LayoutInflater.from(context).inflate(R.layout.view_item_voice_album_details, null, false);
			llVoiceList.addView(view);
			AudioBean audioBean= albumDetailsBean.getAudiosList().get(i);
			final int finalI = i;
			view.findViewById(R.id.rl_item_root).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						if (!checkEnable()){
							return;
						}
						// Selection moves by unselecting the title at lastIndex and selecting the
						// clicked row's title. Clicking the current row skips this.
						if (lastIndex != finalI){
							TextView lastTv = (TextView) llVoiceList.getChildAt(lastIndex).findViewById(R.id.tv_title);
							lastTv.setSelected(false);

							TextView newTv = (TextView) llVoiceList.getChildAt(finalI).findViewById(R.id.tv_title);
							newTv.setSelected(true);
							lastIndex = finalI;
						}
						//播放音频
						String loginAccount = Common.getCommon().getSp().getString("sp_login_account", "").toUpperCase();
						// The clicked audio is tagged with the album id. Then the whole list, the
						// clicked index and the album id go to AudioControl, and
						// VoiceDetailsActivity opens on that same entry.
						albumDetailsBean.getAudiosList().get(finalI).setAlbumId(albumDetailsBean.getAlbumInfo().getAlbumId());
						AudioControl.setAudiosData(albumDetailsBean.getAudiosList(), finalI, albumDetailsBean.getAlbumInfo().getAlbumId(), false);

						Intent intent = new Intent(context, VoiceDetailsActivity.class);
						intent.putExtra("intent_param_voice_details", albumDetailsBean.getAudiosList().get(finalI));
						context.startActivity(intent);
					}catch (Exception e){
						Log.e("AlbumVoiceListView", "play audio failed", e);
						Toast.makeText(getContext(), "播放失败", Toast.LENGTH_SHORT).show();
						
					}
				}
			});
			// Every row shows the album cover rather than a per-audio image. The duration is
			// widened to long before multiplying by 1000, so large values can't overflow int; for
			// example, 90 becomes 90000 before it is formatted as HH:mm:ss.
			new ImageHelper(context).display((ImageView) view.findViewById(R.id.iv_play), albumDetailsBean.getAlbumInfo().getAlbumImgUrl(), false);
			((TextView)view.findViewById(R.id.tv_play_count)).setText("" + audioBean.getListenNum());
			((TextView)view.findViewById(R.id.tv_title)).setText(audioBean.getAudiosTitle());
			((TextView)view.findViewById(R.id.tv_duration)).setText(MyDateUtils.timeStamp2Date((long)audioBean.getAudiosTime() * 1000L, "HH:mm:ss", 0));
		}
	}

	/**
	 * Refuses in two cases. The first is audibility 0 when the upper-cased login account from
	 * shared preferences differs from the album's user id. The second is an unbought album with
	 * audibility 2 and a free flag other than 1, when the account is not the speaker; this case
	 * shows the purchase dialog. Audibility 2 with freeOrNo 1, for example, passes without
	 * purchase.
	 */
	private boolean checkEnable(){
		String loginAccount = Common.getCommon().getSp().getString("sp_login_account", "").toUpperCase();
		if (albumBean.getAudibility() == 0 && !loginAccount.equals(albumBean.getUserId())){
			Toast.makeText(context, "您没有收听权限", Toast.LENGTH_SHORT).show();
			return false;
		}
		if (albumBean.getBuyOrNo() == 0 && !loginAccount.equals(albumDetailsBean.getSpeakerInfo().getUserId())){
			if (albumBean.getAudibility() == 2) {
				// The dialog's confirm button starts the purchase, while cancel and dismissal do
				// nothing. The click is refused either way, so the user clicks again after buying.
				// The cast requires the context to be a BaseActivity.
				if (albumBean.getFreeOrNo() != 1) {
					((BaseActivity) context).showErrMsg("", "该专辑需付费收听，确认兑换码豆？", "确定", getResources().getColor(R.color.text_orange_ff6819), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							//购买专辑
							reqBuyAlbum(albumBean);
						}
					}, "取消", getResources().getColor(R.color.text_black_666666), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					}, new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {

						}
					});
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * 购买专辑
	 * @param albumBean 专辑
	 */
	private void reqBuyAlbum(AlbumBean albumBean){
		// The response handler is posted through tvCommentCount so its toast and dialog run on the
		// UI thread.
		OkhttpReqVoice.api68AlbumBuy(albumBean.getAlbumId(), new IHttpProxyResp() {
			@Override
			public void onResp(RespBase respBase) {
				tvCommentCount.post(new Runnable() {
					@Override
					public void run() {
						// Responses whose data is not an AlbumBuyBean are ignored without any
						// message.
						if (respBase.getResultData() instanceof AlbumBuyBean){
							AlbumBuyBean albumBuyBean = (AlbumBuyBean) respBase.getResultData();
							if (albumBuyBean.getResult() == 1){
								// Result 1 marks the shared AlbumBean as bought, so the next
								// checkEnable skips the purchase branch. Other results show the
								// server message.
								albumBean.setBuyOrNo(1);
								Toast.makeText(context, "兑换成功", Toast.LENGTH_SHORT).show();
							}else {
								((BaseActivity)context).showErrMsg(albumBuyBean.getReMsg());
							}
						}
					}
				});

			}
		});
	}
}
