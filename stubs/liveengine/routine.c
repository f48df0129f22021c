/*
 * Stands in for the live engine's native routine (libRtRoutine / libandroid_routine and the
 * libraries they link: stlport_shared, speex, webrtc_audio_preprocessing, AVCDecoder, H264Android,
 * uctinyxml, ucbase, ucnet, ucpdu, ucpingpdu, ucrtp, ucwcc), which can't be had. The build
 * (build/liveengine.sh) compiles this file as libandroid_routine.so for the machine it runs on and
 * makes the other thirteen names as empty libraries, so Routine.loadLibrarys() loads all fourteen.
 * Every native method of com.gensee.routine.Routine is here. Those a room needs (init, join, leave,
 * the event setters, room data, chat, QA, hand, roll call, votes, cards, red packets, record, microphone,
 * camera, screen share, server rooms, documents) call the static method of the same name of the Java class
 * liveengine.Room (stubs/liveengine/Room.java), which keeps the room and calls the events back.
 * The rest answer a plain default: nothing, false, 0 or null. So do the two of
 * com.gensee.video.AbsVideoBase (video frames go nowhere). No audio or video codec.
 */
#include <jni.h>

/* The class is looked up through the loader of the calling class (Routine) on every call. */
#define CALL(Type, name, sig, ...) \
    (*env)->CallStatic##Type##Method(env, (*env)->FindClass(env, "liveengine/Room"), \
        (*env)->GetStaticMethodID(env, (*env)->FindClass(env, "liveengine/Room"), name, sig), ##__VA_ARGS__)

JNIEXPORT jlong JNICALL Java_com_gensee_routine_Routine_createRTRoutine(JNIEnv *env, jobject thiz, jstring logFileName) { return CALL(Long, "createRTRoutine", "(Ljava/lang/String;)J", logFileName); }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_setExtraInitParam(JNIEnv *env, jobject thiz, jlong routine, jboolean enablePhoneSupport, jboolean autoRecordOnServer, jint videoMaxWidth, jint videoMaxHeight, jint videoMaxFps, jboolean videoAutoFps, jint fileshareMaxFileQuantity, jint fileshareMaxSizePerFile) { return JNI_FALSE; }
JNIEXPORT void JNICALL Java_com_gensee_routine_Routine_routineRelease(JNIEnv *env, jobject thiz) { CALL(Void, "routineRelease", "()V"); }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_init(JNIEnv *env, jobject thiz, jstring launchCode) { return CALL(Boolean, "init", "(Ljava/lang/String;)Z", launchCode); }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_initWithParam(JNIEnv *env, jobject thiz, jstring ini) { return CALL(Boolean, "initWithParam", "(Ljava/lang/String;)Z", ini); }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_initWithWebApi(JNIEnv *env, jobject thiz, jstring webApiUrl, jlong siteId, jstring confId, jlong userId) { return JNI_FALSE; }
JNIEXPORT void JNICALL Java_com_gensee_routine_Routine_setSwfdocOff(JNIEnv *env, jobject thiz) {}
JNIEXPORT void JNICALL Java_com_gensee_routine_Routine_setTcpProxy(JNIEnv *env, jobject thiz) {}
JNIEXPORT jobject JNICALL Java_com_gensee_routine_Routine_getMyUserInfo(JNIEnv *env, jobject thiz) { return (jobject) CALL(Object, "getMyUserInfo", "()Lcom/gensee/routine/UserInfo;"); }
JNIEXPORT jobject JNICALL Java_com_gensee_routine_Routine_getUserInfoByID(JNIEnv *env, jobject thiz, jlong userID) { return (jobject) CALL(Object, "getUserInfoByID", "(J)Lcom/gensee/routine/UserInfo;", userID); }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_join(JNIEnv *env, jobject thiz) { return CALL(Boolean, "join", "()Z"); }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_leave(JNIEnv *env, jobject thiz, jboolean isClose) { return CALL(Boolean, "leave", "(Z)Z", isClose); }
JNIEXPORT jint JNICALL Java_com_gensee_routine_Routine_roomPublishTime(JNIEnv *env, jobject thiz) { return 0; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_roomLock(JNIEnv *env, jobject thiz, jboolean lock) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_roomPublish(JNIEnv *env, jobject thiz, jbyte state) { return CALL(Boolean, "roomPublish", "(B)Z", state); }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_roomRecord(JNIEnv *env, jobject thiz, jbyte record) { return CALL(Boolean, "roomRecord", "(B)Z", record); }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_roomSetData(JNIEnv *env, jobject thiz, jstring key, jlong value) { return CALL(Boolean, "roomSetData", "(Ljava/lang/String;J)Z", key, value); }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_roomOpenUserAudio(JNIEnv *env, jobject thiz, jlong userId) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_roomCloseUserAudio(JNIEnv *env, jobject thiz, jlong userId) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_roomOpenUserVideo(JNIEnv *env, jobject thiz, jlong userId) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_roomCloseUserVideo(JNIEnv *env, jobject thiz, jlong userId) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_audioCloseMic(JNIEnv *env, jobject thiz) { return CALL(Boolean, "audioCloseMic", "()Z"); }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_audioOpenMic(JNIEnv *env, jobject thiz) { return CALL(Boolean, "audioOpenMic", "()Z"); }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_audioSetMicVolume(JNIEnv *env, jobject thiz, jbyte volume) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_audioCloseSpeaker(JNIEnv *env, jobject thiz) { return CALL(Boolean, "audioCloseSpeaker", "()Z"); }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_audioOpenSpeaker(JNIEnv *env, jobject thiz) { return CALL(Boolean, "audioOpenSpeaker", "()Z"); }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_audioMuteMic(JNIEnv *env, jobject thiz, jboolean mute) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_audioSetSpeakerVolume(JNIEnv *env, jobject thiz, jbyte volume) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_setVadFlag(JNIEnv *env, jobject thiz, jboolean vadflag) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_getVadFlag(JNIEnv *env, jobject thiz) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_roomSetUserTopmost(JNIEnv *env, jobject thiz, jlong userId, jboolean top) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_roomEjectUser(JNIEnv *env, jobject thiz, jlong userId, jboolean isForbidIp) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_roomUpgradeUserClient(JNIEnv *env, jobject thiz, jlong userId) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_roomInvateUserAudio(JNIEnv *env, jobject thiz, jlong userId, jboolean cancel) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_roomInvateUserVideo(JNIEnv *env, jobject thiz, jlong userId, jboolean cancel) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_roomHandup(JNIEnv *env, jobject thiz, jstring data) { return CALL(Boolean, "roomHandup", "(Ljava/lang/String;)Z", data); }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_roomHanddown(JNIEnv *env, jobject thiz, jboolean allUser) { return CALL(Boolean, "roomHanddown", "(Z)Z", allUser); }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_roomRollcall(JNIEnv *env, jobject thiz, jint duration) { return CALL(Boolean, "roomRollcall", "(I)Z", duration); }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_roomRollcallAck(JNIEnv *env, jobject thiz) { return CALL(Boolean, "roomRollcallAck", "()Z"); }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_roomSaveRollcallResult(JNIEnv *env, jobject thiz) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_roomRename(JNIEnv *env, jobject thiz, jlong userId, jstring newName, jstring userData) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_roomReleaseToken(JNIEnv *env, jobject thiz) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_roomGrantHost(JNIEnv *env, jobject thiz, jlong userId) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_roomGrantPresentor(JNIEnv *env, jobject thiz, jlong userId) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_roomSetWebLayout(JNIEnv *env, jobject thiz, jint webLayout) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_roomSetFakeUserBaseQuantity(JNIEnv *env, jobject thiz, jint dwQuantity) { return JNI_FALSE; }
JNIEXPORT jint JNICALL Java_com_gensee_routine_Routine_roomGetFakeUserBaseQuantity(JNIEnv *env, jobject thiz) { return 0; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_roomPushUserQuantity2Web(JNIEnv *env, jobject thiz, jboolean bPush) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_roomPushUserList2Web(JNIEnv *env, jobject thiz, jboolean bPush) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_roomNotifyBroadcastMsg(JNIEnv *env, jobject thiz, jstring msg, jboolean bBuffer) { return CALL(Boolean, "roomNotifyBroadcastMsg", "(Ljava/lang/String;Z)Z", msg, bBuffer); }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_roomCallPhone(JNIEnv *env, jobject thiz, jstring phoneNumber) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_roomCancelCalling(JNIEnv *env, jobject thiz, jstring phoneNumber) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_roomStartLessonTimer(JNIEnv *env, jobject thiz) { return JNI_FALSE; }
JNIEXPORT jint JNICALL Java_com_gensee_routine_Routine_roomGetLessonTime(JNIEnv *env, jobject thiz) { return 0; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_pauseLessonTimer(JNIEnv *env, jobject thiz) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_resumeLessonTimer(JNIEnv *env, jobject thiz) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_isLessonTimerPaused(JNIEnv *env, jobject thiz) { return JNI_FALSE; }
JNIEXPORT jlong JNICALL Java_com_gensee_routine_Routine_roomGetSvrTime(JNIEnv *env, jobject thiz) { return 0; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_roomClassAlarm(JNIEnv *env, jobject thiz) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_cardPublish(JNIEnv *env, jobject thiz, jint type, jintArray itemIds, jobjectArray itemTexts, jint timeout) { return CALL(Boolean, "cardPublish", "(I[I[Ljava/lang/String;I)Z", type, itemIds, itemTexts, timeout); }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_cardPublishResult(JNIEnv *env, jobject thiz, jintArray rightItemIds) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_cardSubmit(JNIEnv *env, jobject thiz, jintArray itemIds) { return CALL(Boolean, "cardSubmit", "([I)Z", itemIds); }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_cardEnd(JNIEnv *env, jobject thiz) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_vieToAnswerFirstStart(JNIEnv *env, jobject thiz, jint durationSec, jint delaySec) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_vieToAnswerFirstEnd(JNIEnv *env, jobject thiz) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_vieToAnswerFirstSubmit(JNIEnv *env, jobject thiz) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_videoOpenCamera(JNIEnv *env, jobject thiz) { return CALL(Boolean, "videoOpenCamera", "()Z"); }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_videoCloseCamera(JNIEnv *env, jobject thiz) { return CALL(Boolean, "videoCloseCamera", "()Z"); }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_videoDisplayVideo(JNIEnv *env, jobject thiz, jlong userId) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_videoUndisplayVideo(JNIEnv *env, jobject thiz, jlong userId) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_videoActive(JNIEnv *env, jobject thiz, jlong userId, jboolean bActive) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_videoSetSyncDisplay(JNIEnv *env, jobject thiz, jboolean bAutoSync) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_videoSetParam(JNIEnv *env, jobject thiz, jlong userId, jint nWidth, jint nHeight, jint nFPS, jint nQpType) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_videoGetParam(JNIEnv *env, jobject thiz, jlong userId, jobject param) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_ftDownloadFile(JNIEnv *env, jobject thiz, jint fileId, jstring filePath) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_ftUploadFile(JNIEnv *env, jobject thiz, jstring filePath) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_ftCancelDownload(JNIEnv *env, jobject thiz, jint fileId) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_ftCancelUpload(JNIEnv *env, jobject thiz, jint fileId) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_ftRemoveFile(JNIEnv *env, jobject thiz, jint fileId) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_asBegin(JNIEnv *env, jobject thiz, jboolean isDoubleStream) { return CALL(Boolean, "asBegin", "(Z)Z", isDoubleStream); }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_asEnd(JNIEnv *env, jobject thiz) { return CALL(Boolean, "asEnd", "()Z"); }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_asForceKey(JNIEnv *env, jobject thiz) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_asPushModeData(JNIEnv *env, jobject thiz, jbyteArray buffer, jint fmtType, jint width, jint height, jint fps, jlong handle) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_asPushModeEnable(JNIEnv *env, jobject thiz, jboolean enable) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_roomIDCSetCurrent(JNIEnv *env, jobject thiz, jstring idcID) { return CALL(Boolean, "roomIDCSetCurrent", "(Ljava/lang/String;)Z", idcID); }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_qaAddQuestion(JNIEnv *env, jobject thiz, jstring questContent) { return CALL(Boolean, "qaAddQuestion", "(Ljava/lang/String;)Z", questContent); }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_qaDeleteQuestion(JNIEnv *env, jobject thiz, jstring questId) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_qaAddSameQuestion(JNIEnv *env, jobject thiz, jstring questId) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_qaVoiceReplyBegin(JNIEnv *env, jobject thiz, jstring questId) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_qaVoiceReplyEnd(JNIEnv *env, jobject thiz, jstring questId) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_qaAddAnswer(JNIEnv *env, jobject thiz, jstring questId, jstring answerContent) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_qaPublish(JNIEnv *env, jobject thiz, jstring questId, jboolean bPublish) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_qaPush2Panelist(JNIEnv *env, jobject thiz, jstring questId) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_qaAssign2Panelist(JNIEnv *env, jobject thiz, jstring questId, jlong userId) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_qaSetReplyByVoice(JNIEnv *env, jobject thiz, jstring questId, jboolean bReplyByVoice) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_qaNowReplyingByVoice(JNIEnv *env, jobject thiz, jstring questId, jboolean bNowReplying) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_qaNowReplyingByText(JNIEnv *env, jobject thiz, jstring questId, jint duration) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_qaSetState(JNIEnv *env, jobject thiz, jboolean bAutoPushQuestion, jboolean bAutoPublishQuestion, jboolean bQAEnable) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_lotteryBegin(JNIEnv *env, jobject thiz) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_lotteryEnd(JNIEnv *env, jobject thiz, jstring sUserList) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_lotteryCancel(JNIEnv *env, jobject thiz) { return JNI_FALSE; }
JNIEXPORT jstring JNICALL Java_com_gensee_routine_Routine_hongbaoCreateRandom(JNIEnv *env, jobject thiz, jint nHongBaoMoney, jint nHongbaoCount, jint dwTimeLimit, jboolean fixed, jstring strSLev) { return (jstring) CALL(Object, "hongbaoCreateRandom", "(IIIZLjava/lang/String;)Ljava/lang/String;", nHongBaoMoney, nHongbaoCount, dwTimeLimit, fixed, strSLev); }
JNIEXPORT jstring JNICALL Java_com_gensee_routine_Routine_hongbaoCreateForSomeBody(JNIEnv *env, jobject thiz, jint nHongBaoMoney, jint dwTimeLimit, jlong llRecvUser, jstring strRecvUserName, jstring strSLev) { return (jstring) CALL(Object, "hongbaoCreateForSomeBody", "(IIJLjava/lang/String;Ljava/lang/String;)Ljava/lang/String;", nHongBaoMoney, dwTimeLimit, llRecvUser, strRecvUserName, strSLev); }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_hongbaoGrab(JNIEnv *env, jobject thiz, jstring id) { return CALL(Boolean, "hongbaoGrab", "(Ljava/lang/String;)Z", id); }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_hongbaoQueryBalance(JNIEnv *env, jobject thiz) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_hongbaoQueryGrabList(JNIEnv *env, jobject thiz, jstring id) { return CALL(Boolean, "hongbaoQueryGrabList", "(Ljava/lang/String;)Z", id); }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_hongbaoQueryList(JNIEnv *env, jobject thiz) { return CALL(Boolean, "hongbaoQueryList", "()Z"); }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_hongbaoQuerySelfGrabList(JNIEnv *env, jobject thiz) { return CALL(Boolean, "hongbaoQuerySelfGrabList", "()Z"); }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_tipQueryTopList(JNIEnv *env, jobject thiz, jint maxUserCount) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_tipQueryTotalAmount(JNIEnv *env, jobject thiz) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_setPraiseInfo(JNIEnv *env, jobject thiz, jstring praiseType, jint total) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_getPraiseInfo(JNIEnv *env, jobject thiz, jstring praiseType, jlong userId) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_sendPraise(JNIEnv *env, jobject thiz, jstring praiseType, jlong toUserId, jstring toUserName, jstring comment) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_getPraiseTotal(JNIEnv *env, jobject thiz, jstring praiseType) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_getPraiseRecvList(JNIEnv *env, jobject thiz, jstring praiseType, jint maxUser) { return JNI_FALSE; }
JNIEXPORT void JNICALL Java_com_gensee_routine_Routine_setAllowLodWithMic(JNIEnv *env, jobject thiz) {}
JNIEXPORT void JNICALL Java_com_gensee_routine_Routine_setChatEvent(JNIEnv *env, jobject thiz, jobject event) { CALL(Void, "setChatEvent", "(Lcom/gensee/routine/IRTEvent$IChatEvent;)V", event); }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_chatWithPersion(JNIEnv *env, jobject thiz, jstring text, jstring richText, jlong userId, jstring msgId) { return CALL(Boolean, "chatWithPersion", "(Ljava/lang/String;Ljava/lang/String;JLjava/lang/String;)Z", text, richText, userId, msgId); }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_chatWithPanelist(JNIEnv *env, jobject thiz, jstring text, jstring richText, jstring msgId) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_chatWithPublic(JNIEnv *env, jobject thiz, jstring text, jstring richText, jstring msgId) { return CALL(Boolean, "chatWithPublic", "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)Z", text, richText, msgId); }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_chatEnable(JNIEnv *env, jobject thiz, jlong userId, jboolean enable) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_chatSendCensorMsg__J(JNIEnv *env, jobject thiz, jlong llUserID) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_chatSendCensorMsg__Ljava_lang_String_2(JNIEnv *env, jobject thiz, jstring msgId) { return JNI_FALSE; }
JNIEXPORT void JNICALL Java_com_gensee_routine_Routine_setRoomEvent(JNIEnv *env, jobject thiz, jobject event) { CALL(Void, "setRoomEvent", "(Lcom/gensee/routine/IRTEvent$IRoomEvent;)V", event); }
JNIEXPORT void JNICALL Java_com_gensee_routine_Routine_setMedalPraiseEvent(JNIEnv *env, jobject thiz, jobject event) {}
JNIEXPORT void JNICALL Java_com_gensee_routine_Routine_setQaEvent(JNIEnv *env, jobject thiz, jobject event) { CALL(Void, "setQaEvent", "(Lcom/gensee/routine/IRTEvent$IQaEvent;)V", event); }
JNIEXPORT void JNICALL Java_com_gensee_routine_Routine_setLodEvent(JNIEnv *env, jobject thiz, jobject event) {}
JNIEXPORT void JNICALL Java_com_gensee_routine_Routine_setAuidoEvent(JNIEnv *env, jobject thiz, jobject event) { CALL(Void, "setAuidoEvent", "(Lcom/gensee/routine/IRTEvent$IAudioEvent;)V", event); }
JNIEXPORT void JNICALL Java_com_gensee_routine_Routine_setVideoEvent(JNIEnv *env, jobject thiz, jobject event) { CALL(Void, "setVideoEvent", "(Lcom/gensee/routine/IRTEvent$IVideoEvent;)V", event); }
JNIEXPORT void JNICALL Java_com_gensee_routine_Routine_setDocEvent(JNIEnv *env, jobject thiz, jobject event) { CALL(Void, "setDocEvent", "(Lcom/gensee/routine/IRTEvent$IDocEvent;)V", event); }
JNIEXPORT void JNICALL Java_com_gensee_routine_Routine_setFtEvent(JNIEnv *env, jobject thiz, jobject event) {}
JNIEXPORT void JNICALL Java_com_gensee_routine_Routine_setAsEvent(JNIEnv *env, jobject thiz, jobject event) { CALL(Void, "setAsEvent", "(Lcom/gensee/routine/IRTEvent$IAsEvent;)V", event); }
JNIEXPORT void JNICALL Java_com_gensee_routine_Routine_setVoteEvent(JNIEnv *env, jobject thiz, jobject event) { CALL(Void, "setVoteEvent", "(Lcom/gensee/routine/IRTEvent$IVoteEvent;)V", event); }
JNIEXPORT void JNICALL Java_com_gensee_routine_Routine_setHongbaoEvent(JNIEnv *env, jobject thiz, jobject event) { CALL(Void, "setHongbaoEvent", "(Lcom/gensee/routine/IRTEvent$IHongbaoEvent;)V", event); }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_initPrvgFromXml(JNIEnv *env, jobject thiz, jstring xml) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_voteAdd(JNIEnv *env, jobject thiz, jobject voteGroup) { return CALL(Boolean, "voteAdd", "(Lcom/gensee/vote/VoteGroup;)Z", voteGroup); }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_voteDel(JNIEnv *env, jobject thiz, jstring strID) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_votePublish(JNIEnv *env, jobject thiz, jstring strID, jboolean bForceAnswer) { return CALL(Boolean, "votePublish", "(Ljava/lang/String;Z)Z", strID, bForceAnswer); }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_votePublishResult(JNIEnv *env, jobject thiz, jstring strID) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_voteSubmit(JNIEnv *env, jobject thiz, jobject voteGroup) { return CALL(Boolean, "voteSubmit", "(Lcom/gensee/vote/VoteGroup;)Z", voteGroup); }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_voteDeadline(JNIEnv *env, jobject thiz, jstring strID) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_voteAddThirdUrl(JNIEnv *env, jobject thiz, jstring strURL) { return JNI_FALSE; }
JNIEXPORT jobject JNICALL Java_com_gensee_routine_Routine_voteQuary(JNIEnv *env, jobject thiz, jstring strVoteID) { return NULL; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_voteExport(JNIEnv *env, jobject thiz, jstring strGensee) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_voteImport(JNIEnv *env, jobject thiz, jstring strGensee) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_lodStart(JNIEnv *env, jobject thiz, jstring id, jint dwTime, jint repeat) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_lodSkip(JNIEnv *env, jobject thiz, jstring id, jint dwTime) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_lodStop(JNIEnv *env, jobject thiz, jstring id) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_lodPause(JNIEnv *env, jobject thiz, jstring id) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_lodAdd(JNIEnv *env, jobject thiz, jstring name, jstring url) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_lodRemove(JNIEnv *env, jobject thiz, jstring id) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_lodGetPlayParam(JNIEnv *env, jobject thiz) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_lodSetPlayParam(JNIEnv *env, jobject thiz, jint p0, jint p1, jint p2, jboolean p3) { return JNI_FALSE; }
JNIEXPORT jobject JNICALL Java_com_gensee_routine_Routine_docGetCurrentDoc(JNIEnv *env, jobject thiz) { return NULL; }
JNIEXPORT jint JNICALL Java_com_gensee_routine_Routine_getDataCountByType(JNIEnv *env, jobject thiz, jbyte byData) { return 0; }
JNIEXPORT jint JNICALL Java_com_gensee_routine_Routine_getDataCount(JNIEnv *env, jobject thiz) { return 0; }
JNIEXPORT jint JNICALL Java_com_gensee_routine_Routine_roomGetToken(JNIEnv *env, jobject thiz) { return 0; }
JNIEXPORT jint JNICALL Java_com_gensee_routine_Routine_roomDetectToken(JNIEnv *env, jobject thiz) { return 0; }
JNIEXPORT void JNICALL Java_com_gensee_routine_Routine_setLogLevel(JNIEnv *env, jobject thiz, jint dwDebugLevel) {}
JNIEXPORT void JNICALL Java_com_gensee_routine_Routine_qaHistoryOff(JNIEnv *env, jobject thiz, jboolean bOff) {}
JNIEXPORT jstring JNICALL Java_com_gensee_routine_Routine_roomIDCGetCurrent(JNIEnv *env, jobject thiz) { return (jstring) CALL(Object, "roomIDCGetCurrent", "()Ljava/lang/String;"); }
JNIEXPORT jobjectArray JNICALL Java_com_gensee_routine_Routine_roomIDCGetList(JNIEnv *env, jobject thiz) { return (jobjectArray) CALL(Object, "roomIDCGetList", "()[Lcom/gensee/routine/IDCInfo;"); }
JNIEXPORT void JNICALL Java_com_gensee_routine_Routine_setAsHardwareDecode(JNIEnv *env, jobject thiz, jboolean bHardwareDecode) {}
JNIEXPORT void JNICALL Java_com_gensee_routine_Routine_setVideoHardwareDecode(JNIEnv *env, jobject thiz, jboolean bHardwareDecode) {}
JNIEXPORT void JNICALL Java_com_gensee_routine_Routine_netChangeEx(JNIEnv *env, jobject thiz) {}
JNIEXPORT void JNICALL Java_com_gensee_routine_Routine_heartBeat(JNIEnv *env, jobject thiz) {}
JNIEXPORT jobject JNICALL Java_com_gensee_routine_Routine_docOpen(JNIEnv *env, jobject thiz, jstring fileName, jint type) { return (jobject) CALL(Object, "docOpen", "(Ljava/lang/String;I)Lcom/gensee/pdu/PduDoc;", fileName, type); }
JNIEXPORT jobject JNICALL Java_com_gensee_routine_Routine_docOpenSvr(JNIEnv *env, jobject thiz, jstring fileName) { return NULL; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_docRemoteOpen(JNIEnv *env, jobject thiz, jstring filePath, jstring fileName) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_docNewWhiteboard(JNIEnv *env, jobject thiz, jstring name, jboolean createOnce) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_docClose(JNIEnv *env, jobject thiz, jint docId, jboolean bDelOnServer) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_docGotoPage(JNIEnv *env, jobject thiz, jint docId, jint pageId, jboolean sync2other) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_docGotoAnimation(JNIEnv *env, jobject thiz, jint docId, jint pageId, jint step, jboolean sync2other) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_docSaveToServer(JNIEnv *env, jobject thiz, jint docId) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_docAddAnnotation(JNIEnv *env, jobject thiz, jint docId, jint pageId, jobject pAnno) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_docRemoveAllAnnotation(JNIEnv *env, jobject thiz, jint docId, jint pageId) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_docRemoveAnnotation(JNIEnv *env, jobject thiz, jint docId, jint pageId, jobject pAnno) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_docTranslateBegin(JNIEnv *env, jobject thiz, jint fileHandle) { return CALL(Boolean, "docTranslateBegin", "(I)Z", fileHandle); }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_docTranslataData(JNIEnv *env, jobject thiz, jint fileHandle, jint pageHandle, jint pageWidth, jint pageHeight, jint bitCount, jstring titleText, jstring fullText, jstring aniCfg, jstring pageComment, jbyteArray data) { return CALL(Boolean, "docTranslataData", "(IIIIILjava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;[B)Z", fileHandle, pageHandle, pageWidth, pageHeight, bitCount, titleText, fullText, aniCfg, pageComment, data); }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_docTranslateEnd(JNIEnv *env, jobject thiz, jint fileHandle, jboolean bSuccess) { return CALL(Boolean, "docTranslateEnd", "(IZ)Z", fileHandle, bSuccess); }
JNIEXPORT jboolean JNICALL Java_com_gensee_routine_Routine_docRename(JNIEnv *env, jobject thiz, jint docId, jstring newName) { return JNI_FALSE; }
JNIEXPORT jint JNICALL Java_com_gensee_video_AbsVideoBase_onVideoData(JNIEnv *env, jobject thiz, jlong sendHandle, jbyteArray data, jint width, jint height, jint fmt, jint bitCount, jint rotate) { return 0; }
JNIEXPORT void JNICALL Java_com_gensee_video_AbsVideoBase_onRotationCropData(JNIEnv *env, jobject thiz, jbyteArray data, jint x, jint y, jint width, jint height) {}
