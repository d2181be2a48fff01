/*
 * Dialog that collects a real name and an ID-card number. onCreate looks up its widgets by
 * resource name into package-visible fields. Those fields are read and updated by the two
 * watchers, the two clear listeners, the submit listener and the handler. The watchers keep the
 * error texts and the submit background in step with the inputs. The check methods are what the
 * submit listener relies on before sending a request.
 */
package com.belsanex.ganga.ui.usercenter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

public final class RealNameRegisterDialog extends Dialog {
	TextView invalidNameText;
	ImageView clearNameButton;
	EditText nameInput;
	TextView invalidIdText;
	ImageView clearIdButton;
	EditText idInput;
	Button submitButton;
	Context context;
	Handler handler;

	public RealNameRegisterDialog(Context paramContext) {
		super(paramContext,
				UserCenterManager.getStyle(paramContext, "sf_dialog_style"));
		// Created in the constructor, so the handler is bound to the constructing thread's looper
		// before any response arrives. The response listener posts its outcome codes here.
		this.handler = new RealNameHandler(this);
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		this.context = paramContext;
		// Requested before onCreate adds content, as Android requires.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
	}

	private int resId(String paramString) {
		return UserCenterManager.getId(getContext(), paramString);
	}

	protected final void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		View localView = View.inflate(getContext(),
				UserCenterManager.getLayout(getContext(),
						"belsanex_realname_register"), null);
		this.invalidNameText = ((TextView) localView
				.findViewById(resId("invalid_realname")));
		this.clearNameButton = ((ImageView) localView
				.findViewById(resId("clear_realname")));
		this.clearNameButton
				.setOnClickListener(new ClearNameClickListener(this));
		this.nameInput = ((EditText) localView
				.findViewById(resId("realname_input")));
		this.nameInput.addTextChangedListener(new RealNameWatcher(this));
		this.invalidIdText = ((TextView) localView
				.findViewById(resId("invalid_id")));
		this.clearIdButton = ((ImageView) localView
				.findViewById(resId("clear_id")));
		this.clearIdButton.setOnClickListener(new ClearIdClickListener(this));
		this.idInput = ((EditText) localView
				.findViewById(resId("id_card_input")));
		this.idInput.addTextChangedListener(new IdCardWatcher(this));
		this.submitButton = ((Button) localView
				.findViewById(resId("btn_ok")));
		this.submitButton.setOnClickListener(new RealNameSubmitListener(this));
		setContentView(localView);
	}

	public final boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
		boolean bool;
		if ((paramInt == KeyEvent.KEYCODE_BACK)
				&& (paramKeyEvent.getRepeatCount() == 0)) {
			dismiss();
			bool = true;
		} else {
			bool = super.onKeyDown(paramInt, paramKeyEvent);
		}
		return bool;
	}

	/**
	 * Returns null when the name passes, otherwise a localized message. An empty string yields the
	 * empty-name message, and a non-empty name that fails validation yields the format error.
	 */
	public final String checkRealName(String paramString) {
		String str = null;
		if (paramString == null || !paramString.isEmpty()) {
			if (!ProgressHelper.isValidRealName(paramString)) {
				str = UserCenterManager.getString(this.context,
						"sf_real_name_error");
			}
		} else {
			str = UserCenterManager.getString(this.context, "sf_real_name_empty");
		}
		return str;
	}

	/**
	 * Follows the same contract for the ID number. Null means valid, an empty string gives the
	 * empty-ID message, and anything the validator rejects gives the format error.
	 */
	public final String checkIdCard(String paramString) {
		IdCardValidator localIdCardValidator = new IdCardValidator(paramString);
		String str = null;
		if (paramString == null || !paramString.isEmpty()) {
			if (!localIdCardValidator.isValid()) {
				str = UserCenterManager.getString(this.context,
						"sf_id_card_error");
			}
		} else {
			str = UserCenterManager.getString(this.context, "sf_id_card_empty");
		}
		return str;
	}
}
