/*
 * Plays full-screen reward animations, one at a time, for two specific gifts. Chat messages arrive
 * in onRewardMessage and direct requests in onRewardEffect; both post to the UI thread and then
 * call setAnimView. setAnimView ignores every other gift and ignores everything in full-screen
 * mode. If no animation is running it starts one through playAnim; otherwise it queues the gift
 * name and sender in two parallel queues, which each dialog's onAnimEnd drains in order.
 * isOnSaved, set in onSaveInstence and cleared by restore or resume, blocks onRewardEffect and
 * makes playAnim drop the whole queue.
 */
package com.gensee.holder.reward;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ReplacementSpan;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.gensee.commonlib.utils.LogUtils;
import com.gensee.glive.BaseActivity;
import com.gensee.holder.BaseHolder;
import com.gensee.holder.chat.impl.ChatImpl;
import com.gensee.kzkt_res.weiget.RewardAnimDialog;
import com.gensee.util.GenseeUtils;
import com.gensee.webcast.R;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class SpecialEffectHolder extends BaseHolder implements ChatImpl.OnRewardMessageListener {

    public SpecialEffectHolder(View rootView, Object params) {
        super(rootView, params);
    }

    /**
     * When true, setAnimView drops matching gifts outright instead of queuing them.
     */
    boolean fullSccren;

    public void setUiMode(boolean fullSccren) {
        this.fullSccren = fullSccren;
    }

    /**
     * giftList and userList are always offered together and polled together, so their heads always
     * belong to the same reward.
     */
    private ConcurrentLinkedQueue<String> giftList = new ConcurrentLinkedQueue<>();
    private ConcurrentLinkedQueue<String> userList = new ConcurrentLinkedQueue<>();
    /**
     * True from the first playAnim until onAnimEnd finds the queue empty; while true, new gifts
     * only queue.
     */
    private AtomicBoolean isAnimStart = new AtomicBoolean(false);
    private boolean isOnSaved = false;//标记是不是在onSaveInstance的时候。如果是，不需要显示avim

    @Override
    public void onSaveInstence(Bundle outState) {
        // Set before the superclass runs so effects requested during and after saving are
        // suppressed until restore or resume.
        isOnSaved = true;
        super.onSaveInstence(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        isOnSaved = false;
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void initComp(Object params) {
        lottieAnimView = (LottieAnimationView) findViewById(R.id.lottieAnimView);
        lottieAnimView.useHardwareAcceleration(true);
        tv_reward_user_name = (TextView) findViewById(R.id.tv_reward_user_name);
        rlUserName = (RelativeLayout) findViewById(R.id.rl_reward_user_name);
    }

    @Override
    protected void initData(Object params) {

    }

    @Override
    public void onRewardMessage(final String message) {
        // Splits at the last occurrence of the gs_gift_message marker: for "A<marker>B" the sender
        // is "A" and the gift name is "B".
        int index = message.lastIndexOf(getString(R.string.gs_gift_message));
        final String name = message.substring(index + getString(R.string.gs_gift_message).length());
        final String nickName = message.substring(0, index);
        lottieAnimView = (LottieAnimationView) findViewById(R.id.lottieAnimView);
        // Unlike onRewardEffect, this path does not check isOnSaved; playAnim still checks it
        // before showing anything.
        tv_reward_user_name.post(new Runnable() {
            @Override
            public void run() {
                lottieAnimView = (LottieAnimationView) findViewById(R.id.lottieAnimView);
                setAnimView(name, nickName);
            }
        });

    }

    public void onRewardEffect(final String name, final String nickName){
        if (isOnSaved){
            LogUtils.w("need not show Effeffect :" + name+ " and nickname = " + nickName);
            return;
        }
        tv_reward_user_name.post(new Runnable() {
            @Override
            public void run() {
                lottieAnimView = (LottieAnimationView) findViewById(R.id.lottieAnimView);
                setAnimView(name, nickName);
            }
        });
    }

    private void setAnimView(String name, String userName) {
        // Only the gs_gift_rocket name or "游艇" play an animation; all other gifts are ignored
        // here.
        if (name != null && (name.equals(getString(R.string.gs_gift_rocket)) || name.equals("游艇"))
        && !fullSccren) {// 全屏都不开启动画
            if (!isAnimStart.get()) {
                isAnimStart.set(true);
                playAnim(name, userName);
            } else {
                giftList.offer(name);
                userList.offer(userName);
            }
        }
    }

    /**
     * The sender name is drawn at 14 dp in the sender color; the "送出了一个" suffix plus the gift name
     * goes through CustomVerticalCenterSpan at 10 in the suffix color.
     */
    private void setVerticalText(final String userName, final String giftName) {
        post(new Runnable() {
            @Override
            public void run() {
                SpannableStringBuilder sb = null;
                String sendMsg = "送出了一个"+giftName;
                sb = new SpannableStringBuilder(userName);
                sb.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.gift_sender_name_color)), 0, userName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                sb.setSpan(new AbsoluteSizeSpan(14, true), 0, userName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                sb.append(sendMsg);
                sb.setSpan(new CustomVerticalCenterSpan(10, getContext().getResources().getColor(R.color.gift_sender_suffix_color)),
                        userName.length(), sb.length(),
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                tv_reward_user_name.setText(sb);
            }
        });
    }

    private LottieAnimationView lottieAnimView;
    private TextView tv_reward_user_name;
    private RelativeLayout rlUserName;

    private void playAnim(final String name, final String userName) {
        post(new Runnable() {
            @Override
            public void run() {
                // After state is saved the pending rewards are discarded and the flag reset, so a
                // later reward can start a new sequence.
                if (isOnSaved){
                    giftList.clear();
                    userList.clear();
                    isAnimStart.set(false);
                    LogUtils.w("SpecialEffectHolder playAnim isOnSaved , anim need not show");
                    return;
                }
                setVerticalText(userName, name);
                show(true);
                RewardAnimDialog fragment = RewardAnimDialog.newInstance(name, userName);
                fragment.setDialogCallBack(new RewardAnimDialog.DialogCallBack() {
                    @Override
                    public void onAnimEnd() {
                        // Plays the next queued pair; when none is left the flag is cleared and
                        // the holder hidden.
                        if (giftList.size() > 0) {
                            playAnim(giftList.poll(), userList.poll());
                        } else {
                            isAnimStart.set(false);
                            show(false);
                        }
                    }
                });
                Activity activity = (Activity) getContext();
                // The dialog is shown through the support fragment manager of the BaseActivity
                // that owns the root view, with an empty tag.
                fragment.show(((BaseActivity) rootView.getContext()).getSupportFragmentManager(), "");
            }
        });
    }

    /**
     * Re-enables effects in the same way as onRestoreInstanceState.
     */
    public void resume() {
        isOnSaved = false;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Draws its range with its own size and color, vertically centered on the line instead of
     * sitting on the shared baseline.
     */
    private class CustomVerticalCenterSpan extends ReplacementSpan{
        private int fontSizeSp;
        private int fontColorInt;

        public CustomVerticalCenterSpan(int fontSizeSp, int fontColorInt) {
            this.fontSizeSp = fontSizeSp;
            this.fontColorInt = fontColorInt;
        }

        @Override
        public int getSize( Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            CharSequence sub = text.subSequence( start, end);
            // The width is measured with the same smaller paint used for drawing, so layout
            // reserves the right space.
            return (int)getCustomTextPaint( paint).measureText( sub.toString());
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            CharSequence sub = text.subSequence( start, end);
            Paint textPaint = getCustomTextPaint( paint);
            Paint.FontMetricsInt fm = textPaint.getFontMetricsInt();
            // Moves the baseline so the text's middle, y + (fm.top + fm.bottom) / 2, lands on the
            // line's middle (top + bottom) / 2. With top 0, bottom 40, y 30, fm.top -12 and
            // fm.bottom 4, the drawing baseline becomes 30 - (26 - 20) = 24.
            canvas.drawText( sub.toString(), x,
                    y - ((fm.bottom + y + y + fm.top) / 2 - (bottom + top) / 2), textPaint);
        }

        private TextPaint getCustomTextPaint(Paint srcPaint) {
            TextPaint paint = new TextPaint( srcPaint);
            // fontSizeSp is converted with dp2px, so the size is applied in dp.
            paint.setTextSize( GenseeUtils.dp2px(getContext(), fontSizeSp));
            paint.setColor( fontColorInt);
            return paint;
        }
    }

}
