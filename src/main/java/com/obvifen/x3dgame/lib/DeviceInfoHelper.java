/*
 * Static helpers that gather device and app details as strings: identifiers, model, OS release,
 * network type, serial and fixed SDK version values. Most getters fall back to the literal
 * "default" rather than returning null, so callers can pass the result on as is. The id getters
 * prefer a value saved in the app's own SharedPreferences file. Otherwise they use a MAC address,
 * trying the Wi-Fi report first and then the network interfaces. checkPermission can ask the user
 * for a runtime permission; the other methods only read.
 */
package com.obvifen.x3dgame.lib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class DeviceInfoHelper {

    private static final String OBVIFEN_SDK_ANDROID_SVN_VERSION = "1";

    /**
     * Private, so no instance can be made outside this class.
     */
    private DeviceInfoHelper() {

    }

    /**
     * Returns the current grant state, not the outcome of any request. On API 23 and up, a missing
     * permission triggers a request coded REQUEST_PERMISSION and still returns PERMISSION_DENIED;
     * the answer arrives later in the activity's onRequestPermissionsResult. Below API 23 it
     * returns PERMISSION_GRANTED. context must be an Activity whenever a request is made.
     */
    static int checkPermission(Context context, String permission, int REQUEST_PERMISSION) {
        int ret = PackageManager.PERMISSION_GRANTED;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            ret = ContextCompat.checkSelfPermission(context, permission);
            Log.e("ret", "ret:" + ret);
            if (ret != PackageManager.PERMISSION_GRANTED) {

                Log.e("openCamera", "openCamera:start request");

                ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, REQUEST_PERMISSION);
            }
        }
        return ret;

    }

    public static String getIMEI(Context context) {
        // Preferences file is private and named after the package. A stored "imei" wins even if it
        // is empty; otherwise the MAC address is returned, and that address is computed either
        // way.
        SharedPreferences preferences = context.getSharedPreferences(context.getPackageName(), Activity.MODE_PRIVATE);
        String macAddress = getLocalMacAddress(context);
        String imei = preferences.contains("imei") ? preferences.getString("imei", "") : macAddress;
        return imei;
    }

    @SuppressLint("MissingPermission")
    public static String getDeviceId(Context context) {
        // Same lookup as getIMEI under the "deviceId" key; with neither key stored, both methods
        // return the same MAC string.
        SharedPreferences preferences = context.getSharedPreferences(context.getPackageName(), Activity.MODE_PRIVATE);
        String macAddress = getLocalMacAddress(context);
        String DeviceId = preferences.contains("deviceId") ? preferences.getString("deviceId", "") : macAddress;
        return DeviceId;
    }

    public static String getDevType() {
        String devType = "default";
        // A null or empty Build.MODEL maps to "default".
        if (android.os.Build.MODEL == null || android.os.Build.MODEL.equals("")) {
            devType = "default";
        } else {
            devType = android.os.Build.MODEL;
        }
        return devType;
    }

    public static String getSystemVersion() {
        String systemVersion = "default";
        if (android.os.Build.VERSION.RELEASE == null || android.os.Build.VERSION.RELEASE.equals("")) {
            systemVersion = "default";
        } else {
            systemVersion = android.os.Build.VERSION.RELEASE;
        }
        return systemVersion;
    }

    @SuppressLint("MissingPermission")
    public static String getLocalMacAddress(Context context) {
        String macAddress = "default";
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // When Wi-Fi reports a usable MAC it is used; otherwise the interface scan is tried, and
        // "default" is kept if that also gives null or empty.
        WifiInfo info = wifi.getConnectionInfo();
        String wifiMac = info.getMacAddress();
        // From Android 6 every device reports the placeholder 02:00:00:00:00:00, so it counts as none.
        if(wifiMac!=null&&!wifiMac.equals("")&&!wifiMac.equals("02:00:00:00:00:00")){
            macAddress = wifiMac;
        }else{
            String interfaceMac = getMACAddress();
            if(interfaceMac!=null&&!interfaceMac.equals("")){
                macAddress = interfaceMac;
            }
        }
        return macAddress;
    }

    public static String getMACAddress() {
        String macAddress = "default";
        try {
            // Walks the interfaces in enumeration order and stops at the first whose hardware
            // address formats to a non-empty string; interfaces with no hardware address are
            // skipped.
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            Iterator<NetworkInterface> networkInterfaceIterator = all.iterator();
            NetworkInterface nif;
            while(networkInterfaceIterator.hasNext()){
                nif = networkInterfaceIterator.next();

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    continue;
                }

                StringBuilder macBuilder = new StringBuilder();
                for (int i = 0; i < macBytes.length; i++) {
                    // Each byte becomes two uppercase hex digits and a colon; %X prints a Byte as
                    // unsigned, so bytes {0x0A, -1} give "0A:FF:" and, after the colon is dropped,
                    // "0A:FF".
                    macBuilder.append(String.format("%02X:", macBytes[i]));
                }
                // drop the trailing ':'
                if (macBuilder.length() > 0) {
                    macBuilder.deleteCharAt(macBuilder.length() - 1);
                }

                // An empty address array yields an empty string, which does not end the loop, so
                // the next interface is tried; the result stays "default" only if no interface
                // reports a hardware address.
                macAddress = macBuilder.toString();
                Log.e("getMACAddress",macAddress);
                if(macAddress!=null&&!macAddress.equals("")){
                    break;
                }

            }
        } catch (Exception e) {

        }
        return macAddress;
    }

    public static String getNetworkType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        String netType = "default";
        // No active network gives "default" and Wi-Fi gives "wifi". Mobile is graded by subtype,
        // e.g. NETWORK_TYPE_HSPA gives "3g" and NETWORK_TYPE_LTE gives "4g". Any other connection
        // type also keeps "default".
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            netType = "default";
        } else {
            int nType = networkInfo.getType();
            if (nType == ConnectivityManager.TYPE_WIFI) {
                netType = "wifi";
            } else if (nType == ConnectivityManager.TYPE_MOBILE) {
                int nSubType = networkInfo.getSubtype();
                if (nSubType == TelephonyManager.NETWORK_TYPE_CDMA
                        || nSubType == TelephonyManager.NETWORK_TYPE_GPRS
                        || nSubType == TelephonyManager.NETWORK_TYPE_EDGE
                        || nSubType == TelephonyManager.NETWORK_TYPE_1xRTT
                        || nSubType == TelephonyManager.NETWORK_TYPE_IDEN) {
                    netType = "2g";
                } else if (nSubType == TelephonyManager.NETWORK_TYPE_UMTS
                        || nSubType == TelephonyManager.NETWORK_TYPE_HSDPA
                        || nSubType == TelephonyManager.NETWORK_TYPE_EVDO_A
                        || nSubType == TelephonyManager.NETWORK_TYPE_EVDO_0
                        || nSubType == TelephonyManager.NETWORK_TYPE_EVDO_B
                        || nSubType == TelephonyManager.NETWORK_TYPE_HSUPA
                        || nSubType == TelephonyManager.NETWORK_TYPE_HSPA
                        || nSubType == TelephonyManager.NETWORK_TYPE_EHRPD
                        || nSubType == TelephonyManager.NETWORK_TYPE_HSPAP) {
                    netType = "3g";
                } else if (nSubType == TelephonyManager.NETWORK_TYPE_LTE) {
                    netType = "4g";
                } else {
                    // Unlisted subtypes fall back to the subtype name. The three named 3G
                    // technologies return uppercase "3G", not the lowercase "3g" above, and any
                    // other non-empty name is returned as is.
                    String type = networkInfo.getSubtypeName();
                    if (type.equalsIgnoreCase("TD-SCDMA")
                            || type.equalsIgnoreCase("WCDMA")
                            || type.equalsIgnoreCase("CDMA2000")) {
                        netType = "3G";
                    } else {
                        if (type.equals("") || type == null) {
                            netType = "default";
                        } else {
                            netType = type;
                        }
                    }
                }
            }
        }
        return netType;
    }

    public static String getSerialNumber() {
        String serial = null;
        try {
            // android.os.SystemProperties is a hidden platform class, so it is reached by
            // reflection. Its get(key, default) returns "unknown" when ro.serialno is unset, and
            // "default" is used only if the reflective call fails.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            serial = (String) get.invoke(c, "ro.serialno",
                    "unknown");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (serial == null) {
            serial = "default";
        }
        return serial;
    }

    public static String getSdkVersion(Context context) {
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            String version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "1.0.0.4";
    }

    public static String getSvnVersion(){
       return OBVIFEN_SDK_ANDROID_SVN_VERSION.trim();
    }
}
