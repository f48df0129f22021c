/*
 * Shares a web link to WeChat as a webpage message with a thumbnail, then records successful sends
 * on the server. shareUrl checks and trims the text and makes sure WeChat is installed. It takes
 * the thumbnail from a bundled icon or by loading the remote image, then hands everything to
 * sendWXReq, which scales and compresses the thumbnail, picks the timeline or chat scene and
 * sends. shareSave then notifies ShareShow's global listener and posts a save record; the caller's
 * listener is called only for module "11" when the record reports success. showShare offers a
 * bottom sheet that starts these shares.
 */
package com.gensee.sharelib.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.kzkt_res.ImageHelper;
import com.gensee.kzkt_res.ShareShow;
import com.gensee.kzkt_res.glideModule.ImageLoaderImpl;
import com.gensee.kzkt_res.glideModule.ImageLoaderOptions;
import com.gensee.sharelib.R;
import com.gensee.sharelib.bean.ShareSaveResBean;
import com.gensee.sharelib.net.OkShareReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 描述 分享工具类
 */

public class ShareUtils {
    /**
     * Convenience overload that passes no save listener.
     */
    public static void shareUrl(final Context context,
                                final String shareModule,
                                String shareUrl,
                                String directory,
                                String title,
                                String describe,
                                String liveImgUrl,
                                String bid,
                                final int wayShare) {
        shareUrl(context, shareModule, shareUrl, directory, title, describe, liveImgUrl, bid, wayShare, null);
    }


    /**
     * 分享链接到微信
     *
     * @param context  上下文
     * @param shareUrl 分享链接
     * @param title    分享标题
     * @param describe 分享描述
     * @param wayShare 分享方式 0：朋友圈 1：朋友
     */
    public static void shareUrl(final Context context,
                                final String shareModule,
                                final String shareUrl,
                                final String directory,
                                final String title,
                                String describe,
                                String liveImgUrl,
                                final String shareBid,
                                final int wayShare,
                                final OnShareSaveEventListener onShareSaveEventListener) {

        // With no URL the method returns silently: no WeChat check, no toast and no save record.
        if (TextUtils.isEmpty(shareUrl)) {
            return;
        }
        //未提供描述用默认描述
        String s = "知码开门，连接你我。";

        // A description longer than 101 characters keeps only its first 101, so 150 characters
        // become 101; a null or empty one is replaced by the default text.
        if (!TextUtils.isEmpty(describe)) {
            //描述最多保留前101个字符
            if (describe.length() > 101) {
                describe = describe.substring(0, 101);
            }
        } else {
            describe = s;
        }

        // A new API client is created for each share. If WeChat is not installed the user gets a
        // toast and nothing is sent or recorded.
        final IWXAPI wxapi = WXAPIFactory.createWXAPI(context, Constants.APP_ID);
        if (!wxapi.isWXAppInstalled()) {
            Toast.makeText(context, R.string.dowlnload_wxchat, Toast.LENGTH_LONG).show();
            return;
        }
        WXWebpageObject webpageObj = new WXWebpageObject();
        webpageObj.webpageUrl = shareUrl;
        final WXMediaMessage msg = new WXMediaMessage(webpageObj);
        msg.title = title;
        msg.description = describe;

        // Only a value of exactly one space skips loading and uses the bundled icon. Every other
        // value, including null, goes to the image loader.
        if (" ".equals(liveImgUrl)) {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.pa_icon_login);

            // The bundled icon is flattened onto white by changeColor before it becomes the
            // thumbnail.
            sendWXReq(wxapi, msg, shareModule, directory, title, shareBid, wayShare, changeColor(bitmap), onShareSaveEventListener, context);
        } else {
            ImageLoaderImpl imageLoad = new ImageLoaderImpl();
            // Loading is asynchronous, so the message is sent later from the target's callbacks,
            // and shareUrl returns before anything is sent.
            imageLoad.loadImage(context, new ImageHelper(context).getRealUrl(liveImgUrl), new ImageLoaderOptions.Builder().asBitmap().build()).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    Bitmap thumb = resource;

                    // A null resource falls back to the whitened bundled icon, the same as a
                    // failed load.
                    if (resource == null) {
                        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.pa_icon_login);
                        thumb = changeColor(bitmap);
                    }
                    sendWXReq(wxapi, msg, shareModule, directory, title, shareBid, wayShare, thumb, onShareSaveEventListener, context);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    // A failed load still shares, using the whitened bundled icon as the
                    // thumbnail.
                    Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.pa_icon_login);
                    sendWXReq(wxapi, msg, shareModule, directory, title, shareBid, wayShare, changeColor(bitmap), onShareSaveEventListener, context);
                }


            });

        }
    }

    /**
     * Builds and sends the WeChat request, then reports the send result to shareSave; msg already
     * carries the URL, title and description.
     */
    private static void sendWXReq(IWXAPI wxapi, WXMediaMessage msg, String shareModule, String directory, String title, String shareBid, int wayShare, Bitmap bitmap, OnShareSaveEventListener onShareSaveEventListener, Context context) {
        // Every thumbnail, remote or bundled, is scaled to 150×150 with filtering before
        // compression.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
        // thumbData keeps the compressed bytes, which is why the scaled bitmap can be recycled
        // below before the send.
        msg.thumbData = Util.compressBitmap2Size(thumbBmp, 32);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // 0 selects the timeline scene and 1 the chat session; only these two values set a scene.
        if (wayShare == 0) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else if (1 == wayShare) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }
        thumbBmp.recycle();

        // Only a true result from sendReq leads to listener notification and a save record.
        boolean sent = wxapi.sendReq(req);
        shareSave(sent, shareModule, directory, title, shareBid, wayShare, onShareSaveEventListener, context);
    }


    /**
     * Overload without a listener, for callers that only need the record saved.
     */
    public static void shareSave(boolean sent, final String shareModule, final String directory, final String title, final String shareBid, final int wayShare, final Context context) {
        shareSave(sent, shareModule, directory, title, shareBid, wayShare, null, context);
    }

    /**
     * Does nothing when sent is false. Otherwise it first tells the global ShareShow success
     * listener, if one is set, and then posts the record.
     */
    public static void shareSave(boolean sent, final String shareModule, final String directory, final String title, final String shareBid, final int wayShare, final OnShareSaveEventListener onShareSaveEventListener, final Context context) {
        if (sent) {
            if (ShareShow.getInstance().getOnShareWaySuccess() != null) {
                ShareShow.getInstance().getOnShareWaySuccess().onShareWaySuccess(shareModule, wayShare, shareBid);
            }
            // Module "8" records directory and title joined by a hyphen, so directory "A" and
            // title "B" give "A-B"; every other module records the title alone.
            OkShareReq.shareSave(shareModule, "8".equals(shareModule) ? directory + "-" + title : title, wayShare, shareBid, new IHttpProxyResp() {
                @Override
                public void onResp(RespBase base) {
                    // Only module "11" looks at the response; for every other module the reply is
                    // ignored.
                    if (!("11".equals(shareModule))) {
                        return;
                    }
                    // The listener fires only when all of these hold: context is a BaseActivity,
                    // its checkRespons accepts the reply, the result is a ShareSaveResBean whose
                    // success is "1", and a listener was given.
                    if (context instanceof BaseActivity) {
                        if (((BaseActivity) context).checkRespons(base, false)) {
                            if (base.getResultData() instanceof ShareSaveResBean) {
                                if ("1".equals(((ShareSaveResBean) base.getResultData()).success) && onShareSaveEventListener != null) {
                                    onShareSaveEventListener.onShareSaveOk();
                                }
                            }
                        }
                    }

                }
            });
        }
    }

    /**
     * Returns an opaque copy of the bitmap with each pixel blended onto white, so transparent
     * areas become white; a null input returns null.
     */
    public static Bitmap changeColor(Bitmap oldBitmap) {
        if (oldBitmap == null) {
            return null;
        }

        int w = oldBitmap.getWidth();
        int h = oldBitmap.getHeight();

        // Pixels are stored row by row, so pixel (j, i) goes to index i * w + j; in a 4-wide
        // bitmap, (1, 2) lands at index 9.
        int[] pixels = new int[w * h];
        int pix = 0;
        for (int i = 0; i < h; i++) {
            for (int j = 0; j < w; j++) {
                //获取该点的像素
                pix = oldBitmap.getPixel(j, i);
                pixels[i * w + j] = getMixtureWhite(pix);
            }
        }
        //需要与原图像一致
        Bitmap newBitmap = Bitmap.createBitmap(pixels, w, h,
                Bitmap.Config.ARGB_8888);
        return newBitmap;
    }

    /**
     * 获取像素带白色的像素值
     */
    private static int getMixtureWhite(int pix) {
        // Alpha serves only as the blend weight, and Color.rgb returns a fully opaque pixel.
        int alpha = Color.alpha(pix);
        int red = Color.red(pix);
        int green = Color.green(pix);
        int blue = Color.blue(pix);
        //原像素对应的RGB值所占透明度的比值，与白色混合已经将alpha值设为最大
        red = getSingleMixtureWhite(red, alpha);
        green = getSingleMixtureWhite(green, alpha);
        blue = getSingleMixtureWhite(blue, alpha);
        return Color.rgb(red, green, blue);
    }

    /**
     * Blends one channel over white as value * alpha / 255 plus 255 - alpha, with integer
     * division. For value 200 and alpha 128, 25600 / 255 = 100, plus 127 gives 227. Alpha 0 gives
     * 255 (white), and alpha 255 leaves the value unchanged.
     */
    private static int getSingleMixtureWhite(int value, int alpha) {
        //获取单一色素的原值所占比值
        int colorResource = value * alpha / 255;
        //获取与该色素混合的白色部分
        int whiteResource = 255 - alpha;
        //最后混合颜色
        colorResource += whiteResource;
        return colorResource > 255 ? 255 : colorResource;
    }

    /**
     * Produces a transaction tag made of the type followed by the current millisecond count; a
     * null type gives the count alone.
     */
    private static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    /**
     * Share sheet overload that passes no save listener.
     */
    public static void showShare(final Activity context,
                                 final String shareModule,
                                 final String shareUrl,
                                 final String directory,
                                 final String title,
                                 final String describe,
                                 final String liveImgUrl,
                                 final String shareBid) {
        showShare(context, shareModule, shareUrl, directory, title, describe, liveImgUrl, shareBid, null);
    }

    /**
     * description ：分享弹框
     */
    public static void showShare(final Activity context,
                                 final String shareModule,
                                 final String shareUrl,
                                 final String directory,
                                 final String title,
                                 final String describe,
                                 final String liveImgUrl,
                                 final String shareBid,
                                 final OnShareSaveEventListener onShareSaveEventListener) {
        // Unlike ShareDialog, this sheet passes the caller's arguments straight to shareUrl with
        // no server lookup.
        final Dialog dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        View view = LayoutInflater.from(context).inflate(
                R.layout.share_layout, null);
        //取消按钮
        TextView cancl = (TextView) view.findViewById(R.id.text_cancle);
        //微信好友按钮
        TextView watc = (TextView) view.findViewById(R.id.text_wxchate);
        //朋友圈按钮
        TextView frien = (TextView) view.findViewById(R.id.text_friend);
        // Moments button shares with wayShare 0.
        frien.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.shareUrl(context, shareModule, shareUrl, directory, title, describe, liveImgUrl, shareBid, 0, onShareSaveEventListener);
                // The sheet is dismissed right after shareUrl is called, even while the thumbnail
                // may still be loading, because shareUrl carries on through its own callbacks.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        // Friend button shares with wayShare 1.
        watc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtils.shareUrl(context, shareModule, shareUrl, directory, title, describe, liveImgUrl, shareBid, 1, onShareSaveEventListener);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        cancl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        //将布局设置给Dialog
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is set to the full display width so the bottom sheet spans the screen; the
        // attributes must be read, changed and written back to take effect.
        lp.width = context.getWindowManager().getDefaultDisplay().getWidth(); // 设置宽度
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * Caller callback that fires only after a module "11" save record reports success.
     */
    public interface OnShareSaveEventListener {
        void onShareSaveOk();
    }

}
