package com.fentenix.openid.core;

import android.os.StatFs;

import java.io.File;

/**
 * 某个存储路径的空间信息
 */
public final class StorageInfo {

    private final StatFs stat;

    private StorageInfo(StatFs stat) {
        this.stat = stat;
    }

    /**
     * 路径不可用时返回null
     */
    public static StorageInfo forPath(File path) {
        try {
            return new StorageInfo(new StatFs(path.getPath()));
        } catch (Exception e) {
            return null;
        }
    }

    public final long getAvailableBytes() {
        return stat.getAvailableBytes();
    }
}
