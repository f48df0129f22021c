/*
 * Static helpers for a web service: a shared map from result codes to Chinese messages,
 * reflection-based dumping of getter values, strict date checks and formatting, minute
 * differences, a length count that weights one CJK range double, and user tokens. getToken and
 * checkToken share TOKEN_KEY and the text layout ID|millis. checkToken accepts a token when its
 * decrypted text before the first '|' equals the upper-cased user id.
 */
package com.gensee.commonlib.utils.encrytion;

import com.gensee.commonlib.utils.LogUtils;
import com.gensee.commonlib.utils.util.StringUtil;

import java.lang.reflect.Method;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 功能说明：<br>
 * 工具类:对象转字符 token生成与校验
 */
public class WebCastUtil {

    public static String REQUEST_BOOLEAN_TRUE = "true";

    public static String REQUEST_BOOLEAN_FALSE = "false";

    public static String CODE_SUCESS = "0";
    public static String CODE_FIAL = "-1";
    /**
     * The map is public and mutable, so any caller's put changes what getFailMessage returns on
     * every later call.
     */
    public static Map<String, String> codeMsgMap = new HashMap<String, String>();

    static {
        codeMsgMap.put("0", "成功");
        codeMsgMap.put("-1", "失败");
        codeMsgMap.put("101", "参数错误");
        codeMsgMap.put("102", "参数转换错误");
        codeMsgMap.put("200", "认证失败");
        codeMsgMap.put("201", "口令过期");
        codeMsgMap.put("300", "系统错误");
        codeMsgMap.put("500", "业务错误");
        codeMsgMap.put("501", "业务错误 – 数据不存在");
        codeMsgMap.put("502", "业务错误 – 重复数据");
    }

    /**
     * 描述：获取具体错误提示信息。
     *
     * @param fail
     * @param msg
     * @return String
     */
    public static String getFailMessage(String fail, String msg) {
        // An unknown code makes the lookup return null. With a message the result then reads
        // "null;详细信息：..." and without one it is null.
        if (StringUtil.isEmpty(msg)) {
            return codeMsgMap.get(fail);
        }
        return codeMsgMap.get(fail) + ";详细信息：" + msg;

    }

    /**
     * 描述：将对象内所有不为空的成员和值组合成字符串(成员名1:成员值1,成员名1:成员值1,....)。
     *
     * @param allMethods 对象的成员方法(方法名必须带上前缀如get)
     * @param obj        要组合的对象
     * @return String
     */
    public static String objToString(Method[] allMethods, Object obj) {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        // Each get* method is invoked with no arguments, and one needing parameters throws, is
        // caught and skipped. Each non-null value is written as name-without-prefix:value followed
        // by " , ", so getName returning Tom gives {Name:Tom , }, and getClass is included if the
        // array holds it.
        for (Method m : allMethods) {
            String methodName = m.getName(); // 获取方法名
            if (methodName.startsWith("get")) { // 提取出get开头的方法
                try {
                    Object ret = m.invoke(obj); // 通过invoke执行对应的方法，即getXxxx
                    if (ret != null) { // 因为返回的object,所以无需关注具体是哪种数据类型
                        sb.append(methodName.substring(3)).append(":")
                                .append(ret).append(" , ");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        sb.append("}");
        return sb.toString();
    }

    /**
     * 描述：检查日期是否有效(日期格式)
     *
     * @param pattern
     * @param dateString
     * @return boolean
     */
    public static boolean isVaildDate(String pattern, String dateString) {
        try {
            SimpleDateFormat f = new SimpleDateFormat(pattern);
            // Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling
            // them over. The index check rejects text that still has characters left after a full
            // match.
            f.setLenient(false);
            ParsePosition pos = new ParsePosition(0);
            Date d = f.parse(dateString, pos);
            return d != null && pos.getIndex() == dateString.length();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 描述：格式化时间并转为字符串
     *
     * @param pattern
     * @param date
     * @return String
     */
    public static String formatDate(String pattern, Date date) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        return f.format(date);
    }

    /**
     * 描述：计算由starttime到endtime有多少分钟,当starttime大于endTime时,返回值为负数
     *
     * @param startTime
     * @param endTime
     * @return Long
     */
    public static Long minBetweenDates(Date startTime, Date endTime) {
        if (startTime == null || endTime == null) {
            return null;
        }
        // Integer division truncates toward zero, so 90 seconds gives 1 and minus 90 seconds gives
        // -1.
        return (endTime.getTime() - startTime.getTime()) / (1000 * 60);
    }

    /**
     * 描述：获取字符串数字或字母占1个字节，汉字占2个字节
     *
     * @param str
     * @return int
     */
    public static int getCharacterLength(String str) {
        int len = 0;
        for (int i = 0; i < str.length(); i++) {
            String char_i = str.substring(i, i + 1);
            // Only U+4E00 to U+9FA5 counts as 2, so "a中" gives 3. Full-width punctuation counts as
            // 1, and a character outside the BMP is two chars and so counts 2.
            if (char_i.matches("[\u4e00-\u9fa5]")) {
                len += 2;
            } else {
                len += 1;
            }
        }
        return len;
    }

    public static void main(String[] args) {

    }

    /** 
     * Token 加密Key
     */
    public static final String TOKEN_KEY = "WEBCAST__TOKEN";

    /**
     * 描述：生成授权token
     *
     * @param userId
     * @return
     * @throws Exception String
     */
    public static String getToken(String userId) throws Exception {
        if (StringUtil.isEmpty(userId)) {
            return null;
        }
        DesUtils des = new DesUtils(TOKEN_KEY);// 自定义密钥
        // The plaintext is the upper-cased id, a '|' and the current epoch milliseconds, so abc
        // gives ABC|<millis> and each call yields a different token.
        String str = userId.toUpperCase() + "|" + System.currentTimeMillis();
        String encryStr = des.encrypt(str);
        return encryStr;

    }

    /**
     * 描述：校验token
     *
     * @param userId  请求的用户名
     * @param token   请求中的token
     * @return boolean
     */
    public static boolean checkToken(String userId, String token) {
        // 用户名为空，或加密字符串为空
        if (StringUtil.isEmpty(token) || StringUtil.isEmpty(userId)) {
            LogUtils.e("checkToken userId:" + userId + ",token:" + token + ",return false!");
            return false;
        }
        try {
            DesUtils des = new DesUtils(TOKEN_KEY);// 自定义密钥
            String decryStr = des.decrypt(token);
            // Only the part before the first '|' is compared, against the upper-cased id, so
            // userId abc matches a token made for ABC, and the timestamp part is not read. A
            // decryption error, or a null result from decrypt, ends in the catch as false.
            String[] dataArray = decryStr.split("\\|");
            String user_id_entry = dataArray[0];
            return user_id_entry.equals(userId.toUpperCase());
        } catch (Exception e) {
            LogUtils.e("checkToken Exception e:" + e + ",return false!");
            return false;
        }

    }
}
