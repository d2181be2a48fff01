package com.fentenix.openid.channel.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentenix.openid.channel.util.ResourceUtil;

/**
 * 提示对话框：图标、标题、内容，取消按钮关闭对话框，确定按钮关闭并回调
 */
public class MessageDialog extends Dialog implements View.OnClickListener {

    public interface OnConfirmListener {
        void onConfirm();
    }

    private ImageView iconView;
    private TextView messageView;
    private Button negativeButton;
    private Button positiveButton;
    private OnConfirmListener listener;

    public MessageDialog(Context context, String title, String message) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        iconView = new ImageView(context);
        iconView.setVisibility(View.GONE);
        layout.addView(iconView);
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
        layout.addView(titleView);
        messageView = new TextView(context);
        messageView.setText(message);
        layout.addView(messageView);
        LinearLayout buttons = new LinearLayout(context);
        negativeButton = new Button(context);
        negativeButton.setVisibility(View.GONE);
        negativeButton.setOnClickListener(this);
        buttons.addView(negativeButton);
        positiveButton = new Button(context);
        positiveButton.setText(ResourceUtil.getString(context, "ipay_openid_certain"));
        positiveButton.setOnClickListener(this);
        buttons.addView(positiveButton);
        layout.addView(buttons);
        setContentView(layout);
    }

    public MessageDialog(Context context, String title, String message, String negativeText, String positiveText,
                         OnConfirmListener listener) {
        this(context, title, message);
        setNegativeText(negativeText);
        setPositiveText(positiveText);
        setListener(listener);
    }

    public final void setIcon(int resId) {
        iconView.setImageResource(resId);
        iconView.setVisibility(View.VISIBLE);
    }

    public final void setPositiveText(String text) {
        positiveButton.setText(text);
    }

    public final void setNegativeText(String text) {
        negativeButton.setText(text);
        negativeButton.setVisibility(View.VISIBLE);
    }

    public final void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public final TextView getMessageView() {
        return messageView;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v == positiveButton && listener != null) {
            listener.onConfirm();
        }
    }
}
