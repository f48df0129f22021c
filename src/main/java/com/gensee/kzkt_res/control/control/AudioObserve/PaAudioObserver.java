/*
 * AudioObserver implementation that can be registered with PaAudioObserverable; its constructor
 * and update callback have empty bodies.
 */
package com.gensee.kzkt_res.control.control.AudioObserve;

public class PaAudioObserver implements AudioObserver{
    private int type;
    public PaAudioObserver(String PaView){

    }
    @Override
    public void onAudioUpdate(int op, int curPlayPosition, String curListTag) {

    }


}
