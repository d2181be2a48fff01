package com.fentenix.openid.apppaysystem;

import java.io.Closeable;
import java.io.IOException;

public class DataUtils {

    /**
     * 关闭流，忽略关闭时的异常
     */
    public static void closeDataObject(Closeable object) {
        if (object == null) {
            return;
        }
        try {
            object.close();
        } catch (IOException e) {
        }
    }
}
