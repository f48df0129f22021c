package com.fenrenix.push.entity;

import java.io.Serializable;
import java.util.HashMap;

/** Extra of the NO_DISTURB_TIME broadcast: the on/off status and the no_disturb_* times. */
public class NoDisturbEntity implements Serializable {
    public final boolean status;
    public final HashMap<String, Integer> time;

    public NoDisturbEntity(boolean status, HashMap<String, Integer> time) {
        this.status = status;
        this.time = time;
    }
}
