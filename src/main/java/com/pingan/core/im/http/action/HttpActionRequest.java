/*
 * Describes a plain HTTP call and turns the server body into an HttpActionResponse. Callers set
 * the payload (JSON, bytes or a string map), the result type, and the transfer type with its key
 * before the request runs; the HttpRequest framework reads them back through the getters. On a
 * successful connection, onDoingExecute reads the body through DesecUtil, which is handed this
 * request, then shapes it by mResultType: raw string, raw bytes, or for the normal type a
 * JSONObject, then a PADataHandler map, then the raw string. Failures become HttpActionResponse
 * objects that carry the code and an optional message.
 */
package com.pingan.core.im.http.action;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.pingan.core.im.http.HttpRequest;
import com.pingan.core.im.http.HttpResponse;
import com.pingan.core.im.http.datahandle.PADataHandler;
import com.pingan.core.im.http.util.DesecUtil;
import com.pingan.core.im.http.util.PAHashMap;
import com.pingan.core.im.http.util.Tools;
import com.pingan.core.im.log.PALog;

import java.net.HttpURLConnection;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 发起网络请求
 * 
 */
public class HttpActionRequest extends HttpRequest {

    /**
     * 返回HttpActionResponse中的字符串String
     */
    public static final int RESULT_TYLE_STRING = 100 ;

    /**
     * 返回正常的HttpActionResponse，对象中返回的为json 或者map对象
     */
    public static final int RESULT_TYLE_NORMAL = 200 ;

    /**
     * 返回正常的HttpActionResponse，对象中返回的为byte[]
     */
    public static final int RESULT_TYLE_BYTES = 300 ;

    /**
     * 数据传输类型
     */
    public static final int DATA_TRANSFERS_TYPE_NORMAL = 100 ;

    /**
     * V1 and V2 are stored together with a secret key by setDataTransfersType; this class only
     * keeps them and exposes them through the getters.
     */
    public static final int DATA_TRANSFERS_TYPE_V1 = 200 ;

    public static final int DATA_TRANSFERS_TYPE_V2 = 300 ;

    /**
     * 打印信息TAG
     */
    private final String TAG = "HttpActionRequest";

    /**
     * 返回数据类型
     */
    private int mResultType = RESULT_TYLE_NORMAL;

    /**
     * 请求参数
     */
    private Object mParamData ;

    /**
     * 数据传输类型
     */
    private int mDataTransfersType = DATA_TRANSFERS_TYPE_NORMAL ;

    /**
     * 密钥
     */
    private String mSecretKey = null ;

    /**
     * Only the url and HTTP method are given here; the result type starts as RESULT_TYLE_NORMAL,
     * the transfer type as DATA_TRANSFERS_TYPE_NORMAL, the key as null, and there is no payload
     * until a setParamData overload is called.
     */
    public HttpActionRequest(String url,String httpMethod) {
        super(url,httpMethod);
    }
    
    /**
     * 获取数据传输类型
     */
    public int getDataTransfersType() {
        return mDataTransfersType;
    }

    /**
     * 获取密钥
     */
    public String getSecretKey() {
        return mSecretKey;
    }

    /**
     * 设置请求参数
     * 
     * @param json
     */
    public void setParamData(JSONObject json) {
        // Each setParamData overload replaces any payload set before, so only the last call
        // counts; getParamData hands it back untyped as Object.
        mParamData = json;
    }
    
    /**
     * 设置请求参数
     * 
     * @param bytes
     */
    public void setParamData(byte[] bytes) {
        mParamData = bytes;
    }
    
    /**
     * 设置请求参数
     * 
     * @param map
     */
    public void setParamData(HashMap<String, String> map) {
        mParamData = map;
    }

    /**
     * 获取请求参数
     */
    @Override
    public Object getParamData() {
        return mParamData;
    }

    /**
     * 当http请求成功
     */
    @Override
    public HttpResponse onDoingExecute(HttpURLConnection httpconn) throws Exception {

        // 结果字节流
        byte[] bytes = DesecUtil.uncompressByteArrary(
                httpconn.getInputStream(), httpconn, this);
        // The body is decoded with the platform default charset; any result type other than STRING
        // or BYTES, including values outside the three constants, goes to the JSON path.
        if (mResultType == RESULT_TYLE_STRING) {
            // 构造string
            String result = new String(bytes);
            return new HttpActionResponse(0, this,
                    result);
        } else if (mResultType == RESULT_TYLE_BYTES) {

            // The bytes are passed on as read, with no charset conversion.
            return new HttpActionResponse(0, this,
                    bytes);
        } else {
            String result = new String(bytes);
            try {
                // A body that is not a JSON object, such as a JSON array or plain text, throws
                // here and moves on to the map fallback below.
                JSONObject jsonResult = new JSONObject(result);
                return new HttpActionResponse(0, this,
                        jsonResult);
            } catch (Exception e) {
                // The failure is logged with the thread name to the per-request log file from
                // Tools.getHttpFileLogName before the second attempt.
                PALog.w(TAG, "httpFrame  " + this.getClass().getSimpleName()
                        + "  threadName:"
                        + Thread.currentThread().getName() + "  服务器返回的不是json数据",
                        PALog.FILE_NAME_DEFAULT, Tools.getHttpFileLogName(this));
                ThrowableExtension.printStackTrace(e);
                // Second attempt: the string is encoded back to bytes and parsed by PADataHandler;
                // a non-null object map becomes the response data.
                try {
                    // 构造解析处理器
                    PADataHandler handler = new PADataHandler();
                    // 将结果传递进行解析
                    handler.parseData(result.getBytes());

                    // 获得解析后的数据结果
                    PAHashMap<String, Object> responseMap = handler.getObjectMap();

                    // A null map means the handler produced nothing usable, so control falls
                    // through to the raw-string response.
                    if (responseMap != null) {
                        return new HttpActionResponse(0, this,
                                responseMap);
                    }

                } catch (Exception e1) {
                    ThrowableExtension.printStackTrace(e1);
                    PALog.w(TAG, "httpFrame  " + this.getClass().getSimpleName()
                            + "  threadName:"
                            + Thread.currentThread().getName() + "  服务器返回的不是XML数据",
                            PALog.FILE_NAME_DEFAULT, Tools.getHttpFileLogName(this));
                }
                // Reached when JSON and map parsing both fail or the map is null; the state code
                // is still 0 and the data is the raw String, so callers must check the type of
                // getResponseData.
                return new HttpActionResponse(0, this,
                        result);
            }
        }
    }

    /**
     * 根据错误冲造响应
     */
    @Override
    public HttpResponse createErrorResponse(int Responsecode,HttpRequest request) {

        // Failure response with no data or message; the given code is kept as the state code.
        return new HttpActionResponse(Responsecode,request);
    }

    @Override
    public HttpResponse onPreExecute() throws Exception {
        // Null means no response is prepared ahead of the network call.
        return null;
    }

    @Override
    public int getFirstLevel() {
        // Fixed level and request type values for this class; their meaning comes from the
        // HttpRequest framework.
        return 2;
    }

    @Override
    public int getRequestType() {
        return 1;
    }

    @Override
    public long getReadTimeout() {
        // 40 * 1000 = 40000, the same value used for the connect timeout.
        return 40 * 1000;
    }

    @Override
    public long getConnectTimeout() {
        return 40 * 1000;
    }

    @Override
    public HttpResponse createErrorResponse(int Responsecode, String errorMsg,
            HttpRequest request) {
        // Variant that also keeps a readable message, returned later by getErrorMsg.
        return new HttpActionResponse(Responsecode,errorMsg,request);
    }

    @Override
    public void onPostExecute(boolean result) {
    }

    @Override
    public void onPreExecute(HttpURLConnection httpconn) throws Exception {
    }

    @Override
    public boolean isComplete() {
        // A request with an empty URL is rejected before it runs; any non-empty URL passes with no
        // format check.
        if (Tools.isEmpty(getUrl())) {
            PALog.e(TAG, "httpFrame 访问的地址不能为空");
            return false;
        }

        return true;
    }
    
    
    /**
     * 设置接口返回数据类型
     * @param resultType  RESULT_TYLE_STRING 、RESULT_TYLE_NORMAL 、RESULT_TYLE_BYTES
     */
    public void setResultType(int resultType) {
        // Any int is accepted; values other than the three RESULT_TYLE_ constants behave like
        // NORMAL in onDoingExecute.
        this.mResultType = resultType;
    }
    
    /**
     * 设置数据传输类型
     * @param dataTransfersType DATA_TRANSFERS_TYPE_NORMAL 、 DATA_TRANSFERS_TYPE_V1、 DATA_TRANSFERS_TYPE_V2 
     * @param secretKey  密钥
     */
    public void setDataTransfersType(int dataTransfersType,String secretKey)
    {
        // The type and key are set together so they stay in step; a null key is not rejected here.
        this.mDataTransfersType = dataTransfersType ;
        this.mSecretKey = secretKey ;
    }

    /**
     * 获取该类型返回数据类型
     */
    public int getResultType() {
        return mResultType;
    }
}
