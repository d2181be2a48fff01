package com.fentenix.openid.channel.widget;

import android.text.Editable;
import android.text.TextWatcher;

import com.fentenix.openid.channel.util.InputWatcher;

/**
 * 输入行的内容变化：写回 InputRowConfig（有时），再通知 listener（有时）
 */
final class InputChangeWatcher implements TextWatcher {

    private final InputWatcher.Listener listener;
    private final InputRowConfig info;

    InputChangeWatcher(InputWatcher.Listener listener, InputRowConfig info) {
        this.listener = listener;
        this.info = info;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (info != null) {
            info.setValue(s.toString());
        }
        if (listener != null) {
            listener.onInputChanged();
        }
    }
}
