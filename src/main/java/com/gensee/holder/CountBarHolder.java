/*
 * Shows a bar with the live duration, the user count and a network signal icon. showCountRel
 * toggles the bar and starts or stops timeRunnable. Each second, timeRunnable asks the SDK for the
 * room publish time and writes the formatted value to the view and to RTLive. SDK and listener
 * callbacks are posted to the UI thread before any view changes.
 */
package com.gensee.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gensee.core.RTLive;
import com.gensee.holder.vdbar.VDBarHolder;
import com.gensee.taskret.OnTaskRet;
import com.gensee.user.UserManager;
import com.gensee.util.AnimationUtils;
import com.gensee.util.GenseeUtils;
import com.gensee.webcast.R;

public class CountBarHolder extends VDBarHolder implements
		RTLive.OnUserCountChangeListener, RTLive.OnNetworkReportListener {

	private RelativeLayout relCount;
	private TextView tvCountLivTime;
	private TextView tvCountUsers;
	private ImageView ivCountSingal;
	
	public CountBarHolder(View rootView, Object args) {
		super(rootView, args);
	}

	@Override
	protected void initComp(Object args) {
		super.initComp(args);

		relCount = (RelativeLayout) findViewById(R.id.count_rl);
		tvCountLivTime = (TextView) findViewById(R.id.count_live_time_tv);
		ivCountSingal = (ImageView)findViewById(R.id.count_single_iv);
		tvCountUsers = (TextView) findViewById(R.id.count_users_tv);
		tvCountUsers.setText("" + UserManager.getIns().getUserCount());

		RTLive.getIns().addOnUserCountChangeListener(this);
		
		// rightBar, inherited from VDBarHolder, is what showFloat and dismisssFloatBtns act on, so
		// this bar is the one they show and hide.
		rightBar = relCount;
	}
	
	
	protected void showTime(boolean isShow){
		if (null != timeRunnable) {
			// Removing first leaves at most one pending timeRunnable, so repeated show calls don't
			// start parallel update loops.
			removeCallbacks(timeRunnable);
			if (isShow) {
				post(timeRunnable);
			}
		}
	}

	@Override
	public void onUserCountChange(final String strUserCount) {
		post(new Runnable() {
			@Override
			public void run() {
				tvCountUsers.setText(""+ strUserCount);
			}
		});
	}
	
	private Runnable timeRunnable = new Runnable() {
		@Override
		public void run() {
			RTLive.getIns().getRtSdk().roomPublishTime(new OnTaskRet() {

				@Override
				public void onTaskRet(boolean bSuccess, final int time, String desc) {
					post(new Runnable() {
						
						@Override
						public void run() {
							// The reported time is multiplied by 1000 before formatting, e.g. 90
							// becomes 90000.
							String strTime = GenseeUtils.getTime(time * 1000);
							RTLive.getIns().setLiveStartedTime(strTime);
							tvCountLivTime.setText(strTime);
						}
					});
				}
			});
			// Reschedules itself one second later, so the query repeats until showTime removes it.
			postDelayed(this, 1000);
		}
	};

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void initData(Object args) {
	}

	@Override
	public void onNetworkReport(final byte level) {

		post(new Runnable() {
			
			@Override
			public void run() {
				
				System.err.println("qq onNetWork level:"+level);
				// A level above 66 gives the good icon, below 33 the bad icon, and 33 to 66 the
				// normal icon. For example, 50 maps to normal and 70 to good. The byte is signed,
				// so raw values above 127 arrive negative and show bad.
				int mapId = !(level <= 66) ? R.drawable.gs_ic_signal_good : (level < 33 || level > 66) ? R.drawable.gs_ic_signal_bad : R.drawable.gs_ic_signal_normal;
				if(ivCountSingal!=null)
					ivCountSingal.setImageResource(mapId);
				
			}
		});
	
	}
	
	public void showCountRel(boolean isShow){
		if (null != relCount) {
			relCount.setVisibility(isShow ? View.VISIBLE : View.GONE);
		}
		showTime(isShow);
	}
	
	
	@Override
	protected void showFloat() {


		if(rightBar!=null){
			
			if(rightBar.getVisibility()!= View.VISIBLE){
				rightBar.setVisibility(View.VISIBLE);
				// Animates only once the bar is laid out with a height; otherwise it just becomes
				// visible.
				if(rightBar.getHeight()>0)
					AnimationUtils.fromBottomToUp(rightBar);
			}
			onShowFloatTitle(View.VISIBLE);
		}
		

	}

	@Override
	protected void onShowFloatTitle(int visibilty) {
		
	}

	@Override
	public void dismisssFloatBtns(){
		
		if(rightBar!=null && rightBar.getVisibility()!=View.GONE){
			// Without a measured height, the bar is hidden directly instead of animated.
			if(rightBar.getHeight()>0)
				AnimationUtils.fromUpToBottom(rightBar);
			else
				rightBar.setVisibility(View.GONE);

			onShowFloatTitle(View.GONE);
		}
		
	}
	
	public void release(){
		// Stops the once-a-second publish time queries.
		showTime(false);
	}

}
