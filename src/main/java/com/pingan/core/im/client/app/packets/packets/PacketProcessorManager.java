/*
 * Keeps a single registry of packet processors keyed by class and dispatches incoming packets to
 * them. A processor is created by reflection through its no-argument constructor the first time
 * its class is added or bound, and it receives the handler held at that moment, so setHandler must
 * come before registration. A single packet goes to the first processor, in map iteration order,
 * that accepts it. A batch is offered to each processor in turn, consumed packets are dropped, the
 * whole original batch is deleted from the database, and any leftovers go through single-packet
 * dispatch.
 */
package com.pingan.core.im.client.app.packets.packets;

import android.content.Context;
import android.os.Handler;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.pingan.core.im.client.app.PAIMApi;
import com.pingan.core.im.client.app.packets.PacketFilter;
import com.pingan.core.im.client.app.packets.PacketListener;
import com.pingan.core.im.client.db.IMClientDBController;
import com.pingan.core.im.log.PALog;
import com.pingan.core.im.packets.model.PAPacket;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * 该类主要负责维护PacketProcessor集合 主要是 listPacketProcessor 和 packetProcessorMap
 */
public class PacketProcessorManager implements PacketListener, PacketFilter {
	protected static final String TAG = "PacketProcessorManager";
	/**
	 * Created on the first call to getInstance and reused after that.
	 */
	private static PacketProcessorManager instance;
	private ArrayList<Class<?>> listPacketProcessor = null; //需要维护的 PacketProcessor集合
	/**
	 * One instance per processor class; HashMap iteration order is not insertion order, so the
	 * order in which processors are tried is not defined.
	 */
	private HashMap<Class<?>, BasePacketProcessor> packetProcessorMap = null;
	/**
	 * Copied into each processor when it is created; changing it later does not reach processors
	 * that already exist.
	 */
	private Handler handler;//在注册 PacketProcessor时，用户需要将handler传入

	private PacketProcessorManager() {
		listPacketProcessor = new ArrayList<Class<?>>();
		packetProcessorMap = new HashMap<Class<?>, BasePacketProcessor>();
	}

	/**
	 * 单例模式
	 * 
	 * @return
	 */
	public static PacketProcessorManager getInstance() {
		if (instance == null) {
			instance = new PacketProcessorManager();
		}
		return instance;
	}
	/**
	 * 添加PacckerProcessor类型
	 * @param clazz
	 */
	public void addPacketProcessor(Class<?> clazz) {
		// The class is appended even if it is already listed, while the map keeps only one
		// instance per class.
		listPacketProcessor.add(clazz);
		if (packetProcessorMap.get(clazz) == null) {
			try {
				// If construction fails, the exception is printed and no processor is stored, but
				// the class stays in the list.
				BasePacketProcessor processor = (BasePacketProcessor) clazz.newInstance();
				processor.setHandler(handler);
				packetProcessorMap.put(clazz,  processor);
			} catch (IllegalAccessException e) {
				ThrowableExtension.printStackTrace(e);
			} catch (InstantiationException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
	}

	/**
	 * 添加PacckerProcessor类型
	 * @param clazz 类型
	 * @param IMcontext 上下文
	 */
	public void addPacketProcessor(Class<?> clazz, Context IMcontext) {
		listPacketProcessor.add(clazz);
		if (packetProcessorMap.get(clazz) == null) {
			try {
				BasePacketProcessor processor = (BasePacketProcessor) clazz.newInstance();
				// Only this overload sets a context, and only on first creation; a processor that
				// already exists keeps its earlier context.
				processor.setContext(IMcontext);
				processor.setHandler(handler);
				packetProcessorMap.put(clazz, processor);
			} catch (IllegalAccessException e) {
				ThrowableExtension.printStackTrace(e);
			} catch (InstantiationException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
	}

	/**
	 * 根据PacketProcessor类型获取 BasePacketProcessor
	 * @param clazz PacketProcessor类型
	 * @return
	 */
	public BasePacketProcessor getPacketProcessor(Class<?> clazz) {
		return packetProcessorMap.get(clazz);
	}

	/**
	 * 移除PacketProcessor类型
	 * @param clazz
	 */
	public void removePacketProcessor(Class<?> clazz) {
		packetProcessorMap.remove(clazz);
		listPacketProcessor.remove(clazz);
	}

	/**
	 * 绑定PacketProcessor和 PacketProcessorListener的关联
	 * @param clazz PacketProcessor类型
	 * @param packetProcessorListener 仅先预处理的事件
	 */
	public void bindPacketProcessorListener(Class<?> clazz, PacketProcessorListener packetProcessorListener) {
		BasePacketProcessor processor = packetProcessorMap.get(clazz);
		// Binding creates the processor if needed, so a listener can be bound before its class is
		// added, but that instance gets no context.
		if(processor == null){
			try{
				processor = (BasePacketProcessor)clazz.newInstance();
				processor.setHandler(handler);
                packetProcessorMap.put(clazz, processor);
			}catch(IllegalAccessException e){
				ThrowableExtension.printStackTrace(e);
			}catch(InstantiationException e){
				ThrowableExtension.printStackTrace(e);
			}
		}
		
		// Still null only when reflective construction failed.
		if (processor != null) {
			processor.addPacketProcessorListener(packetProcessorListener);
		}
	}

	/**
	 * 解除PacketProcessor和 PacketProcessorListener的关联
	 * @param clazz PacketProcessor类型
	 * @param packetProcessorListener 仅先预处理的事件
	 */
	public void unbindPacketProcessorListener(Class<?> clazz, PacketProcessorListener packetProcessorListener) {
		BasePacketProcessor receiverPool = packetProcessorMap.get(clazz);
		if (receiverPool != null) {
			receiverPool.removePacketProcessorListener(packetProcessorListener);
		}
	}

	@Override
	public void processPacket(PAPacket packet) {
		// Dispatch stops at the first processor that accepts, and its processPacket result is
		// ignored, so a packet that is accepted but not consumed goes no further.
		Collection<BasePacketProcessor> ps = packetProcessorMap.values();// 集合视图
		for (BasePacketProcessor processor : ps) {
			// With the flag set, an exception in one processor is printed and the loop tries the
			// next processor; without it, the exception reaches the caller.
			if (PAIMApi.isIS_CATCH_PROCESS_PACKET_EXCEPTION()) {
				try {
					if (processor.accept(packet)) {// 该数据包已经被处理消费，跳出循环不在进行处理
						processor.processPacket(packet);
						break;
					}
				} catch (Exception e) {
					ThrowableExtension.printStackTrace(e);
				}
			} else {
				if (processor.accept(packet)) {// 该数据包已经被处理消费，跳出循环不在进行处理
					processor.processPacket(packet);
					break;
				}
			}
		}
	}
	
	/**
	 * 处理离线消息
	 */
	@Override
	public void processPacketList(List<PAPacket> packetList) {
		Collection<BasePacketProcessor> ps = packetProcessorMap.values();// 集合视图
		// This copy is taken before processors remove entries, so the database delete covers every
		// packet in the incoming batch, whether or not it was handled.
		ArrayList<PAPacket> offlinePcketList = new ArrayList<PAPacket>(packetList);
		for (BasePacketProcessor processor : ps) {
			if (PAIMApi.isIS_CATCH_PROCESS_PACKET_EXCEPTION()) {
				try {
					// Each processor sees the list as already reduced by earlier processors. For
					// example, with 5 packets, if A selects 3 and returns true, only the remaining
					// 2 are offered to B.
					List<PAPacket> list = processor.selectAcceptList(packetList);
					if (null != list && list.size() > 0) {
						if (processor.processPacketList(list)) {
							packetList.removeAll(list);
						}
					}
				} catch (Exception e) {
					ThrowableExtension.printStackTrace(e);
				}
			}else{
				List<PAPacket> list = processor.selectAcceptList(packetList);
				if (null != list && list.size() > 0) {
					if (processor.processPacketList(list)) {
						packetList.removeAll(list);
					}
				}
			}
			
			// Only the processor that empties the list gets updateAfterProcessList; if the list
			// arrives empty, the first processor gets it.
			if (packetList.size() == 0) {
				processor.updateAfterProcessList();
				break;
			}
		}
		
		//将这批离线消息从数据库中删除
		IMClientDBController.getInstance().getIMClientPacketDao().deletePacketList(offlinePcketList);
		// Leftover packets go through online dispatch one by one, after the batch has already been
		// deleted from storage.
		if(packetList.size() > 0){
			//说明还有没处理完的离线消息，走在线流程
			PALog.e(TAG, "还有没处理完的离线消息，走在线流程");
			for (PAPacket packet : packetList) {
				processPacket(packet);
			}
		}
	}

	/**
	 * Skips accept and hands the packet straight to the processor for that class; an unregistered
	 * class does nothing.
	 */
	public void processPacketWithProcessor(Class<?> p, PAPacket packet) {
		BasePacketProcessor processor = packetProcessorMap.get(p);
		if (processor != null)
			processor.processPacket(packet);
	}

	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * 集合中永远可以接受数据，而且最先找到 第一个 接受的数据包的处理器进行调用
	 */
	@Override
	public boolean accept(PAPacket packet) {
		// The manager filters nothing itself; each processor makes its own choice in
		// processPacket.
		return true;
	}
}
