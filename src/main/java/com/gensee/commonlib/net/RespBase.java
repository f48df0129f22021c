/*
 * Turns an HttpResult into two views: entity, the BaseRspBean envelope, and resultData, an object
 * of the requested class. onResp is the entry point. For status 200 it calls the subclass's
 * parseResultData, which is expected to call parseData with the target class. Any other status
 * gives an error envelope and null resultData. parseData checks the outer ret first, then the
 * middle code, then the inner data. Each failing step returns early, and the finally block still
 * supplies a result object.
 */
package com.gensee.commonlib.net;

import com.gensee.commonlib.basebean.BaseRspBean;
import com.gensee.commonlib.utils.LogUtils;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * 解析网关返回：{"ret":"0","msg":"","data":{"code":"10000","message":"","data":{...}}}
 * entity 总是 BaseRspBean(外层 ret/msg，中层 code/message，原始 data 字符串，http 结果码)；
 * resultData 为目标类的对象(也带上以上字段)：失败时 data 是对象则照样解析，否则是只带这些字段的空对象，http 失败时为 null。
 */
public abstract class RespBase {
    private static final String TAG = "RespBase";
    public static final String CODE_OK = "10000";

    private int httpResultCode;
    protected BaseRspBean entity;
    protected Object resultData;

    public void onResp(HttpResult httpResult) {
        httpResultCode = httpResult.getResult();
        // Only exactly 200 is parsed; any other 2xx status goes to the error branch.
        if (httpResultCode == 200) {
            parseResultData(httpResult.getValue(), httpResultCode);
        } else {
            entity = new BaseRspBean();
            entity.setResultCode(httpResultCode);
            // 超时、无法解析主机等(-100x)由 checkRespons 静默处理，其余 http 错误带上提示
            if (httpResultCode > 0) {
                entity.setCode(String.valueOf(httpResultCode));
                entity.setMessage("网络请求失败(" + httpResultCode + ")");
            }
            resultData = null;
        }
    }

    public abstract void parseResultData(String data, int code);

    /**
     * @param data  http 返回内容
     * @param code  http 结果码
     * @param clazz 目标类，需为 BaseRspBean 的子类
     */
    protected void parseData(String data, int code, Class<?> clazz) {
        // Both fields are reset on every call, so nothing from an earlier parse is left over.
        entity = new BaseRspBean();
        entity.setResultCode(code);
        resultData = null;
        try {
            JSONObject jo = new JSONObject(data);
            // When the key is missing, setRet is skipped and the ret check below does not stop
            // parsing.
            if (jo.has("ret")) {
                entity.setRet(jo.optString("ret"));
            }
            entity.setMsg(jo.optString("msg"));
            if (entity.getRet() != null && !"0".equals(entity.getRet())) {
                LogUtils.e(TAG + " ret:" + entity.getRet() + " msg:" + entity.getMsg());
                return;
            }
            JSONObject dataJo = jo.optJSONObject("data");
            if (dataJo == null) {
                return;
            }
            // The null defaults keep a missing code as null, so the CODE_OK check below lets it
            // through as success.
            entity.setCode(dataJo.optString("code", null));
            entity.setMessage(dataJo.optString("message", null));
            Object inner = dataJo.opt("data");
            if (inner instanceof String && ((String) inner).trim().startsWith("{")) {
                inner = new JSONObject((String) inner);// 有些 data 是字符串形式的 json
            }
            // JSON null and a missing inner data both leave oriData null. Otherwise the object,
            // array or value is kept as text.
            entity.setOriData(inner == null || inner == JSONObject.NULL ? null : inner.toString());
            // Example: code "20001" with inner {"reMsg":"x"} gives a target object parsed from
            // that inner object, carrying code "20001".
            if (entity.getCode() != null && !CODE_OK.equals(entity.getCode())) {
                LogUtils.e(TAG + " code:" + entity.getCode() + " message:" + entity.getMessage());
                if (inner instanceof JSONObject && BaseRspBean.class.isAssignableFrom(clazz)) {
                    resultData = withEntity(new Gson().fromJson(inner.toString(), clazz));// 失败时带回的对象(如 reMsg)
                }
                return;
            }
            // data 为对象时解析对象本身，否则(列表/空)解析中层，由目标类的 data 字段接收
            String json = inner instanceof JSONObject ? inner.toString() : dataJo.toString();
            resultData = withEntity(new Gson().fromJson(json, clazz));
        } catch (Exception e) {
            LogUtils.e(TAG + " parseData " + (clazz == null ? "" : clazz.getSimpleName()) + " error:" + e);
            entity.setCode("-1");
            entity.setMessage("数据解析失败");
        } finally {
            // After parseData, resultData is never null: it is an empty target object carrying the
            // envelope, or the entity itself when clazz is not a BaseRspBean subclass.
            if (resultData == null) {
                // 失败时仍给目标类的对象，调用方可按目标类取错误信息
                resultData = BaseRspBean.class.isAssignableFrom(clazz) ? withEntity(new Gson().fromJson("{}", clazz)) : entity;
            }
        }
    }

    /**
     * Envelope fields overwrite any fields Gson set with the same names, except message, which is
     * kept if the body supplied one. Objects that are not BaseRspBean are returned unchanged.
     */
    private Object withEntity(Object bean) {
        if (bean instanceof BaseRspBean) {
            BaseRspBean rsp = (BaseRspBean) bean;
            rsp.setRet(entity.getRet());
            rsp.setMsg(entity.getMsg());
            rsp.setCode(entity.getCode());
            if (rsp.getMessage() == null) {
                rsp.setMessage(entity.getMessage());
            }
            rsp.setOriData(entity.getOriData());
            rsp.setResultCode(entity.getResultCode());
        }
        return bean;
    }

    /**
     * Null after a non-200 result, so callers should check the HTTP code or entity first.
     */
    public Object getResultData() {
        return resultData;
    }

    public Object getEntity() {
        return entity;
    }

    public int getHttpResultCode() {
        return httpResultCode;
    }
}
