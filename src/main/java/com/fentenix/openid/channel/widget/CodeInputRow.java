package com.fentenix.openid.channel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentenix.openid.channel.util.InputWatcher;
import com.fentenix.openid.channel.util.ResourceUtil;

/**
 * 带按钮的输入行（手机号、验证码、实名认证要素）：标签、输入框、图标、按钮
 * <p>
 * InputRowConfig：title 标签，desc 提示，buttonText 按钮文字（isButtonShown 时显示），
 * level 为0时显示图标，isEditable 为false时只显示；输入的内容写回 setValue
 */
public class CodeInputRow extends LinearLayout {

    private InputRowConfig config;
    private TextView labelView;
    private EditText editText;
    private ImageView iconView;
    private TextView actionButton;

    public CodeInputRow(Context context, InputRowConfig info, InputWatcher.Listener listener) {
        super(context);
        this.config = info;
        setOrientation(HORIZONTAL);
        labelView = new TextView(context);
        labelView.setText(info.getTitle());
        addView(labelView);
        editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setHint(info.getDesc());
        editText.setEnabled(info.isEditable());
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        // 图标上的字，按状态：清空 / 帮助
        final String clearWord = ResourceUtil.getString(context, "ipay_openid_clear");
        final String helpWord = ResourceUtil.getString(context, "ipay_openid_help");
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        iconView = new ImageView(context) {
            @Override
            protected void onDraw(Canvas canvas) {
                super.onDraw(canvas);
                paint.setTextSize(getHeight() / 2f);
                canvas.drawText((Integer) getTag() == 1 ? clearWord : helpWord, getWidth() / 2f,
                        (getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
            }
        };
        iconView.setVisibility(info.getLevel() == 0 ? View.VISIBLE : View.GONE);
        addView(iconView);
        actionButton = new TextView(context);
        actionButton.setText(info.getButtonText());
        actionButton.setVisibility(info.isButtonShown() ? View.VISIBLE : View.GONE);
        addView(actionButton);
        setState(0);
        editText.addTextChangedListener(new InputChangeWatcher(listener, info));
    }

    /**
     * 图标状态：1 清空输入，0 收不到验证码的帮助；状态存在图标的tag里
     */
    public final void setState(int state) {
        iconView.setTag(state);
        iconView.setImageResource(ResourceUtil.getDrawableId(getContext(),
                state == 1 ? "ipay_openid_edittext_clear_normal" : "ipay_openid_edittext_tip_normal"));
    }

    public final EditText getEditText() {
        return editText;
    }

    public final TextView getActionButton() {
        return actionButton;
    }

    public final ImageView getIconView() {
        return iconView;
    }

    public final InputRowConfig getConfig() {
        return config;
    }
}
