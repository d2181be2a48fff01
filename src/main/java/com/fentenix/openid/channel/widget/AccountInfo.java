package com.fentenix.openid.channel.widget;

import android.graphics.drawable.Drawable;

public final class AccountInfo {

    private String name;
    private Drawable icon;
    private String token;
    private boolean refreshNeeded;
    private String title;
    private boolean visible;
    private String desc;
    private String email;
    private String phone;
    private boolean selected;
    private String hint;
    private boolean checked;
    private int level;

    public AccountInfo() {
        refreshNeeded = true;
        visible = true;
        desc = "";
        selected = false;
        hint = "";
        checked = false;
        level = 1;
    }

    public final void requestRefresh() {
        refreshNeeded = true;
    }

    public final void setTitle(String s) {
        title = s;
    }

    public final void setVisible(boolean flag) {
        visible = flag;
    }

    public final String getTitle() {
        return title;
    }

    public final void setDesc(String s) {
        desc = s;
    }

    public final String getDesc() {
        return desc;
    }

    public final void setName(String s) {
        name = s;
    }

    public final boolean isSelected() {
        return selected;
    }

    public final void setToken(String s) {
        token = s;
    }

    public final String getHint() {
        return hint;
    }

    public final void setPhone(String s) {
        phone = s;
    }

    public final boolean isChecked() {
        return checked;
    }

    public final void setEmail(String s) {
        email = s;
    }

    public final void markChecked() {
        checked = true;
    }

    public final String getName() {
        return name;
    }

    public final Drawable getIcon() {
        return icon;
    }

    public final String getToken() {
        return token;
    }

    public final boolean isVisible() {
        return visible;
    }

    public final int getLevel() {
        return level;
    }

    public final void resetLevel() {
        level = 0;
    }

    public final String getPhone() {
        return phone;
    }

    public final String getEmail() {
        return email;
    }
}
