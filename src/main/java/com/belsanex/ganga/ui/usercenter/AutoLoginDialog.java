package com.belsanex.ganga.ui.usercenter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.belsanex.ganga.usercenter.info.UserInfo;

/**
 * 类描述: 自动登录界面
 */
public final class AutoLoginDialog extends Dialog {
    Context context;//用来传递对话框的上下文。
    /**
     * Created before the request is sent, because the constructor already hands a callback to the
     * network.
     */
    Handler handler = new AutoLoginHandler(this);
    boolean changingAccount = false;
    public AutoLoginDialog(Context context) {
        // The dialog cannot be dismissed by outside touches or cancel. onKeyDown also swallows
        // BACK, so only the code can close it.
        super(context, UserCenterManager.getStyle(context, "sf_dialog_style"));
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        this.context = context;
        //设置对话框未全屏，此语句必须放在setContentView前。
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        
        //请求服务器，自动登录。
        //	参数：
        //			uid：     是uid
        //			session： 是session值
        long uid = UserInfo.getUserId();
        String session = UserInfo.getSessionId();
        // Cleared before each request so a new auto-login never starts in the account-changing
        // state.
        changingAccount = false;
        
        RequestWriter msgWriter = new RequestWriter();
        msgWriter.writer.writeLong(uid);
        msgWriter.writeString(session, 2);
        
        RequestManager manager = new RequestManager();
        // The request is sent from the constructor, before onCreate has inflated the layout. The
        // callback must not assume the views exist.
        manager.send(context, 5
                , msgWriter, ApiConfig.AUTO_LOGIN, ApiConfig.USER_INFO, new AutoLoginCallback(this));        
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 指定自动登录的对话框，从缓存区中读取对话框然后填入用户名
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View parentView = inflater.inflate(UserCenterManager.getLayout(this.getContext(), "belsanex_auto_login"), null);
        setContentView(parentView);
        //显示根据用户名称变更后的标题。
        TextView user_account = (TextView) parentView.findViewById(getResId("user_account"));
        String userName = UserInfo.getUserName();
        // The title is the stored user name followed by the "sf_logging" string resource.
        user_account.setText(userName + UserCenterManager.getString(context, "sf_logging"));
        
        //显示切换账号按钮。
        Button btn = (Button) parentView.findViewById(getResId("change_accout"));
        btn.setOnClickListener(new ChangeAccountClickListener(this));        
   }

    /**
     * 
     * getResId函数，获取资源ID
     * @param resName
     * @return 资源ID
     */
    private int getResId(String resName) {
        return UserCenterManager.getId(this.getContext(), resName);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first BACK event (repeat count 0) is consumed, matching setCancelable(false).
        // Held-key repeats fall through to super.
        if (keyCode == KeyEvent.KEYCODE_BACK &&  event.getRepeatCount() == 0) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
