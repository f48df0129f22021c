/*
 * Keeps one instance per registered processor class and fans every incoming packet out to those
 * instances. Adding a class instantiates it through its no-argument constructor, hands it the
 * current Handler and stores it in a HashMap keyed by class; bindPacketProcessorListener attaches
 * listeners to those instances, creating one on demand. As a PacketListener, processPacket asks
 * each instance's accept and dispatches to those that agree, while as a PacketFilter it lets every
 * packet through. setHandler must come before processors are created, because the Handler is
 * copied into a processor only when it is instantiated.
 */
package com.pingan.core.im.packets.processor;

import android.content.Context;
import android.os.Handler;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.pingan.core.im.client.app.PAIMApi;
import com.pingan.core.im.packets.PacketFilter;
import com.pingan.core.im.packets.PacketListener;
import com.pingan.core.im.packets.model.PAPacket;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

/**
 * 数据包处理者管理器
 *
 */
@Deprecated
public class PacketProcessorManager implements PacketListener, PacketFilter {

    protected static final String                                   TAG = "PacketProcessorManager";
    // packet processor class directory
    private ArrayList<Class<?>>            listPacketProcessor = null;
    // packet processor class directory instance
    private HashMap<Class<?>, BasePacketProcessor> packetProcessorMap = null;
    private Handler                                          handler;

    public PacketProcessorManager() {
        listPacketProcessor = new ArrayList<Class<?>>();
        packetProcessorMap = new HashMap<Class<?>, BasePacketProcessor>();
    }

    /**
     * 添加数据包处理者
     *
     * @param paclassType
     */
    public void addPacketProcessor(Class<?> paclassType) {
        // The class is appended on every call, duplicates included, and stays listed even when
        // instantiation below fails; only the first call for a class creates an instance.
        listPacketProcessor.add(paclassType);
        if (packetProcessorMap.get(paclassType) == null) {
            try {
                BasePacketProcessor processor = (BasePacketProcessor) paclassType.newInstance();
                processor.setHandler(handler);
                packetProcessorMap.put(paclassType, processor);
            } catch (IllegalAccessException e) {
                ThrowableExtension.printStackTrace(e);
            } catch (InstantiationException e) {
                ThrowableExtension.printStackTrace(e);
            } catch(NoSuchMethodError ree){
                ThrowableExtension.printStackTrace(ree);
            }


        }
    }

    /**
     * 添加数据包处理者
     *
     * @param paclassType
     */
    public void addPacketProcessor(Class<?> paclassType, Context context) {
        listPacketProcessor.add(paclassType);
        // When the class already has an instance, the given context is not applied to it.
        if (packetProcessorMap.get(paclassType) == null) {
            try {
                BasePacketProcessor processor = (BasePacketProcessor) paclassType.newInstance();
                processor.setContext(context);
                processor.setHandler(handler);
                packetProcessorMap.put(paclassType, processor);
            } catch (IllegalAccessException e) {
                ThrowableExtension.printStackTrace(e);
            } catch (InstantiationException e) {
                ThrowableExtension.printStackTrace(e);
            }

        }
    }

    /**
     * 获取数据包处理者
     *
     * @param paclassType
     * @return BasePacketProcessor
     */
    public BasePacketProcessor getPacketProcessor(Class<?> paclassType) {
        return packetProcessorMap.get(paclassType);
    }

    /**
     * 删除数据包处理者
     *
     * @param paclassType
     */
    public void removePacketProcessor(Class<?> paclassType) {
        // ArrayList.remove drops only the first matching entry, so a class added twice still
        // appears once in the list afterwards.
        packetProcessorMap.remove(paclassType);
        listPacketProcessor.remove(paclassType);
    }

    /**
     * 绑定 PacketProcessor
     *
     * @param paclassType
     * @param listener
     */
    public void bindPacketProcessorListener(Class<?> paclassType, PacketProcessorListener listener) {
        BasePacketProcessor packetProcessor = packetProcessorMap.get(paclassType);
        // A processor created here gets no context and is not added to the class list, yet it
        // still receives packets from processPacket, which walks the map.
        if (packetProcessor == null) {
            try {
                packetProcessor = (BasePacketProcessor) paclassType.newInstance();
                packetProcessor.setHandler(handler);
                packetProcessorMap.put(paclassType, packetProcessor);
            } catch (IllegalAccessException e) {
                ThrowableExtension.printStackTrace(e);
            } catch (InstantiationException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        // If instantiation failed, the listener is not bound and nothing reports it to the caller.
        if (packetProcessor != null) {
            packetProcessor.addPacketProcessorListener(listener);
        }
    }

    /**
     * 解除绑定 PacketProcessor
     *
     * @param paclassType
     * @param listener
     */
    public void unbindPacketProcessorListener(Class<?> paclassType, PacketProcessorListener listener) {
        BasePacketProcessor packetProcessor = packetProcessorMap.get(paclassType);
        // Unknown classes are ignored, as are listeners that were never bound.
        if (packetProcessor != null) {
            packetProcessor.removePacketProcessorListener(listener);
        }
    }

    /**
     * PAPacket 处理函数
     *
     * @param paPacket
     * @see com.pingan.core.im.packets.PacketListener#processPacket(PAPacket)
     */
    public void processPacket(PAPacket paPacket) {
        // HashMap values come in no defined order, so processors run in no fixed sequence.
        Collection<BasePacketProcessor> pl = packetProcessorMap.values();
        for (BasePacketProcessor i : pl) {
            if(PAIMApi.isIS_CATCH_PROCESS_PACKET_EXCEPTION()){
                //如果捕获PacketProcessor的异常,则每个processor的处理都会独立，不会影响
                try{
                    if (i.accept(paPacket)) {
                        i.processPacket(paPacket);
                    }
                }catch(Exception ex){
                    ThrowableExtension.printStackTrace(ex);
                }
            }else{
                if (i.accept(paPacket)) {
                    i.processPacket(paPacket);
                }
            }
        }
    }

    /**
     * 使用指定的数据包处理者处理数据包
     *
     * @param paclassType
     * @param paPacket
     */
    public void processPacketWithProcessor(Class<?> paclassType, PAPacket paPacket) {
        // Dispatches straight to the named processor without calling its accept; a class with no
        // instance is ignored.
        BasePacketProcessor packetProcessor = packetProcessorMap.get(paclassType);
        if (packetProcessor != null) {
            packetProcessor.processPacket(paPacket);
        }
    }

    /**
     * @return Handler
     */
    public Handler getHandler() {
        return handler;
    }

    /**
     * @param handlerp
     */
    public void setHandler(Handler handlerp) {
        this.handler = handlerp;
    }

    /**
     * Data package acquisition status
     *
     * @param paPacket
     * @return true or false
     * @see com.pingan.core.im.packets.PacketFilter#accept(PAPacket)
     */
    public boolean accept(PAPacket paPacket) {
        return true;
    }
}
