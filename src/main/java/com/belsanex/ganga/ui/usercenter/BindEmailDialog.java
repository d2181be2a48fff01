/*
 * Non-cancelable dialog that collects an email address to bind. onCreate inflates the layout and
 * wires three helpers that use the dialog's package-private fields: the bind listener reads
 * emailInput and writes errorText, while the clear listener and the text watcher act on the input
 * and the clear button. Those fields stay null until onCreate has run.
 */
package com.belsanex.ganga.ui.usercenter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

public final class BindEmailDialog extends Dialog {
    EditText emailInput;//用来提供电邮地址的输入
    ImageView clearButton;//用来提供清除的按钮
    TextView errorText;//用来向用户提供输入错误的原因。 
    public BindEmailDialog(Context context) {
        // Both outside touches and the default cancel path are disabled, so closing by back goes
        // through the onKeyDown override below.
        super(context, UserCenterManager.getStyle(context, "sf_dialog_style"));
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        //设置对话框未全屏，此语句必须放在setContentView前。
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * 
     * getResId函数，获取资源ID
     * @param resName
     * @return 资源ID
     */
    private int getResId(String resName) {
        // Ids are resolved against the owner activity rather than getContext, unlike the layout
        // lookup in onCreate.
        return UserCenterManager.getId(this.getOwnerActivity(), resName);
    }
    
    @Override
    protected final void onCreate(Bundle inState) {
        super.onCreate(inState);
        // 指定对话框的控件及其动作。
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View parentView = inflater.inflate(UserCenterManager.getLayout(this.getContext(), "belsanex_bind_email"), null);
        //为绑定按钮指定动作。
        View btnBind = parentView.findViewById(getResId("btn_bind"));
        btnBind.setOnClickListener(new BindEmailClickListener(this));
        // Views are looked up on parentView directly, so their order relative to setContentView
        // does not affect the lookups.
        setContentView(parentView);
        //指定电邮地址的清除按钮
        errorText = (TextView)parentView.findViewById(getResId("invalid_edmail_address"));
        clearButton = (ImageView)parentView.findViewById(getResId("clear_email_address"));
        clearButton.setOnClickListener(new ClearTextListener(this));
        //指定对输入清空的侦听
        emailInput = (EditText)parentView.findViewById(getResId("email_address_input"));
        emailInput.setFocusableInTouchMode(true);

        emailInput.addTextChangedListener(new ClearButtonWatcher(this));
    }
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press closes the dialog. Repeats from a held key go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK &&  event.getRepeatCount() == 0) {
            this.dismiss();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
    
}
