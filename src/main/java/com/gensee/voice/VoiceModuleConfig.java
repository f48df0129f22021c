/*
 * Persists the last played audio track and its playback progress in the "voiceSP" preferences, and
 * restores that track into the player at startup. intModule must run first: it creates the shared
 * instance, attaches the preferences and, if readVoice finds a track saved by the current user
 * recently enough, hands it to AudioControl as a one-item list at position 0. saveVoice records
 * the track as JSON along with a save time and user id, which later reads check.
 */
package com.gensee.voice;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.gensee.commonlib.basebean.AudioBean;
import com.gensee.commonlib.net.ReqMultiple;
import com.gensee.commonlib.utils.util.StringUtil;
import com.gensee.kzkt_res.control.AudioControl;
import com.google.gson.Gson;

import java.util.ArrayList;

public class VoiceModuleConfig {

    private static VoiceModuleConfig voiceModuleConfig;

    public static VoiceModuleConfig getVoiceModuleConfig() {
        return voiceModuleConfig == null ? new VoiceModuleConfig() : voiceModuleConfig;
    }

    public static void setVoiceModuleConfig(VoiceModuleConfig voiceModuleConfig) {
        VoiceModuleConfig.voiceModuleConfig = voiceModuleConfig;
    }

    public static void intModule(Application application) {
        voiceModuleConfig = new VoiceModuleConfig();
        voiceModuleConfig.sharedPreferences = application.getSharedPreferences("voiceSP", Context.MODE_PRIVATE);
        AudioBean audioBean = voiceModuleConfig.readVoice();
        if (audioBean != null) {
            ArrayList<AudioBean> audios = new ArrayList<>();
            audios.add(audioBean);
            AudioControl.setAudiosData(audios, 0, "6", false);
        }
    }

    /**
     * Returns a fresh editor on every call, so each chained save must end in apply on that same
     * editor.
     */
    public SharedPreferences.Editor getSharedPreferences() {
        return sharedPreferences.edit();
    }

    private SharedPreferences sharedPreferences;
    private static final String SP_Key_Voice = "key voice";
    private static final String SP_Key_Voice_Listener = "key voice listener";
    private static final String SP_Key_Play_Progress = "key voice pregress";
    private static final String SP_Key_Save_Time = "key voice save time";

    /**
     * Stores the JSON, the current time and the user id in one apply, so readVoice can reject
     * entries that are stale or belong to another user.
     */
    public void saveVoice(AudioBean audioBean) {
        String audioBeanStr = new Gson().toJson(audioBean);
        getSharedPreferences()
                .putString(SP_Key_Voice, audioBeanStr)
                .putLong(SP_Key_Save_Time, System.currentTimeMillis())
                .putString(SP_Key_Voice_Listener, ReqMultiple.userId)
                .apply();

    }
    /**
     * Writes only the progress and leaves the save time alone, so progress expires relative to the
     * last saveVoice, not the last progress update.
     */
    public void saveVoiceProgress(int progress){
        getSharedPreferences()
                .putInt(SP_Key_Play_Progress, progress)
                .apply();
    }
    public static void clearVoiceList() {
        AudioControl.curPlayList = new ArrayList<>();
        AudioControl.curPlayPosition = 0;
    }
    /**
     * Returns null when the stored user id differs from ReqMultiple.userId, when the entry is too
     * old or when no JSON was stored; a missing save time reads as 0, which always counts as
     * expired.
     */
    public AudioBean readVoice() {
        String listener = sharedPreferences.getString(SP_Key_Voice_Listener, "");
        if(listener.equals(ReqMultiple.userId)){
            long time = sharedPreferences.getLong(SP_Key_Save_Time, 0);
            // saved entries expire after seven days
            if (System.currentTimeMillis() - time < 604800000) {
                String audioBeanStr = sharedPreferences.getString(SP_Key_Voice, "");
                if (!StringUtil.isEmpty(audioBeanStr)) {
                    return new Gson().fromJson(audioBeanStr, AudioBean.class);
                }
            }
            return null;
        }
        return null;
    }
    /**
     * Uses the same save time as readVoice but does not check the user id; e.g. a track saved 8
     * days ago yields 0 whatever progress was stored.
     */
    public int readPlayProgress(){
        long time = sharedPreferences.getLong(SP_Key_Save_Time, 0);
        if (System.currentTimeMillis() - time < 604800000) {
            return sharedPreferences.getInt( SP_Key_Play_Progress,0);
        }
        return 0;
    }
}
