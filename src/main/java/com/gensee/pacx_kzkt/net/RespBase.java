/*
 * Base for response handlers. onResp records the HTTP status and, only when it is 200, passes the
 * body to the subclass's parseResultData, which here calls parseData with a bean class. parseData
 * fills respEntity in stages and stops early on errors, so callers should check ret and code on
 * getResultData rather than expect a complete bean.
 */
package com.gensee.pacx_kzkt.net;

import com.gensee.commonlib.net.HttpResult;
import com.gensee.pacx_kzkt.bean.BaseRsponsBean;
import com.gensee.commonlib.utils.LogUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONObject;

public abstract class RespBase {
    private static final String TAG = "RespBase";

    /**
     * Holds the status from the last onResp call; it is 0 until onResp runs.
     */
    private int httpResultCode;
    protected BaseRsponsBean respEntity;

    public void onResp(HttpResult httpResult) {
        httpResultCode = httpResult.getResult();
        if (httpResultCode == 200) {
            String value = httpResult.getValue();
            parseResultData(value);
        }
    }

    abstract public void parseResultData(String resultValue);

    public Object getResultData() {
        return respEntity;
    }

    /**
     * 返回http response result
     */
    public int getHttpResultCode() {
        return httpResultCode;
    }

    public void setHttpResultCode(int httpResultCode) {
        this.httpResultCode = httpResultCode;
    }

    /**
     * 判断response是否正确
     */
    public boolean isHttpResultOk() {
        return httpResultCode == 200;
    }

    @Override
    public String toString() {
        return "RespBase [httpResultCode=" + httpResultCode
                + "]";
    }

    /**
     * 解析json字符串
     */
    protected void parseData(String resultValue, Class<?> className) {
        try {
            respEntity = new BaseRsponsBean();

            // Removes the quotes around embedded objects, so "data":"{...}" becomes "data":{...}
            // and parses as an object. This rewrite applies to every quote next to a brace
            // anywhere in the body.
            resultValue = resultValue.replaceAll("\"\\{", "{").replaceAll("\\}\"", "}");//有些格式不正确，修改后再解析

            JSONObject jObject = new JSONObject(resultValue);
            String ret = jObject.optString("ret");
            String errorMsg = jObject.optString("msg");
            respEntity.setRet(ret);
            // On a non-"0" ret, the bean holds only ret; code and msg stay unset.
            if (!ret.equals("0")) {
                LogUtils.e("ret:" + ret);
                return;
            }
            JSONObject jo = jObject.getJSONObject("data");
            int code = jo.optInt("code");
            String msg = jo.optString("message");
            respEntity.setCode(code + "");
            respEntity.setMsg(msg);

            // When code is not 10000, the bean holds ret, code and msg but no payload.
            if (code != 10000) {
                LogUtils.e("code:" + code + "--msg:" + msg);
                return;
            }

            JSONObject dataJo = jo.optJSONObject("data");
            String json = dataJo.toString();
            GsonBuilder builder = new GsonBuilder();
            Gson gson = builder.setPrettyPrinting().create();
            // Gson builds the bean from the inner data object alone, so ret, code and msg are set
            // again afterwards. className must be BaseRsponsBean or a subclass, or the cast
            // throws. A missing inner data gives a NullPointerException above, which is caught
            // below.
            respEntity = (BaseRsponsBean) gson.fromJson(json, className);
            respEntity.setRet(ret);
            respEntity.setCode(code + "");
            respEntity.setMsg(msg);

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a null body, leaves an empty bean with no ret set.
            respEntity = new BaseRsponsBean();
        }
    }
}
