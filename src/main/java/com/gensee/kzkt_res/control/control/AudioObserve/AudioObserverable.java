/*
 * Contract for keeping a list of audio observers and notifying them of an operation code.
 */
package com.gensee.kzkt_res.control.control.AudioObserve;

public interface AudioObserverable {
    void registerObserver(AudioObserver observer);
    void removeObserver(AudioObserver observer);
    void notifyObserver(int op);
}
