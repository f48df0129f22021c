/*
 * Holds one chat exchange: the user's utterance, the machine's reply and its answer type, plus
 * flags for the state of the request. Fields not marked @Transient are stored in ObjectBox by
 * XiaoKuReplyBeanCursor, while the transient ones only carry data in memory. Stored replies keep
 * their response items through the saveContentList relation, which is separate from the in-memory
 * contentList.
 */
package com.gensee.librarybar.pabean;

import com.gensee.commonlib.net.ReqMultiple;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;
import io.objectbox.relation.ToMany;

import java.util.List;
import java.util.UUID;

@Entity
public class XiaoKuReplyBean {
    public static final String TYPE_MUST_LEAN = "000001";//必学课程
    public static final String TYPE_RECOMMEND = "000002";//推荐课程
    public static final String TYPE_KEY_MATCH = "000003";//关键字匹配课程
    public static final String TYPE_JOKE = "000004";
    public static final String TYPE_0 = "0";
    public static final String TYPE_1 = "1";
    public static final String TYPE_2 = "2";
    public static final String TYPE_3 = "3";
    public static final String TYPE_4 = "4";

    // Set by the cursor when the entity is put, needed for the ToMany relation
    transient BoxStore __boxStore;

    @Id
    public long id;

    /**
     * Each new instance gets its own random UUID unless the value is overwritten later.
     */
    public String uuid = UUID.randomUUID().toString();

    public boolean isHistory;
    @Transient
    public boolean isWelcome;

    public boolean isResponding;//正在请求
    public boolean isResponded;//请求回来
    public boolean isEnd;//请求失败／成功
    public long replyTime;
    public String mySpeakWord;
    public String machineSpeakWord;

    /**
     * Copies ReqMultiple.userId as it stands when the object is built, so later changes to that
     * field leave existing objects unchanged.
     */
    public String userId = ReqMultiple.userId;
    @Transient
    public List<MachineResponse> contentList;
    /**
     * Persisted relation: its pending changes are written when the cursor puts this object, after
     * the store has been attached.
     */
    public ToMany<MachineResponse> saveContentList = new ToMany<>(this, XiaoKuReplyBean_.saveContentList);

    /**
     * 000001:必学课程
     * 000002:推荐课程
     * 000003:关键字课程
     */
    public String answerType;
    public String answer;
    @Transient
    public List<String> courseId;
    @Transient
    public ResponseMsg responseMsg;
    @Transient
    public String action;
    @Transient
    public String kbsEventRecordId;

    //    进入课程页面是否需要显示所有
    public boolean isNeedShowAll() {
        // Null or any other code gives false, because equals is called on the constant rather than
        // on answerType.
        return TYPE_MUST_LEAN.equals(answerType) || TYPE_RECOMMEND.equals(answerType);
    }

    /**
     * For example, "000002" gives "猜你喜欢". "000003", null or any unknown value fall through to the
     * same label as the must-learn type.
     */
    public String getFormatType() {
        if (TYPE_MUST_LEAN.equals(answerType)) {
            return "学习任务";
        } else if (TYPE_RECOMMEND.equals(answerType)) {
            return "猜你喜欢";
        }
        return "学习任务";
    }

    @Override
    public String toString() {
        // The id, action, kbsEventRecordId and saveContentList fields are not included.
        return "XiaoKuReplyBean{" +
                "uuid='" + uuid + '\'' +
                ", isHistory=" + isHistory +
                ", isWelcome=" + isWelcome +
                ", isResponding=" + isResponding +
                ", isResponded=" + isResponded +
                ", isEnd=" + isEnd +
                ", replyTime=" + replyTime +
                ", mySpeakWord='" + mySpeakWord + '\'' +
                ", machineSpeakWord='" + machineSpeakWord + '\'' +
                ", userId='" + userId + '\'' +
                ", responseMsg=" + responseMsg +
                ", contentList=" + contentList +
                ", answerType='" + answerType + '\'' +
                ", answer='" + answer + '\'' +
                ", courseId=" + courseId +
                '}';
    }
}
