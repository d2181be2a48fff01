/*
 * Posts a JSON string over HTTP to a fixed service base plus an action path, either directly or
 * through a proxy host. sendRequest builds the target address and the x-online-host header, then
 * postJson performs the POST and returns the body only for a 200 reply. Failures inside the POST
 * end as a null result, while a malformed address is thrown to the caller.
 */
package com.fentenix.openid.channel.net;

import android.text.TextUtils;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class HttpSender {

    private static final String TAG = HttpSender.class.getSimpleName();

    /**
     * Replaced on every postJson call, so an HttpSender holds only the client, request and
     * response of its latest POST.
     */
    private HttpClient client = null;
    private HttpPost request = null;
    private HttpResponse response = null;

    /**
     * Route state kept by RequestManager: NeverTry before the first successful call, then Direct
     * or ViaProxy for the way that worked.
     */
    public static enum RouteMode {
        NeverTry, Direct, ViaProxy
    }

    //代理的主机和端口
    public static abstract class ProxyAddress {
        public abstract String getHost();

        public abstract int getPort();

        public static ProxyAddress DEFAULT;

        static {
            // Set once when ProxyAddress is first loaded; RequestManager passes it for the proxy
            // route.
            ProxyAddress.DEFAULT = new DefaultProxyAddress();
        }

        @Override
        public String toString() {
            return  getHost() + ":" + getPort();
        }
    }

    private String postJson(String url, String params, String cardPayAddr) {
        String result = null;
        request = new HttpPost(url);
        HttpParams localHttpParams = new BasicHttpParams();
        localHttpParams.setParameter("charset", "UTF-8");
        // 30-second limits on both connecting and waiting for data.
        HttpConnectionParams.setConnectionTimeout(localHttpParams, 30000);
        HttpConnectionParams.setSoTimeout(localHttpParams, 30000);
        client = new DefaultHttpClient(localHttpParams);
        try {
            // A null or empty address adds no x-online-host header, which is the direct case.
            if (cardPayAddr != null && cardPayAddr.length() > 0) {
                request.addHeader("x-online-host", cardPayAddr);
            }
            request.addHeader("Content-Type", "application/json");
            request.addHeader("charset", "UTF-8");
            StringEntity entity = new StringEntity(params.toString(), "UTF-8");
            request.setEntity(entity);
            response = client.execute(request);
            int statusCode = response.getStatusLine().getStatusCode();
            // Any status other than 200 leaves result null without reading the body.
            if (statusCode == HttpStatus.SC_OK) {
                result = EntityUtils.toString(response.getEntity());

            }

        } catch (Exception e) {
            // Wrapped so that the catch in sendRequest turns it into a null return.
            throw new RuntimeException(e);
        }
        return result;
    }


    public String sendRequest(final String url, final String params, final ProxyAddress proxy) throws IOException {
        String result = null;
        if(url.equalsIgnoreCase("oneclickpay")){
        }

        URI cardPayAddr = null;
        try {
            cardPayAddr = new URI("http://api.example:9999/");
        } catch (URISyntaxException e1) {
            e1.printStackTrace();
            return result;
        }

        String serviceAddr = null;
        String cardPayHeader = null;
        if (proxy == null)
        {
            serviceAddr = "http://api.example:9999/";
        } else {
            serviceAddr = "http://" + proxy.getHost() + cardPayAddr.getPath();
            cardPayHeader = "http://api.example:9999/" + ":" + cardPayAddr.getPort();
        }
        String service = serviceAddr.toString() + url;

        // These checks sit outside the try below, so a failing address reaches the caller as
        // IllegalArgumentException instead of null.
        if (service.indexOf("://") == -1) {
            throw new IllegalArgumentException(service + " is not an right http url,no '://'");
        } else if (!service.startsWith("http")) {
            throw new IllegalArgumentException(service + " is not an right http url,no \"http\"");
        }
        try {
            String temp = postJson(serviceAddr.toString() + url, params, cardPayHeader);
            // An empty body is treated like no reply and yields null.
            if (!TextUtils.isEmpty(temp)) {
                result = temp;
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return result;
    }


}
