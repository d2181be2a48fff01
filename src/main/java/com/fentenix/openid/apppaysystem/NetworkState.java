/*
 * Takes a snapshot of the device connection (connected flag, APN name, access point and coarse
 * network type) from an Android NetworkInfo, and picks a usable endpoint URL for a primary and a
 * backup server URL. getValidIP chooses the endpoint by trying, in order, a cached rewritten URL,
 * a system DNS lookup and an HTTP DNS query, with the primary before the backup at each stage.
 * Every stage goes through requestDomainIp, which asks a domain service at a given IP for the
 * host's address and rewrites the URL to point there. Results are stored per original URL in a
 * shared preferences file, so later calls start from the last answer. If nothing resolves, a plain
 * reachability probe of the primary decides which original URL is returned.
 */
package com.fentenix.openid.apppaysystem;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.fentenix.openid.core.AccessPoint;
import com.fentenix.openid.core.AppConfig;
import com.fentenix.openid.core.NetworkType;
import com.fentenix.openid.service.network.Http;

import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;

public class NetworkState {

    private static NetworkState instance;
    /**
     * fromNetworkInfo returns this one object for every null input. Because the setters are
     * public, a change made to it carries over to later null results.
     */
    private static final NetworkState EMPTY = new NetworkState(false, null,
            AccessPoint.NONE, NetworkType.NONE);
    /**
     * 标志当前网络是否可用
     */
    private boolean connected = false;

    /**
     * 当前网络APN名称
     */
    private String apnName = null;

    /**
     * 当前网络类型
     */
    private NetworkType type = NetworkType.NONE;

    /**
     * 当前网络接入点
     */
    private AccessPoint accessPoint = AccessPoint.NONE;

    private android.net.NetworkInfo moreInfo;

    private NetworkState() {
    }

    private NetworkState(boolean connected, String apnName,
                         AccessPoint accessPoint, NetworkType type) {
        super();
        // connected and apnName are set to false and null whatever arguments are passed; only
        // accessPoint and type come from the caller.
        setConnected(false);
        setApnName(null);
        setAccessPoint(accessPoint);
        setType(type);
    }

    public static synchronized NetworkState getInstance() {
        if (instance == null) {
            synchronized (NetworkState.class) {
                if (instance == null)
                    instance = new NetworkState();
            }
        }
        return instance;
    }

    /**
     * 从ConnectivityManager取得网络状态
     */
    public NetworkState fromNetworkInfo(NetworkInfo res) {

        NetworkState state = EMPTY;

        if (res != null) {

            state = new NetworkState();
            state.setConnected(res.isConnected());
            // The APN name comes from the extra info, which may be null. getApnName then reports
            // it as an empty string, and that empty string is what AccessPoint.forName receives.
            state.setApnName(res.getExtraInfo());
            state.setAccessPoint(AccessPoint.forName(state.getApnName()));
            // Maps the connection to a coarse type: the five mobile connection types are refined
            // by subtype, TYPE_WIFI maps directly, and anything else becomes OTHERS.
            switch (res.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                case ConnectivityManager.TYPE_MOBILE_DUN:
                case ConnectivityManager.TYPE_MOBILE_HIPRI:
                case ConnectivityManager.TYPE_MOBILE_MMS:
                case ConnectivityManager.TYPE_MOBILE_SUPL:
                    // Subtypes are grouped by radio generation. For example, TYPE_MOBILE with
                    // NETWORK_TYPE_LTE gives MOBILE_4G, EDGE gives MOBILE_2G, and any subtype not
                    // listed falls to OTHERS.
                    switch (res.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            state.setType(NetworkType.MOBILE_2G);
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            state.setType(NetworkType.MOBILE_3G);
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            state.setType(NetworkType.MOBILE_4G);
                            break;
                        default:
                            state.setType(NetworkType.OTHERS);
                            break;
                    }
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    state.setType(NetworkType.WIFI);
                    break;
                default:
                    state.setType(NetworkType.OTHERS);
                    break;
            }

            state.setMoreInfo(res);

        }

        return state;
    }

    /**
     * Probes a URL by opening a connection and fetching its content. Any exception, such as a
     * malformed URL or a failed request, yields false, and the connection is disconnected either
     * way.
     */
    private static boolean isReachable(String urlStr) {
        boolean flag = false;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(urlStr);
            connection = (HttpURLConnection) url
                    .openConnection();
            connection.getContent();
            flag = true;
        } catch (Exception e) {
        } finally {
            if (connection != null)
                connection.disconnect();
        }

        return flag;
    }

    /**
     * Returns a two-element array: first the URL to connect to, then whichever of origin_url or
     * origin_back_url it belongs to. Sources are tried in a fixed order and the first non-empty
     * result wins. Every step that runs a lookup writes its result, even an empty one, to the
     * cache under that original URL.
     */
    public String[] getValidIP(String origin_url, String origin_back_url) {
        String ip;
        try {
            ip = readCachedIp(origin_url);
            if (!TextUtils.isEmpty(ip)) {
                ip = requestDomainIp(new URL(ip).getHost(), origin_url);
                // Saving before the emptiness check means a failed refresh replaces the cached
                // entry with an empty string, so the next call skips this step.
                saveCachedIp(ip, origin_url);
                if (!TextUtils.isEmpty(ip)) {
                    return new String[]{ip, origin_url};
                }
            }
            ip = readCachedIp(origin_back_url);
            if (!TextUtils.isEmpty(ip)) {
                ip = requestDomainIp(new URL(ip).getHost(), origin_back_url);
                saveCachedIp(ip, origin_back_url);
                if (!TextUtils.isEmpty(ip)) {
                    return new String[]{ip, origin_back_url};
                }

            }
            ip = resolveHostIp(origin_url);
            saveCachedIp(ip, origin_url);
            if (!TextUtils.isEmpty(ip)) {
                return new String[]{ip, origin_url};
            }
            ip = resolveHostIp(origin_back_url);
            saveCachedIp(ip, origin_back_url);
            if (!TextUtils.isEmpty(ip)) {
                return new String[]{ip, origin_back_url};
            }

            ip = queryDnsIp(origin_url);
            saveCachedIp(ip, origin_url);
            if (!TextUtils.isEmpty(ip)) {
                return new String[]{ip, origin_url};
            }
            ip = queryDnsIp(origin_back_url);
            saveCachedIp(ip, origin_back_url);
            if (!TextUtils.isEmpty(ip)) {
                return new String[]{ip, origin_back_url};
            }
        } catch (MalformedURLException e) {

        }
        // Reached when every lookup gives an empty string, or when a URL fails to parse, since
        // MalformedURLException leaves the whole chain. The primary is probed directly, and the
        // backup is returned unprobed if that probe fails.
        boolean flag = isReachable(origin_url);
        if (flag) {
            return new String[]{origin_url, origin_url};
        }
        return new String[]{origin_back_url, origin_back_url};

    }

    /**
     * Stores the rewritten URL under the original URL as key. commit writes synchronously, and
     * without a Context nothing is stored.
     */
    private static void saveCachedIp(String ip, String url) {
        Context con = AppConfig.getInstance().getContext();
        if (null == con)
            return;

        SharedPreferences sp = con.getSharedPreferences(
                "statistics_preference", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(url, ip);
        editor.commit();
    }

    /**
     * Returns an empty string when there is no Context or no entry, which getValidIP treats as a
     * miss.
     */
    private static String readCachedIp(String url) {
        Context con = AppConfig.getInstance().getContext();
        String ip = "";
        if (null == con)
            return ip;

        SharedPreferences sp = con.getSharedPreferences(
                "statistics_preference", Context.MODE_MULTI_PROCESS);
        ip = sp.getString(url, "");
        return ip;
    }

    /**
     * Resolves the URL's host with InetAddress, then asks the domain service at the resolved
     * address. An unknown host or a malformed URL gives an empty string.
     */
    private String resolveHostIp(String urlstr) {
        String newurl = "";
        try {
            InetAddress inetAddress = InetAddress.getByName(new URL(urlstr)
                    .getHost());
            newurl = requestDomainIp(inetAddress.getHostAddress(), urlstr);

        } catch (UnknownHostException e) {
        } catch (MalformedURLException e) {
        }
        return newurl;
    }

    private static String requestDomainIp(String ip, String origin_url) {
        try {
            URL origin = new URL("http://data.paysdk.example:8048/domain?dn=data.paysdk.example");
            URL url = new URL(origin_url);
            String hostname = url.getHost();
            String advice = origin.getFile().replace(origin.getQuery(),
                    "dn=" + hostname);
            URL preip = new URL(url.getProtocol(), ip, url.getPort(), advice);

            String dnsips = Http.getInstance().getResponseBody(
                    preip.toString(), "GET", null, true, null,
                    Http.DEFAULT_CONNECT_TIMEOUT, Http.DEFAULT_READ_TIMEOUT, hostname);

            String[] ips = dnsips.split(",");
            if (ips.length > 0) {
                String dnsip = ips[0];
                if (!TextUtils.isEmpty(dnsip)) {
                    URL realIp = new URL(url.getProtocol(), dnsip,
                            url.getPort(), url.getFile());
                    return realIp.toString();
                }
            }
        } catch (MalformedURLException e) {
        }
        return "";

    }

    /**
     * 通过dns服务器获取相对可用的iP
     */
    private String queryDnsIp(String to_dn) {
        String url = "";
        try {
            URL origin = new URL(to_dn);
            String host = origin.getHost();
            // Asks a fixed HTTP DNS endpoint for the host's address. The reply body is taken as
            // the IP for requestDomainIp, so the result is a rewritten URL or an empty string.
            url = "http://119.29.29.29/d?dn=" + host + ".&ip=1.1.1.1";
            String ip = Http.getInstance().getResponseBody(url, "GET", null,
                    true, null, Http.DEFAULT_CONNECT_TIMEOUT, Http.DEFAULT_READ_TIMEOUT,
                    null);
            url = requestDomainIp(ip, to_dn);
        } catch (MalformedURLException e) {
        }
        return url;
    }

    /**
     * @return the apnName
     */
    public String getApnName() {
        return null == apnName ? "" : apnName;
    }

    /**
     * @return the connected
     */
    public boolean isConnected() {
        return connected;
    }

    /**
     * @return the type
     */
    public NetworkType getType() {
        return type;
    }

    /**
     * @return the accessPoint
     */
    public AccessPoint getAccessPoint() {
        return accessPoint;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o instanceof NetworkState) {
            // Equality covers connected, type and APN name only; accessPoint and moreInfo are
            // ignored, and a null APN name equals an empty one.
            return ((NetworkState) o).isConnected() == isConnected()
                    && ((NetworkState) o).getType().equals(getType())
                    && ((NetworkState) o).getApnName().equals(getApnName());
        }
        return false;
    }

    @Override
    public final String toString() {
        return "NetworkState [connected=" + connected + ", apnName=" + apnName
                + ", type=" + type + ", accessPoint=" + accessPoint + "]";
    }

    /**
     * @param connected
     *           the connected to set
     */
    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    /**
     * @param apnName
     *           the apnName to set
     */
    public void setApnName(String apnName) {
        this.apnName = apnName;
    }

    /**
     * @param type
     *           the type to set
     */
    public void setType(NetworkType type) {
        this.type = type;
    }

    /**
     * @param accessPoint
     *           the accessPoint to set
     */
    public void setAccessPoint(AccessPoint accessPoint) {
        this.accessPoint = accessPoint;
    }

    /**
     * @param info
     *           the moreInfo to set
     */
    public void setMoreInfo(android.net.NetworkInfo info) {
        this.moreInfo = info;
    }

    public android.net.NetworkInfo getMoreInfo() {
        return moreInfo;
    }

    public boolean isAvailable() {
        return connected;
    }

}
