/*
 * Acts as the process-wide audio subject. getObserverable lazily creates one shared instance, and
 * observers register into its list. notifyObserver passes each observer the operation code along
 * with the play position and list tag, read from AudioControl's static fields at the moment of the
 * call.
 */
package com.gensee.kzkt_res.control.control.AudioObserve;

import com.gensee.kzkt_res.control.AudioControl;

import java.util.ArrayList;

public class PaAudioObserverable implements AudioObserverable {
    private static PaAudioObserverable paAudioObserverable;
    ArrayList<AudioObserver> list = new ArrayList<>();
    private String message;
    @Override
    public void registerObserver(AudioObserver o) {
        list.add(o);
    }

    @Override
    public void removeObserver(AudioObserver o) {
        if(!list.isEmpty()){
            list.remove(o);
        }

    }

    @Override
    public void notifyObserver(int op) {
        // Observers are called in registration order, and one registered twice is called twice.
        for (int i =0;i<list.size();i++){
            AudioObserver audioObserver = list.get(i);
            audioObserver.onAudioUpdate(op, AudioControl.curPlayPosition, AudioControl.curListTag);
        }
    }
    public static PaAudioObserverable getObserverable(){
        if(paAudioObserverable==null){
            paAudioObserverable = new PaAudioObserverable();
        }
        return paAudioObserverable;
    }

}
