/*
 * Hands out fixed pools of three daemon threads: a shared default pool, a UI pool, and one pool
 * per tag. Each tag's pool is created on first request and kept for the life of the process.
 * Threads are named pool_<name>_<n>, so their pool shows in thread dumps.
 */
package com.pingan.core.im.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * SDK 线程池：按调用方 TAG 各自一个后台线程池；UI_THREAD_EXECUTOR 供界面发起的 AsyncTask 使用
 */
public class ThreadPools {

    private static final int POOL_SIZE = 3;

    public static final Executor UI_THREAD_EXECUTOR = Executors.newFixedThreadPool(POOL_SIZE, factory("ui"));

    private static final ExecutorService DEFAULT_EXECUTOR = Executors.newFixedThreadPool(POOL_SIZE, factory("default"));

    /**
     * Guarded by the synchronized getExecutor; pools are never removed or shut down.
     */
    private static final Map<String, ExecutorService> sExecutors = new HashMap<String, ExecutorService>();

    public static synchronized ExecutorService getExecutor(String tag) {
        // A null tag shares the default pool that execute also uses.
        if (tag == null) {
            return DEFAULT_EXECUTOR;
        }
        ExecutorService executor = sExecutors.get(tag);
        if (executor == null) {
            executor = Executors.newFixedThreadPool(POOL_SIZE, factory(tag));
            sExecutors.put(tag, executor);
        }
        return executor;
    }

    public static void execute(Runnable runnable) {
        DEFAULT_EXECUTOR.execute(runnable);
    }

    private static ThreadFactory factory(final String name) {
        return new ThreadFactory() {
            // Each factory has its own counter, so numbering starts at 1 for every pool.
            private final AtomicInteger count = new AtomicInteger();

            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "pool_" + name + "_" + count.incrementAndGet());
                // Daemon threads do not keep the JVM alive once only pool threads remain.
                thread.setDaemon(true);
                return thread;
            }
        };
    }
}
