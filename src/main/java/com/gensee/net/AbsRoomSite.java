/*
 * initWithGensee checks the parameters, stores them and requests the access reply. A zero result
 * leads either straight to login or through onAccessResult, which subclasses may override to stop
 * or defer the login. login builds its query from the stored parameters and the role flags, then
 * parses the reply with regular-expression tag lookups. It rejects a role the flags forbid, stores
 * the entity in GenseeConfig and hands it to onLoginEnd. Failures end in onErr, including
 * connection errors from doGetRequest.
 */
package com.gensee.net;

import android.content.Context;

import com.gensee.common.GenseeConfig;
import com.gensee.common.RoleType;
import com.gensee.common.ServiceType;
import com.gensee.entity.AccessResEntity;
import com.gensee.entity.InitParam;
import com.gensee.entity.LoginResEntity;
import com.gensee.entity.MainIdc;
import com.gensee.entity.PingEntity;
import com.gensee.utils.GenseeLog;
import com.gensee.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 站点 web 登录：先访问（access）得到直播信息与是否需要登录/口令，onAccessResult 决定是否继续；
 * 再登录（login）得到 alb 地址、用户与机房信息，结果经 onLoginEnd 交给子类，出错经 onErr。
 * 两个请求都返回 xml，result 为 0 表示成功，否则为站点错误码
 */
public abstract class AbsRoomSite extends AbsRtAction {
	private static final String TAG = "AbsRoomSite";

	/**
	 * Both role flags are sent as query parameters and are also checked against the role in the
	 * login reply.
	 */
	private boolean bAttendeeOnly = false;
	private boolean hostJoinOnly = false;
	/**
	 * Set by initWithGensee and read by login, so login works only after initWithGensee has
	 * accepted its parameters.
	 */
	private InitParam initParam;

	public AbsRoomSite(Context context) {
		super(context);
	}

	/** 只以学员身份加入 */
	public void setbAttendeeOnly(boolean bAttendeeOnly) {
		this.bAttendeeOnly = bAttendeeOnly;
	}

	/** 只以组织者（主播）身份加入 */
	public void setHostJoinOnly(boolean hostJoinOnly) {
		this.hostJoinOnly = hostJoinOnly;
	}

	protected String getSiteUrl(InitParam p) {
		// A missing service type falls back to webcast; the URL is the scheme, the domain, a slash
		// and the service name, using https only when GenseeConfig.isTls is set.
		ServiceType st = null == p.getServiceType() ? ServiceType.WEBCAST : p.getServiceType();
		return (GenseeConfig.isTls ? "https://" : "http://") + p.getDomain() + "/" + st.getName();
	}

	/** 开始 web 登录 */
	public void initWithGensee(InitParam p) {
		// The domain is required, plus at least one of the number or the live id.
		if (null == p || StringUtil.isEmpty(p.getDomain())
				|| (StringUtil.isEmpty(p.getNumber()) && StringUtil.isEmpty(p.getLiveId()))) {
			onErr(ErrCode.ERR_PARAM);
			return;
		}
		initParam = p;
		// Empty values are left out of the query by param.
		String url = getSiteUrl(p) + "/site/app/access?" + param("number", p.getNumber()) + param("liveId", p.getLiveId());
		doGetRequest(url, new StringRes() {
			@Override
			public void onRes(String res) {
				// A missing or non-numeric result tag counts as ERR_SERVICE.
				int result = parseInt(tag(res, "result"), ErrCode.ERR_SERVICE);
				if (result != 0) {
					onErr(result);
					return;
				}
				// On this path onAccessResult is skipped, so a subclass override never sees the
				// access result.
				if (GenseeConfig.isTwoStep && !StringUtil.isEmpty(initParam.getLiveId())) {
					login(parseAccess(res));// two-step join: its second step (by webcast id) logs in
				} else {
					onAccessResult(parseAccess(res));
				}
			}

			@Override
			public void onConnectError(int code, String reason) {
				onErr(code);
			}
		});
	}

	/**
	 * 访问结果：返回 true 表示已处理（默认继续登录）；为 null 时报服务器错误并返回 false
	 */
	protected boolean onAccessResult(AccessResEntity access) {
		// parseAccess never returns null, so this branch is reached only when a caller passes null
		// directly.
		if (null == access) {
			onErr(ErrCode.ERR_SERVICE);
			return false;
		}
		login(access);
		return true;
	}

	protected void login(AccessResEntity access) {
		InitParam p = initParam;
		// Each param adds key=encodedValue& or nothing; uid is sent only when positive, and each
		// role flag is sent only when set.
		String url = getSiteUrl(p) + "/site/app/login?" + param("webcastId", access.getWebcastId())
				+ param("nickName", p.getNickName()) + param("joinPwd", p.getJoinPwd())
				+ param("loginName", p.getLoginAccount()) + param("loginPwd", p.getLoginPwd())
				+ param("uid", p.getUserId() > 0 ? p.getUserId() + "" : null) + param("userData", p.getUserData())
				+ param("attendeeOnly", bAttendeeOnly ? "true" : null) + param("hostOnly", hostJoinOnly ? "true" : null);
		doGetRequest(url, new StringRes() {
			@Override
			public void onRes(String res) {
				int result = parseInt(tag(res, "result"), ErrCode.ERR_SERVICE);
				if (result != 0) {
					onErr(result);
					return;
				}
				LoginResEntity entity = parseLogin(res);
				// && binds tighter than ||, so this reads: attendee-only and not an attendee, or
				// host-only and neither host nor presentor.
				if (bAttendeeOnly && !RoleType.isAttendee(entity.getRole()) || hostJoinOnly
						&& !RoleType.isHost(entity.getRole()) && !RoleType.isPresentor(entity.getRole())) {
					GenseeLog.w(TAG, "login role not allowed " + entity.getRole());
					onErr(2);
					return;
				}
				// Stored globally before the subclass receives it.
				GenseeConfig.getIns().setLoginResEntity(entity);
				onLoginEnd(entity);
			}

			@Override
			public void onConnectError(int code, String reason) {
				onErr(code);
			}
		});
	}

	static AccessResEntity parseAccess(String xml) {
		AccessResEntity a = new AccessResEntity();
		// Always 0, since access is parsed only after the result check has passed.
		a.setResult(0);
		a.setSubject(tag(xml, "subject"));
		a.setLoginTag(tag(xml, "loginTag"));
		a.setWatchword(tag(xml, "watchword"));
		a.setWebcastId(tag(xml, "webcastId"));
		a.setNumber(tag(xml, "number"));
		return a;
	}

	/** 解析登录应答 xml */
	static LoginResEntity parseLogin(String xml) {
		LoginResEntity e = new LoginResEntity();
		e.setAlbServer(tag(xml, "albServer"));
		e.setAlbBakServer(tag(xml, "albBakServer"));
		// Port defaults to 80 when the tag is absent or not a number.
		e.setAblPort(parseInt(tag(xml, "albPort"), 80));
		e.setIpowner(tag(xml, "ipowner"));
		e.setWebcastId(tag(xml, "webcastId"));
		e.setSubject(tag(xml, "subject"));
		e.setServicetype(tag(xml, "servicetype"));
		// parseLong gives 0 for a missing or malformed id.
		e.setUserId(parseLong(tag(xml, "userId")));
		e.setSiteId(parseInt(tag(xml, "siteId"), 0));
		e.setNickName(tag(xml, "nickName"));
		// A missing role reads as attendee.
		e.setRole(parseInt(tag(xml, "role"), RoleType.ROLE_ATTENDEE));
		e.setWebUrl(tag(xml, "webUrl"));
		e.setClientApi(tag(xml, "clientApi"));
		e.setIsNeedVisitALB(tag(xml, "isNeedVisitALB"));
		e.setUserData(tag(xml, "userData"));
		e.setUploadCtrlServerUrl(tag(xml, "uploadCtrlServerUrl"));
		e.setChoosePriorNetwork(tag(xml, "choosePriorNetwork"));
		e.setRewardConfig(tag(xml, "rewardConfig"));
		e.setPayNotifyUrl(tag(xml, "payNotifyUrl"));
		// These flags are true only for the text true, in any letter case; absence or any other
		// text gives false.
		e.setAliPaySupport("true".equalsIgnoreCase(tag(xml, "aliPaySupport")));
		e.setMedalEnable("true".equalsIgnoreCase(tag(xml, "medalEnable")));
		e.setFavourEnable("true".equalsIgnoreCase(tag(xml, "favourEnable")));
		e.setDescription(tag(xml, "description"));
		e.setScheduleInfo(tag(xml, "scheduleInfo"));
		e.setSpeakerInfo(tag(xml, "speakerInfo"));
		String idc = tag(xml, "mainIdc");
		MainIdc main = new MainIdc();
		// mainIdc is a nested block searched again with tag; when it is absent, an empty MainIdc
		// is still set.
		if (null != idc) {
			main.setId(tag(idc, "id"));
			main.setCode(tag(idc, "code"));
			main.setDiagnoseUploadUrl(tag(idc, "diagnoseUploadUrl"));
			main.setPingRequired(tag(idc, "pingRequired"));
			main.setPingThreshold(parseInt(tag(idc, "pingThreshold"), 0));
		}
		e.setMainIdc(main);
		String pings = tag(xml, "pingArray");
		// Without pingArray, the entity's ping list is left unset rather than set to an empty
		// list.
		if (null != pings) {
			List<PingEntity> list = new ArrayList<PingEntity>();
			// Non-greedy with DOTALL, so each ping block, even one spread over several lines, is
			// taken separately and in order.
			Matcher m = Pattern.compile("<ping>(.*?)</ping>", Pattern.DOTALL).matcher(pings);
			while (m.find()) {
				PingEntity p = new PingEntity();
				p.setPingUrl(tag(m.group(1), "pingUrl"));
				p.setCode(tag(m.group(1), "code"));
				String sup = tag(m.group(1), "supported");
				// A supported value that is present but not numeric becomes 3; a missing one stays
				// null.
				p.setSupported(null == sup ? null : parseInt(sup, 3));
				p.setDescription(tag(m.group(1), "description"));
				list.add(p);
			}
			e.setPingArray(list);
		}
		return e;
	}

	private static String param(String key, String value) {
		// The trailing & lets the pieces be joined directly.
		return StringUtil.isEmpty(value) ? "" : key + "=" + StringUtil.urlEncode(value) + "&";
	}

	static String tag(String xml, String name) {
		if (null == xml) {
			return null;
		}
		// The name goes into the pattern unescaped; only the first match is returned, trimmed, so
		// a result tag whose body is " 0 " gives "0", and an opening tag with attributes does not
		// match.
		Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.DOTALL).matcher(xml);
		return m.find() ? m.group(1).trim() : null;
	}

	static int parseInt(String s, int def) {
		try {
			// Null and malformed input both give def: "12" gives 12, while null or "" gives def.
			return Integer.parseInt(s);
		} catch (Exception e) {
			return def;
		}
	}

	static long parseLong(String s) {
		try {
			return Long.parseLong(s);
		} catch (Exception e) {
			return 0;
		}
	}

	/** 登录完成 */
	protected abstract void onLoginEnd(LoginResEntity res);

	/** 出错：ErrCode 中的值或站点返回的结果码 */
	protected abstract void onErr(int errCode);
}
