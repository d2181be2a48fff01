package com.fentenix.openid.core;

import android.os.Environment;

public final class ExternalStorageProbe {

    /**
     * 外部存储未挂载时返回null
     */
    public static StorageInfo getExternalStorageInfo() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        return StorageInfo.forPath(Environment.getExternalStorageDirectory());
    }
}
