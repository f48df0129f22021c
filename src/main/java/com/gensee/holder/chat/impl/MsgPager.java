package com.gensee.holder.chat.impl;

import java.util.ArrayList;
import java.util.List;

/**
 * A window [start, end) over a message list, moved a page at a time: older pages are added at the
 * top, newer ones at the bottom. "Latest" means the window reaches the end of the list.
 */
public class MsgPager {

    public static final int PAGE_SIZE = 30;
    /** The window never holds more than this many rows. */
    private static final int MAX_SIZE = PAGE_SIZE * 3;

    private int start;
    private int end;
    private boolean active;

    public <T> List<T> latest(List<T> all) {
        active = true;
        end = all.size();
        start = Math.max(0, end - PAGE_SIZE);
        return current(all);
    }

    public <T> List<T> older(List<T> all) {
        if (!active) {
            return latest(all);
        }
        start = Math.max(0, start - PAGE_SIZE);
        end = Math.min(end, start + MAX_SIZE);
        return current(all);
    }

    public <T> List<T> newer(List<T> all) {
        if (!active) {
            return latest(all);
        }
        end = Math.min(all.size(), end + PAGE_SIZE);
        start = Math.max(start, end - MAX_SIZE);
        return current(all);
    }

    /**
     * Messages were appended: a window at the end follows them.
     */
    public <T> void onAppended(int oldSize, List<T> all) {
        if (active && end >= oldSize) {
            end = all.size();
            start = Math.max(start, end - MAX_SIZE);
        }
    }

    /** The row at index of the list the window runs over was removed. */
    public void onRemoved(int index) {
        if (index < start) {
            start--;
        }
        if (index < end) {
            end--;
        }
    }

    public <T> boolean isLatest(List<T> all) {
        return !active || end >= all.size();
    }

    public boolean isActive() {
        return active;
    }

    public <T> List<T> current(List<T> all) {
        end = Math.min(end, all.size());
        start = Math.min(start, end);
        return new ArrayList<T>(all.subList(start, end));
    }

    public void reset() {
        active = false;
        start = 0;
        end = 0;
    }
}
