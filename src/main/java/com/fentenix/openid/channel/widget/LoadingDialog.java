package com.fentenix.openid.channel.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 请求进行中的等待框
 */
public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context) {
        super(context);
        setCancelable(false);
    }
}
