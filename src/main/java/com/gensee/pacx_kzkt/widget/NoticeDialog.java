/*
 * Shows a centered, full-width promotional notice with a close label. newInstance stores the
 * notice data and an optional preloaded bitmap in fields, and onCreateView shows that bitmap or
 * loads the image from its URL. The image is sized from the screen width and reports a view to the
 * server. Tapping the image maps the notice's target code to an activity to start, or hands the
 * code to a GuideDialogCallBack when no activity is mapped, then closes the dialog. Because the
 * data is held only in fields, a dialog restored from saved state dismisses itself in onCreate.
 */
package com.gensee.pacx_kzkt.widget;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gensee.commonlib.Common;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.commonlib.widget.CircleRectImage;
import com.gensee.kzkt_mall.activity.MallActivity;
import com.gensee.kzkt_res.ImageHelper;
import com.gensee.kzkt_res.bean.HomeGuideRsp;
import com.gensee.kzkt_zhi.activity.ZhiActivity;
import com.gensee.pacx_kzkt.R;
import com.gensee.pacx_kzkt.activity.welfare.welfare.WelfareListActivity;
import com.gensee.pacx_kzkt.app.KzktApplication;
import com.gensee.pacx_kzkt.net.OkHttpReqKzkt;
import com.gensee.voice.activity.HotAlbumActivity;
import com.gensee.voice.net.OkhttpReqVoice;
import com.gensee.watchbar.activity.LiveListActivity;
import com.gensee.watchbar.activity.VodCetagoryActivity;

import java.util.HashMap;

public class NoticeDialog extends DialogFragment {

    private static final String TAG = "Dialog2";
    private CircleRectImage ivNotice;
    private TextView tvClose;
    private HomeGuideRsp homeGuideRsp;
    private GuideDialogCallBack dialogCallBack;
    private Bitmap noticeBitmap;

    public GuideDialogCallBack getDialogCallBack() {
        return dialogCallBack;
    }

    public void setDialogCallBack(GuideDialogCallBack dialogCallBack) {
        this.dialogCallBack = dialogCallBack;
    }

    /**
     * The data is set on fields, not in fragment arguments, which is why a system-recreated
     * instance has none.
     */
    public static NoticeDialog newInstance(HomeGuideRsp homeGuideRsp, Bitmap noticeBitmap) {
        NoticeDialog noticeDialog = new NoticeDialog();
        noticeDialog.homeGuideRsp = homeGuideRsp;
        noticeDialog.noticeBitmap = noticeBitmap;
        return noticeDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rebuilt by the system (e.g. on rotation) through the empty constructor, it has no
        // notice, so it closes instead of showing one.
        if (savedInstanceState != null) {
            dismiss();
        }
    }

    /**
     * Window settings are applied here rather than in onCreateView so they act on the dialog's
     * window; touching outside does not close it, and the background is made transparent so only
     * the layout's own shapes show.
     */
    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
        getDialog().setCanceledOnTouchOutside(false);
        int color = ContextCompat.getColor(getActivity(), android.R.color.transparent);
        window.setBackgroundDrawable(new ColorDrawable(color));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.view_fm_dialog_notice, container);
        ivNotice = view.findViewById(R.id.iv_notice);
        tvClose = view.findViewById(R.id.tv_close);

        // A bitmap that was passed in and not recycled is reused; otherwise the image is fetched
        // from the notice URL.
        if (noticeBitmap != null && !noticeBitmap.isRecycled()) {
            ivNotice.setImageBitmap(noticeBitmap);
        } else {
            new ImageHelper(getContext()).display(ivNotice, homeGuideRsp.getUrl(), false);
        }

        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) ivNotice.getLayoutParams();
        // Width is the screen width in pixels minus 100 dp, and height keeps a 3:4 portrait ratio.
        // For example, 1080 px at density 3 gives 1080 - 300 = 780 wide and 780 * 4 / 3 = 1040
        // tall.
        int imgWidth = (int) (KzktApplication.getAppInstance().wPx - 100 * Common.density);
        linearParams.width = imgWidth;
        linearParams.height = (int) (imgWidth * 4f / 3f);
        ivNotice.setLayoutParams(linearParams);
        // The notice is reported with type 2 when the view is built; a tap on the image reports it
        // again with type 1.
        reqNoticeClick(2);

        ivNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // With no target code the tap does nothing and the dialog stays open.
                    if(homeGuideRsp.getToIndex() ==null){
                        return;
                    }

                    HashMap<String, Class> uiMap = new HashMap<>();
                    uiMap.put("1-1", null);
                    uiMap.put("1-2", LiveListActivity.class);
                    uiMap.put("1-3", VodCetagoryActivity.class);
                    uiMap.put("2", null);
                    uiMap.put("3-1", null);
                    uiMap.put("3-2", HotAlbumActivity.class);
                    uiMap.put("3-3", HotAlbumActivity.class);
                    uiMap.put("4-1", null);
                    uiMap.put("4-2", WelfareListActivity.class);
                    uiMap.put("4-3", MallActivity.class);
                    uiMap.put("5", ZhiActivity.class);
                    reqNoticeClick(1);
                    // Codes mapped to null and codes absent from the map both reach this branch,
                    // so "2" and an unlisted "6" both go to the callback, which is skipped if none
                    // was set.
                    if (uiMap.get(homeGuideRsp.getToIndex()) == null) {
                        if (dialogCallBack != null) {
                            dialogCallBack.onGuide(homeGuideRsp.getToIndex());
                        }
                    } else {
                        Intent intent = new Intent(getContext(), uiMap.get(homeGuideRsp.getToIndex()));
                        // "3-2" and "3-3" open the same album screen, told apart by album type 1
                        // or 2, and each also sends a voice record request whose response is
                        // ignored.
                        if (homeGuideRsp.getToIndex().equals("3-2")) {
                            intent.putExtra(HotAlbumActivity.INTENT_PARAM_ALBUM_TYPE, 1);
                            OkhttpReqVoice.setAPI_118_Voice_RECORD("floatDiv", null, null, null, new IHttpProxyResp() {
                                @Override
                                public void onResp(RespBase respBase) {

                                }
                            });
                        } else if (homeGuideRsp.getToIndex().equals("3-3")) {
                            intent.putExtra(HotAlbumActivity.INTENT_PARAM_ALBUM_TYPE, 2);
                            OkhttpReqVoice.setAPI_118_Voice_RECORD("floatDiv", null, null, null, new IHttpProxyResp() {
                                @Override
                                public void onResp(RespBase respBase) {

                                }
                            });
                        }
                        getContext().startActivity(intent);
                    }
                    // The dialog closes after either branch, but an exception anywhere in the try
                    // ends the click with the dialog left open.
                    dismiss();
                } catch (Exception e) {

                }
            }
        });

        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        return view;
    }

    /**
     * Sends the notice's target code and the given type; the response is ignored.
     */
    private void reqNoticeClick(int cloceType) {
        OkHttpReqKzkt.setAPI_163_Notice_Click(homeGuideRsp.getToIndex(), cloceType, new IHttpProxyResp() {
            @Override
            public void onResp(RespBase respBase) {

            }
        });
    }

    /**
     * Slides the view up from one full height of its own below into place over 400 ms, and it
     * stays in its end position.
     */
    private void startUpAnimation(View view) {
        Animation translateAnimation =
                new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        translateAnimation.setDuration(400);
        translateAnimation.setFillAfter(true);
        translateAnimation.setFillEnabled(true);
        view.startAnimation(translateAnimation);
    }

    /**
     * Slides the view down by its own height over 400 ms and dismisses the dialog once the slide
     * ends.
     */
    private void startDownAnimation(View view) {
        Animation translateAnimation =
                new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        translateAnimation.setDuration(400);
        translateAnimation.setFillAfter(true);
        translateAnimation.setFillEnabled(true);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(translateAnimation);
    }

    /**
     * Receives the target code of a tapped notice that has no activity mapped to it.
     */
    public interface GuideDialogCallBack {
        void onGuide(String s);
    }

}
