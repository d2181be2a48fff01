/*
 * Carries the settings of an alert dialog as plain public fields that callers fill in; nothing
 * here builds or shows a dialog.
 */
package com.belsanex.ganga.ui.usercenter;

import android.content.Context;
import android.content.DialogInterface;

public final class AlertDialogBuilder {
    public Context context;
    public CharSequence title;
    public CharSequence message;
    public DialogInterface.OnClickListener positiveListener;
    public CharSequence positiveText;
    public DialogInterface.OnClickListener negativeListener;
    public CharSequence negativeText;
    /**
     * Starts true, so the dialog is cancellable unless changed.
     */
    public boolean cancelable = true;

    public AlertDialogBuilder(Context context) {
        this.context = context;
    }
}
