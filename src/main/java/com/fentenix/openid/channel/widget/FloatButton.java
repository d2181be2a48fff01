package com.fentenix.openid.channel.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.TextView;

import com.fentenix.openid.channel.LoginResultCallback;
import com.fentenix.openid.channel.MainSdk;
import com.fentenix.openid.channel.util.ResourceUtil;

/**
 * 悬浮按钮：拖动改变位置，点击进入设置中心（未登录时进入登录）
 */
public class FloatButton extends TextView {

    private boolean auth;
    private LoginResultCallback callback;
    private int size;
    private float downX, downY;
    private int startX, startY;
    private boolean moved;

    public FloatButton(Context context, boolean auth, LoginResultCallback callback) {
        super(context);
        this.auth = auth;
        this.callback = callback;
        setBackgroundResource(ResourceUtil.getDrawableId(context, "ipay_float_btn"));
        setText(ResourceUtil.getString(context, "ipay_openid_setting_center"));
        setTextColor(Color.BLACK);
        setGravity(Gravity.CENTER);
    }

    public final void setSize(int size) {
        this.size = size;
    }

    public final int getSize() {
        return size;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        WindowManager.LayoutParams params = MainSdk.getInstance().getLayoutParams();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startX = params.x;
                startY = params.y;
                moved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) (event.getRawX() - downX);
                int dy = (int) (event.getRawY() - downY);
                if (Math.abs(dx) > 10 || Math.abs(dy) > 10) {
                    moved = true;
                }
                if (moved) {
                    params.x = startX + dx;
                    params.y = startY + dy;
                    WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                    wm.updateViewLayout(this, params);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!moved) {
                    MainSdk.getInstance().openSettingOrLogin(getContext(), auth, callback);
                }
                break;
        }
        return true;
    }
}
