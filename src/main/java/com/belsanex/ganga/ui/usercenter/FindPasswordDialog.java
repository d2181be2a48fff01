/*
 * Shows the password-reset form, which cannot be cancelled, where the user enters a verification
 * code and a new password for the given account. onCreate wires helper listeners and watchers to
 * the package-private view fields and starts a countdown timer sized from countdownSeconds.
 * Request results reach the UI as integer codes through handleResult and the ResetMessageHandler
 * built in the constructor. The back button, the back key and success code 1 each cancel the
 * countdown before leaving, and the two back paths reopen AccountVerifyDialog.
 */
package com.belsanex.ganga.ui.usercenter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

public final class FindPasswordDialog extends Dialog {
  EditText codeInput;
  EditText newPasswordInput;
  ImageView clearNewPasswordButton;
  TextView invalidNewPasswordView;
  ImageView clearCodeButton;
  Button verifyButton;
  /**
   * Seconds for the code countdown. The timer length is this value times 1000 in int arithmetic,
   * so it must stay at or below 2147483.
   */
  int countdownSeconds;
  String account;
  Context context = null;
  Handler handler;
  SendCodeCountDownTimer countdownTimer;
  
  public FindPasswordDialog(Context context, int countdownSeconds, String account) {
    super(context, UserCenterManager
              .getStyle(context, "sf_dialog_style"));
    // The handler binds to the looper of the constructing thread, so results posted through
    // handleResult are processed there.
    handler = new ResetMessageHandler(this);
    this.setCanceledOnTouchOutside(false);
    this.setCancelable(false);
    this.context = context;
    this.countdownSeconds = countdownSeconds;
    this.account = account;
    getWindow().requestFeature(Window.FEATURE_NO_TITLE);
  }

  
  private int getResId(final String id) {
    return UserCenterManager.getId(getContext(), id);

  }
  
  @Override
  protected final void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View dialog_find_and_set_psw = inflater.inflate(UserCenterManager.getLayout(
        getContext(), "belsanex_find_and_set_password"), null);
    dialog_find_and_set_psw
        .findViewById(getResId("btn_back"))
        .setOnClickListener(new ResetBackListener(FindPasswordDialog.this));
    
    this.clearCodeButton = ((ImageView) dialog_find_and_set_psw.findViewById(getResId("clear_code")));
    this.clearCodeButton.setOnClickListener(new ClearCodeListener(FindPasswordDialog.this));
    codeInput = ((EditText) dialog_find_and_set_psw.findViewById(getResId("code_input")));
    codeInput.addTextChangedListener(new CodeInputWatcher(FindPasswordDialog.this));
    this.invalidNewPasswordView = ((TextView) dialog_find_and_set_psw
        .findViewById(getResId("invalid_new_password")));

    verifyButton = ((Button) dialog_find_and_set_psw
        .findViewById(getResId("btn_identity_verify")));
    verifyButton.setOnClickListener(new VerifyCodeListener(FindPasswordDialog.this));

    // For example, 60 seconds gives a 60000 ms countdown that ticks every 1000 ms. The timer
    // starts as soon as the view is built.
    countdownTimer = new SendCodeCountDownTimer(this, countdownSeconds * 1000, 1000L);
    countdownTimer.start();
    
    this.clearNewPasswordButton = ((ImageView) dialog_find_and_set_psw.findViewById(getResId("clear_new_password")));
    clearNewPasswordButton.setOnClickListener(new ClearNewPasswordListener(FindPasswordDialog.this));
    this.newPasswordInput = ((EditText) dialog_find_and_set_psw
        .findViewById(getResId("new_password_input")));
    this.newPasswordInput.addTextChangedListener(new NewPasswordInputWatcher(FindPasswordDialog.this));
    
    dialog_find_and_set_psw
        .findViewById(getResId("btn_reset_password"))
        .setOnClickListener(new ResetPasswordListener(FindPasswordDialog.this));
    setContentView(dialog_find_and_set_psw);
  }

  @Override
  public final boolean onKeyDown(final int keyCode, final KeyEvent event) {
    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
      // Stopping the countdown first keeps it from running on for a dismissed dialog.
      countdownTimer.cancel();
      dismiss();
      new AccountVerifyDialog(getContext(), this.account).show();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }


  // Posts a result code to the dialog's handler
  static void sendResultMessage(FindPasswordDialog dialog, int what) {
    // Static form of handleResult for callers that hold the dialog; it adds no checks.
    dialog.handleResult(what);
  }

  /**
   * A fresh Message carries only the code in what. ResetMessageHandler reads 1 as success, 2 as a
   * reset error and 3 as a network error.
   */
  final void handleResult(int what) {
    Message message = new Message();
    message.what = what;
    handler.sendMessage(message);
  }

  /**
   * Called by ResetMessageHandler after a successful reset, to send the user back to login with
   * the same account.
   */
  protected final void showAccountDialog() {
    new UserLoginDialog(getContext(), this.account)
            .show();
  }
}
