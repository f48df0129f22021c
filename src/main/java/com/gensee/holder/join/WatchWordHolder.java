/*
 * Drives a join screen for a live session with two tabs, watch and publish, that share one name
 * field, one watch-word password field and one login-password field. Text watchers copy each field
 * into per-tab cache strings keyed by nowTab, and tab clicks restore those caches, so each tab
 * keeps its own input. Every edit re-checks the required fields to enable or dim the submit
 * button. On submit, join() validates, stores video size preferences, builds JoinParams from the
 * launching intent and hands them to the inherited join object. The callbacks join(role,
 * loginInfo) and onError re-enable the button on the UI thread.
 */
package com.gensee.holder.join;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gensee.app.GLiveSharePreferences;
import com.gensee.common.RTSharedPref;
import com.gensee.entity.JoinParams;
import com.gensee.entity.LoginResEntity;
import com.gensee.glive.BaseActivity;
import com.gensee.glive.join.JoinPubSetActivity;
import com.gensee.util.GenseeUtils;
import com.gensee.utils.GenseeLog;
import com.gensee.webcast.R;

import java.util.Random;

/**
 * 输入信息界面
 */
 public class WatchWordHolder extends JoinHolder implements
		View.OnClickListener, View.OnFocusChangeListener {

	/**
	 * Tab ids stored in nowTab; the watch tab maps to publish mode 0 in getPubMode and in the
	 * saved-parameter restore.
	 */
	private static final int PUBLISH = 2;
	private static final int WATCH = 1;

	/**
	 * Set only by showTab; the text watchers read it to decide which tab's cache receives the
	 * edited text.
	 */
	private int nowTab = WATCH;
	
	/**
	 * Read from the "needLogin" extra; when true the name field holds a login account, the
	 * login-password row is shown and no random default name is filled in.
	 */
	private boolean bNeedLogin;

	private TextView tvTitle;

	
	// 登录点击按钮
	private Button btnCommit;
	// 加载提示、返回
	private TextView tvTip;
	private RelativeLayout relTip;
	private ImageView ivBack;

	private ImageView ivPub;
	private ImageView ivWatch;

	// 发起者
	private TextView tvPub;
	// 观看者
	private TextView tvWatch;

	private View relSet;
	private TextView tvPubMode;
	private TextView tvVideoLevle;
	// 用户名称、密码、清空
	private LinearLayout lyInputName;
	private LinearLayout lyInputPass;
	private ImageView ivNameClear;
	private ImageView ivPassClear;
	private ImageView ivLoginPswClear;
	private EditText edtName;
	private EditText edtPassword;
	// 观看口令
	private LinearLayout lyPass;
	// 登录口令
	private View lyLoginPsw;
	private EditText edtLoginPsw;

	/**
	 * Last saved join parameters, dropped in the constructor when their live id differs from the
	 * current webcast id.
	 */
	private JoinParams savedJoinParam;
	/**
	 * Per-tab copies of the three fields, written by afterTextChanged and read back when the user
	 * switches tabs.
	 */
	private String tempWatchName;
	private String tempWatchPass;
	private String tempWatchLoginPass;
	private String tempPubName;
	private String tempPubPass;
	private String tempPubLoginPass;
	private TextView tvHardEncode;

	public WatchWordHolder(View view) {
		super(view);
		try {
			// If reading the intent or the title fails, the exception is swallowed and
			// construction goes on with bNeedLogin left false.
			bNeedLogin = getActivity().getIntent().getBooleanExtra("needLogin",false);
			tvTitle = (TextView) view.findViewById(R.id.join_watchword_title_tv);
			tvTitle.setText(getActivity().getIntent().getStringExtra("subject"));
		} catch (Exception e) {

		}


		btnCommit = (Button) view.findViewById(R.id.join_btn);
		btnCommit.setOnClickListener(this);

		relTip = (RelativeLayout) view.findViewById(R.id.rl_tip);
		tvTip = (TextView) view.findViewById(R.id.tv_tip);
		tvTip.setText(getActivity().getString(R.string.gs_loading_data_tip));
		tvTip.setTextColor(getActivity().getResources().getColor(R.color.gs_white));

		ivBack = (ImageView) view.findViewById(R.id.back);
		ivBack.setOnClickListener(this);

		view.findViewById(R.id.linWatch).setOnClickListener(this);
		view.findViewById(R.id.linPub).setOnClickListener(this);
		ivPub = (ImageView) view.findViewById(R.id.imgPub);
		ivWatch = (ImageView) view.findViewById(R.id.imgWatch);
		tvPub = (TextView) view.findViewById(R.id.txtPub);
		tvWatch = (TextView) view.findViewById(R.id.txtWatch);

		// The watch tab starts selected; join() and getPubMode test tvPub/tvWatch selection rather
		// than nowTab.
		tvWatch.setSelected(true);

		relSet = view.findViewById(R.id.relSet);
		// The publish settings summary is hidden because the screen opens on the watch tab.
		relSet.setVisibility(View.GONE);
		tvPubMode = (TextView) view.findViewById(R.id.tvMode);
		tvVideoLevle = (TextView) view.findViewById(R.id.tvQuality);
		tvHardEncode = (TextView) view.findViewById(R.id.tvHardEncode);
		view.findViewById(R.id.tvSet).setOnClickListener(this);
		// 用户名称密码
		lyInputName = (LinearLayout) view.findViewById(R.id.join_input_name_ly);
		lyInputPass = (LinearLayout) view.findViewById(R.id.join_input_pass_ly);

		ivNameClear = (ImageView) view.findViewById(R.id.join_input_name_clear_iv);
		ivNameClear.setOnClickListener(this);
		ivNameClear.setVisibility(View.GONE);

		ivPassClear = (ImageView) view.findViewById(R.id.join_input_pass_clear_iv);
		ivPassClear.setVisibility(View.GONE);
		ivPassClear.setOnClickListener(this);

		ivLoginPswClear = (ImageView) view.findViewById(R.id.login_input_pass_clear_iv);
		ivLoginPswClear.setVisibility(View.GONE);
		ivLoginPswClear.setOnClickListener(this);
		
		edtName = (EditText) view.findViewById(R.id.join_input_name_edt);
		edtName.setOnFocusChangeListener(this);
		// The name watcher is attached only further down, so this default name is not cached in
		// tempWatchName; returning to the watch tab with an empty cache draws a new random name.
		if(!bNeedLogin) {
			edtName.setText(getDefaultName());
		} 
		
		edtName.setSelection(edtName.getText().length());

		edtName.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				// Because onClick calls showTab before setText, restored text is filed under the
				// newly selected tab.
				if (nowTab == WATCH) {
					tempWatchName = edtName.getText().toString();
				} else {
					tempPubName = edtName.getText().toString();
				}
			}

			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {

			}

			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// Removes the error highlight that join() puts on the name row when the name is
				// empty.
				if (lyInputName.isSelected()) {
					lyInputName.setSelected(false);
				}
				// Passes setIvClearStatus the focus state, the clear icon and whether the new text
				// is empty.
				setIvClearStatus(edtName.isFocused(), ivNameClear, "".equals(s
						+ ""));
				checkCommitStatus();
			}

		});

		edtPassword = (EditText) view.findViewById(R.id.join_input_pwd_edt);
		edtPassword.setOnFocusChangeListener(this);
		edtPassword.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				// Removes the highlight set by passError.
				if (lyInputPass.isSelected()) {
					lyInputPass.setSelected(false);
				}
				setIvClearStatus(edtPassword.isFocused(), ivPassClear, "".equals(s
						+ ""));
				checkCommitStatus();
			}

			public void beforeTextChanged(CharSequence s, int start,
										  int count, int after) {

			}

			public void afterTextChanged(Editable s) {
				if (nowTab == WATCH) {
					tempWatchPass = edtPassword.getText().toString();
				} else {
					tempPubPass = edtPassword.getText().toString();
				}
			}
		});

		// The watch-word row is shown only when the "watchword" extra is true; checkCommitStatus
		// reads this visibility, so it runs after the row is set.
		lyPass = (LinearLayout) view.findViewById(R.id.join_pass_ly);
		try {
			setPwdVisible(
					lyPass,
					getActivity().getIntent().getBooleanExtra("watchword", false) ? View.VISIBLE
							: View.GONE);
			checkCommitStatus();

			lyLoginPsw = view.findViewById(R.id.login_pass_ly);
			edtLoginPsw = (EditText) view.findViewById(R.id.login_input_pwd_edt);
			edtLoginPsw.setOnFocusChangeListener(this);
			// In login mode the name field asks for an account and the login-password row gets its
			// watcher; otherwise that field has no watcher and its caches stay empty.
			if(bNeedLogin) {
				edtName.setHint(getActivity().getString(R.string.gs_login_account_tip));

				lyLoginPsw.setVisibility(View.VISIBLE);
				edtLoginPsw.addTextChangedListener(new TextWatcher() {
					public void beforeTextChanged(CharSequence s, int start,
												  int count, int after) {

					}

					public void afterTextChanged(Editable s) {
						if (nowTab == WATCH) {
							tempWatchLoginPass = edtLoginPsw.getText().toString();
						} else {
							tempPubLoginPass = edtLoginPsw.getText().toString();
						}

					}

					public void onTextChanged(CharSequence s, int start, int before,
											  int count) {
						setIvClearStatus(edtLoginPsw.isFocused(), ivLoginPswClear,
								"".equals(s + ""));
						checkCommitStatus();
					}
				});
			}

			savedJoinParam = GLiveSharePreferences.getIns().getJoinParams();

			String cuuuentWebcastId = getActivity().getIntent().getStringExtra(
					"webcastId");

			// Saved parameters for another webcast are discarded; saved ones with a null live id
			// are kept.
			if (null != savedJoinParam
					&& null != savedJoinParam.getLiveId()
					&& !savedJoinParam.getLiveId().equals(cuuuentWebcastId)) {
				savedJoinParam = null;
			}

			if (null != savedJoinParam) {
				String name = null;
				String pwd = null;
				String loginPass = null;
				// showTab runs before the setText calls so the watchers store the restored text
				// under the matching tab.
				if (savedJoinParam.getPubMode() == 0) {
					showTab(WATCH);
					if(bNeedLogin) {
						name = savedJoinParam.getLoginAccount();
						tempWatchName = name;
					}else {
						name = savedJoinParam.getName();
						tempWatchName = name;
					}
					pwd = savedJoinParam.getPwd();
					tempWatchPass = pwd;
					loginPass = savedJoinParam.getLoginPwd();
					tempWatchLoginPass = loginPass;
				} else {
					showTab(PUBLISH);
					if(bNeedLogin) {
						name = savedJoinParam.getLoginAccount();
						tempPubName = name;
					}else {
						name = savedJoinParam.getName();
						tempPubName = name;
					}
					pwd = savedJoinParam.getPwd();
					tempPubPass = pwd;
					loginPass = savedJoinParam.getLoginPwd();
					tempPubLoginPass = loginPass;
				}
				// A null saved name or password throws on length(), and the outer catch then skips
				// the remaining restores.
				edtName.setText(name);
				edtName.setSelection(name.length());
				edtLoginPsw.setText(loginPass);
				edtLoginPsw.setSelection(edtLoginPsw.getText().length());
				edtPassword.setText(pwd);
				edtPassword.setSelection(pwd.length());

			}
		} catch (Exception e) {

		}

	}

	private void checkCommitStatus() {
		// isEnable is true when a required field is empty, and the button is then disabled.
		// Example: login mode, no watch word, name "a", login password "" gives true, so the
		// button dims.
		boolean bNeedPass = lyPass.getVisibility() == View.VISIBLE ? true
				: false;
		boolean isEnable = true;
		
		if(bNeedLogin) {//需要用户登录
			isEnable = bNeedPass ? (edtName.getText().toString().isEmpty()
					|| edtPassword.getText().toString().isEmpty() || edtLoginPsw
					.getText().toString().isEmpty())

					: (edtName.getText().toString().isEmpty()|| edtLoginPsw
					.getText().toString().isEmpty());
		}else
			isEnable = bNeedPass ? (edtName.getText().toString().isEmpty() || edtPassword
			.getText().toString().isEmpty())

			: edtName.getText().toString().isEmpty();
		
		// 有必填项为空时禁用提交按钮
		if (isEnable) {
			// Alpha 100 of 255 dims the disabled button; 255 restores full opacity.
			btnCommit.getBackground().setAlpha(100);
			btnCommit.setEnabled(false);
		} else {
			btnCommit.getBackground().setAlpha(255);
			btnCommit.setEnabled(true);
		}

	}

	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.join_input_name_clear_iv) {
			edtName.setText("");
		} else if (id == R.id.join_input_pass_clear_iv) {
			edtPassword.setText("");
		} else if (id == R.id.login_input_pass_clear_iv) {
			edtLoginPsw.setText("");
		} else if (id == R.id.join_btn) {
			join();
		} else if (id == R.id.linPub) {
			showTab(PUBLISH);
			// With an empty publish cache the name is cleared only outside login mode, so the
			// typed account survives a tab switch; the cleared text also writes "" into
			// tempPubName.
			if (TextUtils.isEmpty(tempPubName)) {
				if(!bNeedLogin) {
					edtName.setText("");
				}
			} else {
				edtName.setText(tempPubName);
				edtName.setSelection(tempPubName.length());
			}

			if (TextUtils.isEmpty(tempPubPass)) {
				edtPassword.setText("");
			} else {
				edtPassword.setText(tempPubPass);
				edtPassword.setSelection(tempPubPass.length());
			}
			
			if (TextUtils.isEmpty(tempPubLoginPass)) {
				edtLoginPsw.setText("");
			} else {
				edtLoginPsw.setText(tempPubLoginPass);
				edtLoginPsw.setSelection(tempPubLoginPass.length());
			}
		} else if (id == R.id.linWatch) {
			showTab(WATCH);
			// getDefaultName is called twice and yields two different strings, but both are 10
			// characters long, so the selection index stays valid.
			if (TextUtils.isEmpty(tempWatchName)) {
				if(!bNeedLogin) {
					edtName.setText(getDefaultName());
					edtName.setSelection(getDefaultName().length());
				}
			} else {
				edtName.setText(tempWatchName);
				edtName.setSelection(tempWatchName.length());
			}
			if (TextUtils.isEmpty(tempWatchPass)) {
				edtPassword.setText("");
			} else {
				edtPassword.setText(tempWatchPass);
				edtPassword.setSelection(tempWatchPass.length());
			}
			if (TextUtils.isEmpty(tempWatchLoginPass)) {
				edtLoginPsw.setText("");
			} else {
				edtLoginPsw.setText(tempWatchLoginPass);
				edtLoginPsw.setSelection(tempWatchLoginPass.length());
			}
		} else if (id == R.id.tvSet) {
			getActivity().startActivity(
					new Intent(getActivity(), JoinPubSetActivity.class));
		} else if (id == R.id.back) {
			// Guards against the holder outliving its activity before hiding the keyboard and
			// finishing.
			if (getActivity() == null) {
				return;
			}
			GenseeUtils.hideSoftInputmethod(getActivity());
			getActivity().finish();
		}
	}


	/**
	 * Switches tab state, the button label and the watch-word requirement; it does not refill the
	 * fields, which onClick and the constructor do afterwards.
	 */
	private void showTab(int type) {
		nowTab = type;

		if (nowTab == WATCH) {
			// In login mode the login password is carried over from the other tab, so one login
			// password follows every switch.
			if(bNeedLogin) {
				tempWatchLoginPass = tempPubLoginPass;
			}

			relSet.setVisibility(View.GONE);
			btnCommit.setText(R.string.gs_join_see);
			ivPub.setVisibility(View.INVISIBLE);
			ivWatch.setVisibility(View.VISIBLE);
			tvPub.setSelected(false);
			tvWatch.setSelected(true);

			// The watch tab needs a watch word only when the "watchword" extra is set, while the
			// publish tab always requires one below.
			try {
				boolean bNeedPass = getActivity().getIntent().getBooleanExtra(
						"watchword", false);
				setPwdVisible(lyPass, bNeedPass ? View.VISIBLE : View.GONE);
				checkCommitStatus();
			} catch (Exception e) {

			}
		} else if (nowTab == PUBLISH) {
			if(bNeedLogin) {
				tempPubLoginPass = tempWatchLoginPass;
			}

			relSet.setVisibility(View.VISIBLE);
			btnCommit.setText(R.string.gs_pub_live);
			ivPub.setVisibility(View.VISIBLE);
			ivWatch.setVisibility(View.INVISIBLE);
			tvPub.setSelected(true);
			tvWatch.setSelected(false);
			setPwdVisible(lyPass, View.VISIBLE);
			checkCommitStatus();
		}

	}

	/**
	 * Marks the password row as erroneous and shows a dialog; used for an empty password and for
	 * join error code 4.
	 */
	private void passError() {
		lyInputPass.setSelected(true);

		((BaseActivity) getActivity()).showCancelErrMsg(
				getString(R.string.gs_join_password_not_null),
				getString(R.string.gs_i_known));

	}

	/**
	 * Checks run in order: name, then the login password in login mode only, then the watch word
	 * if its row is visible; each failure shows a message and stops. Trimming rejects
	 * whitespace-only input that checkCommitStatus, which does not trim, lets through.
	 */
	private void join() {
		String name = edtName.getText().toString().trim();
		
		String pass = edtPassword.getText().toString().trim();
		String loginPsw = edtLoginPsw.getText().toString().trim();
		if ("".equals(name)) {
			lyInputName.setSelected(true);
			((BaseActivity) getActivity()).showCancelErrMsg(
					getString(R.string.gs_join_username_not_null),
					getString(R.string.gs_i_known));
			return;
		}
		if(bNeedLogin) {
			if(TextUtils.isEmpty(loginPsw)) {
				((BaseActivity) getActivity()).showCancelErrMsg(
						getString(R.string.gs_join_loginPsw_not_null),
						getString(R.string.gs_i_known));
				return;
			}
		}

		if (lyPass.getVisibility() == View.VISIBLE && "".equals(pass)) {
			passError();
			return;
		}

		// Publish with quality 1 (the default) stores 640x480, any other quality stores 320x240;
		// ratio 2 (the default) stores 2, any other value stores 1. Watching always stores
		// 320x240.
		if (tvPub.isSelected()) {
			
			boolean iHigh = 1 == GLiveSharePreferences.getIns().getInt(
					"glive.pub.video.quality", 1) ? true : false;
			RTSharedPref.getIns().putInt("save.video.width",
					iHigh ? 640 : 320);
			RTSharedPref.getIns().putInt("save.video.height",
					iHigh ? 480 : 240);
			
			boolean dragPlay = 2 == GLiveSharePreferences.getIns().getInt("glive.pub.video.ratio",2)?true:false;
			RTSharedPref.getIns().putInt("KEY_VIDEO_DOC_RATIO", dragPlay ? 2 
					: 1);
			
		} else {
			RTSharedPref.getIns().putInt("save.video.width", 320);
			RTSharedPref.getIns().putInt("save.video.height", 240);
		}

		// The button stays disabled and the loading tip visible until join(role, loginInfo) or
		// onError runs.
		btnCommit.setEnabled(false);
		relTip.setVisibility(View.VISIBLE);
		try {
			String domain = getActivity().getIntent().getStringExtra("domain");
			String cuuuentWebcastId = getActivity().getIntent()
					.getStringExtra("webcastId");
			boolean bNeedPass = getActivity().getIntent().getBooleanExtra(
					"watchword", false);
			JoinParams joinParams = new JoinParams();
			joinParams.setDomain(domain);
			joinParams.setNumber(getActivity().getIntent().getStringExtra("number"));
			joinParams.setLiveId(cuuuentWebcastId);
			joinParams.setNeedWatchWord(bNeedPass);
			if(bNeedLogin) {
				joinParams.setLoginAccount(name);
				joinParams.setLoginPwd(loginPsw);
				// In login mode the account is also sent as the display name.
				joinParams.setName(name);
			}else
				joinParams.setName(name);
			joinParams.setPwd(pass);
			joinParams.setPubMode(getPubMode());
			joinParams.setJoinType(1);
			// The service type defaults to 0 when the extra is absent.
			joinParams.setAppServiceType(getActivity().getIntent().getIntExtra("serviceType", 0));

			if (null != join) {
				join.initWithGensee(joinParams, getActivity());
			}

			GenseeUtils.hideSoftInputmethod(getActivity());
		} catch (Exception e) {

		}

	}

	/**
	 * Returns 0 when watching, otherwise the saved publish mode, which defaults to 3.
	 */
	protected int getPubMode() {
		return tvWatch.isSelected() ? 0 : GLiveSharePreferences.getIns().getInt(
				"glive.pub.video.mode",
				3);
	}

	/**
	 * After the base handling, the button and tip are reset through runOnUiThread, because the
	 * views may only be touched on the UI thread.
	 */
	public void join(String role, LoginResEntity loginInfo) {
		super.join(role, loginInfo);
		if(getActivity() != null) {
			getActivity().runOnUiThread(new Runnable() {
				
				public void run() {
					btnCommit.setEnabled(true);
					relTip.setVisibility(View.GONE);
				}
			});
		}
		
	}

	public void onError(final int errorCode) {
		GenseeLog.e("login", "join onError errorCode:" + errorCode);
		if (getActivity() == null) {
			return;
		}

		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				relTip.setVisibility(View.GONE);
				btnCommit.setEnabled(true);
				// Error code 4 is shown as a password problem; every other code goes to the base
				// handler.
				if (errorCode == 4) {
					passError();
				} else {
					WatchWordHolder.super.onError(errorCode);
				}
			}
		});

	}
	
	/**
	 * Builds "M_" followed by eight random digits, such as M_40718263, ten characters in all.
	 */
	private String getDefaultName() {
		StringBuilder nameBuilder = new StringBuilder();
		Random rand = new Random();
		for(int i=0; i<8; i++)
			nameBuilder.append(rand.nextInt(10));
		return "M_" + nameBuilder.toString();
	}

	/**
	 * Each clear icon is visible only while its field has focus and is not empty.
	 */
	public void onFocusChange(View v, boolean hasFocus) {
		int id = v.getId();
		if (id == R.id.join_input_name_edt) {
			ivNameClear.setVisibility(hasFocus && !"".equals(edtName.getText()

			.toString()) ? View.VISIBLE : View.GONE);
		} else if (id == R.id.join_input_pwd_edt) {
			ivPassClear

			.setVisibility(hasFocus && !"".equals(edtPassword.getText()

			.toString()) ? View.VISIBLE : View.GONE);
		} else if (id == R.id.login_input_pwd_edt) {
			ivLoginPswClear
					.setVisibility(hasFocus && !"".equals(edtLoginPsw.getText()
							.toString()) ? View.VISIBLE : View.GONE);
		}
	}

	public void setCommitBtnText(int strResId) {
		btnCommit.setText(strResId);
	}
	
	/**
	 * Intentionally does nothing with the given visibility.
	 */
	public void setPubBtnVisible(int visible) {
	}

	public void setPwdVisible(View view, int visible) {
		view.setVisibility(visible);
	}

	/**
	 * Refreshes the publish summary from preferences. Mode 3 (the default) shows the
	 * video-with-document label and reads the encode flag from "glive.pub.video.encode.type";
	 * every other mode reads "is.hard.encode.for.pure.video". Mode 1 is horizontal video, mode 2
	 * vertical, and any other mode keeps the initial label.
	 */
	public void resume() {

		int modeIdx = GLiveSharePreferences.getIns().getInt(
				"glive.pub.video.mode",
				3);
		tvHardEncode.setVisibility(View.VISIBLE);
		boolean  supportEncode = true;
		int modeRes = R.string.gs_login_pub_mode_video_doc_tab;
		if(modeIdx == 3) {
			modeRes = R.string.gs_login_pub_mode_video_doc_txt;
			supportEncode = GLiveSharePreferences.getIns().getBoolean(
					"glive.pub.video.encode.type",
					true);
		}else {
			supportEncode = GLiveSharePreferences.getIns().getBoolean(
					"is.hard.encode.for.pure.video",
					true);
			if(modeIdx == 1) {
				modeRes = R.string.gs_login_pub_mode_horizontal_video_tab;
			}else if(modeIdx == 2) {
				modeRes = R.string.gs_login_pub_mode_vertical_video_tab;
			}
		}
		
		tvPubMode.setText(modeRes);
		// The encode flag defaults to true, so the hard-encode label shows unless a false value
		// was saved.
		int encodeResId = supportEncode ? R.string.gs_hard_encode_abbr : R.string.gs_soft_encode_abbr;
		tvHardEncode.setText(encodeResId);

		// Quality 1, also the default, shows the high-level label, and any other value shows the
		// normal level.
		if (1 == GLiveSharePreferences.getIns().getInt(
				"glive.pub.video.quality", 1)) {
			tvVideoLevle.setText(R.string.gs_login_video_high_level);
		} else {
			tvVideoLevle.setText(R.string.gs_login_video_nor_level);
		}

	}
}
