/*
 * Keeps one app-wide playlist in static fields: the list, its tag, the current index, a loop flag
 * and a playing flag. setAudiosData installs a list and marks one item as playing. getLastAudio
 * and getNextAudio then step the index with wrap-around, move the playing flag and pass the
 * previous index to the PaAudioObserverable singleton, so observers learn which item changed. The
 * stepping methods read curPlayList without a null check, so setAudiosData must run first.
 * todayPlayed sends api49WatchAction and shows a ScoreAnimDialog when the reply carries reward
 * data.
 */
package com.gensee.kzkt_res.control;

import android.content.Context;

import com.gensee.commonlib.basebean.AudioBean;
import com.gensee.commonlib.net.IHttpProxyResp;
import com.gensee.commonlib.net.RespBase;
import com.gensee.kzkt_res.BaseActivity;
import com.gensee.kzkt_res.bean.BaseRewardScoreBean;
import com.gensee.kzkt_res.control.control.AudioObserve.PaAudioObserverable;
import com.gensee.kzkt_res.net.OkhttpReqRes;
import com.gensee.kzkt_res.weiget.ScoreAnimDialog;

import java.util.ArrayList;

public class AudioControl {
    public static final String AUDIO_LIST = "0";
    public static final String AUDIO_LIST_HOME = "1";
    public static final String AUDIO_LIST_MY = "2";
    public static final String AUDIO_LIST_CATEGORY = "3";
    public static final String AUDIO_LIST_BANNER = "4";
    public static final String AUDIO_LIST_SEARCH = "5";
    public static final String AUDIO_LIST_Last = "6";

    public static boolean playing;
    /**
     * -1 means nothing is selected: getCurrentAudio returns null, and setAudiosData skips clearing
     * an old item.
     */
    public static int curPlayPosition = -1;
    public static ArrayList<AudioBean> curPlayList;
    public static String curListTag;
    public static int clickPosition;
    private static int lastShowPosition;
    public static PaAudioObserverable paAudioObserverable;

    public static boolean loop;

    /*获取上一个音频播放内容*/
    public static AudioBean getLastAudio() {
        if (!loop) {
            // With loop off, nothing moves and the current item is returned again.
            return curPlayList.get(curPlayPosition);
        }
        curPlayList.get(curPlayPosition).setPlaying(false);
        lastShowPosition = curPlayPosition;
        curPlayPosition--;
        if (curPlayPosition < 0) {
            // Wrap to the end: with 3 items, index 0 becomes -1 and then 2.
            curPlayPosition = curPlayList.size() - 1;
        }
        curPlayList.get(curPlayPosition).setPlaying(true);
        PaAudioObserverable.getObserverable().notifyObserver(lastShowPosition);
        return curPlayList.get(curPlayPosition);
    }

    /*获取下一个音频播放内容*/
    public static AudioBean getNextAudio() {
        if (!loop) {
            // With loop off there is no next item, so null is returned and no state changes.
            return null;
        }
        curPlayList.get(curPlayPosition).setPlaying(false);
        lastShowPosition = curPlayPosition;
        curPlayPosition++;
        if (curPlayPosition == curPlayList.size()) {
            // Wrap to the start: with 3 items, index 2 becomes 3 and then 0.
            curPlayPosition = 0;
        }
        curPlayList.get(curPlayPosition).setPlaying(true);

        PaAudioObserverable.getObserverable().notifyObserver(lastShowPosition);
        return curPlayList.get(curPlayPosition);
    }

    /*获取当前播放音频  位置无效时返回null*/
    public static AudioBean getCurrentAudio() {
        if (curPlayList != null && curPlayPosition < curPlayList.size() && curPlayPosition >= 0) {
            return curPlayList.get(curPlayPosition);
        }
        return null;
    }

    /*设置音频列表及当前播放位置*/
    public static void setAudiosData(ArrayList<AudioBean> audiosData, int position, String listTag) {
        setAudiosData(audiosData, position, listTag, true);
    }

    /*设置音频列表及当前播放位置*/
    public static void setAudiosData(ArrayList<AudioBean> audiosData, int position, String listTag, boolean isLoop) {
        loop = isLoop;
        // A new tag clears the old list's playing item before curPlayList is replaced, since that
        // item can't be reached afterwards. listTag must be non-null because equals is called on
        // it.
        if (!listTag.equals(curListTag) && curPlayPosition >= 0 && curPlayPosition < curPlayList.size()) {
            curPlayList.get(curPlayPosition).setPlaying(false);
        }
        // clone is shallow, so the AudioBean objects are shared with the caller's list and the
        // setPlaying calls below change them too.
        curPlayList = (ArrayList<AudioBean>) audiosData.clone();
        if (curPlayPosition >= 0 && curPlayPosition < curPlayList.size() && listTag.equals(curListTag)) {
            curPlayList.get(curPlayPosition).setPlaying(false);
        }
        curListTag = listTag;
        // position must be a valid index into audiosData, or get throws.
        curPlayList.get(position).setPlaying(true);
        lastShowPosition = curPlayPosition;
        curPlayPosition = position;
        PaAudioObserverable.getObserverable().notifyObserver(lastShowPosition);
        if (listTag != curListTag) {
            lastShowPosition = position;
        }
    }

    /*上报收听行为，返回奖励积分时显示积分动画*/
    public static void todayPlayed(String sId, final Context context) {
        // context must be a BaseActivity, because the reply handler casts it and posts the dialog
        // work to that activity's UI thread.
        OkhttpReqRes.api49WatchAction(sId, 2, new IHttpProxyResp() {
            @Override
            public void onResp(final RespBase respBase) {
                ((BaseActivity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BaseActivity activity = (BaseActivity) context;
                        // Showing a DialogFragment after state is saved throws
                        // IllegalStateException, so a finishing or saved activity gets no dialog.
                        if (activity.isFinishing() || activity.getSupportFragmentManager().isStateSaved()) {
                            return;
                        }
                        if (respBase.getResultData() instanceof BaseRewardScoreBean) {//带有结果判断
                            ScoreAnimDialog.newInstance(((BaseRewardScoreBean) respBase.getResultData()).getRewardBeans()).show(((BaseActivity) context).getSupportFragmentManager(), "audio");
                        }

                    }
                });

            }
        });
    }
}
