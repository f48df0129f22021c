/*
 * Wraps a one-byte state code and offers four shared constants; the Is* checks compare bytes, not
 * references, so any instance carrying the same code counts as that state.
 */
package com.gensee.routine;

public class State {
    public static final State S_NONE = new State((byte) 0x00);
    public static final State S_RUNNING = new State((byte) 0x01);
    public static final State S_STOPPED = new State((byte) 0x02);
    public static final State S_PAUSED = new State((byte) 0x03);

    protected byte value;

    /**
     * Leaves value at 0, so IsNone() returns true until a subclass sets it.
     */
    public State() {
    }

    public byte getValue() {
        return value;
    }

    public State(byte value) {
        this.value = value;
    }

    boolean IsNone() {
        return this.value == S_NONE.value;
    }

    boolean IsRunning() {
        return this.value == S_RUNNING.value;
    }

    boolean IsStopped() {
        return this.value == S_STOPPED.value;
    }

    boolean IsPaused() {
        return this.value == S_PAUSED.value;
    }
}
