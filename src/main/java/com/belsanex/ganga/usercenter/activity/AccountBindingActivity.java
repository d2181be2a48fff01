/*
 * Shows whether the user's phone number and email are bound and lets the user bind or unbind each.
 * Email binding is handed to a dialog and unbinding to a single request. Phone binding takes
 * several steps: a request returns an SMS channel and code, the device sends that code by SMS from
 * a ready SIM, and the activity then polls the server every three seconds. Polling stops on
 * success, on an error, or once the retry limit is passed. Background results reach the UI as
 * messages to mHandler, which shows toasts or a PhoneVerifyDialog whose dismissal can restart
 * polling. The flow's state sits in the code, smsChannel, boundPhone, endCheckBindPhone and
 * looperIndex fields, and delayed polls run on the shared SingleLooperThread, which onCreate
 * starts and onDestroy quits.
 */
package com.belsanex.ganga.usercenter.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.belsanex.ganga.usercenter.info.UserInfo;
import com.belsanex.ganga.ui.usercenter.ApiConfig;
import com.belsanex.ganga.ui.usercenter.BindEmailDialog;
import com.belsanex.ganga.ui.usercenter.BindPhoneCallback;
import com.belsanex.ganga.ui.usercenter.DebouncedClickListener;
import com.belsanex.ganga.ui.usercenter.SmsSendCallback;
import com.belsanex.ganga.ui.usercenter.MessageReader;
import com.belsanex.ganga.ui.usercenter.ModifyInfoCallback;
import com.belsanex.ganga.ui.usercenter.PhoneVerifyDialog;
import com.belsanex.ganga.ui.usercenter.PluginLog;
import com.belsanex.ganga.ui.usercenter.ProgressHelper;
import com.belsanex.ganga.ui.usercenter.RequestCallback;
import com.belsanex.ganga.ui.usercenter.RequestManager;
import com.belsanex.ganga.ui.usercenter.RequestWriter;
import com.belsanex.ganga.ui.usercenter.ResponseCallback;
import com.belsanex.ganga.ui.usercenter.SingleLooperThread;
import com.belsanex.ganga.ui.usercenter.SmsSender;
import com.belsanex.ganga.ui.usercenter.UserCenterManager;
import com.belsanex.ganga.ui.usercenter.UserLog;
import com.belsanex.ganga.ui.usercenter.UserRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountBindingActivity extends Activity {

    /**
     * Values 1 to 6 are msg.what codes handled by mHandler.
     */
    private static final int BIND_PHONE_SUCCESS = 1;
    private static final int BIND_PHONE_FAIL = 2;
    static final int UNBIND_SUCCESS = 3;
    static final int UNBIND_FAIL = 4;
    static final int NETWORK_ERROR = 5;
    private static final int CHECK_BIND_RESULT_ERORR = 6;

    /**
     * Values 10 to 16 share the msg.what space with the codes above, so they must stay distinct
     * from 1 to 6. NO_SIM_ERROR, SIM_INVALID and the two SIM_SEND_SMS codes are sent as msg.what.
     * CODE_TIMEOUT_ERROR, PHONE_BOUND_ERROR and POLLING_ERROR travel in msg.obj under
     * CHECK_BIND_RESULT_ERORR and are compared in phoneVerifyFail.
     */
    private final int CODE_TIMEOUT_ERROR = 10;
    private final int POLLING_ERROR = 12;
    private final int PHONE_BOUND_ERROR = 11;
    private final int NO_SIM_ERROR = 13;
    private final int SIM_INVALID = 14;
    private final int SIM_SEND_SMS_FAIL = 15;
    private final int SIM_SEND_SMS_SUCCESS = 16;


    /**
     * checkBindPhoneResult sends a request while looperIndex is at most this value, so starting
     * from 0 up to 11 checks go out before POLLING_ERROR is reported.
     */
    private final int ACCESS_SERVER_TIMES_MAX = 10;
    /**
     * Used for the first check after the SMS is sent and between later checks: one delay after
     * sending plus one after each of 11 pending replies gives at least 36 seconds of waiting
     * before POLLING_ERROR.
     */
    private final int CHECK_PHONE_REG_INTERVAL = 3000;//绑定手机号码后检查有无成功，3s


    /**
     * Static, so every instance shares them; checkBindPhoneResult writes the phone pair from its
     * response callback, and each onCreate reassigns all four.
     */
    static TextView bindEmailText;
    static Button bindEmailButton;
    static TextView bindPhoneText;
    static Button bindPhoneButton;




    /**
     * Static poll counter, reset to 0 when a bind starts, when an unbind succeeds, after
     * POLLING_ERROR, and when the verify dialog is dismissed.
     */
    static int looperIndex = 0;
    /**
     * Phone number from the latest check response; it is masked into the PHONE_BOUND_ERROR title.
     */
    String boundPhone;
    /**
     * code and smsChannel come from the bind response; each check response also overwrites code,
     * and whatever it then holds is what the next poll and the verify dialog use.
     */
    String code;
    String smsChannel;

    /**
     * endCheckBindPhone makes pending checkBindPhoneResult calls return early once a check has
     * ended; cancelFlag tells the verify dialog's dismiss listener to stop instead of polling
     * again.
     */
    boolean endCheckBindPhone = false;
    boolean cancelFlag = false;


    /**
     * Resolves a view id from its resource name through UserCenterManager rather than from
     * generated constants.
     */
    protected int getResourceId(String resId){
        return UserCenterManager.getId(this,resId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is also found by name; getUserInfo only reports its result, so the views
        // below are filled from the UserInfo values already held.
        int resId = UserCenterManager.getLayout(this, "belsanex_account_binging");
        setContentView(resId);
        getUserInfo();
        findViewById(getResourceId("btn_back")).setOnClickListener(new DebouncedClickListener()  {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });
        
        // reg state flags: 4 = phone bound, 2 = email bound
        bindPhoneButton = (Button) findViewById(getResourceId("btn_phone_bind"));
        // The reg state is read at click time: a bound phone sends an unbind request with type 1,
        // otherwise the SMS bind flow starts.
        bindPhoneButton.setOnClickListener(new DebouncedClickListener()  {
			@Override
			public void onNoDoubleClick(View v) {
                PluginLog.logMessage("AccountBindingActivity onNoDoubleClick: btn_phone_bind");
				if((UserInfo.getRegState() & 4) != 0) {
					unbind(1);
				}else{
					bindPhone();
				}
				
			}
        	
        });
        
        bindPhoneText = (TextView)findViewById(getResourceId("phone_text"));
        bindPhoneText.setHint(UserCenterManager.getString(this,"sf_bind_state_unbind"));
        bindPhoneText.setEnabled(false);
        // Until bound, the text keeps the unbound hint; once bound, it shows the number and the
        // button turns into unbind, disabled and grayed when the reg type is 4.
        if((UserInfo.getRegState() & 4) != 0) {
            bindPhoneText.setText(UserInfo.getPhoneNum());
            bindPhoneButton.setText(UserCenterManager.getString(this,"sf_unbind"));
            if(UserInfo.getRegType() == 4) {
                bindPhoneButton.setEnabled(false);
                bindPhoneButton.setBackgroundColor(UserCenterManager.getColor(this,"sf_gray"));
            }else {
                bindPhoneButton.setEnabled(true);
            }
        }
        
        bindEmailButton = (Button) findViewById(getResourceId("btn_email_bind"));
        // Same as the phone button, but it tests bit 2 and unbinds with type 0.
        bindEmailButton.setOnClickListener(new DebouncedClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
                PluginLog.logMessage("AccountBindingActivity onNoDoubleClick: btn_email_bind");
				if((UserInfo.getRegState() & 2) != 0) {
					unbind(0);
				}else{
					bindEmail();
				}
			}
        	
        });
        
        bindEmailText = (TextView)findViewById(getResourceId("email_bind_text"));
        bindEmailText.setHint(UserCenterManager.getString(this,"sf_bind_state_unbind"));
        bindEmailText.setEnabled(false);
        // Mirrors the phone case, with reg type 3 disabling the button.
        if((UserInfo.getRegState() & 2) != 0) {
            bindEmailText.setText(UserInfo.getEmail());
            bindEmailButton.setText(UserCenterManager.getString(this,"sf_unbind"));
            if(UserInfo.getRegType() == 3) {
                bindEmailButton.setEnabled(false);
                bindEmailButton.setBackgroundColor(UserCenterManager.getColor(this,"sf_gray"));
            }else {
                bindEmailButton.setEnabled(true);
            }
        }

        
        // Posts null to start the shared looper thread only when it reports not running; onDestroy
        // quits it, and the polling runnables are posted to it.
        if(!SingleLooperThread.getInstance().isRunning()) {
        	SingleLooperThread.getInstance().post(null);
        }
    }

    // if failed , continue by default
    public void getUserInfo(){
        // The callback only logs success or shows a toast on failure; nothing on this screen is
        // refreshed from the result.
        UserCenterManager.getInstance().fetchUserInfo(this,new RequestCallback(){
            @Override
            public void RequestResult(boolean result, Object obj) {
                if(result){
                    UserLog.log("AccountBindingActivity:get user info success");
                }else{
                    String str = UserCenterManager.getString(AccountBindingActivity.this,"sf_get_userinfo_error");
                    Toast.makeText(AccountBindingActivity.this, str, Toast.LENGTH_LONG).show();
                }
            }//RequestResult
        });//fetchUserInfo
    }

    /**
     * Static and works on any given Activity; the refreshed info is handled by UpdateViewCallback.
     */
    public static void updateView(final Activity activity) {
        UserCenterManager mgr = UserCenterManager.getInstance();
        mgr.updateUserInfo(activity, new UpdateViewCallback(activity));
    }

    /**
     * Sends an unbind request holding one type byte (1 for phone, 0 for email, as the button
     * handlers pass). The reply passes through ModifyInfoCallback to UnbindCallback, which gets
     * this activity and the type.
     */
    final void unbind(final int type) {
		UserCenterManager mgr = UserCenterManager.getInstance();
		UnbindCallback cb = new UnbindCallback(this, type);
		
		RequestWriter writer = new RequestWriter();
		writer.writeByte(type);
		RequestManager httpTask = new RequestManager();
		httpTask.send(this, 2, writer, ApiConfig.UNBIND_CMD, ApiConfig.UNBIND_RESP, new ModifyInfoCallback(mgr, cb));
	}
    
   
    
    /**
     * BindEmailDialog handles email binding entirely; BindEmailDismissListener reacts when it
     * closes.
     */
    final void bindEmail() {
    	BindEmailDialog dialog = new BindEmailDialog(this);
        dialog.setOwnerActivity(this);
        dialog.setOnDismissListener(new BindEmailDismissListener(this));
        dialog.show();
    }

    /**
     * Built in a field initializer while the activity is constructed, so messages are handled on
     * that thread's looper, the main thread for an activity. Each message first dismisses any
     * progress dialog, so a case that must keep showing progress shows it again.
     */
    public Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            ProgressHelper.dismissProgress();
            switch (msg.what) {
                case NO_SIM_ERROR:
                    phoneVerifyFail(NO_SIM_ERROR);
                    break;
                case BIND_PHONE_SUCCESS:
                    String success = UserCenterManager.getString(AccountBindingActivity.this,"sf_bind_success");
                    Toast.makeText(AccountBindingActivity.this, success, Toast.LENGTH_LONG).show();
                    break;
                case BIND_PHONE_FAIL:
                    String fail = UserCenterManager.getString(AccountBindingActivity.this, "sf_get_code_fail");
                    Toast.makeText(AccountBindingActivity.this, fail, Toast.LENGTH_LONG).show();
                    break;
                case CHECK_BIND_RESULT_ERORR:
                    // msg.obj holds CODE_TIMEOUT_ERROR, PHONE_BOUND_ERROR or POLLING_ERROR as a
                    // boxed Integer.
                    int extra = (Integer) msg.obj;
                    phoneVerifyFail(extra);
                    break;
                case UNBIND_SUCCESS:
                    // A successful unbind clears the poll state so a later bind starts a fresh
                    // round.
                    endCheckBindPhone = false;
                    looperIndex = 0;
                    Toast.makeText(AccountBindingActivity.this, UserCenterManager.getString(AccountBindingActivity.this, "sf_unbind_success"), Toast.LENGTH_LONG).show();
                    break;
                case UNBIND_FAIL:
                    Toast.makeText(AccountBindingActivity.this, UserCenterManager.getString(AccountBindingActivity.this, "sf_unbind_fail"), Toast.LENGTH_LONG).show();
                    break;
                case NETWORK_ERROR:
                    Toast.makeText(AccountBindingActivity.this, UserCenterManager.getString(AccountBindingActivity.this, "sf_network_error"), Toast.LENGTH_LONG).show();
                    break;
                case SIM_INVALID:
                    phoneVerifyFail(SIM_INVALID);
                    break;
                case SIM_SEND_SMS_FAIL:
                    phoneVerifyFail(SIM_SEND_SMS_FAIL);
                    break;
                case SIM_SEND_SMS_SUCCESS:
                    // The SMS went out, so progress is shown again and the first check is posted
                    // after the interval; the runnable reads the code field when it runs, not when
                    // it is posted.
                    ProgressHelper.showProgress(AccountBindingActivity.this, "手机验证中...");
                    SingleLooperThread.getInstance().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            checkBindPhoneResult(code);
                        }
                    }, CHECK_PHONE_REG_INTERVAL);
                    break;
            }
        }
    };

    /**
     * Background callbacks report through here so mHandler handles them on its own thread; obj is
     * an empty string when the case needs no data.
     */
    final void sendMessage(int what, Object obj) {
        Message mess = new Message();
        mess.what = what;
        mess.obj = obj;
        mHandler.sendMessage(mess);
    }


    /**
     * Starts a fresh bind: clears the poll state, sends the bind request with a single zero byte,
     * and on success picks a SIM and sends the returned code by SMS to the returned channel.
     */
    final void bindPhone() {
        UserCenterManager.getInstance();
        UserLog.log("bindPhone");
        PluginLog.logMessage("SFUserInfoHelper: bindPhone");
        endCheckBindPhone = false;
        looperIndex = 0;
        RequestWriter writer = new RequestWriter();
        writer.writeByte(0);
        new RequestManager().send(this, 3, writer, ApiConfig.BIND_PHONE_CMD, ApiConfig.BIND_PHONE_RESP,
                new BindPhoneCallback(new RequestCallback() {
                    @Override
                    public void RequestResult(boolean result, Object obj) {
                        if (result) {
                            try {
                                // The reply is a JSON string; a missing key or a parse error
                                // leaves smsChannel or code at its previous value, and the flow
                                // goes on either way.
                                JSONObject object = new JSONObject((String) obj);
                                if(object.has("smschannel")) {
                                	smsChannel = object.getString("smschannel");
								}
								if(object.has("codes")) {
									code = object.getString("codes");
								}
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
							// With no usable SIM the flow stops before progress is shown, and
							// NO_SIM_ERROR opens the verify dialog.
							if(!PluginLog.isSimReadyInContext(AccountBindingActivity.this)){
                                 UserLog.log("bindPhone: no sim card or invalide");
                                 sendMessage(NO_SIM_ERROR, "");
                                 return;
                             }
                            ProgressHelper.showProgress(AccountBindingActivity.this, "手机验证中...");

                            // Dual-SIM devices try the first SIM and fall back to the second; in
                            // single mode index 0 is used unless the first SIM is not ready, then
                            // index 1. The sixth sendSms argument is this SIM index in every call.
                            if (PluginLog.isDualSimReady()){
                                UserLog.log("SMSHelper: isDualMode");
                                if(PluginLog.isSimReady()){
                                    UserLog.log("SMSHelper: FirstSimValid");
                                    // This callback serves only the first-SIM attempt: a failure
                                    // retries on the second SIM with sendCallback, so a second
                                    // failure reports SIM_SEND_SMS_FAIL, and SIM_INVALID is
                                    // reported only when no second SIM is ready.
                                    SmsSender.sendSms(AccountBindingActivity.this, smsChannel, code, new SmsSendCallback(AccountBindingActivity.this){
                                        @Override
                                        public void onSendSuccess(String s, String s1) {
                                            UserLog.log("bindPhone: onSendSuccess");
                                            sendMessage(SIM_SEND_SMS_SUCCESS,"");
                                        }

                                        @Override
                                        public void onSendFailure(String s, String s1, int i) {
                                            UserLog.log("bindPhone: SIM1:onSendFailure #s="+s+" #s1="+s1+" #to="+i);
                                            if(PluginLog.isSimReadySecond()){
                                                UserLog.log("SMSHelper: SecondSimValid");
                                                SmsSender.sendSms(AccountBindingActivity.this, smsChannel, code, sendCallback, 25000, 1, 1);
                                            }else{
                                                sendMessage(SIM_INVALID,"");
                                            }
                                        }
                                    }, 25000, 0,1);
                                }else if(PluginLog.isSimReadySecond()){
                                    UserLog.log("SMSHelper: SecondSimValid");
                                    SmsSender.sendSms(AccountBindingActivity.this, smsChannel, code, sendCallback, 25000, 1, 1);
                                }else{
                                    sendMessage(SIM_INVALID,"");
                                }
                            }else{
                                UserLog.log("SMSHelper: isSingleMode");
                                int simIndex = 0;
                                if(!PluginLog.isSimReady()){
                                    simIndex = 1;
                                }
                                SmsSender.sendSms(AccountBindingActivity.this, smsChannel, code, sendCallback, 25000, simIndex,1);
                            }
                        } else {
                            // Any failure other than the network error string is reported as
                            // BIND_PHONE_FAIL.
                            if (obj.equals("networkerror")) {
                                sendMessage(NETWORK_ERROR, "");
                            } else {
                                sendMessage(BIND_PHONE_FAIL, "");

                            }

                        }

                    }
                }));
    }

    /**
     * One poll step. It returns at once when a check has ended, reports POLLING_ERROR past the
     * retry limit, and otherwise sends the code; the reply finishes the bind, schedules the next
     * step, or ends with an error. synchronized orders the flag checks of overlapping calls, such
     * as a posted runnable and a dialog dismissal.
     */
    public synchronized void checkBindPhoneResult(final String code) {
        UserLog.log("checkBindPhoneResult : code=" + code);
        PluginLog.logMessage("checkBindPhoneResult: code=" + code);
        if (endCheckBindPhone) {
            return;
        }
        if (looperIndex > ACCESS_SERVER_TIMES_MAX) {
            // Resetting here lets a later dismissal or bind start a full new round.
            looperIndex = 0;
            sendMessage(CHECK_BIND_RESULT_ERORR, POLLING_ERROR);
        } else {
            UserRequest checkPhone = new UserRequest(ApiConfig.CHECK_BIND_PHONE_CMD, code);
            RequestManager httpTask = new RequestManager();
            httpTask.send(AccountBindingActivity.this, 2, checkPhone, ApiConfig.CHECK_BIND_PHONE_CMD, ApiConfig.CHECK_BIND_PHONE_RESP, new ResponseCallback() {
                @Override
                public void response(boolean result, MessageReader reader, String netErr) {
                    if (result) {
                        // Fields are read in a fixed order: an int status, then message, phone
                        // number and a new code. The new code replaces the code field and is sent
                        // by the next poll.
                        int result2 = reader.reader.readInt();
                        String msg = reader.readString(2);
                        boundPhone = reader.readString(2);
                        AccountBindingActivity.this.code = reader.readString(2);
                        UserLog.log("checkBindPhoneResult: #result=" + result2 + " #msg=" + msg + " #phoneNum=" + boundPhone + " #code=" + AccountBindingActivity.this.code);
                        PluginLog.logMessage("checkBindPhoneResult: #result=" + result2 + " #msg=" + msg + " #phoneNum=" + boundPhone + " #code=" + AccountBindingActivity.this.code);
                        // Status 1: mark the phone bound in the manager, copy the pending info
                        // into the current info and push it to UserInfo, then set the same views
                        // as onCreate.
                        if (result2 == 1) {
                            UserCenterManager.getInstance().setPhoneNum(boundPhone);
                            UserCenterManager.getInstance().setRegState(UserInfo.getRegState() | 4);
                            UserCenterManager mgr = UserCenterManager.getInstance();
                            mgr.currentInfo.copyFrom(mgr.pendingInfo);

                            UserCenterManager.getInstance().applyToUserInfo();

                            bindPhoneText.setText(boundPhone);
                            bindPhoneButton.setText(UserCenterManager.getString(AccountBindingActivity.this, "sf_unbind"));
                            if (UserInfo.getRegType() == 4) {
                                bindPhoneButton.setEnabled(false);
                                bindPhoneButton.setBackgroundColor(UserCenterManager.getColor(AccountBindingActivity.this, "sf_gray"));
                            } else {
                                bindPhoneButton.setEnabled(true);
                            }
                            // Set before reporting success so any queued poll returns early.
                            endCheckBindPhone = true;

                            sendMessage(BIND_PHONE_SUCCESS, "");
                            return;
                        } else if (result2 == 0) {
                            //绑定手机认证中，需要轮询认证结果, 至超过限定次数为止
                            looperIndex++;
                            UserLog.log("checkBindPhoneResult: looperIndex=" + looperIndex);
                            PluginLog.logMessage("checkBindPhoneResult: looperIndex=" + looperIndex);

                            // Status 0 means still pending: the counter has been raised and the
                            // next step is posted after the interval. Trace: statuses of 0 at
                            // indices 0 to 10 raise it to 11, and the following call reports
                            // POLLING_ERROR.
                            SingleLooperThread.getInstance().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    checkBindPhoneResult(AccountBindingActivity.this.code);
                                }
                            }, CHECK_PHONE_REG_INTERVAL);
                            return;
                        } else if (result2 == 4) {
                            //验证码过期
                            endCheckBindPhone = true;
                            sendMessage(CHECK_BIND_RESULT_ERORR, CODE_TIMEOUT_ERROR);
                            return;
                        } else if (result2 == 3) {
                            //绑定的手机号码已被绑定
                            endCheckBindPhone = true;
                            sendMessage(CHECK_BIND_RESULT_ERORR, PHONE_BOUND_ERROR);
                            return;
                        }
                    }
                    // Reached when the request failed or the status is not 0, 1, 3 or 4; netErr
                    // chooses between the network toast and the general failure toast, and both
                    // end polling.
                    if (netErr != null && netErr.equals("networkerror")) {
                        endCheckBindPhone = true;
                        sendMessage(NETWORK_ERROR, "");
                    } else {
                        endCheckBindPhone = true;
                        sendMessage(BIND_PHONE_FAIL, "");
                    }
                }

            });
        }
    }

    SmsSendCallback sendCallback = new SmsSendCallback(this){
        @Override
        public void onSendSuccess(String s, String s1) {
            UserLog.log("bindPhone: onSendSuccess");
            sendMessage(SIM_SEND_SMS_SUCCESS,"");
        }

        @Override
        public void onSendFailure(String s, String s1, int i) {
            UserLog.log("bindPhone: SIM : onSendFailure#s="+s+" #s1="+s1+" #to="+i);
            sendMessage(SIM_SEND_SMS_FAIL, "");
        }
    };

    /**
     * Builds the JSON for PhoneVerifyDialog: a title, a numeric type, and in most cases the SMS
     * channel and code for the dialog to reuse. POLLING_ERROR leaves out channel and code, and a
     * type not listed gives an empty object.
     */
    final void phoneVerifyFail(int type) {

        JSONObject obj = new JSONObject();
        try {
            if (type == CODE_TIMEOUT_ERROR) {
                obj.put("title", UserCenterManager.getString(AccountBindingActivity.this, "sf_code_timeout"));
                obj.put("type", 3);
                obj.put("smschannel", smsChannel);
                obj.put("code", code);

            } else if (type == PHONE_BOUND_ERROR) {
                String title = UserCenterManager.getString(AccountBindingActivity.this,"sf_bound_phone_error");
                String content = boundPhone;
                // Masks numbers longer than 8 characters: for an 11-character number the first 3
                // and last 4 characters stay and the 4 between become ****, since substring(7)
                // keeps everything from index 7. Null or shorter numbers pass unchanged.
                if(boundPhone != null && boundPhone.length() >8){
                    content = boundPhone.substring(0,3)+"****"+boundPhone.substring(7);
                }
                // The title resource is a format string that takes the number as its argument.
                obj.put("title", String.format(title,content));
                obj.put("type", 0);
                obj.put("smschannel", smsChannel);
                obj.put("code", code);

            } else if (type == POLLING_ERROR) {
                obj.put("title", UserCenterManager.getString(AccountBindingActivity.this,"sf_get_phonenum_fail"));
                obj.put("type", 2);
            } else if(type == NO_SIM_ERROR){
                obj.put("title", UserCenterManager.getString(AccountBindingActivity.this,"sf_no_sim_error"));
                obj.put("type", 0);
                obj.put("smschannel", smsChannel);
                obj.put("code", code);
            } else if(type == SIM_INVALID){
                obj.put("title", UserCenterManager.getString(AccountBindingActivity.this,"sf_sim_invalid"));
                obj.put("type", 0);
                obj.put("smschannel", smsChannel);
                obj.put("code", code);
            } else if(type == SIM_SEND_SMS_FAIL){
                obj.put("title", UserCenterManager.getString(AccountBindingActivity.this,"sf_sim_send_fail"));
                obj.put("type", 0);
                obj.put("smschannel", smsChannel);
                obj.put("code", code);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PhoneVerifyDialog dialog = new PhoneVerifyDialog(this, obj.toString());

        dialog.setOwnerActivity(this);

        // Dialog.cancel() calls the cancel listener before it dismisses, so cancelFlag is already
        // set when the dismiss listener runs.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                cancelFlag = true;
                PluginLog.logMessage("PhoneVerifyFailDialog: cancel");
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                // Both branches clear endCheckBindPhone and looperIndex; a dismissal without
                // cancel restarts polling with the current code, whatever failure opened the
                // dialog.
                if (cancelFlag == true) {
                    //绑定手机号码流程终止
                    cancelFlag = false;
                    endCheckBindPhone = false;
                    looperIndex = 0;
                } else {
                    //绑定手机号继续
                    endCheckBindPhone = false;
                    looperIndex = 0;
                    ProgressHelper.showProgress(AccountBindingActivity.this, "手机验证中...");
                    checkBindPhoneResult(code);
                }

            }
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the shared looper thread that carries the delayed polls; the next onCreate starts
        // it again through the isRunning() check.
        SingleLooperThread.getInstance().quit();
    }
}
