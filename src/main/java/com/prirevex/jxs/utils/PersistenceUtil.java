/*
 * Keeps one lazily created instance, built under a class lock with a second null test.
 * Constructing it stores MMKV's default instance in a static field shared by all instances.
 */
package com.prirevex.jxs.utils;

import com.tencent.mmkv.MMKV;

public final class PersistenceUtil {

    private static PersistenceUtil persistenceUtil;

    public PersistenceUtil() {
        mmkv = MMKV.defaultMMKV();
    }

    public static PersistenceUtil getInstance() {
        if (persistenceUtil == null) {
            synchronized (PersistenceUtil.class) {
                if (persistenceUtil == null) {
                    persistenceUtil = new PersistenceUtil();
                }
            }
        }
        return persistenceUtil;
    }

    private static MMKV mmkv;

    public static void save(String key, Object o){
    }
}
