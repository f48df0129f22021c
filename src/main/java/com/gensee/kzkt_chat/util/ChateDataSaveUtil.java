/*
 * Stores the chat history and chat session flags in the private SharedPreferences file
 * "chat_history". putObject serializes a list with Gson under the current ReqMultiple.userId, and
 * getSaveHistoryData reads that same entry back. It rebuilds each element into a concrete
 * KuAnswerType subtype, chosen by the element's saveType field. getSendMessage turns such a
 * rebuilt list into SendMessage objects, building each text per saveSendType. clearObject empties
 * the stored history and resets the session flags and answer-detail strings; every write uses
 * commit, so it finishes before returning.
 */
package com.gensee.kzkt_chat.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.gensee.commonlib.net.ReqMultiple;
import com.gensee.kzkt_chat.bean.AnswerExpertDetailRsp;
import com.gensee.kzkt_chat.bean.AnswerExpertsRsp;
import com.gensee.kzkt_chat.bean.ChateData;
import com.gensee.kzkt_chat.bean.ExpertCategoriesRsp;
import com.gensee.kzkt_chat.bean.ExpertForPage;
import com.gensee.kzkt_chat.bean.ImStateRsp;
import com.gensee.kzkt_chat.bean.KuAnswerListRsp;
import com.gensee.kzkt_chat.bean.KuAnswerType;
import com.gensee.kzkt_chat.bean.QueryCategoryListRsp;
import com.gensee.kzkt_chat.bean.QuestBean;
import com.gensee.kzkt_chat.bean.SendMessage;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChateDataSaveUtil {
    /**
     * putString writes this entry on every history write, holding the ReqMultiple.userId that was
     * current at that moment.
     */
    private final static String Key_ChatUser="chatUser";
    private static final String DEFAULT_SP_NAME = "chat_history";
    private static final String keyHistory="history";
    /**
     * These three flags are always written together by putIsChatSdk and read one at a time through
     * getIsChatSdk.
     */
    public final static String keyIsChteSdk="isChteSdk_history";
    public final static String keyIsRealTimeChat="isRealTimeChat_history";
    public final static String keyIsKickLogOut="isKickLogOut_history";
    /**
     * The keys from here down are written together by putAnswerDetial and read through
     * getChatUserHistory or getString.
     */
    public final static String keyIdUser="idUser_history";
    public final static String keyUserName="userName_history";
    public final static String keyHeadImageUrl="headImageUrl_history";
    /**
     * Holds the same string as keyIsBack, so both constants address one stored boolean, which
     * putIsBack writes.
     */
    public final static String keyIsShowNoticn="isback_history";
    public static final String keyRecordId = "recordId_history";
    public static final String keyCId="cid_history";
    public static final String keyName = "name_history";
    public static final String keyIsBack="isback_history";
    public static final String keyExpertHeadImg="expertHeadImg_history";

    /**
     * 获取数据
     * @param context
     * @param clazz
     * @param key
     * @param <T>
     * @return
     */
    public static <T> List<T> getObject(Context context, Class<T> clazz, int key) {
        // Reads the entry stored under "history", not the per-user entry that putObject writes,
        // and parses it as a JSON array of clazz.
        List<T> datas = new ArrayList<>();
        return getJsonData(datas,clazz,getString(context,ChateDataSaveUtil.keyHistory,null));
    }

    /**
     * Json数据
     *
     * @param datas
     * @param clazz
     * @param strJson
     * @return
     */
    private static <T> List<T> getJsonData(List<T> datas, Class<T> clazz, String strJson) {
        // A missing or empty entry yields null rather than an empty list, so callers must check
        // for null.
        if (TextUtils.isEmpty(strJson)) {
            return null;
        }
        try {
            Gson gson = new Gson();
            JsonElement el = new JsonParser().parse(strJson);
            // The stored text must be a JSON array; a JSON object or primitive makes
            // getAsJsonArray throw, which ends in the null return below.
            JsonArray jsonArray = el.getAsJsonArray();
            Iterator<JsonElement> iterator = jsonArray.iterator();
            while (iterator.hasNext()) {
                JsonElement jsonElement = iterator.next();
                // Each array element is converted to clazz on its own, so the list keeps the
                // stored order.
                datas.add(gson.fromJson(jsonElement, clazz));
            }

        } catch (Exception e) {
            // Any parse or conversion failure returns null, even if some elements were already
            // added to datas.
            return null;
        }
        return datas;
    }

    public static List<KuAnswerType> getSaveHistoryData(Context context) {
        // The key is the current user id, so each user's history is read from its own entry;
        // putObject writes the same key.
        String goodsJson = getString(context, ReqMultiple.userId, null);
        if (TextUtils.isEmpty(goodsJson)) {
            return null;
        }
        JSONArray jsonArray;
        try{
            List<KuAnswerType> datas = new ArrayList<>();
            jsonArray =new JSONArray(goodsJson);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject=  (JSONObject) jsonArray.get(i);
                // A missing saveType reads as 0 through optInt, so such an entry is treated as an
                // answer.
                int type=jsonObject.optInt("saveType");
                //答案
                if(type==0){
                    KuAnswerListRsp.DataBean dataBean=new KuAnswerListRsp.DataBean();
                    // Answer entries with an empty or missing answer text are dropped rather than
                    // restored.
                    if(!TextUtils.isEmpty(jsonObject.optString("answer"))){
                        dataBean.setAnswer(jsonObject.optString("answer"));
                        dataBean.setLocalAnswer(jsonObject.optBoolean("isLocalAnswer"));
                        // These flags are not stored; every restored answer gets them set to true.
                        dataBean.setNotResolve(true);
                        dataBean.setAleadyResolve(true);
                        dataBean.setExpert(true);
                        dataBean.setEmotion(jsonObject.optString("emotion"));
                        dataBean.setSaveType(type);
                        datas.add(dataBean);
                    }


                    //问题返回的消息
                }else if(1==type){
                    QuestBean questBean=new QuestBean();
                    questBean.setQuestContent(jsonObject.optString("questContent"));
                    questBean.setQuestTime(jsonObject.optLong("questTime"));
                    questBean.setHeadImageUrl(jsonObject.optString("headImageUrl"));
                    questBean.setSaveType(type);
                    datas.add(questBean);
                }else if(2==type){
                    ChateData chateData=new ChateData();
                    chateData.setChateTime(jsonObject.optLong("chateTime"));
                    chateData.setType(jsonObject.optInt("type"));
                    chateData.setSaveType(type);
                    datas.add(chateData);
                }else if(3==type){
                    QueryCategoryListRsp data=new QueryCategoryListRsp();
                    // optJSONArray returns null when "data" is absent, so items.length() then
                    // throws and the catch below makes the whole method return null.
                    JSONArray items=jsonObject.optJSONArray("data");
                    List<QueryCategoryListRsp.DataBean> dataBeans=new ArrayList<>();
                    for (int j = 0; j <items.length() ; j++) {
                        JSONObject jsonItems=  (JSONObject) items.get(j);
                        QueryCategoryListRsp.DataBean dataBean=new QueryCategoryListRsp.DataBean();
                        dataBean.setCategoryId(jsonItems.optString("categoryId"));
                        dataBean.setCategoryName(jsonItems.optString("categoryName"));
                        dataBean.setSortNo(jsonItems.optInt("sortNo"));
                        dataBeans.add(dataBean);
                    }
                    data.setData(dataBeans);
                    data.setSaveType(type);
                    datas.add(data);
                }else if(type==4){
                    AnswerExpertDetailRsp.DataBean detailRsp=new AnswerExpertDetailRsp.DataBean();
                    detailRsp.setMore(jsonObject.optBoolean("isMore"));
                    detailRsp.setCategoryName(jsonObject.optString("categoryName"));
                    detailRsp.setDeptCode(jsonObject.optString("deptCode"));
                    detailRsp.setDeptName(jsonObject.optString("deptName"));
                    detailRsp.setHeadImageUrl(jsonObject.optString("headImageUrl"));
                    detailRsp.setIdUser(jsonObject.optString("idUser"));
                    detailRsp.setWorkYear(jsonObject.optString("workYear"));
                    detailRsp.setUserName(jsonObject.optString("userName"));
                    detailRsp.setUnderWritingDate(jsonObject.optString("underWritingDate"));
                    // The click flags are not read from storage; restored expert details always
                    // come back with both set to true.
                    detailRsp.setChatClick(true);
                    detailRsp.setMoreClick(true);
                    detailRsp.setSaveType(type);
                    datas.add(detailRsp);
                    //答案对应的返回的数据
                }else if(type==5){
                    AnswerExpertsRsp answerExpertsRsp=new AnswerExpertsRsp();
                    JSONArray items=jsonObject.optJSONArray("data");
                    List<AnswerExpertsRsp.DataBean> dataBeans=new ArrayList<>();
                    for (int j = 0; j <items.length() ; j++) {
                        JSONObject jsonItems=  (JSONObject) items.get(j);
                        AnswerExpertsRsp.DataBean dataBean=new AnswerExpertsRsp.DataBean();
                        dataBean.setCategoryName(jsonItems.optString("categoryName"));
                        dataBean.setDeptCode(jsonItems.optString("deptCode"));
                        dataBean.setDeptName(jsonItems.optString("deptName"));
                        dataBean.setHeadImageUrl(jsonItems.optString("headImageUrl"));
                        dataBean.setIdUser(jsonItems.optString("idUser"));
                        dataBean.setWorkYear(jsonItems.optString("workYear"));
                        dataBean.setUserName(jsonItems.optString("userName"));
                        dataBean.setChat(jsonItems.optBoolean("isChat"));
                        dataBean.setJobCode(jsonItems.optString("jobCode"));
                        dataBean.setPaicPosiDesc(jsonItems.optString("paicPosiDesc"));
                        dataBeans.add(dataBean);
                    }
                    answerExpertsRsp.setData(dataBeans);
                    answerExpertsRsp.setSaveType(type);
                    datas.add(answerExpertsRsp);
                }else  if(type==6){
                    ExpertCategoriesRsp data=new ExpertCategoriesRsp();
                    JSONArray items=jsonObject.optJSONArray("data");
                    List<ExpertCategoriesRsp.DataBean> dataBeans=new ArrayList<>();
                    for (int j = 0; j <items.length() ; j++) {
                        ExpertCategoriesRsp.DataBean dataBean=new ExpertCategoriesRsp.DataBean();
                        JSONObject jsonItems=  (JSONObject) items.get(j);
                        dataBean.setCid(jsonItems.optString("cid"));
                        dataBean.setName(jsonItems.optString("name"));
                        dataBean.setDescription(jsonItems.optString("description"));
                        dataBean.setOpen(jsonItems.optBoolean("open"));
                        dataBean.setParentId(jsonItems.optString("parentId"));
                        dataBean.setSortNo(jsonItems.optInt("sortNo"));
                        dataBean.setChecked(jsonItems.optBoolean("checked"));
                        dataBeans.add(dataBean);
                    }
                    data.setData(dataBeans);
                    data.setSaveType(type);
                    datas.add(data);
                }else  if(type==7){
                    ExpertForPage data=new ExpertForPage();
                    JSONArray items=jsonObject.optJSONArray("data");
                    ArrayList<ExpertForPage.DataBean> dataBeans=new ArrayList<>();
                    for (int j = 0; j <items.length() ; j++) {
                        ExpertForPage.DataBean dataBean=new ExpertForPage.DataBean();
                        JSONObject jsonItems=  (JSONObject) items.get(j);
                        dataBean.setCategoryName(jsonItems.optString("categoryName"));
                        dataBean.setCounts(jsonItems.optString("counts"));
                        dataBean.setDeptCode(jsonItems.optString("deptCode"));
                        dataBean.setDeptName(jsonItems.optString("deptName"));
                        dataBean.setUserId(jsonItems.optString("userId"));
                        dataBean.setUserName(jsonItems.optString("userName"));
                        dataBeans.add(dataBean);
                    }
                    data.setSaveType(type);
                    data.setData(dataBeans);
                    datas.add(data);
                }else  if(type==8){
                    // Type 8 carries only the IM state string.
                    ImStateRsp imStateRsp=new ImStateRsp();
                    imStateRsp.setImState(jsonObject.optString("imState"));
                    imStateRsp.setSaveType(type);
                    datas.add(imStateRsp);
                }
            }
            // Entries whose saveType is outside 0 to 8 are skipped without error.
            return datas;
        }catch (Exception e){

        }
        // Reached after any exception, including a ClassCastException when an array element is not
        // a JSON object; entries parsed before the failure are discarded.
        return null;
    }


    /**
     * 保存数据
     *
     * @param context
     * @param datas
     * @param <T>
     */
    public static <T> void putObject(Context context, List<T> datas, int key) {
        // The whole list becomes one JSON array. getSaveHistoryData looks for keys such as
        // saveType, answer and data, so the JSON Gson produces for these beans must carry them.
        if (datas != null && datas.size() > 0) {
            Gson gson = new Gson();
            String goodsJson = gson.toJson(datas);

            // Only key 0 writes; with any other key a non-empty list stores nothing and the
            // previous entry stays.
            if (key==0){
                putString(context, ReqMultiple.userId, goodsJson);
            }
        } else {
            // A null or empty list stores "", which getSaveHistoryData reads as no history and
            // answers with null.
            putString(context, ReqMultiple.userId, "");
        }

    }

    public static <T> void clearObject(Context context,List<T> datas){
        // The caller's list is emptied in place, so putObject then takes its empty-list branch;
        // both branches end with "" stored for the current user.
        if(datas!=null&&datas.size()>0){
            datas.clear();
            putObject(context,datas,0);
        }else {
            putObject(context,null,0);
        }
        // Resets the three session flags to false and all answer-detail strings to "".
        ChateDataSaveUtil.putIsChatSdk(context,false,false,false);
        ChateDataSaveUtil. putAnswerDetial(context,"","","","","","","");
    }

    /**
     * 保存数据
     *
     * @param context
     * @param key
     * @param value
     */
    private static void putString(Context context, String key, String value) {
        SharedPreferences.Editor sp = context.getSharedPreferences(DEFAULT_SP_NAME,
                Context.MODE_PRIVATE).edit();
        sp.putString(key, value);
        // Every write through this helper also records the current user id under Key_ChatUser.
        sp.putString(Key_ChatUser, ReqMultiple.userId);
        // commit writes synchronously and blocks the calling thread until the file is saved.
        sp.commit();
    }

    /**
     * 获取数据
     *
     * @param context
     * @param key
     * @param defValue
     * @return
     */
    public static String getString(Context context, String key, String defValue) {
        SharedPreferences sp = context.getSharedPreferences(DEFAULT_SP_NAME,
                Context.MODE_PRIVATE);
        // Returns defValue when the key has never been written; getSaveHistoryData passes null
        // here.
        return sp.getString(key, defValue);
    }

    public static void putIsChatSdk(Context context,boolean isChateSdk,boolean isRealTimeChat,boolean isKickLogOut){
        SharedPreferences.Editor sp = context.getSharedPreferences(DEFAULT_SP_NAME,
                Context.MODE_PRIVATE).edit();
        sp.putBoolean(keyIsChteSdk,isChateSdk);
        sp.putBoolean(keyIsRealTimeChat,isRealTimeChat);
        sp.putBoolean(keyIsKickLogOut,isKickLogOut);
        sp.commit();
    }

    public static boolean getIsChatSdk(Context context,String key){
        SharedPreferences sp = context.getSharedPreferences(DEFAULT_SP_NAME,
                Context.MODE_PRIVATE);
        // An unwritten flag reads as false.
        return sp.getBoolean(key, false);
    }

    public static void putAnswerDetial(Context context,String idUser,String userName,String headImageUrl,String expertHeadImg,String cId,String name,String recordId){
        SharedPreferences.Editor sp = context.getSharedPreferences(DEFAULT_SP_NAME,
                Context.MODE_PRIVATE).edit();
        sp.putString(keyIdUser,idUser);
        sp.putString(keyUserName,userName);
        sp.putString(keyHeadImageUrl,headImageUrl);
        sp.putString(keyRecordId, recordId);
        sp.putString(keyCId, cId);
        sp.putString(keyName, name);
        sp.putString(keyExpertHeadImg, headImageUrl);
        sp.commit();
    }
    /**
     * 获取数据
     *
     * @param context
     * @param key
     * @param defValue
     * @return
     */
    public static String getChatUserHistory(Context context, String key, String defValue) {
        SharedPreferences sp = context.getSharedPreferences(DEFAULT_SP_NAME,
                Context.MODE_PRIVATE);
        // Reads the same preference file as getString; it is the accessor for the answer-detail
        // keys.
        return sp.getString(key, defValue);
    }

    public static void putIsBack(Context context,boolean isBack){
        SharedPreferences.Editor sp = context.getSharedPreferences(DEFAULT_SP_NAME,
                Context.MODE_PRIVATE).edit();
        // Because keyIsBack and keyIsShowNoticn are the same string, this also changes the value
        // read under keyIsShowNoticn.
        sp.putBoolean(keyIsBack,isBack);
        sp.commit();
    }

    public static List<SendMessage> getSendMessage(List<KuAnswerType> dataBeans){
        List<SendMessage> sendMessages=new ArrayList<>();
        // dataBeans must not be null; each element is read by index in order.
        for (int i = 0; i <dataBeans.size() ; i++) {
            SendMessage sendMessage=new SendMessage();
           // Answers are attributed to the sender "ROBOT"; everything else is attributed to the
           // current user id.
           if(dataBeans.get(i).isAnswer()){
               sendMessage.setFromUser("ROBOT");
            }else {
               sendMessage.setFromUser(ReqMultiple.userId);
           }
            // saveSendType uses its own numbering, separate from saveType, and it picks the cast
            // below. A mismatch between the number and the element's class throws a
            // ClassCastException, which is not caught here.
            int saveSendType=dataBeans.get(i).saveSendType();
            //机器人回复
            if(saveSendType==0){
                KuAnswerListRsp.DataBean dataBean= (KuAnswerListRsp.DataBean) dataBeans.get(i);
                sendMessage.setTimestamp(dataBean.getChateTime());
                sendMessage.setContent(dataBean.getAnswer());
                sendMessage.setIsInvalid(dataBean.getIsInvalid());
            }else if(1==saveSendType){
                QueryCategoryListRsp dataBean= (QueryCategoryListRsp) dataBeans.get(i);
                StringBuilder sb = new StringBuilder();
                // Each category becomes one line of sortNo, a colon and the name. For example,
                // sortNo 2 with name "A" gives "2:A" followed by a newline.
                sb.append("请选择您要提问的险种，回复数字，或点选险种名称：");
                sb.append("\n");
                List<QueryCategoryListRsp.DataBean> dataBeans1=dataBean.getData();
                for (int j = 0; j <dataBeans1.size() ; j++) {
                    QueryCategoryListRsp.DataBean dataBean1=dataBeans1.get(j);
                    sb.append(dataBean1.getSortNo()+":"+dataBean1.getCategoryName());
                    sb.append("\n");
                }
                sendMessage.setTimestamp(dataBean.getChateTime());
                sendMessage.setContent(sb.toString());
                // The invalid flag is fixed per branch: "1" for the category, expert-detail and
                // expert-list texts, and "0" for the two expert-choice texts.
                sendMessage.setIsInvalid("1");
            }else if(2==saveSendType){
                AnswerExpertDetailRsp.DataBean dataBean= (AnswerExpertDetailRsp.DataBean) dataBeans.get(i);
                // isDetial picks the header: an expert-detail heading or a matched-expert heading.
                // The rest of the text is the same, joining dept name and position description
                // with no separator.
                if( dataBean.isDetial()){
                    sendMessage.setContent("专家详情:\n"+dataBean.getUserName()+"\n岗位："+dataBean.getDeptName()+dataBean.getPaicPosiDesc()+"\n入司年限："+dataBean.getWorkYear()+"(核保年限"+dataBean.getUnderWritingDate()+")"
                            +"\n擅长专业："+dataBean.getCategoryName());
                }else {
                    sendMessage.setContent("为您匹配到专家:\n"+dataBean.getUserName()+"\n岗位："+dataBean.getDeptName()+dataBean.getPaicPosiDesc()+"\n入司年限："+dataBean.getWorkYear()+"(核保年限"+dataBean.getUnderWritingDate()+")"
                            +"\n擅长专业："+dataBean.getCategoryName());
                }
                sendMessage.setTimestamp(dataBean.getChateTime());
                sendMessage.setIsInvalid("1");

            }else if(5==saveSendType){
                AnswerExpertsRsp answerExpertsRsp= (AnswerExpertsRsp) dataBeans.get(i);
                StringBuilder stringBuilder=new StringBuilder();
                stringBuilder.append("为您匹配到其他专家如下，回复数字，或点选专家姓名：");
                stringBuilder.append("\n");
                List<AnswerExpertsRsp.DataBean> answerExpertsRsps=answerExpertsRsp.getData();
                for (int j = 0; j <answerExpertsRsps.size() ; j++) {
                    AnswerExpertsRsp.DataBean dataBean=answerExpertsRsps.get(j);
                    // Experts are numbered from 1 by position, not by sortNo. For example, the
                    // first expert named "B" in category "C" gives "1.B(擅长专业：C)" and a newline.
                    stringBuilder.append((j+1)+"."+dataBean.getUserName()+"(擅长专业："+dataBean.getCategoryName()+")");
                    stringBuilder.append("\n");
                }
                sendMessage.setTimestamp(answerExpertsRsp.getChateTime());
                sendMessage.setContent(stringBuilder.toString());
                sendMessage.setIsInvalid("1");
            }else if(3==saveSendType){
                ExpertCategoriesRsp expertCategoriesRsp= (ExpertCategoriesRsp) dataBeans.get(i);
                StringBuilder sb = new StringBuilder();
                sb.append("请选择专家并回复指定标号，专家:");
                sb.append("\n");
                List<ExpertCategoriesRsp.DataBean> dataBeans1=expertCategoriesRsp.getData();
                for (int j = 0; j <dataBeans1.size() ; j++) {
                    ExpertCategoriesRsp.DataBean dataBean1=dataBeans1.get(j);
                    // Numbered by each category's sortNo, with the category name after the colon.
                    sb.append(dataBean1.getSortNo()+":"+dataBean1.getName());
                    sb.append("\n");
                }
                sendMessage.setTimestamp(expertCategoriesRsp.getChateTime());
                sendMessage.setContent(sb.toString());
                sendMessage.setIsInvalid("0");
            }else if(4==saveSendType){
                ExpertForPage expertForPage= (ExpertForPage) dataBeans.get(i);
                StringBuilder sb = new StringBuilder();
                sb.append("请选择问题的专业并回复指定编号，专业:");
                sb.append("\n");
                List<ExpertForPage.DataBean> dataBeans1=expertForPage.getData();
                for (int j = 0; j <dataBeans1.size() ; j++) {
                    ExpertForPage.DataBean dataBean=dataBeans1.get(j);
                    // Each expert is numbered from 1, and entries are appended back to back with
                    // no newline between them.
                    sb.append((j+1)+":");
                    sb.append("专家姓名:");
                    sb.append(dataBean.getUserName());
                    sb.append(",");
                    sb.append("UM号:");
                    sb.append(dataBean.getUserId());
                    sb.append(",");
                    sb.append("机构:");
                    sb.append(dataBean.getDeptName());
                    sb.append(",");
                    sb.append("累计回答问题:");
                    sb.append(dataBean.getCounts()+"次");
                    sb.append(",");
                    sb.append("擅长专业:");
                    sb.append(dataBean.getCategoryName());


                }
                sendMessage.setTimestamp(expertForPage.getChateTime());
                sendMessage.setContent(sb.toString());
                sendMessage.setIsInvalid("0");
            }else if(-1==saveSendType){
                // -1 marks the user's own question, whose text, time and invalid flag are copied
                // over unchanged.
                QuestBean dataBean= (QuestBean) dataBeans.get(i);
                sendMessage.setContent(dataBean.getQuestContent());
                sendMessage.setTimestamp(dataBean.getQuestTime());
                sendMessage.setIsInvalid(dataBean.getIsInvalid());
            }
            // Only messages that got non-null content are returned; an unmatched saveSendType adds
            // no content in this method.
            if(sendMessage.getContent()!=null)
                sendMessages.add(sendMessage);

        }
        return sendMessages;
    }
}
