/*
 * Callback that receives an audio operation code, the current play position and the current list
 * tag.
 */
package com.gensee.kzkt_res.control.control.AudioObserve;

public interface AudioObserver {
    void onAudioUpdate(int op,int curPlayPosition,String curListTag);
}
