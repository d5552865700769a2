package com.dallavo.dallavo.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.dallavo.dallavo.MyApplication;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;
import java.util.UUID;

/**
 * Device, app and network facts.
 */
public class SysUtil {

    /**
     * The manifest's application meta-data value for key (UMENG_CHANNEL, ShareSDK_AppKey), or null.
     */
    public static String getAppMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object value = info.metaData.get(key);
                return value == null ? null : value.toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            XsjyLogUtil.e("SysUtil", "getAppMetaData " + e);
        }
        return null;
    }

    public static int dpTopx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The phone's device id; where the system withholds it, the Android id.
     */
    public static String getDeviceImei(Context context) {
        String imei = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm.getDeviceId();
        } catch (Exception e) {
            // no permission on newer systems
        }
        if (StringUtil.isEmpty(imei)) {
            imei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return imei;
    }

    public static boolean isNetConnected() {
        return NetUtil.isConnected(MyApplication.getInstance());
    }

    /**
     * True while one of the app's activities is started (MyApplication counts them and broadcasts
     * each change).
     */
    public static boolean isForeground() {
        return MyApplication.getInstance().isForeground();
    }

    /**
     * A new id for a socket request, matched against the RequestId of the reply.
     */
    public static String getRequestId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static boolean isNotEmpty(List<?> list) {
        return list != null && !list.isEmpty();
    }

    /**
     * The device's IPv4 address: on Wi-Fi the Wi-Fi address, otherwise the first non-loopback one.
     */
    public static String getIPAddress(Context context) {
        try {
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifi != null && wifi.isWifiEnabled() && wifi.getConnectionInfo() != null
                    && wifi.getConnectionInfo().getIpAddress() != 0) {
                int ip = wifi.getConnectionInfo().getIpAddress();
                return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + ((ip >> 24) & 0xFF);
            }
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                for (Enumeration<InetAddress> addrs = en.nextElement().getInetAddresses(); addrs.hasMoreElements(); ) {
                    InetAddress addr = addrs.nextElement();
                    if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
                        return addr.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            XsjyLogUtil.e("SysUtil", "getIPAddress " + e);
        }
        return "";
    }
}
