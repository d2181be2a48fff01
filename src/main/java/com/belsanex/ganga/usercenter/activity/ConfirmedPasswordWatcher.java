/*
 * Ties the clear icons to the confirmed-password field. Any edit there shows that field's icon and
 * hides the icons of the other two fields.
 */
package com.belsanex.ganga.usercenter.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class ConfirmedPasswordWatcher implements TextWatcher {

	final ChangePasswordActivity activity;
	
    ConfirmedPasswordWatcher(ChangePasswordActivity activity) {
    	this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable arg0) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Runs on every change, including setText("") from the clear icon, so after clearing, the icon
     * stays visible beside the empty field.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    	activity.mOldClearPasswd.setVisibility(View.INVISIBLE);
    	activity.mNewClearPasswd.setVisibility(View.INVISIBLE);
    	activity.mConfirmedClearPasswd.setVisibility(View.VISIBLE);
    }
}
