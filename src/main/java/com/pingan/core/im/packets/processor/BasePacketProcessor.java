/*
 * Base for packet handlers: a subclass decides in accept which packets it takes, and processPacket
 * forwards each such packet to every registered PacketProcessorListener, reporting whether any of
 * them handled it. Listeners are stored as the keys of a ConcurrentHashMap, so they can be added
 * or removed while a dispatch loop runs. Context and Handler are plain slots filled in by whoever
 * creates the processor.
 */
package com.pingan.core.im.packets.processor;

import android.content.Context;
import android.os.Handler;

import com.pingan.core.im.packets.model.PAPacket;

import java.util.AbstractMap;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BasePacketProcessor {

    protected Context context;
    protected String TAG = this.getClass().getSimpleName();
    protected Handler handler;

    private ConcurrentHashMap<PacketProcessorListener, Boolean> mPacketProcessorListener = new ConcurrentHashMap<PacketProcessorListener, Boolean>();
    public void addPacketProcessorListener(PacketProcessorListener listener) {
        // ConcurrentHashMap rejects null keys, so a null listener throws NullPointerException;
        // adding the same listener twice keeps a single entry.
        mPacketProcessorListener.put(listener, true);
    }
    public void removePacketProcessorListener(PacketProcessorListener listener) {
        mPacketProcessorListener.remove(listener);
    }
    /**
     * Live key view of the map above; it must stay declared after that field, since field
     * initializers run in order and the map would otherwise still be null here.
     */
    protected Set<PacketProcessorListener>     packetlisteners               = ((AbstractMap<PacketProcessorListener, Boolean>) mPacketProcessorListener).keySet();

    /**
     * 数据包处理，通知处理后的包给监听者来处理
     *
     * @param paPacket
     * @return 是否有监听者处理了该包
     */
    protected boolean onPacketProcessorListener(PAPacket paPacket) {
        boolean isproc = false;
        // Every listener is called even after one returns true; the result is true if at least one
        // of them did.
        for (PacketProcessorListener item : packetlisteners) {
            if (item != null) {
                if (item.processPacket(paPacket,0,null)) {
                    isproc = true;
                }
            }
        }
        return isproc;
    }

    /**
     * 处理包，派发包
     *
     * @param paPacket
     */
    protected boolean processPacket(PAPacket paPacket) {
        return onPacketProcessorListener(paPacket);
    }

    /**
     * 判断支持这个类型的包
     *
     * @param paPacket
     * @return true or false
     */
    public abstract boolean accept(PAPacket paPacket);

    /**
     * @return Context
     */
    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * @return Handler
     */
    public Handler getHandler() {
        return handler;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }
}
