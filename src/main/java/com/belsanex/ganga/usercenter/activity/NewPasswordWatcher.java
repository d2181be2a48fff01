/*
 * Ties the clear icons to the new-password field. Any edit there shows that field's icon and hides
 * the icons of the old and confirmed fields.
 */
package com.belsanex.ganga.usercenter.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class NewPasswordWatcher implements TextWatcher {

	final ChangePasswordActivity activity;
	
    NewPasswordWatcher(ChangePasswordActivity activity) {
    	this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable arg0) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Runs on every change, including setText("") from ClearNewClickListener, so the icon stays
     * visible after the field is cleared.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    	activity.mOldClearPasswd.setVisibility(View.INVISIBLE);
    	activity.mNewClearPasswd.setVisibility(View.VISIBLE);
    	activity.mConfirmedClearPasswd.setVisibility(View.INVISIBLE);
    }
}
