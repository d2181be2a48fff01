package com.fentenix.openid.channel.widget;

import android.content.Context;
import android.text.InputType;
import android.view.View;

import com.fentenix.openid.channel.util.InputWatcher;
import com.fentenix.openid.channel.util.ResourceUtil;

/**
 * 密码输入行
 */
public class PasswordInputItem extends AccountInputView {

    public PasswordInputItem(Context context, InputWatcher.Listener listener) {
        super(context, true, null);
        getLabelView().setText(ResourceUtil.getString(context, "ipay_openid_login_password"));
        getEditText().setHint(ResourceUtil.getString(context, "ipay_openid_password_input_hint"));
        getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        getArrowView().setVisibility(View.GONE);
        // 设好输入类型后再监听，设置时会重设文字
        getEditText().addTextChangedListener(new InputChangeWatcher(listener, null));
    }

    /**
     * 不监听输入的密码行（如一键注册结果）
     */
    public PasswordInputItem(Context context, byte noListener) {
        this(context, null);
    }
}
