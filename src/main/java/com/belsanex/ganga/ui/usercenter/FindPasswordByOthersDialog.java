/*
 * Shows a screen inflated from a layout resource and remembers one account name. Its back arrow
 * and OK button pass control to other dialogs through their click listeners. The hardware back key
 * closes it and opens the login dialog for that same account.
 */
package com.belsanex.ganga.ui.usercenter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

public final class FindPasswordByOthersDialog extends Dialog {

	String account;


	public FindPasswordByOthersDialog(Context paramContext, String accountName) {
		super(paramContext, UserCenterManager.getStyle(paramContext,
				"sf_dialog_style"));
		account = "";
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		account = accountName;
		// Must run here, before onCreate sets the content, because Android rejects window feature
		// requests once content has been added.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	}

	private int resId(String paramString) {
		return UserCenterManager.getId(getContext(), paramString);
	}

	protected final void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		LayoutInflater localLayoutInflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View localView = localLayoutInflater.inflate(UserCenterManager.getLayout(getContext(),
				"belsanex_find_password_by_others"), null);
		ImageView localImageView = (ImageView) localView
				.findViewById(resId("btn_back"));
		localImageView.setVisibility(View.VISIBLE);
		localImageView.setOnClickListener(new OpenFindPasswordDialogClickListener(this));
		localView.findViewById(resId("btn_ok")).setOnClickListener(
				new BackToLoginClickListener(this));
		setContentView(localView);
	}

	public final boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
		boolean bool;
		if ((paramInt == KeyEvent.KEYCODE_BACK)
				&& (paramKeyEvent.getRepeatCount() == 0)) {
			// Dismissed first so that only the login dialog remains on screen. Repeat events from
			// a held key are ignored, so one press opens one login dialog.
			dismiss();
			new UserLoginDialog(getContext(), this.account).show();
			bool = true;
		} else {
			bool = super.onKeyDown(paramInt, paramKeyEvent);
		}
		return bool;
	}
}
