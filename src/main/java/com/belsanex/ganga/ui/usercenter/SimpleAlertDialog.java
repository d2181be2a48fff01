/*
 * Shows a title-less two-button dialog built from the sf_dialog_style style and the
 * belsanex_dialog_alert layout, both looked up by name. Callers set texts and listeners through
 * the static setters before the dialog is first shown. onCreate copies only the non-null values
 * into the views and otherwise leaves the layout's own texts. Either button dismisses the dialog,
 * then calls its listener if one was set.
 */
package com.belsanex.ganga.ui.usercenter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

public final class SimpleAlertDialog extends Dialog implements View.OnClickListener {
    private CharSequence title;
    private CharSequence message;
    private CharSequence okText;
    private DialogInterface.OnClickListener okListener;
    private CharSequence cancelText;
    private DialogInterface.OnClickListener cancelListener;

    public SimpleAlertDialog(Context context) {
        super(context, UserCenterManager.getStyle(context, "sf_dialog_style"));
        // The no-title feature must be requested before content is added, which is why it happens
        // in the constructor rather than in onCreate.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Resolves a view id from its resource name on every call; nothing is cached.
     */
    private int findIdByName(String name) {
        return UserCenterManager.getId(getContext(), name);
    }

    @Override
    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(View.inflate(getContext(), UserCenterManager.getLayout(getContext(), "belsanex_dialog_alert"), null));
        // The title view is made visible only when a title was set.
        if (title != null) {
            ((TextView) findViewById(findIdByName("alert_title"))).setText(title);
            findViewById(findIdByName("alert_title")).setVisibility(View.VISIBLE);
        }

        if (message != null) {
            ((TextView) findViewById(findIdByName("alert_content"))).setText(message);
        }

        if (okText != null) {
            ((TextView) findViewById(findIdByName("alert_ok"))).setText(okText);
        }

        if (cancelText != null) {
            ((TextView) findViewById(findIdByName("alert_cancel"))).setText(cancelText);
        }

        // Both buttons share this dialog as their listener, so onClick tells them apart by view
        // id.
        findViewById(findIdByName("alert_cancel")).setOnClickListener(this);
        findViewById(findIdByName("alert_ok")).setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        if (id == findIdByName("alert_cancel")) {
            // The dialog is already dismissed when the listener runs, so a listener may open
            // another dialog without this one in the way.
            dismiss();
            if (cancelListener != null) {
                cancelListener.onClick(this, DialogInterface.BUTTON_NEGATIVE);
            }
        } else if (id == findIdByName("alert_ok")) {
            dismiss();
            if (okListener != null) {
                okListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
            }
        }
    }

    public static void setTitle(SimpleAlertDialog dialog, CharSequence title) {
        dialog.title = title;
    }

    public static void setMessage(SimpleAlertDialog dialog, CharSequence message) {
        dialog.message = message;
    }

    public static void setOkText(SimpleAlertDialog dialog, CharSequence okText) {
        dialog.okText = okText;
    }

    public static void setOkListener(SimpleAlertDialog dialog, DialogInterface.OnClickListener okListener) {
        dialog.okListener = okListener;
    }

    public static void setCancelText(SimpleAlertDialog dialog, CharSequence cancelText) {
        dialog.cancelText = cancelText;
    }

    public static void setCancelListener(SimpleAlertDialog dialog, DialogInterface.OnClickListener cancelListener) {
        dialog.cancelListener = cancelListener;
    }
}
