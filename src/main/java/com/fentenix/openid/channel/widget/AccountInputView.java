package com.fentenix.openid.channel.widget;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentenix.openid.channel.util.InputWatcher;
import com.fentenix.openid.channel.util.ResourceUtil;

/**
 * 账号输入行：标签、输入框、下拉箭头，下面一行提示文字
 */
public class AccountInputView extends LinearLayout {

    private TextView labelView;
    private EditText editText;
    private TextView arrowView;
    private TextView tipView;

    public AccountInputView(Context context, InputWatcher.Listener listener) {
        this(context, true, listener);
    }

    /**
     * @param editable false时只显示（如设置中心里的用户名）
     */
    public AccountInputView(Context context, boolean editable, InputWatcher.Listener listener) {
        super(context);
        setOrientation(VERTICAL);
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        labelView = new TextView(context);
        labelView.setText(ResourceUtil.getString(context, "ipay_openid_login_username"));
        row.addView(labelView);
        editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setHint(ResourceUtil.getString(context, "ipay_openid_username_input_hint"));
        editText.setEnabled(editable);
        row.addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        arrowView = new TextView(context);
        row.addView(arrowView);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        tipView = new TextView(context);
        tipView.setVisibility(View.GONE);
        addView(tipView);
        editText.addTextChangedListener(new InputChangeWatcher(listener, null));
    }

    public final EditText getEditText() {
        return editText;
    }

    public final TextView getLabelView() {
        return labelView;
    }

    public final TextView getArrowView() {
        return arrowView;
    }

    /**
     * 输入框下方的提示，空串时隐藏
     */
    public final void setTip(String tip) {
        tipView.setText(tip);
        tipView.setVisibility(tip == null || tip.length() == 0 ? View.GONE : View.VISIBLE);
    }
}
