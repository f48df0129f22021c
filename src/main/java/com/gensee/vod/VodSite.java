package com.gensee.vod;

import android.content.Context;

import com.gensee.common.GenseeConfig;
import com.gensee.common.ServiceType;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;
import com.gensee.net.AbsRtAction;
import com.gensee.net.StringRes;
import com.gensee.offline.OnHistoryErrCodeListener;
import com.gensee.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 点播站点：按初始化参数向站点取点播对象（放入 VodMr 后回调 onVodObject），以及分页取历史问答。
 * 站点返回 xml，result 为 0 表示成功，否则为错误码（15 编号不存在，16 口令错误，17 账号密码错误，18 不支持移动端）
 */
public class VodSite extends AbsRtAction {
	/** 缺少编号或 id */
	public static final int ERR_NO_NUMBER_OR_ID = 19;

	private static Context appContext;
	private OnVodListener mListener;

	public VodSite(Context context) {
		super(context);
	}

	/** 进程内初始化一次，reserved 保留 */
	public static void init(Context context, Object reserved) {
		if (null != context) {
			appContext = context.getApplicationContext();
		}
	}

	public void setVodListener(OnVodListener listener) {
		mListener = listener;
	}

	private String siteUrl(InitParam p) {
		String svc = null == p.getServiceType() ? ServiceType.WEBCAST.getName() : p.getServiceType().getName();
		return (GenseeConfig.isTls ? "https://" : "http://") + p.getDomain() + "/" + svc;
	}

	/** 取点播对象，结果经 onVodObject 或 onVodErr 返回 */
	public void getVodObject(InitParam p) {
		if (null == p || StringUtil.isEmpty(p.getDomain())) {
			onErr(ErrCode.ERR_PARAM);
			return;
		}
		if (StringUtil.isEmpty(p.getNumber()) && StringUtil.isEmpty(p.getLiveId())) {
			onErr(ERR_NO_NUMBER_OR_ID);
			return;
		}
		Map<String, String> q = new HashMap<String, String>();
		q.put("number", p.getNumber());
		q.put("vodId", p.getLiveId());
		q.put("vodPwd", p.getVodPwd());
		q.put("nickName", p.getNickName());
		q.put("loginName", p.getLoginAccount());
		q.put("loginPwd", p.getLoginPwd());
		q.put("uid", p.getUserId() + "");
		doGetRequest(siteUrl(p) + "/site/vod/getVodObject?" + query(q), new StringRes() {
			@Override
			public void onRes(String res) {
				int result = parseInt(tag(res, "result"), ErrCode.ERR_SERVICE);
				String id = tag(res, "vodId");
				if (result != 0 || StringUtil.isEmpty(id)) {
					onErr(result != 0 ? result : ErrCode.ERR_SERVICE);
					return;
				}
				VodObject vod = new VodObject();
				vod.setVodId(id);
				vod.setVodSubject(tag(res, "subject"));
				vod.setPlayUrl(tag(res, "playUrl"));
				vod.setDuration(parseInt(tag(res, "duration"), 0));
				vod.setLoop("true".equalsIgnoreCase(tag(res, "loop")));
				VodMr.getIns().put(vod);
				if (null != mListener) {
					mListener.onVodObject(id);
					mListener.onVodDetail(vod);
				}
			}

			@Override
			public void onConnectError(int code, String reason) {
				onErr(code);
			}
		});
	}

	/** 分页取历史问答（page 从 1 起），失败时回调 listener */
	public void getQaHistory(final String vodId, final int page, final OnHistoryErrCodeListener listener) {
		VodObject vod = VodMr.getIns().getVodObjById(vodId);
		String url = null == vod ? null : vod.getPlayUrl();
		if (null == url) {
			if (null != listener) {
				listener.onErrCode(ErrCode.ERR_PARAM);
			}
			return;
		}
		int end = url.indexOf("/", url.indexOf("//") + 2);
		doGetRequest((end > 0 ? url.substring(0, end) : url) + "/vod/qa?vodId=" + StringUtil.urlEncode(vodId)
				+ "&page=" + page, new StringRes() {
			@Override
			public void onRes(String res) {
				List<QAMsg> list = new ArrayList<QAMsg>();
				Matcher m = Pattern.compile("<qa>(.*?)</qa>", Pattern.DOTALL).matcher(null == res ? "" : res);
				while (m.find()) {
					QAMsg qa = new QAMsg();
					String item = m.group(1);
					qa.setId(tag(item, "id"));
					qa.setQuestion(tag(item, "question"));
					qa.setQuestOwnerName(tag(item, "questionOwner"));
					qa.setQuestTimestamp(parseInt(tag(item, "questionTime"), 0));
					qa.setAnswer(tag(item, "answer"));
					qa.setAnswerOwner(tag(item, "answerOwner"));
					qa.setAnswerTimestamp(parseInt(tag(item, "answerTime"), 0));
					list.add(qa);
				}
				if (null != mListener) {
					mListener.onQaHistory(vodId, list, page, "true".equalsIgnoreCase(tag(res, "more")));
				}
			}

			@Override
			public void onConnectError(int code, String reason) {
				if (null != listener) {
					listener.onErrCode(code);
				}
			}
		});
	}

	private void onErr(int code) {
		if (null != mListener) {
			mListener.onVodErr(code);
		}
	}

	private static String query(Map<String, String> q) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : q.entrySet()) {
			if (!StringUtil.isEmpty(e.getValue())) {
				sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(StringUtil.urlEncode(e.getValue()));
			}
		}
		return sb.toString();
	}

	private static String tag(String xml, String name) {
		if (null == xml) {
			return null;
		}
		Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.DOTALL).matcher(xml);
		return m.find() ? m.group(1).trim() : null;
	}

	private static int parseInt(String s, int def) {
		try {
			return Integer.parseInt(s);
		} catch (Exception e) {
			return def;
		}
	}

	/**
	 * 点播站点回调
	 */
	public interface OnVodListener {
		void onVodObject(String vodId);

		void onVodErr(int errCode);

		void onVodDetail(VodObject vodObject);

		/** more 为是否还有下一页 */
		void onQaHistory(String vodId, List<QAMsg> list, int page, boolean more);

		void onChatHistory(String vodId, List<ChatMsg> list, int page, boolean more);
	}
}
