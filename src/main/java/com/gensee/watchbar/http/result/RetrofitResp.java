/*
 * Parses a JSON string into a BaseResp of a caller-chosen element type. It builds the generic type
 * at runtime with ParameterizedTypeImpl, which lets Gson fill the type argument that erasure would
 * otherwise lose.
 */
package com.gensee.watchbar.http.result;

import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.utils.LogUtils;
import com.gensee.commonlib.utils.util.StringUtil;
import com.gensee.watchbar.bean.BaseResp;
import com.gensee.watchbar.bean.ResultBase;
import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class RetrofitResp extends RespBase {

    @Override
    public void parseResultData(String jsData, int method) {

    }



    public  <T> ResultBase<T> parseData(String data, Class<T> clz) {
        try {
            // Returns null for empty input, and also for any parsing failure caught below, so
            // callers must check for null.
            if (StringUtil.isEmpty(data)) return null;
            // These two replacements turn `"{` into `{` and `}"` into `}`, so an object sent as a
            // quoted string is parsed as a nested object rather than as text.
            data = data.replaceAll("\"\\{", "{");
            data = data.replaceAll("\\}\"", "}");
            // The built type stands for BaseResp<clz>; the result is then cast to ResultBase<T>.
            ResultBase<T> userinfo = (ResultBase<T>) new Gson().fromJson(data, new ParameterizedTypeImpl(BaseResp.class,new Class[]{clz}));
            return userinfo;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("e_info:" + e.toString());
            return null;
        }
    }

    public class ParameterizedTypeImpl implements ParameterizedType {
        private final Class raw;
        private final Type[] args;

        public ParameterizedTypeImpl(Class raw, Type[] args) {
            this.raw = raw;
            // A null argument list becomes an empty array, so getActualTypeArguments never returns
            // null.
            this.args = args != null ? args : new Type[0];
        }

        @Override
        public Type[] getActualTypeArguments() {
            return args;
        }

        @Override
        public Type getRawType() {
            return raw;
        }

        @Override
        public Type getOwnerType() {
            // Null marks the raw type as a top-level class with no enclosing owner type.
            return null;
        }
    }
}
