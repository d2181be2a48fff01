/*
 * Holds the display settings of one input row, such as title, description, pattern, value, button
 * text and level, as plain fields behind getters and setters. A new row starts editable, marked
 * for refresh, unselected, without a button, with empty description and hint, and at level 1.
 */
package com.fentenix.openid.channel.widget;

import android.graphics.drawable.Drawable;

public final class InputRowConfig {

    private String buttonText;
    private Drawable icon;
    private String pattern;
    private boolean refreshNeeded;
    private String title;
    private boolean editable;
    private String desc;
    private String elementId;
    private String value;
    private boolean selected;
    private String hint;
    private boolean buttonShown;
    private int level;

    public InputRowConfig() {
        refreshNeeded = true;
        editable = true;
        desc = "";
        selected = false;
        hint = "";
        buttonShown = false;
        level = 1;
    }

    /**
     * refreshNeeded has no getter here; this only sets it back to true.
     */
    public final void requestRefresh() {
        refreshNeeded = true;
    }

    public final void setTitle(String s) {
        title = s;
    }

    public final void setEditable(boolean flag) {
        editable = flag;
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

    public final void setButtonText(String s) {
        buttonText = s;
    }

    public final boolean isSelected() {
        return selected;
    }

    public final void setPattern(String s) {
        pattern = s;
    }

    public final String getHint() {
        return hint;
    }

    public final void setValue(String s) {
        value = s;
    }

    public final boolean isButtonShown() {
        return buttonShown;
    }

    public final void setElementId(String s) {
        elementId = s;
    }

    /**
     * No method here hides the button again, so once shown it stays shown for this object.
     */
    public final void showButton() {
        buttonShown = true;
    }

    public final String getButtonText() {
        return buttonText;
    }

    public final Drawable getIcon() {
        return icon;
    }

    public final String getPattern() {
        return pattern;
    }

    public final boolean isEditable() {
        return editable;
    }

    public final int getLevel() {
        return level;
    }

    /**
     * Sets level to 0, below the constructor's starting value of 1.
     */
    public final void resetLevel() {
        level = 0;
    }

    public final String getValue() {
        return value;
    }

    public final String getElementId() {
        return elementId;
    }
}
