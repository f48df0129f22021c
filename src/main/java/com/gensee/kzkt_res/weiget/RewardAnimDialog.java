/*
 * Shows a full-screen, transparent, undimmed dialog that plays a Lottie gift animation over a line
 * of text naming the sender and the gift. A caller builds it with newInstance, may set a
 * DialogCallBack, and then calls show. show only attaches the dialog for the two gift names that
 * playAnim has an animation for. onCreateView inflates the layout and, for one of those gifts,
 * moves the animation and the name banner to the bottom. It then builds the coloured text and
 * queues playAnim. When the Lottie animation ends, the callback fires and the dialog dismisses
 * itself.
 */
package com.gensee.kzkt_res.weiget;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.gensee.commonlib.Common;
import com.gensee.commonlib.net.ReqMultiple;
import com.gensee.commonlib.utils.LogUtils;
import com.gensee.commonlib.utils.ScreenInfoUtils;
import com.gensee.kzkt_res.KzktInfo;
import com.gensee.kzkt_res.R;

@SuppressLint("ValidFragment")
public class RewardAnimDialog extends DialogFragment {

    /**
     * Selects both whether show attaches the dialog and which animation playAnim loads, and is
     * appended to the displayed text.
     */
    private String giftName;
    /**
     * Optional sender name; when empty, onCreateView falls back to the logged-in user's nickname
     * or user id.
     */
    private String nickName;
    private String userName;
    private TextView tvUserName;
    private RelativeLayout rlUserName;
    LottieAnimationView lottieAnimView;
    /**
     * newInstance sets these as plain fields, not fragment arguments, so they live only on this
     * instance and are not restored if the system recreates the fragment.
     */
    private DialogCallBack dialogCallBack;

    public DialogCallBack getDialogCallBack() {
        return dialogCallBack;
    }

    public void setDialogCallBack(DialogCallBack dialogCallBack) {
        this.dialogCallBack = dialogCallBack;
    }

    /**
     * Passes a null nickName, so the sender shown is resolved from KzktInfo.paUser or
     * ReqMultiple.userId.
     */
    public static RewardAnimDialog newInstance(String giftName) {
        return newInstance(giftName, null);
    }

    public static RewardAnimDialog newInstance(String giftName, String nickName) {
        final RewardAnimDialog f = new RewardAnimDialog();
        f.giftName = giftName;
        f.nickName = nickName;
        return f;
    }

    // Only gifts that have an animation are actually shown
    @Override
    public void show(FragmentManager manager, String tag) {
        // These names must match the branches in playAnim; for any other name, including null, the
        // dialog is never added.
        if ("\u706b\u7bad".equals(giftName) || "\u6e38\u8247".equals(giftName)) {
            super.show(manager, tag);
        }

        manager.beginTransaction().commitAllowingStateLoss();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window attributes can only be changed once the dialog window exists, which is why this
        // runs in onStart: full screen, centred, no dim and a transparent background, so only the
        // animation and text are visible over the screen.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.dimAmount = 0f;
        window.setAttributes(params);
        int color = ContextCompat.getColor(getActivity(), android.R.color.transparent);
        window.setBackgroundDrawable(new ColorDrawable(color));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A window feature must be requested before content is set, and DialogFragment sets the
        // content only after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        RelativeLayout linearLayout = (RelativeLayout) inflater.inflate(R.layout.view_fm_dialog_reward_anim, container, false);
        tvUserName = (TextView) linearLayout.findViewById(R.id.tv_reward_user_name);
        lottieAnimView = (LottieAnimationView) linearLayout.findViewById(R.id.lottieAnimView);
        rlUserName = (RelativeLayout) linearLayout.findViewById(R.id.rl_reward_user_name);

        // For this gift the animation is pinned to the parent's bottom. On all-screen devices it
        // wraps its height and keeps its aspect ratio (FIT_CENTER); otherwise it fills the height
        // and is stretched (FIT_XY).
        if("\u6e38\u8247".equals(giftName)){
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lottieAnimView.getLayoutParams();
            RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) rlUserName.getLayoutParams();
            if(ScreenInfoUtils.isAllScreenDevice()){
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                lottieAnimView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }else{
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                lottieAnimView.setScaleType(ImageView.ScaleType.FIT_XY);
            }
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
            lottieAnimView.setLayoutParams(params);
            // Converts 180 dp to pixels with Common.density, e.g. 180 × 3.0 = 540 px, lifting the
            // name banner above the bottom-aligned animation.
            rlParams.bottomMargin = (int) (180 * Common.density);
            rlUserName.setLayoutParams(rlParams);
        }
        // Fallback chain for the sender name: the explicit nickName, then a non-empty nickname of
        // KzktInfo.paUser, then ReqMultiple.userId.
        String sNickName = nickName;
        if (TextUtils.isEmpty(nickName)) {
            if (KzktInfo.paUser != null && !TextUtils.isEmpty(KzktInfo.paUser.getNickName())) {
                sNickName = KzktInfo.paUser.getNickName();
            } else {
                sNickName = ReqMultiple.userId;
            }
        }
        LogUtils.i("RewardAnimDialog sNickName:" + sNickName);
        String content = sNickName + "\u9001\u51fa\u4e86\u4e00\u4e2a" + giftName;
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.theme_orange));
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(getResources().getColor(R.color.com_text_brown));
        // The spans split the text where the sender name ends. For a name of length 3, orange
        // covers indices 0–3 and brown covers 3 to the end. A null name gives length 0, so the
        // orange span is empty and the whole line is brown.
        int length = sNickName == null ? 0 : sNickName.length();
        builder.setSpan(foregroundColorSpan, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(foregroundColorSpan2, length, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvUserName.setText(builder);
        // Called last, after the views are found and the text is set.
        playAnim(giftName);
        return linearLayout;
    }


    private void startUpAnimation(View view) {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(400);
        animation.setFillAfter(true);
        animation.setFillEnabled(true);
        view.startAnimation(animation);
    }

    private void startDownAnimation(View view) {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1);
        animation.setDuration(400);
        animation.setFillAfter(true);
        animation.setFillEnabled(true);

        animation.setAnimationListener(new Animation.AnimationListener() {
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
        view.startAnimation(animation);
    }


    /**
     * The work is posted to the animation view so that it runs after the view is attached and laid
     * out. The listener is registered before playAnimation so the end event is not missed.
     */
    private void playAnim(final String giftName) {
        lottieAnimView.post(new Runnable() {
            @Override
            public void run() {
                lottieAnimView.addAnimatorListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The callback is notified before dismissal. Listeners are removed so the
                        // view does not fire again. dismissAllowingStateLoss avoids an exception
                        // if the host's state was already saved when the animation finished.
                        if (dialogCallBack != null) {
                            dialogCallBack.onAnimEnd();
                        }
                        lottieAnimView.removeAllAnimatorListeners();
                        dismissAllowingStateLoss();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                lottieAnimView.useHardwareAcceleration(true);
                // Each gift pairs an image-assets folder with its animation JSON from the app's
                // assets; the folder must be set before setAnimation so the JSON's image
                // references resolve.
                if ("\u706b\u7bad".equals(giftName)) {
                    lottieAnimView.setImageAssetsFolder("images_hj/");
                    lottieAnimView.setAnimation("rocket.json");
                } else if ("\u6e38\u8247".equals(giftName)) {
                    lottieAnimView.setImageAssetsFolder("images/");
                    lottieAnimView.setAnimation("ship.json");
                }
                lottieAnimView.playAnimation();
            }
        });
    }

    /**
     * Implemented by the host to learn that the gift animation has finished; onAnimEnd is called
     * once, just before the dialog dismisses itself.
     */
    public interface DialogCallBack {

        void onAnimEnd();

    }
}
