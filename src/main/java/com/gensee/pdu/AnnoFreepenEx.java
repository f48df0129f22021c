/*
 * Holds one free-pen stroke or one piece of it: colour, highlight flag, line width, step type,
 * delay and a point list. Every read and write of the points locks the list, and the readers
 * return copies, so drawing code never iterates the live list. create copies everything except the
 * points to start a new piece of the same stroke. PduPage.addAnno merges later pieces into the
 * first one by id.
 */
package com.gensee.pdu;

import java.util.ArrayList;
import java.util.List;

/**
 * 自由笔标注。一笔分多次发送：stepType 1 起笔，2 中间，3 收笔；delay 为这些点的原始绘制时长（毫秒）
 */
public class AnnoFreepenEx extends AbsAnno {
	private int color;
	private boolean highLight;
	/**
	 * Line width in page-image pixels; GSDocView multiplies it by its scale, with a floor of 1 px.
	 */
	private byte linesize = 2;
	private int stepType;
	private int delay;
	/**
	 * Every access below locks this list, so an append on one thread cannot interleave with a copy
	 * made for drawing on another.
	 */
	private final List<AnnoFPoint> points = new ArrayList<AnnoFPoint>();

	public AnnoFreepenEx() {
		type = TYPE_FREEPEN_EX;
	}

	/** 复制属性（不含点）生成新的一段 */
	public static AnnoFreepenEx create(AnnoFreepenEx src) {
		AnnoFreepenEx an = new AnnoFreepenEx();
		an.type = src.type;
		an.id = src.id;
		an.docId = src.docId;
		an.pageId = src.pageId;
		an.owner = src.owner;
		an.color = src.color;
		an.highLight = src.highLight;
		an.linesize = src.linesize;
		an.stepType = src.stepType;
		an.delay = src.delay;
		return an;
	}

	public void appendPoints(AnnoFPoint[] pts) {
		if (null != pts) {
			synchronized (points) {
				for (AnnoFPoint p : pts) {
					points.add(p);
				}
			}
		}
	}

	/**
	 * A snapshot array; appending to it later does not touch this stroke.
	 */
	public AnnoFPoint[] getPoints() {
		synchronized (points) {
			return points.toArray(new AnnoFPoint[points.size()]);
		}
	}

	public List<AnnoFPoint> getPointList() {
		synchronized (points) {
			return new ArrayList<AnnoFPoint>(points);
		}
	}

	/**
	 * A null list just empties the stroke.
	 */
	public void setPoints(List<AnnoFPoint> list) {
		synchronized (points) {
			points.clear();
			if (null != list) {
				points.addAll(list);
			}
		}
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public boolean isHighLight() {
		return highLight;
	}

	public void setHighLight(boolean highLight) {
		this.highLight = highLight;
	}

	public int getLinesize() {
		return linesize;
	}

	public void setLinesize(byte linesize) {
		this.linesize = linesize;
	}

	public int getStepType() {
		return stepType;
	}

	public void setStepType(int stepType) {
		this.stepType = stepType;
	}

	public int getDelay() {
		return delay;
	}

	public void setDelay(int delay) {
		this.delay = delay;
	}
}
