package com.fenrenix.push.service.pb;

/** A gateway message as the SDK handles it (PushUtils.toMsgFromPb): tp is a Pb.Type number, d the JSON text. */
public class Msg {
    public String id;
    public long ct;
    public int tp;
    public String d;
}
