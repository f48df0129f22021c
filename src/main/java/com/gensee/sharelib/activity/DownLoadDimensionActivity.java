/*
 * Screen whose title bar right button opens a bottom sheet for sharing a bundled image to WeChat,
 * either to the timeline or to a chat. onCreate sets the layout, then looks up the title bar, then
 * wires its buttons, and each step depends on the one before it. shareBitmap builds an image
 * message with a 100x100 thumbnail, while the static shareUrl builds a webpage message that other
 * screens can call. Both stop early with a toast when WeChat is not installed, and both tag each
 * request through buildTransaction.
 */
package com.gensee.sharelib.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.gensee.commonlib.widget.TopTitle;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.sharelib.R;
import com.gensee.sharelib.utils.Util;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class DownLoadDimensionActivity extends BaseActivity {


    /**
     * Holds the activity itself, set in onCreate, so the anonymous listeners can use it to build
     * dialogs and make SDK calls.
     */
    private Context context;

    private TopTitle topTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_down_dimension);
        context = this;
        // Keep this order: the layout must be set before assignViews finds topTitle, and topTitle
        // must be assigned before setDataTitle uses it, or that call would hit null.
        assignViews();
        setDataTitle();
    }

    private void setDataTitle() {
        // The left button closes the screen, and each press of the right button builds a new
        // bottom dialog.
        topTitle.setView(true, "下载二维码", R.drawable.icon_share, new TopTitle.TopBarInterface() {
            @Override
            public void leftButtonListener() {
                finish();
            }

            @Override
            public void rightButtonListener() {
                final Dialog dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
                View view = LayoutInflater.from(context).inflate(R.layout.share_layout, null);
                TextView text_cancle = (TextView) view.findViewById(R.id.text_cancle);
                TextView text_wxchate = (TextView) view.findViewById(R.id.text_wxchate);
                TextView text_friend = (TextView) view.findViewById(R.id.text_friend);
                text_friend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Type 0 maps to the timeline scene in shareBitmap.
                        shareBitmap(0);
                    }
                });

                text_wxchate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Type 1 maps to a one-to-one chat scene.
                        shareBitmap(1);
                    }
                });

                text_cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.setContentView(view);
                Window window = dialog.getWindow();
                window.setGravity(Gravity.BOTTOM);//设置对话框的显示位置
                WindowManager.LayoutParams lp = window.getAttributes();
                // Sets the window width to the display width so the sheet spans the bottom of the
                // screen.
                lp.width = getWindowManager().getDefaultDisplay().getWidth();
                window.setAttributes(lp);
                dialog.show();
            }
        });
    }


    //分享二维码的图片，类型为bitmap
    private void shareBitmap(int type) {

        // Checks that WeChat is installed before any bitmap is decoded; if it is missing, the user
        // sees a toast and nothing is sent.
        IWXAPI api = WXAPIFactory.createWXAPI(context, "WX_APP_ID_PLACEHOLDER");
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, R.string.dowlnload_wxchat, Toast.LENGTH_LONG).show();
            return;
        }

        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_share_wx);
        WXImageObject imgObj = new WXImageObject(bmp);

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;

        // The thumbnail must be scaled before bmp.recycle(), because a recycled bitmap can no
        // longer be read.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 100, 100, true);
        bmp.recycle();
        msg.thumbData = Util.bmpToByteArray(thumbBmp, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("image");
        req.message = msg;
        // Any type other than 0 or 1 leaves the scene as this code found it.
        if (type == 0) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else if (1 == type) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }

        api.sendReq(req);
    }


    /**
     * An empty or null url returns silently, before the install check, so no toast appears in that
     * case.
     */
    public static void shareUrl(Context context, String url, String title, String description, int type) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(context, "WX_APP_ID_PLACEHOLDER");
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, R.string.dowlnload_wxchat, Toast.LENGTH_LONG).show();
            return;
        }

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;

        // The link preview thumbnail is always the launcher icon.
        Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
        msg.thumbData = Util.bmpToByteArray(thumb, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // Uses the same mapping as shareBitmap: 0 means timeline and 1 means chat.
        if (type == 0) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else if (1 == type) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }
        api.sendReq(req);

    }

    private static String buildTransaction(final String type) {
        // The type prefix is joined to the current millis, so "image" at 1000 ms gives
        // "image1000"; a null type gives only the millis.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    private void assignViews() {
        // This must run after setContentView, or findViewById returns null.
        topTitle = (TopTitle) findViewById(R.id.topTitle);
    }
}
