package com.lannevel.union.sdk.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Thread pools kept by key: one per slot (so a slot's waterfall steps run in order) or one per
 * size.
 */
public final class ExecutorServiceFactory {
    private static final Map<Long, ExecutorService> SLOT_POOLS = new ConcurrentHashMap<>();
    private static final Map<Integer, ExecutorService> SHARED_POOLS = new ConcurrentHashMap<>();

    public static ExecutorService getThreadPool(long key, int nThreads) {
        return SLOT_POOLS.computeIfAbsent(key, k -> Executors.newFixedThreadPool(nThreads));
    }

    public static ExecutorService getThreadPool(int nThreads) {
        return SHARED_POOLS.computeIfAbsent(nThreads, k -> Executors.newFixedThreadPool(nThreads));
    }
}
