/*
 * Sends SDK requests in the background and hands the decoded reply to a callback on the main
 * thread. Each send wraps the request in a PendingRequest and starts a SendTask: onPreExecute
 * checks connectivity, executeRequest posts through HttpSender, decrypts and verifies the reply
 * and stores the outcome on the PendingRequest, and onPostExecute chooses onSuccess or onFailure
 * from what was stored. The single shared instance remembers which route, direct or proxy, last
 * worked so later tasks reuse it.
 */
package com.fentenix.openid.channel.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Base64;

import com.fentenix.openid.channel.MainSdk;
import com.fentenix.openid.channel.util.Analytics;
import com.fentenix.openid.channel.util.CryptoUtil;
import com.fentenix.openid.channel.util.Md5Util;
import com.fentenix.openid.channel.util.SdkLog;
import com.fentenix.openid.channel.util.UniqueIdGenerator;
import com.fentenix.openid.channel.request.AuthElementRequest;
import com.fentenix.openid.channel.request.BaseRequest;
import com.fentenix.openid.channel.request.BindRequest;
import com.fentenix.openid.channel.request.UnbindRequest;
import com.fentenix.openid.channel.request.ChangeLoginNameRequest;
import com.fentenix.openid.channel.request.ChangePasswordRequest;
import com.fentenix.openid.channel.request.LoginRequest;
import com.fentenix.openid.channel.request.ParamListRequest;
import com.fentenix.openid.channel.request.RegisterRequest;
import com.fentenix.openid.channel.request.SmsKeyRequest;
import com.fentenix.openid.channel.request.SmsVerifyRequest;
import com.fentenix.openid.core.NetworkUtil;
import com.fentenix.openid.crypto.RsaKeyStore;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestManager
{

    private static final String TAG = RequestManager.class.getSimpleName();
    private static RequestManager instance;
    /**
     * Shared by all tasks and changed only in the NeverTry branch of executeRequest; once it is
     * Direct or ViaProxy nothing in this class sets it back.
     */
    private HttpSender.RouteMode routeMode;

    /**
     * Shared by all tasks; each executeRequest overwrites it just before posting, and the success
     * analytics measure elapsed time from it.
     */
    public long requestStartTime = 0L;   //发送请求的时间

    static
    {
        // Built eagerly when the class loads, so getInstance only returns it.
        instance = new RequestManager();
    }

    private RequestManager()
    {
        routeMode = HttpSender.RouteMode.NeverTry;
    }

    public static synchronized RequestManager getInstance()
    {
        return instance;
    }

    /**
     * One task per request; its pending object is filled in the background and read afterwards in
     * onPostExecute.
     */
    final class SendTask extends AsyncTask
    {

        /**
         * Set in onPreExecute; when false, executeRequest does nothing and onPostExecute reports
         * the generic network error.
         */
        private boolean connected = false;   //是否在线
        private PendingRequest pending;


        public SendTask(PendingRequest pd)
        {
            pending = pd;
        }

        /**
         * Always returns null; the result travels through pending.response or
         * pending.errorResponse. Any exception while posting or parsing, including decrypted text
         * without a '#', where substring then throws, ends as the generic network error.
         */
        private Void executeRequest()
        {
            if (connected)
            {
                try
                {
                    HttpSender httpSender = new HttpSender();
                    String reqJsonStr = pending.request.toJsonString();
                    String response = null;
                    requestStartTime = System.currentTimeMillis();
                    //首次先直连，失败且为wap网络时再走代理，之后沿用成功的方式
                    switch (routeMode)
                    {
                        // A null direct reply on a non-WAP network leaves routeMode at NeverTry,
                        // so the next task tries direct again.
                        case NeverTry:
                            response = httpSender.sendRequest(
                                    pending.action, reqJsonStr, null);
                            if (response != null )
                            {
                                routeMode = HttpSender.RouteMode.Direct;
                            }
                            else if (NetworkUtil.isWapNetwork())
                            {
                                response = httpSender.sendRequest(
                                        pending.action, reqJsonStr, HttpSender.ProxyAddress.DEFAULT);
                                if(response != null)
                                {
                                    routeMode = HttpSender.RouteMode.ViaProxy;
                                }
                            }
                            break;
                        case Direct:
                            response = httpSender.sendRequest(
                                    pending.action, reqJsonStr, null);
                            // In Direct mode a failed call is not retried through the proxy.
                            break;
                        case ViaProxy:
                            response = httpSender.sendRequest(
                                    pending.action, reqJsonStr, HttpSender.ProxyAddress.DEFAULT);
                            break;
                    }
                    if(!TextUtils.isEmpty(response))
                    {

                        SdkLog.info("doInBackground()有响应数据,http resp="
                                + response);
                        // A reply is either encrypted under "data" or a plain error carrying
                        // "RetCode"; if it has neither, no outcome is stored and onPostExecute
                        // falls back to the network error.
                        JSONObject srcJson = new JSONObject(response);
                        if(srcJson.has("data")) {
                            byte[] respDesData = Base64.decode(
                                    (String) srcJson.get("data"), Base64.NO_WRAP);
                            // The Base64 text is AES-decrypted with the bytes of
                            // CryptoUtil.getKey(); the plaintext is expected as signature, '#',
                            // then the JSON payload.
                            String srcData = new String(CryptoUtil.aesDecrypt(respDesData, CryptoUtil.getKey().getBytes()));

                            int sign_index;
                            // Splits at the first '#', so a '#' inside the payload stays in src;
                            // for "ab#{}" sign is "ab" and src is "{}".
                            sign_index = srcData.indexOf('#', 0);
                            String sign = srcData.substring(0, sign_index);
                            String src = srcData.substring(sign_index + 1);

                            // The signature must equal the MD5 of the payload text, compared
                            // ignoring case.
                            if (sign.equalsIgnoreCase(Md5Util.md5(src))) {
                                //解密成功，签名验证成功
                                SdkLog.debug("resp:src" + src);
                                JSONObject jsonResp = new JSONObject(src);
                                // A Body carrying the public key is saved with its key sequence
                                // before being passed on as success; if the sequence key is
                                // missing, body.get throws and the task reports the network error.
                                if (jsonResp.has("Body") && jsonResp.getJSONObject("Body").has(RsaKeyStore.absPublicKeyName)) {
                                    //解析公钥之后保存起来
                                    JSONObject body = jsonResp.getJSONObject("Body");
                                    String absPublicKey = (String) body.get(RsaKeyStore.absPublicKeyName);
                                    String keySeq = (String) body.get(RsaKeyStore.keySeqName);
                                    SharedPreferences sprf = MainSdk.getInstance().getAppContext().getSharedPreferences(RsaKeyStore.keyFileName, Context.MODE_PRIVATE);
                                    SharedPreferences.Editor pre_edit = sprf.edit();
                                    pre_edit.putString(RsaKeyStore.absPublicKeyName, absPublicKey);
                                    pre_edit.putString(RsaKeyStore.keySeqName, keySeq);
                                    // commit writes synchronously; this code runs off the main
                                    // thread.
                                    pre_edit.commit();
                                    pending.response = jsonResp;
                                } else {
                                    try{
                                        // Analytics event 95 is sent only for RetCode 0 with a
                                        // CmdID present, carrying the command id and the
                                        // milliseconds since requestStartTime. The casts assume
                                        // integers; a ClassCastException is not caught here and
                                        // becomes the network error.
                                        if (jsonResp.has(ApiParams.retCodeKey)&&jsonResp.has(ApiParams.cmdIdKey)){
                                            Integer ret = (Integer) jsonResp.get(ApiParams.retCodeKey);
                                            Integer cmdid = (Integer) jsonResp.get(ApiParams.cmdIdKey);
                                            if(cmdid!=null&&ret!=null&&ret ==0) {
                                                //只有当返回成功的时候才做统计
                                                //get response time
                                                long reponseTime=System.currentTimeMillis()-requestStartTime;
                                                int cmd = cmdid;
                                                Map<String, String> params = new HashMap<String, String>();
                                                params.put("OpenMsg", ""+cmd );
                                                params.put("OpenCode", ""+reponseTime );
                                                Analytics.reportEvent("95", params);
                                            }

                                        }
                                    }
                                    catch(JSONException e){

                                    }
                                    // Reached whether or not analytics ran, since a JSONException
                                    // while reading those fields is swallowed.
                                    pending.response = jsonResp;             //保存从Sever端获取的信息
                                }
                            } else {
                                //解密成功，签名验证失败
                                JSONObject jsonResp = new JSONObject();
                                // Code 102 marks a signature mismatch and is delivered through
                                // onFailure.
                                jsonResp.put("RetCode", 102);
                                jsonResp.put("ErrMsg", "消息签名验证错误");
                                pending.errorResponse = jsonResp;
                            }
                        }else if(srcJson.has("RetCode")){
                            SdkLog.info("空data消息回复：resp:src" + srcJson.toString());
                            // The server's ErrorMsg is copied to ErrMsg, the key ApiParams reads,
                            // and Action is set to 1 alongside it.
                            if (srcJson.has("ErrorMsg")) {
                                srcJson.put("ErrMsg", srcJson.getString("ErrorMsg"));
                                srcJson.put("Action",1);
                            }
                            pending.errorResponse = srcJson;
                        }
                    }
                    else
                    {
                        //没有收到响应
                        SdkLog.debug("doInBackground() --- no response!!");
                        // Reached for a null or empty reply, which covers non-200 statuses and
                        // POST failures already swallowed by HttpSender.
                        pending.response = null;//Build Error Response;
                        JSONObject res = buildErrorResponse();
                        pending.errorResponse = res;
                    }
                } catch (Exception e)
                {
                    pending.response = null;//Build Error Response;
                    JSONObject res = buildErrorResponse();
                    pending.errorResponse = res;
                }
            }
            return null;
        }

        /**
         * Builds the generic RetCode -1 network error; it returns null only if writing into the
         * fresh object fails.
         */
        private JSONObject buildErrorResponse(){
            JSONObject res=null;
            try {
                res = new JSONObject();
                res.put("RetCode", -1);
                res.put("ErrMsg", "网络连接失败, 请检查网络");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return res;
        }

        /**
         * The params array is ignored; all input comes from pending.
         */
        @Override
        protected final Object doInBackground(Object[] params)
        {
            return executeRequest();
        }

        @Override
        protected final void onPostExecute(Object obj)
        {
            super.onPostExecute(obj);
            SdkLog.info("netConnect = " + connected);
            // onSuccess wins whenever response is set. Exceptions thrown by onSuccess are logged,
            // while an exception from onFailure is not caught here.
            if (pending != null && pending.callback != null)
            {
                if (pending.response != null)
                {
                    try
                    {
                        pending.callback.onSuccess(pending.response);
                    } catch (Exception e)
                    {
                        SdkLog.info("" + e.toString());
                    }
                }
                else if( pending.errorResponse != null) {
                    pending.callback.onFailure(pending.errorResponse);
                }
                else
                {
                    // Neither outcome was stored, as when offline or when the reply had neither
                    // data nor RetCode, so the generic network error is sent.
                    pending.response = null;
                    pending.callback.onFailure(buildErrorResponse());
                }
            }
        }

        @Override
        protected final void onPreExecute()
        {
            super.onPreExecute();
            // Runs on the main thread before doInBackground, so connectivity is checked once, at
            // the start of each task.
            connected = UniqueIdGenerator.isNetworkConnected(MainSdk.getInstance().getAppContext());
        }
    }

    /**
     * 远程调用请求
     *
     * @param request  请求信息
     * @param callback 将异步结果交给上次调用者
     */
    public final void send(BaseRequest request, ResponseCallback callback)
    {
        SendTask sendTask = new SendTask(new PendingRequest("abs", request, callback));
        sendTask.execute(new Void[0]);
    }

    /**
     * The typed overloads do exactly what send(BaseRequest) does; whichever one the compiler picks
     * changes nothing.
     */
    public final void send(BindRequest request, ResponseCallback callback)
    {
        SendTask sendTask = new SendTask(new PendingRequest("abs", request, callback));
        sendTask.execute(new Void[0]);
    }

    public final void send(LoginRequest request, ResponseCallback callback)
    {
        SendTask sendTask = new SendTask(new PendingRequest("abs", request, callback));
        sendTask.execute(new Void[0]);
    }

    public final void send(ChangeLoginNameRequest request, ResponseCallback callback)
    {
        SendTask sendTask = new SendTask(new PendingRequest("abs", request, callback));
        sendTask.execute(new Void[0]);
    }

    public final void send(ChangePasswordRequest request, ResponseCallback callback)
    {
        SendTask sendTask = new SendTask(new PendingRequest("abs", request, callback));
        sendTask.execute(new Void[0]);
    }

    public final void send(AuthElementRequest request, ResponseCallback callback)
    {
        SendTask sendTask = new SendTask(new PendingRequest("abs", request, callback));
        sendTask.execute(new Void[0]);
    }

    public final void send(RegisterRequest request, ResponseCallback callback)
    {
        SendTask sendTask = new SendTask(new PendingRequest("abs", request, callback));
        sendTask.execute(new Void[0]);
    }

    /**
     * Both one-click-pay sends differ only in using "oneclickpay" as the path instead of "abs".
     */
    public final void sendOneClickPay(SmsKeyRequest request, ResponseCallback callback)
    {
        SendTask sendTask = new SendTask(
                new PendingRequest("oneclickpay", request, callback));
        sendTask.execute(new Void[0]);
    }

    public final void send(ParamListRequest request, ResponseCallback callback)
    {
        SendTask sendTask = new SendTask(new PendingRequest("abs", request, callback));
        sendTask.execute(new Void[0]);
    }

    public final void send(UnbindRequest request, ResponseCallback callback)
    {
        SendTask sendTask = new SendTask(new PendingRequest("abs", request, callback));
        sendTask.execute(new Void[0]);
    }

    public final void sendOneClickPay(SmsVerifyRequest request, ResponseCallback callback)
    {
        SendTask sendTask = new SendTask(
                new PendingRequest("oneclickpay", request, callback));
        sendTask.execute(new Void[0]);
    }

}
