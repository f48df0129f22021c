/*
 * Turns HttpResponse results of friend lookups and add-friend calls into FriendsContact fields and
 * a ContactProcessResult code/message pair. Each method checks that the response is an
 * HttpActionResponse with state code 0. It parses the outer JSON and treats only a "code" of 200
 * as success. The "body" value is itself a JSON string, so it is parsed a second time and mapped
 * through parserUserCommonData, parserUserCustomidSearchResult or inline setters. The mapped data
 * goes into a contact object or list supplied by the caller. State code 1 maps to a network-error
 * message, a parse exception maps to a data-error message, and the class holds no state beyond its
 * log tag.
 */
package com.pingan.paimkit.module.contact.http;

import android.text.TextUtils;

import com.pingan.core.im.http.HttpResponse;
import com.pingan.core.im.http.action.HttpActionResponse;
import com.pingan.core.im.log.PALog;
import com.pingan.paimkit.module.contact.bean.ContactProcessResult;
import com.pingan.paimkit.module.contact.bean.FriendsContact;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserUtil {

    private static final String TAG = "UserUtil";
    public ContactProcessResult processingSelectContact(HttpResponse httpResponse, FriendsContact friendsContact) {
        // Starts as 500 "未知异常", which is what is returned when the response is not an
        // HttpActionResponse or has a state other than 0 or 1.
        ContactProcessResult result = new ContactProcessResult(500, "未知异常");
        if (httpResponse instanceof HttpActionResponse) {
            HttpActionResponse httpActionResponse = (HttpActionResponse) httpResponse;
            Object o = httpActionResponse.getResponseData();

            // Requires both state 0 and String data; a state-0 response with non-String data falls
            // through both branches and keeps the initial 500.
            if (httpActionResponse.getStateCode() == 0 && o instanceof String) {
                //联网请求成功
                JSONObject httpReponseObjct;
                try {
                    httpReponseObjct = new JSONObject((String) o);
                    // A missing or non-numeric code reads as 0, so it counts as a server failure
                    // rather than a parse error.
                    boolean success = 200 == httpReponseObjct.optInt("code", 0);
                    if (success) {
                        // optString gives "" when body is absent, and new JSONObject("") throws,
                        // so a success reply without a body ends in the catch with the data-error
                        // message.
                        JSONObject bodyJObj = new JSONObject(httpReponseObjct.optString("body"));
                        // Fills the caller's contact in place; fields absent from the body are
                        // overwritten with "" (loginstate with "-1").
                        parserUserCommonData(bodyJObj, friendsContact);

                        result.setmResultCode(200);
                        result.setmMassage("成功");

                    } else {//服务端返回错误

                        result.setmResultCode(500);
                        result.setmMassage("服务器出现了异常");
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    result.setmResultCode(500);
                    result.setmMassage("服务器返回的数据出现问题");
                }
            } else if (httpActionResponse.getStateCode() == 1) {

                result.setmResultCode(500);
                result.setmMassage("网络出现问题，请检查一下您的网络");
            }
        }
        return result;
    }

    /**
     * 混合模式查询 好友
     *
     * @param httpResponse
     * @param list
     * @return
     */
    public ContactProcessResult processQueryUserByMix(HttpResponse httpResponse, List<FriendsContact> list) {
        // Logs the whole response through its toString before any checks.
        PALog.d(TAG, "processQueryUserByMix .. httpResponse: " + httpResponse);
        ContactProcessResult result = new ContactProcessResult(500, "未知异常");
        if (httpResponse instanceof HttpActionResponse) {
            HttpActionResponse httpActionResponse = (HttpActionResponse) httpResponse;
            if (httpResponse.getStateCode() == 0 && ((HttpActionResponse) httpResponse).getResponseData() instanceof String) {
                //联网请求成功
                JSONObject httpReponseObjct;
                try {
                    httpReponseObjct = new JSONObject(httpActionResponse.getResponseData().toString());
                    boolean success = 200 == httpReponseObjct.optInt("code", 0);
                    if (success) {
                        // An empty or missing body counts as success with zero users: the code
                        // becomes 200 and the list is left unchanged.
                        if (!TextUtils.isEmpty(httpReponseObjct.optString("body"))) {
                            JSONArray bodyJsonArray = new JSONArray(httpReponseObjct.optString("body"));
                            int lenth = bodyJsonArray.length();
                            for (int i = 0; i < lenth; i++) {
                                // optJSONObject returns null for a non-object element;
                                // parserUserCommonData ignores null, so an empty FriendsContact is
                                // still added for that position.
                                JSONObject userJsonObj = bodyJsonArray.optJSONObject(i);
                                FriendsContact friendsContact = new FriendsContact();
                                parserUserCommonData(userJsonObj, friendsContact);
                                // Appends to the caller's list without clearing it, so entries
                                // already there stay in front of the new results.
                                list.add(friendsContact);
                            }
                        }
                        result.setmMassage("成功");
                        result.setmResultCode(200);
                    } else {
                        result.setmResultCode(500);
                        result.setmMassage("服务器出现了异常");
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    result.setmResultCode(500);
                    result.setmMassage("服务器返回的数据出现问题");
                }
            } else if (httpResponse.getStateCode() == 1) {

                result.setmResultCode(500);
                result.setmMassage("网络出现问题，请检查一下您的网络");
            }
        }

        return result;
    }

    /**
     * 按自定义ID查询好友
     *
     * @param httpResponse
     * @param friendsContact
     * @return
     */
    public ContactProcessResult processQueryUserByCustomID(HttpResponse httpResponse, FriendsContact friendsContact) {
        PALog.d(TAG, "processQueryUserByCustomID .. httpResponse: " + httpResponse);
        ContactProcessResult result = new ContactProcessResult(500, "未知异常");
        if (httpResponse instanceof HttpActionResponse) {
            HttpActionResponse httpActionResponse = (HttpActionResponse) httpResponse;
            if (httpResponse.getStateCode() == 0 && ((HttpActionResponse) httpResponse).getResponseData() instanceof String) {
                //联网请求成功
                JSONObject httpReponseObjct;
                try {
                    httpReponseObjct = new JSONObject(httpActionResponse.getResponseData().toString());
                    boolean success = 200 == httpReponseObjct.optInt("code", 0);
                    if (success) {
                        JSONObject bodyJsonObject = new JSONObject(httpReponseObjct.optString("body"));
                        // The custom-id parser fills fewer fields than parserUserCommonData:
                        // authInfo, authImgUrl and customid are not set.
                        parserUserCustomidSearchResult(bodyJsonObject, friendsContact);

                        result.setmMassage("成功");
                        result.setmResultCode(200);
                    } else {
                        result.setmResultCode(500);
                        // Unlike the other processors, a server failure reports the server's own
                        // "message" text, or "" if the field is absent.
                        result.setmMassage(httpReponseObjct.optString("message"));
                    }
                } catch (Exception e) {

                    e.printStackTrace();

                    result.setmResultCode(500);
                    result.setmMassage("服务器返回的数据出现问题");
                }

            } else if (httpResponse.getStateCode() == 1) {

                result.setmResultCode(500);
                result.setmMassage("网络出现问题，请检查一下您的网络");
            }
        }
        return result;
    }

    public ContactProcessResult processAddFriendResponse(HttpResponse httpResponse, FriendsContact friendsContact, String username, String nicknameOrSourceSys, String msgType) {
        // Uses the no-arg result, so a reply whose code is not 200 returns whatever that
        // constructor sets, with no failure message added here.
        ContactProcessResult result = new ContactProcessResult();
        // Checks the state before parsing, but does not require String data: String.valueOf turns
        // null into "null", which fails to parse and ends in the catch.
        if (httpResponse instanceof HttpActionResponse && httpResponse.getStateCode() == 0) {
            HttpActionResponse httpActionResponse = (HttpActionResponse) httpResponse;
            try {

                Object o = httpActionResponse.getResponseData();
                String jsonString = String.valueOf(o);
                JSONObject httpReponseObjct = null;
                httpReponseObjct = new JSONObject(jsonString);
                boolean success = httpReponseObjct.optInt("code", 0) == 200;
                if (success) {

                    // Field mapping differs from parserUserCommonData: "rosterstatus" goes to
                    // subscription and "group" to contactGroup, while email, mobilephone,
                    // realname, username and customid are not read.
                    JSONObject friendsJObj = new JSONObject(httpReponseObjct.optString("body"));
                    friendsContact.setRegion(friendsJObj.optString("region", ""));
                    friendsContact.setSubscription(friendsJObj.optString("rosterstatus", ""));
                    friendsContact.setSex(friendsJObj.optString("sex", ""));
                    friendsContact.setHeartid(friendsJObj.optString("heartid", ""));
                    friendsContact.setAuthImgUrl(friendsJObj.optString("authImgUrl", ""));
                    friendsContact.setImagePath(friendsJObj.optString("albumurl", ""));
                    friendsContact.setNickname(friendsJObj.optString("name", ""));
                    friendsContact.setAuthInfo(friendsJObj.optString("authInfo", ""));
                    friendsContact.setSignContent(friendsJObj.optString("signature", ""));
                    friendsContact.setContactGroup(friendsJObj.optString("group",""));
                    friendsContact.setSource(friendsJObj.optString("userSource", ""));
                    friendsContact.setAuthstatus(friendsJObj.optString("authstatus",""));
                    // loginstate defaults to "-1" rather than "" when absent, matching the two
                    // parser helpers.
                    friendsContact.setLoginstate(friendsJObj.optString("loginstate","-1"));
                    friendsContact.setUserType(friendsJObj.optString("usertype",""));

                    result.setmResultCode(200);
                    result.setmMassage("成功");
                }
            } catch (Exception e) {
                e.printStackTrace();
                result.setmResultCode(500);
                result.setmMassage("后台返回的数据有问题，解析出错");
            }

        } else if (httpResponse.getStateCode() == 1) {
            result.setmResultCode(500);
            result.setmMassage("网络出现问题，请检查一下您的网络");
        }
        return result;
    }

    /**
     * Copies a fixed set of keys into the contact, using "" for absent keys and "-1" for
     * loginstate; "realname" becomes remarkName and "sub" becomes subscription. A null object
     * leaves the contact unchanged.
     */
    public void parserUserCommonData(JSONObject userJObj, FriendsContact user) {
        if (userJObj != null) {
            user.setImagePath(userJObj.optString("albumurl", ""));
            user.setEmail(userJObj.optString("email", ""));
            user.setHeartid(userJObj.optString("heartid", ""));
            user.setMobilePhone(userJObj.optString("mobilephone", ""));
            user.setNickname(userJObj.optString("name", ""));
            user.setRemarkName(userJObj.optString("realname", ""));
            user.setRegion(userJObj.optString("region", ""));
            user.setSex(userJObj.optString("sex", ""));
            user.setSignContent(userJObj.optString("signature", ""));
            user.setUsername(userJObj.optString("username", ""));
            user.setAuthInfo(userJObj.optString("authInfo", ""));
            user.setAuthImgUrl(userJObj.optString("authImgUrl", ""));
            user.setSubscription(userJObj.optString("sub", ""));
            user.setSource(userJObj.optString("userSource", ""));
            user.setUserType(userJObj.optString("usertype",""));
            user.setAuthstatus(userJObj.optString("authstatus",""));
            user.setLoginstate(userJObj.optString("loginstate","-1"));
            user.setCustomID(userJObj.optString("customid",""));
        }
    }

    /**
     * Same null guard and defaults as parserUserCommonData, with a smaller key set suited to the
     * custom-id lookup reply.
     */
    public void parserUserCustomidSearchResult(JSONObject userJObj, FriendsContact user) {
        if (userJObj != null) {
            user.setUsername(userJObj.optString("username",""));
            user.setImagePath(userJObj.optString("albumurl", ""));
            user.setEmail(userJObj.optString("email", ""));
            user.setHeartid(userJObj.optString("heartid", ""));
            user.setMobilePhone(userJObj.optString("mobilephone", ""));
            user.setNickname(userJObj.optString("name", ""));
            user.setRemarkName(userJObj.optString("realname", ""));
            user.setRegion(userJObj.optString("region", ""));
            user.setSex(userJObj.optString("sex", ""));
            user.setSignContent(userJObj.optString("signature", ""));
            user.setUsername(userJObj.optString("username", ""));
            user.setSubscription(userJObj.optString("sub", ""));
            user.setSource(userJObj.optString("userSource", ""));
            user.setUserType(userJObj.optString("usertype",""));
            user.setAuthstatus(userJObj.optString("authstatus",""));
            user.setLoginstate(userJObj.optString("loginstate","-1"));
        }
    }
}
