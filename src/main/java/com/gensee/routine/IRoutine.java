package com.gensee.routine;

import com.gensee.pdu.AbsAnno;
import com.gensee.pdu.PduDoc;
import com.gensee.taskret.AbsTaskRet;
import com.gensee.taskret.OnTaskRet;
import com.gensee.videoparam.VideoParam;
import com.gensee.vote.VoteGroup;

public interface IRoutine {
    /**
     * Fields in an interface are implicitly public, static and final, so these byte values are
     * compile-time constants. They are inlined into the classes that use them, so changing one
     * requires recompiling those callers. Keep the three values distinct so that equality checks
     * can tell them apart.
     */
    interface IToken {
        //Token播放使用
        byte TOKEN_NONE = 0x00;
        byte TOKEN_AS = 0x01;
        byte TOKEN_LOD = 0x02;
    }

    /**
     * 初始化
     *
     * @param xml
     * @param listener
     * @return
     */
    public boolean init(String xml, OnTaskRet listener);

    /**
     * 创建RT routine
     *
     * @param param
     * @param listener
     * @return
     */
    public boolean createRTRoutine(String param, OnTaskRet listener);

    /**
     * 设置日志输出等级
     *
     * @param level
     */
    public void setLogLevel(int level);

    /**
     * 链接方式参数初始化
     *
     * @param param
     * @param listener
     * @return
     */
    public boolean initWithParam(String param, OnTaskRet listener);

    /**
     * 通过web api方式初始化
     *
     * @param webcast
     * @param param
     * @param token
     * @param ts
     * @param listener
     * @return
     */
    public boolean initWithWebApi(String webcast, long param, String token, long ts, OnTaskRet listener);

    /**
     * 设置教室事件回调
     *
     * @param roomEvent
     */
    public void setRoomEvent(IRTEvent.IRoomEvent roomEvent);

    /**
     * 获取自身信息，id等
     *
     * @return
     */
    public UserInfo getMyUserInfo();

    /**
     * 根据id获取用户信息
     *
     * @param userId
     * @return
     */
    public UserInfo getUserInfoByID(long userId);

    /**
     * 进会
     *
     * @param hdrTaskRet
     * @return
     */
    public boolean join(OnTaskRet hdrTaskRet);

    /**
     * 退出会议
     *
     * @param doRelease
     * @param hdrTaskRet
     * @return
     */
    public boolean leave(boolean doRelease, OnTaskRet hdrTaskRet);

    /**
     * 资源释放
     *
     * @param hdrTaskRet
     * @return
     */
    public boolean routineRelease(OnTaskRet hdrTaskRet);

    /**
     * 网络变化通知
     *
     * @param hdrTaskRet
     * @return
     */
    public boolean netChangeEx(OnTaskRet hdrTaskRet);

    /**
     * 获取服务器时间
     *
     * @param hdrTaskRet
     * @return
     */
    public boolean roomGetSvrTime(OnTaskRet hdrTaskRet);

    /**
     * 从xml初始化权限
     *
     * @param xml
     * @return
     */
    public boolean initPrvgFromXml(String xml);

    /**
     * 设置视频是否启用硬件解码
     *
     * @param hardwareDecode
     */
    public void setVideoHardwareDecode(boolean hardwareDecode);

    /**
     * 设置As是否启用硬件解码
     *
     * @param hardware
     */
    public void setAsHardwareDecode(boolean hardware);

    /**
     * 向服务器获取课堂时间
     *
     * @param hdrTaskRet
     * @return
     */
    public boolean roomGetLessonTime(OnTaskRet hdrTaskRet);

    /**
     * 启动课堂定时器，时间可通过roomGetLessonTime接口获取
     *
     * @param hdrTaskRet
     * @return
     */
    public boolean roomStartLessonTimer(OnTaskRet hdrTaskRet);

    /**
     * 暂停课堂定时器，详见roomStartLessonTimer
     *
     * @param hdrTaskRet
     * @return
     */
    public boolean pauseLessonTimer(OnTaskRet hdrTaskRet);

    /**
     * 恢复课堂定时器
     *
     * @param hdrTaskRet
     * @return
     */
    public boolean resumeLessonTimer(OnTaskRet hdrTaskRet);

    /**
     * 检测课堂定时器是否已暂停
     *
     * @param hdrTaskRet
     * @return
     */
    public boolean isLessonTimerPaused(OnTaskRet hdrTaskRet);


    /**
     * 教室广播，发送文本消息
     *
     * @param context
     * @param revValue
     * @param hdrTaskRet
     * @return
     */
    public boolean roomNotifyBroadcastMsg(String context, boolean revValue, OnTaskRet hdrTaskRet);

    /**
     * 设置文档回调事件
     *
     * @param docEvent
     */
    public void setDocEvent(IRTEvent.IDocEvent docEvent);

    /**
     * 打开远端文档
     *
     * @param webCastId
     * @param hdrTaskRet
     * @return
     */
    public boolean docOpenSvr(String webCastId, AbsTaskRet hdrTaskRet);

    /**
     * 当前文档
     *
     * @return
     */
    public PduDoc docGetCurrentDoc();

    /**
     * 创建白板
     *
     * @param name
     * @param switchPage
     * @param hdrTaskRet
     * @return
     */
    public boolean docNewWhiteboard(String name, boolean switchPage, OnTaskRet hdrTaskRet);

    /**
     * 关闭文档
     *
     * @param docId
     * @param doSave
     * @param hdrTaskRet
     * @return
     */
    public boolean docClose(int docId, boolean doSave, OnTaskRet hdrTaskRet);

    /**
     * 文档重命名
     *
     * @param docId
     * @param newName
     * @param hdrTaskRet
     * @return
     */
    public boolean docRename(int docId, String newName, OnTaskRet hdrTaskRet);

    /**
     * 跳转到某一帧动画
     *
     * @param docId
     * @param pageId
     * @param aniStep
     * @param serverSide
     * @param hdrTaskRet
     * @return
     */
    public boolean docGotoAnimation(int docId, int pageId, int aniStep, boolean serverSide, OnTaskRet hdrTaskRet);

    /**
     * 跳转到某页
     *
     * @param docId
     * @param pageId
     * @param serverSide
     * @param hdrTaskRet
     * @return
     */
    public boolean docGotoPage(int docId, int pageId, boolean serverSide, OnTaskRet hdrTaskRet);

    /**
     * 打开本地文档
     *
     * @param docPath
     * @param jpgQuality jpg的压缩质量
     * @param hdrTaskRet
     * @return
     */
    public boolean docOpen(String docPath, int jpgQuality, AbsTaskRet hdrTaskRet);

    /**
     * 向服务器发送某批注
     *
     * @param docId
     * @param pageId
     * @param anno
     * @param hdrTaskRet
     * @return
     */
    public boolean docAddAnnotation(int docId, int pageId, AbsAnno anno, OnTaskRet hdrTaskRet);

    /**
     * 向服务器删除某批注
     *
     * @param docId
     * @param pageId
     * @param anno
     * @param hdrTaskRet
     * @return
     */
    public boolean docRemoveAnnotation(int docId, int pageId, AbsAnno anno, OnTaskRet hdrTaskRet);

    /**
     * 删除某页全部批注
     *
     * @param docId
     * @param pageId
     * @param hdrTaskRet
     * @return
     */
    public boolean docRemoveAllAnnotation(int docId, int pageId, OnTaskRet hdrTaskRet);

    /**
     * 服务端保存文档
     *
     * @param docId
     * @param hdrTaskRet
     * @return
     */
    public boolean docSaveToServer(int docId, OnTaskRet hdrTaskRet);

    /**
     * 开始传输文档
     *
     * @param docId
     * @param hdrTaskRet
     * @return
     */
    public boolean docTranslateBegin(int docId, OnTaskRet hdrTaskRet);

    /**
     * 传输文档数据
     *
     * @param docId
     * @param pageId
     * @param width
     * @param height
     * @param flag
     * @param name
     * @param title
     * @param content
     * @param extra
     * @param data
     * @param hdrTaskRet
     * @return
     */
    public boolean docTranslataData(int docId, int pageId, int width, int height, int flag, String name, String title,
                                    String content, String extra, byte[] data, OnTaskRet hdrTaskRet);

    /**
     * 结束传输文档
     *
     * @param docId
     * @param success
     * @param hdrTaskRet
     * @return
     */
    public boolean docTranslateEnd(int docId, boolean success, OnTaskRet hdrTaskRet);

    /**
     * 设置音频事件回调
     *
     * @param audioEvent
     */
    public void setAuidoEvent(IRTEvent.IAudioEvent audioEvent);

    /**
     * 打开麦克风
     *
     * @param hdrTaskRet
     * @return
     */
    public boolean audioOpenMic(OnTaskRet hdrTaskRet);

    /**
     * 关闭麦克风
     *
     * @param hdrTaskRet
     * @return
     */
    public boolean audioCloseMic(OnTaskRet hdrTaskRet);

    /**
     * 麦克风静音状态设置
     *
     * @param mute       true:静音  false: 取消静音
     * @param hdrTaskRet
     * @return
     */
    public boolean audioMuteMic(boolean mute, OnTaskRet hdrTaskRet);

    /**
     * 打开扬声器
     *
     * @param hdrTaskRet
     * @return
     */
    public boolean audioOpenSpeaker(OnTaskRet hdrTaskRet);

    /**
     * 关闭扬声器
     *
     * @param hdrTaskRet
     * @return
     */
    public boolean audioCloseSpeaker(OnTaskRet hdrTaskRet);

    /**
     * 设置扬声器音量
     *
     * @param byVolume
     * @return
     */
    public boolean audioSetSpeakerVolume(final byte byVolume);

    /**
     * 设置麦克音量
     *
     * @param byVolume
     * @return
     */
    public boolean audioSetMicVolume(final byte byVolume);

    /**
     * 设置视频事件回调
     *
     * @param videoEvent
     */
    public void setVideoEvent(IRTEvent.IVideoEvent videoEvent);

    /**
     * 开启视频捕获
     *
     * @param hdrTaskRet
     * @return
     */
    public boolean videoOpenCamera(OnTaskRet hdrTaskRet);

    /**
     * 关闭视频捕获
     *
     * @param hdrTaskRet
     * @return
     */
    public boolean videoCloseCamera(OnTaskRet hdrTaskRet);

    /**
     * 激活视频
     *
     * @param itemId
     * @param active
     * @param hdrTaskRet
     * @return
     */
    public boolean videoActive(long itemId, boolean active, OnTaskRet hdrTaskRet);

    /**
     * 获取视频参数
     *
     * @param itemId
     * @param item
     * @param hdrTaskRet
     * @return
     */
    public boolean videoGetParam(long itemId, VideoParam item, OnTaskRet hdrTaskRet);

    /**
     * 设置视频参数
     *
     * @param itemId
     * @param width
     * @param height
     * @param frames
     * @param quality
     * @param hdrTaskRet
     * @return
     */
    public boolean videoSetParam(long itemId, int width, int height, int frames, int quality, OnTaskRet hdrTaskRet);

    /**
     * 设置是否同步显示视频
     *
     * @param isSync
     * @param hdrTaskRet
     * @return
     */
    public boolean videoSetSyncDisplay(boolean isSync, OnTaskRet hdrTaskRet);

    /**
     * 订阅视频
     *
     * @param itemId
     * @param hdrTaskRet
     * @return
     */
    public boolean videoDisplayVideo(long itemId, OnTaskRet hdrTaskRet);

    /**
     * 取消订阅视频
     *
     * @param itemId
     * @param hdrTaskRet
     * @return
     */
    public boolean videoUndisplayVideo(long itemId, OnTaskRet hdrTaskRet);

    /**
     * 设置聊天事件回调
     *
     * @param chatEvent
     */
    public void setChatEvent(IRTEvent.IChatEvent chatEvent);

    /**
     * 聊天禁用
     *
     * @param userId
     * @param chatEnable true: 允许； false ：禁止
     * @param listener
     * @return
     */
    public boolean chatEnable(long userId, boolean chatEnable, OnTaskRet listener);

    /**
     * 获取内容审查聊天内容
     *
     * @param startTime
     * @param hdrTaskRet
     * @return
     */
    public boolean chatSendCensorMsg(long startTime, OnTaskRet hdrTaskRet);

    /**
     * 发送公聊
     *
     * @param content
     * @param eventTime
     * @param sendId
     * @param hdrTaskRet
     * @return
     */
    public boolean chatWithPublic(String content, String eventTime, String sendId, OnTaskRet hdrTaskRet);

    /**
     * 给嘉宾公聊
     *
     * @param content
     * @param eventTime
     * @param sendId
     * @param hdrTaskRet
     * @return
     */
    public boolean chatWithPanelist(String content, String eventTime, String sendId, OnTaskRet hdrTaskRet);

    /**
     * 给某个人发私聊
     *
     * @param content
     * @param eventTime
     * @param sendId
     * @param receiveName
     * @param hdrTaskRet
     * @return
     */
    public boolean chatWithPersion(String content, String eventTime, long sendId, String receiveName, OnTaskRet hdrTaskRet);

    /**
     * 设置点播事件回调
     *
     * @param lodEvent
     */
    public void setLodEvent(IRTEvent.ILodEvent lodEvent);

    /**
     * 注册一个点播项
     *
     * @param dirPath
     * @param docId
     * @param hdrTaskRet
     * @return
     */
    public boolean lodAdd(String dirPath, String docId, OnTaskRet hdrTaskRet);

    /**
     * 移除点播项
     *
     * @param docId
     * @param hdrTaskRet
     * @return
     */
    public boolean lodRemove(String docId, OnTaskRet hdrTaskRet);

    /**
     * 向服务器端开始某文件，相关事件在lod事件回调
     *
     * @param docId
     * @param step
     * @param timestamp
     * @param hdrTaskRet
     * @return
     */
    public boolean lodStart(String docId, int step, int timestamp, OnTaskRet hdrTaskRet);

    /**
     * 向服务器端停止某文件
     *
     * @param docId
     * @param hdrTaskRet
     * @return
     */
    public boolean lodStop(String docId, OnTaskRet hdrTaskRet);

    /**
     * 向服务器端暂停某文件
     *
     * @param docId
     * @param hdrTaskRet
     * @return
     */
    public boolean lodPause(String docId, OnTaskRet hdrTaskRet);

    /**
     * 向服务器端跳转某文件
     *
     * @param docId
     * @param step       目标时间
     * @param hdrTaskRet
     * @return
     */
    public boolean lodSkip(String docId, int step, OnTaskRet hdrTaskRet);

    /**
     * 设置问答事件回调
     *
     * @param qaEvent
     */
    public void setQaEvent(IRTEvent.IQaEvent qaEvent);

    /**
     * 获取问答历史时的过滤方式
     *
     * @param skip
     */
    public void qaHistoryOff(boolean skip);

    /**
     * 设置问答状态
     *
     * @param isQaOpen
     * @param isHistoryVisible
     * @param isPublic
     * @param hdrTaskRet
     * @return
     */
    public boolean qaSetState(boolean isQaOpen, boolean isHistoryVisible, boolean isPublic, OnTaskRet hdrTaskRet);

    /**
     * 提问
     *
     * @param content
     * @param hdrTaskRet
     * @return
     */
    public boolean qaAddQuestion(String content, OnTaskRet hdrTaskRet);

    /**
     * 以文本方式回复某问题
     *
     * @param questionId
     * @param content
     * @param hdrTaskRet
     * @return
     */
    public boolean qaAddAnswer(String questionId, String content, OnTaskRet hdrTaskRet);

    /**
     * 删除某问答
     *
     * @param questionId
     * @param hdrTaskRet
     * @return
     */
    public boolean qaDeleteQuestion(String questionId, OnTaskRet hdrTaskRet);

    /**
     * 同问
     *
     * @param questionId
     * @param hdrTaskRet
     * @return
     */
    public boolean qaAddSameQuestion(String questionId, OnTaskRet hdrTaskRet);

    /**
     * 发布问题
     *
     * @param questionId
     * @param top
     * @param hdrTaskRet
     * @return
     */
    public boolean qaPublish(String questionId, boolean top, OnTaskRet hdrTaskRet);

    /**
     * 请求开始语音答复
     *
     * @param questionId
     * @param hdrTaskRet
     * @return
     */
    public boolean qaVoiceReplyBegin(String questionId, OnTaskRet hdrTaskRet);

    /**
     * 取消/完成语音答复
     *
     * @param questionId
     * @param hdrTaskRet
     * @return
     */
    public boolean qaVoiceReplyEnd(String questionId, OnTaskRet hdrTaskRet);

    /**
     * 设置允许语音问答
     *
     * @param questionId
     * @param setAllow
     * @param hdrTaskRet
     * @return
     */
    public boolean qaSetReplyByVoice(String questionId, boolean setAllow, OnTaskRet hdrTaskRet);

    /**
     * 推送某问题给嘉宾
     *
     * @param questionId
     * @param hdrTaskRet
     * @return
     */
    public boolean qaPush2Panelist(String questionId, OnTaskRet hdrTaskRet);

    /**
     * 以语音方式正在回复某问题
     *
     * @param questionId
     * @param replying
     * @param hdrTaskRet
     * @return
     */
    public boolean qaNowReplyingByVoice(String questionId, boolean replying, OnTaskRet hdrTaskRet);

    /**
     * 以文本方式正在回复某问题
     *
     * @param questionId
     * @param currentState
     * @param hdrTaskRet
     * @return
     */
    public boolean qaNowReplyingByText(String questionId, int currentState, OnTaskRet hdrTaskRet);

    /**
     * 分配某问题给嘉宾
     *
     * @param questionId
     * @param userId
     * @param hdrTaskRet
     * @return
     */
    public boolean qaAssign2Panelist(String questionId, long userId, OnTaskRet hdrTaskRet);

    /**
     * 教室报时
     *
     * @param hdrTaskRet
     * @return
     */
    public boolean roomClassAlarm(OnTaskRet hdrTaskRet);


    /**
     * 开始As
     *
     * @param hdrTaskRet
     * @param hdrTaskRet1
     * @return
     */
    public boolean asBegin(boolean hdrTaskRet, OnTaskRet hdrTaskRet1);

    /**
     * 强制关键帧
     *
     * @return
     */
    public boolean asForceKey();

    /**
     * 结束As
     *
     * @param hdrTaskRet
     * @return
     */
    public boolean asEnd(OnTaskRet hdrTaskRet);

    /**
     * 设置外部推流模式
     *
     * @param hdrTaskRet
     * @param hdrTaskRet1
     * @return
     */
    public boolean asPushModeEnable(boolean hdrTaskRet, OnTaskRet hdrTaskRet1);

    /**
     * 外部推流模式下加入一帧数据
     *
     * @param data
     * @param off
     * @param len
     * @param t
     * @param flags
     * @param p
     * @param hdrTaskRet
     * @return
     */
    public boolean asPushModeData(byte[] data, int off, int len, int t, int flags,
                                  long p, OnTaskRet hdrTaskRet);

    /**
     * 获取是否有声音
     *
     * @param taskRet
     * @return
     */
    public boolean audioGetVadFlag(OnTaskRet taskRet);


    /**
     * 设置有声音的启用标识
     *
     * @param vad
     * @param taskRet
     * @return
     */
    public boolean audioSetVadFlag(boolean vad, OnTaskRet taskRet);

    /**
     * 设置As事件回调
     */
    public void setAsEvent(IRTEvent.IAsEvent event);

    /**
     * 释放通道
     */
    public boolean roomReleaseToken(OnTaskRet retListener);


    /**
     * 获取通道
     */
    public int roomGetToken();


    /**
     * 是否有通道
     */
    public int roomDetectToken();

    /**
     * 添加投票项
     *
     * @param group       投票项
     * @param retListener
     * @return
     */
    public boolean voteAdd(VoteGroup group, OnTaskRet retListener);


    /**
     * 发布第三方投票的地址
     *
     * @param url         投票项的url
     * @param retListener
     * @return
     */
    public boolean voteAddThirdUrl(String url, OnTaskRet retListener);


    /**
     * 删除投票项和结果
     *
     * @param voteId
     * @param retListener
     * @return
     */
    public boolean voteDel(String voteId, OnTaskRet retListener);


    /**
     * 发布投票项
     *
     * @param voteId      投票项的id
     * @param flag
     * @param retListener
     * @return
     */
    public boolean votePublish(String voteId, boolean flag, OnTaskRet retListener);

    /**
     * 结束投票项
     *
     * @param voteId      投票项的id
     * @param retListener
     * @return
     */
    public boolean voteDeadline(String voteId, OnTaskRet retListener);

    /**
     * 提交投票
     *
     * @param group
     * @param retListener
     * @return
     */
    public boolean voteSubmit(VoteGroup group, final OnTaskRet retListener);

    /**
     * 发布结果
     *
     * @param voteId
     * @param retListener
     * @return
     */
    public boolean votePublishResult(String voteId, OnTaskRet retListener);

    /**
     * 查询投票组的内容
     *
     * @param voteId 投票组的groupid
     * @return
     */
    public VoteGroup voteQuary(String voteId);

    /**
     * 导出投票
     *
     * @param path
     * @return
     */
    public boolean voteExport(String path);

    /**
     * 导入投票
     *
     * @param path
     * @return
     */
    public boolean voteImport(String path);

    /**
     * 设置投票的回调函数
     *
     * @param event
     */
    public void setVoteEvent(final IRTEvent.IVoteEvent event);

    /**
     * 发起点名
     */
    public boolean roomRollcall(int timeout, OnTaskRet retListener);

    /**
     * 点名应答
     */
    public boolean roomRollcallAck(OnTaskRet retListener);

    /**
     * 保存点名结果
     */
    public boolean roomSaveRollcallResult(OnTaskRet retListener);

    /**
     * 设置教室数据
     */
    public boolean roomSetData(String data, long userID, OnTaskRet retListener);

    /**
     * 向web推送布局
     */
    public boolean roomSetWebLayout(int layout, OnTaskRet retListener);

    /**
     * 向web推送总人数
     */
    public boolean roomPushUserQuantity2Web(boolean onlyVideoMic, OnTaskRet retListener);

    /**
     * 向web推送列表
     */
    public boolean roomPushUserList2Web(boolean onlyVideoMic, OnTaskRet retListener);

    /**
     * Takes only the listener, like roomGetSvrTime and roomClassAlarm.
     */
    public boolean roomPublishTime(OnTaskRet retListener);

    /**
     * Takes a user id, then a boolean flag, then the listener, the same order as roomEjectUser.
     */
    public boolean roomSetUserTopmost(long userId, boolean flag, OnTaskRet hdrTaskRet);

    /**
     * 控制用户的主讲权限
     *
     * @param senderUserId
     * @param hdrTaskRet
     * @return
     */
    public boolean roomGrantHost(long senderUserId, OnTaskRet hdrTaskRet);

    /**
     * 控制用户的演示权限
     *
     * @param senderUserId
     * @param hdrTaskRet
     * @return
     */
    public boolean roomGrantPresentor(long senderUserId, OnTaskRet hdrTaskRet);

    /**
     * 打开用户音频
     */
    public boolean roomOpenUserAudio(long userId, OnTaskRet hdrTaskRet);

    /**
     * 关闭用户音频
     */
    public boolean roomCloseUserAudio(long userId, OnTaskRet hdrTaskRet);

    /**
     * 打开用户视频
     */
    public boolean roomOpenUserVideo(long userId, OnTaskRet hdrTaskRet);

    /**
     * 关闭用户视频
     */
    public boolean roomCloseUserVideo(long userId, OnTaskRet hdrTaskRet);

    /**
     * 邀请用户音频
     */
    public boolean roomInvateUserAudio(long userId, boolean accept, OnTaskRet hdrTaskRet);

    /**
     * 邀请用户视频
     */
    public boolean roomInvateUserVideo(long userId, boolean accept, OnTaskRet hdrTaskRet);

    /**
     * 踢出用户
     */
    public boolean roomEjectUser(long userId, boolean flag, OnTaskRet hdrTaskRet);

    /**
     * 用户改名
     */
    public boolean roomRename(long userId, String oldName, String newName, OnTaskRet hdrTaskRet);

    /**
     * 升级用户客户端
     */
    public boolean roomUpgradeUserClient(long userId, OnTaskRet hdrTaskRet);

    /**
     * 举手
     */
    public boolean roomHandup(String data, OnTaskRet hdrTaskRet);

    /**
     * 放下举手
     */
    public boolean roomHanddown(boolean flag, OnTaskRet hdrTaskRet);

    /**
     * 锁定教室
     */
    public boolean roomLock(boolean lock, OnTaskRet hdrTaskRet);

    /**
     * 设置教室发布状态
     */
    public boolean roomPublish(byte state, OnTaskRet hdrTaskRet);

    /**
     * 设置教室录制状态
     */
    public boolean roomRecord(byte state, OnTaskRet hdrTaskRet);

    /**
     * 拨打电话
     */
    public boolean roomCallPhone(String phone, OnTaskRet hdrTaskRet);

    /**
     * 取消拨打电话
     */
    public boolean roomCancelCalling(String phone, OnTaskRet hdrTaskRet);

    /**
     * 获取虚拟用户基数
     */
    public boolean roomGetFakeUserBaseQuantity(OnTaskRet hdrTaskRet);

    /**
     * 设置虚拟用户基数
     */
    public boolean roomSetFakeUserBaseQuantity(int quantity, OnTaskRet hdrTaskRet);

    /**
     * 打开网络文档
     *
     * @param docId
     * @param webUrl
     * @param retListener
     * @return
     */
    public boolean docRemoteOpen(String docId, String webUrl, OnTaskRet retListener);

    /**
     * 是否允许点播和音视频并发
     */
    public void setAllowLodWithMic();

    /**
     * 发送聊天内容用于审查
     *
     * @param msg
     * @param retListener
     * @return
     */
    public boolean chatSendCensorMsg(String msg, OnTaskRet retListener);

    /**
     * 设置额外的初始化参数
     *
     * @param extraInitParam
     */
    public void setExtraInitParam(ExtraInitParam extraInitParam);

    /**
     * 设置文件传输事件回调
     *
     * @param ftEvent
     */
    public void setFtEvent(IRTEvent.IFtEvent ftEvent);

    /**
     * 上传文件
     */
    public boolean ftUploadFile(String filePath, OnTaskRet hdrTaskRet);

    /**
     * 取消上传文件
     */
    public boolean ftCancelUpload(int fileId, OnTaskRet hdrTaskRet);

    /**
     * 下载文件
     */
    public boolean ftDownloadFile(int fileId, String savePath, OnTaskRet hdrTaskRet);

    /**
     * 取消下载文件
     */
    public boolean ftCancelDownload(int fileId, OnTaskRet hdrTaskRet);

    /**
     * 删除文件
     */
    public boolean ftRemoveFile(int fileId, OnTaskRet hdrTaskRet);

    /**
     * 获取IDC列表
     *
     * @return
     */
    public IDCInfo[] roomIDCGetList();

    /**
     * 获取当前IDC
     *
     * @return
     */
    public String roomIDCGetCurrent();

    /**
     * 设置当前IDC
     *
     * @param idc
     * @param hdrTaskRet
     * @return
     */
    public boolean roomIDCSetCurrent(String idc, OnTaskRet hdrTaskRet);

    /**
     * 设置点赞事件回调
     *
     * @param medalPraiseEvent
     */
    public void setMedalPraiseEvent(IRTEvent.IMedalPraiseEvent medalPraiseEvent);

    /**
     * 发送赞
     */
    public boolean sendPraise(String key, long praisedUserId, String praisedUserName, String remark, OnTaskRet hdrTaskRet);

    /**
     * 获取收到的赞列表
     */
    public boolean getPraiseRecvList(String key, int pageIndex, OnTaskRet listener);

    /**
     * 获取点赞信息
     */
    public boolean getPraiseInfo(String url, long userId, OnTaskRet listener);

    /**
     * 获取总赞数
     */
    public boolean getPraiseTotal(String key, OnTaskRet listener);

    /**
     * 设置点赞信息
     */
    public boolean setPraiseInfo(String piName, int piValue, OnTaskRet totalListener);

    /**
     * 获取排行榜
     */
    public boolean tipQueryTopList(int count, OnTaskRet listener);

    /**
     * 查询总金额
     */
    public boolean tipQueryTotalAmount(OnTaskRet listener);

    /**
     * 设置红包事件回调
     *
     * @param hongbaoEvent
     */
    public void setHongbaoEvent(IRTEvent.IHongbaoEvent hongbaoEvent);

    /**
     * 创建随机红包
     */
    public boolean hongbaoCreateRandom(int amount, int count, int timeLimit, boolean showAll, String comment, OnTaskRet listener);

    /**
     * 给某人创建红包
     */
    public boolean hongbaoCreateForSomeBody(int amount, int count, long userId, String userName, String comment, OnTaskRet listener);

    /**
     * 抢红包
     */
    public boolean hongbaoGrab(String hongbaoId, OnTaskRet listener);

    /**
     * 查询余额
     */
    public boolean hongbaoQueryBalance(OnTaskRet listener);

    /**
     * 查询红包列表
     */
    public boolean hongbaoQueryList(OnTaskRet listener);

    /**
     * 查询某红包的抢领列表
     */
    public boolean hongbaoQueryGrabList(String hongbaoId, OnTaskRet listener);

    /**
     * 查询自己的抢领列表
     */
    public boolean hongbaoQuerySelfGrabList(OnTaskRet listener);

    /**
     * 开始抽奖
     */
    public boolean lotteryBegin(OnTaskRet listener);

    /**
     * 结束抽奖
     */
    public boolean lotteryEnd(String result, OnTaskRet listener);

    /**
     * 取消抽奖
     */
    public boolean lotteryCancel(OnTaskRet listener);

    /**
     * 发布答题卡
     */
    public boolean cardPublish(int type, int[] items, String[] itemTexts, int duration, OnTaskRet listener);

    /**
     * 提交答题卡
     */
    public boolean cardSubmit(int[] answers, OnTaskRet listener);

    /**
     * 发布答题卡结果
     */
    public boolean cardPublishResult(int[] result, OnTaskRet listener);

    /**
     * 结束答题卡
     */
    public boolean cardEnd(OnTaskRet listener);

    /**
     * 开始抢答
     */
    public boolean vieToAnswerFirstStart(int duration, int count, OnTaskRet listener);

    /**
     * 提交抢答
     */
    public boolean vieToAnswerFirstSubmit(OnTaskRet listener);

    /**
     * 结束抢答
     */
    public boolean vieToAnswerFirstEnd(OnTaskRet listener);
}
