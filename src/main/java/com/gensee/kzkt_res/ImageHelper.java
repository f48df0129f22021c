/*
 * Loads images into views and resolves image URLs. The display methods send a URL to
 * ImageLoaderImpl, with one drawable used as both placeholder and error image, and load it into
 * the given ImageView. getRealUrl strips a wrapper prefix from a URL. The static
 * getGlideBase64Image posts the image URL and the current user id to a server endpoint and passes
 * the response, mapped to PaImageCode, to the caller's callback. Every display call uses the
 * context given at construction.
 */
package com.gensee.kzkt_res;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.gensee.commonlib.basebean.PaImageCode;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.OkHttpReq;
import com.gensee.commonlib.net.ReqMultiple;
import com.gensee.kzkt_res.glideModule.ImageLoaderImpl;
import com.gensee.kzkt_res.glideModule.ImageLoaderOptions;

import java.util.HashMap;

public class ImageHelper {
    private Context mContext;
    private final static String anchor = "imageUrl=";

    public ImageHelper(Context context) {
        mContext = context;
    }

    /**
     * A def of 0 means the caller has no drawable of its own, so the shared no-image drawable is
     * used as both placeholder and error image. Any other value is used for both roles.
     */
    public void display(ImageView imageView, String url, int def) {
        ImageLoaderImpl loader = new ImageLoaderImpl();
        loader.loadImage(mContext, url, new ImageLoaderOptions.Builder().
                placeholder(def == 0 ? com.gensee.commonlib.R.drawable.pa_src_no_image_big : def)
                .error(def == 0 ? com.gensee.commonlib.R.drawable.pa_src_no_image_big : def)
                .build()).into(imageView);
    }

    /**
     * isProxy is ignored, so this always loads with the default no-image drawable, exactly as
     * passing def = 0 above.
     */
    public void display(ImageView imageView, String url, boolean isProxy) {
        this.display(imageView, url, 0);
    }

    /** 若地址中带有 imageUrl=，返回其后的部分 */
    public  String getRealUrl(String url) {
        String reald = url;
        if (!TextUtils.isEmpty(url) && url.contains(anchor)) {
            // For "a?imageUrl=b", split gives ["a?", "b"] and "b" is returned. If the anchor
            // appears twice there are three parts, and if it ends the string the trailing empty
            // part is dropped and one part remains; in both cases the URL comes back unchanged.
            String[] split = url.split(anchor);
            if (split != null && split.length == 2) {
                reald = split[1];
            }
        }
        return reald;
    }

    /**
     * ReqMultiple.userId is read at call time, so whatever user is current then is sent. The
     * result reaches the caller only through httpProxyResp.
     */
    public static void getGlideBase64Image(String url, IHttpProxyResp httpProxyResp) {
        String full_url=ReqMultiple.getURL("/webcast/skyclassroom/getImage");
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("userId", ReqMultiple.userId);
        parameters.put("imageUrl",url);
        OkHttpReq.execute(full_url, parameters, httpProxyResp, PaImageCode.class,false,false);
    }


}
