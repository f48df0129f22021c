/*
 * Drives playback through the player from PaAudioPlay.getIns() and mirrors its state in a seek
 * bar, time labels and previous/play/next buttons. A host passes an audio's details to
 * onReqDetailtComplete. The audio is then either downloaded and played from a local file, or
 * resolved to a remote URL. playAudio registers callbacks that update the controls, save progress
 * and, on completion, move to AudioControl's next audio. Track changes reach the host through
 * AudioPlayViewListener, which must be set before any button press or completion.
 */
package com.gensee.voice.weiget;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.gensee.commonlib.Common;
import com.gensee.commonlib.basebean.AudioBean;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.ReqMultiple;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.utils.LogUtils;
import com.gensee.commonlib.utils.MyDateUtils;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.kzkt_res.control.AudioControl;
import com.gensee.kzkt_res.control.control.PaAudioPlay;
import com.gensee.kzkt_res.net.PaFileHolder;
import com.gensee.kzkt_voice.R;
import com.gensee.voice.VoiceModuleConfig;
import com.gensee.voice.bean.AudioDetailsBean;
import com.gensee.voice.bean.XMLY_UrlBean;
import com.gensee.voice.net.OkhttpReqVoice;
import com.pingan.iobs.NetworkResponse;
import com.pingan.iobs.http.RequestListener;

import java.util.Timer;

public class AudioPlayView extends RelativeLayout implements View.OnClickListener {
	View view;
	private LinearLayout rootView;
	
	private SeekBar seekbarVoicePlay;
	private ImageButton ibLastVoice;
	private ImageButton ibPlayVoice;
	private ImageButton ibNextVoice;
	private TextView tvPlayedTime;
	private TextView tvTotalTime;
	private MediaPlayer mediaPlayer;
	private boolean isSeekBarChanging;
	private Timer timer;
	private int currentPosition;
	private String srcUrl;
	private boolean isCellPlay;
	private boolean local;
	private boolean hadsetItem;
	int lastSavePrpgress;//上次记录播放的进度
	
	public AudioPlayView(Context context) {
		super(context);
		// The Handler is bound to the constructing thread's looper. The null initializer at its
		// declaration runs before this constructor body, so this assignment is the one that stays.
		h = new Handler();
		view = LayoutInflater.from(context).inflate(
				R.layout.view_audio_play, this);
		view.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		
		assignViews();
		seekbarVoicePlay.setOnSeekBarChangeListener(new MySeekBar());
		// Starts from AudioControl's current audio, whose id reqXMLY_ADDRESS uses.
		audioBean = AudioControl.getCurrentAudio();
	}

	public AudioPlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		h = new Handler();
		view = LayoutInflater.from(context).inflate(
				R.layout.view_audio_play, this, true);
		assignViews();
		seekbarVoicePlay.setOnSeekBarChangeListener(new MySeekBar());
		audioBean = AudioControl.getCurrentAudio();
	}

	private void assignViews() {
		rootView = (LinearLayout) view.findViewById(R.id.rootView);
		
		seekbarVoicePlay = (SeekBar) view
				.findViewById(R.id.seekbar_voice_play);
		tvPlayedTime = (TextView) view.findViewById(R.id.tv_played_time);
		tvTotalTime = (TextView) view.findViewById(R.id.tv_total_time);
		ibLastVoice = (ImageButton) view
				.findViewById(R.id.ib_last_voice);
		ibPlayVoice = (ImageButton) view
				.findViewById(R.id.ib_play_voice);
		ibNextVoice = (ImageButton) view
				.findViewById(R.id.ib_next_voice);
		ibLastVoice.setOnClickListener(this);
		ibPlayVoice.setOnClickListener(this);
		ibNextVoice.setOnClickListener(this);
	}

	private AudioPlayViewListener audioPlayViewListener;
	

	public void setAudioPlayViewListener(AudioPlayViewListener audioPlayViewListener) {
		this.audioPlayViewListener = audioPlayViewListener;
	}
	
	private View findView(int id) {
		return view.findViewById(id);
	}

	interface AudioViewListener {
		public void onClickRight();

		public void onClickLeft();
	}

	public class MySeekBar implements SeekBar.OnSeekBarChangeListener {
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Only user drags seek while dragging, so the setProgress calls made by the progress
			// callback don't seek back.
			if (fromUser) {
				audioPlay.seekTo(progress);
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			isSeekBarChanging = true;
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			isSeekBarChanging = false;
			// Seeks once more to the final thumb position when the touch ends.
			audioPlay.seekTo(seekBar.getProgress());
		}
	}

	/**
	 * Every control in this view acts on this one player instance.
	 */
	PaAudioPlay audioPlay = PaAudioPlay.getIns();

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ib_last_voice) {
			// The previous audio goes to the listener as returned, while the next audio goes only
			// when it is not null.
			audioBean = AudioControl.getLastAudio();
			audioPlayViewListener.onNewAudio(audioBean);
		} else if (id == R.id.ib_next_voice) {
			audioBean = AudioControl.getNextAudio();
			if (audioBean != null) {
				audioPlayViewListener.onNewAudio(audioBean);
			}
		} else if (id == R.id.ib_play_voice) {
			// The button's selected state tracks playback: OnAudioStart sets it and onAudioPause
			// clears it, so a selected button means pause.
			if (v.isSelected()) {
				audioPlay.pause();
			} else {
				audioPlay.start();
			}
		}
	}

	private void playAudio(String audioPath, boolean local) {
		// Resets the saved-progress baseline for the new source.
		lastSavePrpgress = 0;
		audioPlay.setSrc(audioPath, local, new PaAudioPlay.AudioPlayListener() {
			
			@Override
			public void onError() {
			}
			
			@Override
			public void onComplete() {

				// Completion is posted to h so that fetching the next audio and notifying the
				// listener run on the handler's thread. A null next audio triggers no
				// notification.
				h.post(new Runnable() {
					@Override
					public void run() {
						LogUtils.e("play complete");
						 audioBean = AudioControl.getNextAudio();
						 if (audioBean != null) {
						 audioPlayViewListener.onNewAudio(audioBean);
						 }
					}
				});
			}
			
			@Override
			public void OnAudioStart() {
				ibPlayVoice.setSelected(true);
				// Stored progress is restored only for list tag "6". A stored value of 0 or less
				// starts from the beginning.
				if (AudioControl.curListTag.equals("6")) {
					final int s = VoiceModuleConfig.getVoiceModuleConfig().readPlayProgress();//读取进度
					if (s > 0){
						audioPlay.seekTo(s);
					}
				}

			}
			
			@Override
			public void onAudioPause() {
				ibPlayVoice.setSelected(false);
			}
			
			@Override
			public void onAudioCurrentProgress(final int currentProgress) {
				// Saves when progress differs from lastSavePrpgress by 2 or more. With the
				// baseline of 0 set by playAudio, progress 1 is not saved and 5 is.
				if (Math.abs(currentProgress - lastSavePrpgress) >= 2) {
					VoiceModuleConfig.getVoiceModuleConfig().saveVoiceProgress(currentProgress);//保存进度
				}
				// Label and seek bar changes are posted to tvPlayedTime so they run on the UI
				// thread.
				tvPlayedTime.post(new Runnable() {
					@Override
					public void run() {
						tvPlayedTime.setText(MyDateUtils.timeStamp2Date(currentProgress, "HH:mm:ss", 0));
						seekbarVoicePlay.setProgress(currentProgress);
					}
				});
			}
			
			@Override
			public void onAudioDuration(int duration) {
				LogUtils.e("onAudioDuration:" + duration);
				tvTotalTime.setText(MyDateUtils.timeStamp2Date(duration, "HH:mm:ss", 0));
				// The seek bar max is the duration, so its progress values and seekTo positions
				// share the player's units.
				seekbarVoicePlay.setMax(duration);
			}
		});
	}
	
	Handler h = null;
	AudioBean audioBean;
	public void onReqDetailtComplete(AudioDetailsBean audioDetailsBean) {
		if (audioDetailsBean == null) {
			return;
		}
		// Audio with this source is resolved to a remote URL through reqXMLY_ADDRESS, which uses
		// the id of the field audioBean, not of audioDetailsBean. All other audio is downloaded by
		// key.
		if ("喜马拉雅".equals(audioDetailsBean.getSource())) {
			reqXMLY_ADDRESS();
		} else {
			PaFileHolder.downloadFile(ReqMultiple.getPaHost() + audioDetailsBean.getAudiosKey(), audioDetailsBean.getAudiosKey(), new RequestListener() {
				@Override
				public void onError(String message, NetworkResponse response) {
					LogUtils.e(message);
				}

				@Override
				public void onProgress(double current, double total) {
				}

				@Override
				public void onSuccess(int code, String result) {
					((BaseActivity) getContext()).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Runs on the UI thread after a successful download. It records the
							// audio as played today and plays saveAudioDir/key as a local file.
							// The BaseActivity cast requires the view to sit in one.
							String audioPath = null;
							try {
								audioPath = Common.saveAudioDir + "/" + audioDetailsBean.getAudiosKey();
							} catch (Exception e) {
								e.printStackTrace();
							}
							LogUtils.e("audio path" + audioPath);
							AudioControl.todayPlayed(audioDetailsBean.getAudiosId(), getContext());
							playAudio(audioPath, true);
						}
					});
				}
			});
		}
	}

	/**
	 * 获取喜马拉雅音频地址
	 */
	private void reqXMLY_ADDRESS() {
		OkhttpReqVoice.api70XMLY_Address(audioBean.getAudiosId(), new IHttpProxyResp() {
			@Override
			public void onResp(final RespBase respBase) {
				h.post(new Runnable() {
					@Override
					public void run() {
						// Plays only when checkRespons accepts the response and its data is an
						// XMLY_UrlBean. The URL is then played with local set to false.
						if (((BaseActivity) getContext()).checkRespons(respBase, false)) {
							if (!(respBase.getResultData() instanceof XMLY_UrlBean)){
								return;
							}
							AudioControl.todayPlayed(audioBean.getAudiosId(), getContext());
							playAudio(((XMLY_UrlBean)respBase.getResultData()).getUrl(), false);
						}
					}
				});
			}
		});
	}
	
	public interface AudioPlayViewListener {
		void onNewAudio(AudioBean audioBean);
	}
}
