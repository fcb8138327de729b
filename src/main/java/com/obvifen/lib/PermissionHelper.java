/*
 * Drives a runtime permission flow whose state lives in the PermissionDialog shared preferences.
 * init counts launches in count_items and starts the chain of write storage, read storage and
 * camera. checkPermissions explains each permission with ConfirmDialog while its YES/NO switch is
 * on. checkPermissionsMute asks the system directly, or reports an existing grant to
 * PermissionCallback. permissionDenied sends the user to app settings through ChoiceDialog, and
 * permissionResumeInit re-runs init after that dialog's agree. init stores the context that
 * initGetDeviceInfo reads, so init must run first.
 */
package com.obvifen.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.obvifen.x3dgame.lib.X3DListener;
import com.obvifen.x3dgame.lib.X3DResUtil;

import java.util.UUID;

public class PermissionHelper {

    private static final String TAG = "Permissions";

    /**
     * Set only by init. initGetDeviceInfo takes the telephony service and content resolver from
     * this field, not from its own argument.
     */
    private static Context mContext;

    public static void init(Context context) {
        mContext = context;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Log.e("Permissions", "buildsdkver<23");
            return;
        } else {
            
            // count_items counts launches down. When unset it becomes "3", and each later launch
            // lowers it by one, so the fourth init stores "0". From then on, the chain starts only
            // while all_items reads YES.
            String count_items = readPreferences(context, "count_items");
            if (count_items == null || count_items.equals("")) {
                writePreferences(context, "count_items", "3");	
            } else if (count_items.equals("0")) {
                // If "all_items" is set NO not display the batch-permission dialog
                if (!getPreferenceStatus(context, "all_items")) {
                    Log.e("Permissions", "The switch status for batch-permission-dialog has been set to OFF");
                    return;	
                }
			} else {
				try {
                    // A non-numeric value throws NumberFormatException, which is logged, and the
                    // chain still starts.
                    writePreferences(context, "count_items", Integer.valueOf(count_items) - 1 + "");	
                } catch (Exception e) {
					e.printStackTrace();
					Log.e("Permissions", "Write preference error");	
				}
			}

            // Check WRITE_EXTERNAL_STORAGE at first is a prerequisite of READ_EXTERNAL_STORAGE
            String sPermission = "android.permission.WRITE_EXTERNAL_STORAGE";
            String sTitle = mContext.getString(X3DResUtil.getStringId(context,"permission.WRITE_EXTERNAL_STORAGE.title"));
            String sContent = mContext.getString(X3DResUtil.getStringId(context,"permission.WRITE_EXTERNAL_STORAGE.desc"));
            // Uses code 14, so each result comes back through PermissionCallback's batch branch.
            // The last argument names the switch that is checked before explaining.
            PermissionHelper.checkPermissions(mContext, sPermission, sTitle, sContent, PermissionCallback.BATCH_WRITE_EXTERNAL_STORAGE, "permission.WRITE_EXTERNAL_STORAGE");

        }
    }

    public static int getPermissionStatus(Context context, String key, boolean enabledBatchPermission) {
        return 0;
    }

    /**
     * 消息分发事件
     *
     * @param msgContext
     * @param key
     * @param content
     * @param showSwitcher 是否显示消息开关
     */
    public static void permissionDenied(Context msgContext, final String key, String content, boolean showSwitcher) {

        // Below API 23 nothing is shown. Otherwise, key becomes the ChoiceDialog's preference key,
        // and agree opens this app's page in system settings through a package: URI.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
        } else {
            ChoiceDialog.start(msgContext, new X3DListener() {
                @Override
                public void x3dCallback() {
                    Uri packageURI = Uri.parse("package:" + msgContext.getPackageName());
                    Intent localIntent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                    msgContext.startActivity(localIntent);
                }
            }, key, content, showSwitcher);
        }
    }

    public static void writePreferences(Context context, String key, String value) {
        // Each helper here uses the application context and the same PermissionDialog file, so
        // values are shared across activities. commit writes synchronously.
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("PermissionDialog", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString(key, value);

        editor.commit();
    }

    public static String readPreferences(Context context, String key) {
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("PermissionDialog", Context.MODE_PRIVATE);

        // A missing key reads as "", never null.
        return sharedPreferences.getString(key, "");
    }

    /**
     * Booleans are stored as the strings YES and NO, which getPreferenceStatus parses back.
     */
    public static void setPreferenceStatus(Context context, String key, boolean value) {
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("PermissionDialog", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();

        if (value) {
            editor.putString(key, "YES");

            editor.commit();
        } else {
            editor.putString(key, "NO");

            editor.commit();
        }
    }

    public static boolean getPreferenceStatus(Context context, String key) {
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences("PermissionDialog", Context.MODE_PRIVATE);

        String value = sharedPreferences.getString(key, "");

        // A missing switch defaults to on and is written back as YES. After trimming, any stored
        // value other than YES, including NO, reads as off.
        if (value == null || value.equals("")) {
            SharedPreferences.Editor editor = sharedPreferences.edit();

            editor.putString(key, "YES");

            editor.commit();

            return true;
        }

        if (value.trim().equals("YES")) {
            return true;
        }

        return false;
    }

    public static void getPermissions(Context context, String permission, String title, String content, int permissionCode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
    }

    /**
     * context must be an Activity, because the confirm callback casts it to make the request. key
     * is the switch name, for example permission.CAMERA.
     */
    public static void checkPermissions(final Context context, String permission, String title, String content, final int permissionCode, String key) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        // The explanation comes first only while the key's switch is on and the permission is missing.
        if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED
                && getPreferenceStatus(context, key)) {
            final String[] permissions = new String[]{permission};
            ConfirmDialog.start(context, new X3DListener() {
                @Override
                public void x3dCallback() {
                    ActivityCompat.requestPermissions((Activity) context, permissions, permissionCode);
                }
            }, title, content);
        } else {
            // Taken when the permission is already granted or the switch is off: no explanation is
            // shown.
            checkPermissionsMute(context, permission, permissionCode);
        }
    }

    public static void checkPermissionsMute(Context context, String permission, int permissionCode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        // A held permission is reported synchronously, so a fully granted batch runs through all
        // three links before init returns. Otherwise the system answers later with the same code.
        String[] permissions = new String[]{permission};
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            // Already granted: report it as granted so the batch chain moves on.
            PermissionCallback.getPermissions(context, permissionCode, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        } else {
            // This also casts context to Activity.
            ActivityCompat.requestPermissions((Activity) context, permissions, permissionCode);
        }
    }

    public static void initGetDeviceInfo(Context context) {

        // 获取IMEI
        String imei = "default";
        // Nothing asks for the phone-state permission; without it the telephony calls throw from
        // API 23, so they are skipped and both ids stay "default".
        boolean phoneState = ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED;
        TelephonyManager tm = (TelephonyManager) PermissionHelper.mContext
                .getSystemService(Context.TELEPHONY_SERVICE);

        String phoneId = phoneState ? tm.getDeviceId() : null;
        if (phoneId != null && !phoneId.equals("")) {
            imei = phoneId;// IMEI  String
        }

        // 获取SIM卡序列号 用于生成UUID
        TelephonyManager telephonyManager = (TelephonyManager) PermissionHelper.mContext.getSystemService(Context.TELEPHONY_SERVICE);

        String imsi = phoneState ? telephonyManager.getSimSerialNumber() : null;
        // 获取ANDROID_ID作为UUID生成依据
        String androidId = Settings.Secure.getString(PermissionHelper.mContext.getContentResolver(), Settings.Secure.ANDROID_ID);

        // Stays "default" unless the android id, device id and SIM serial are all available.
        String m_szDevIDShort = "default";
        // phoneId is null without the permission or without a device id.
        if (androidId != null && phoneId != null) {
            if (imsi != null) {
                // 根据用户手机信息生成唯一化标识
                UUID uuid = new UUID(androidId.hashCode(), ((long) phoneId.hashCode() << 32) | imsi.hashCode());
                if (uuid.toString() != null && !uuid.toString().equals("")) {
                    m_szDevIDShort = uuid.toString();
                }
            }
        }

        // 保存device_id和imei进入preference
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // Stored in a file named after the package, separate from the PermissionDialog file.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("deviceId", m_szDevIDShort);
        editor.putString("imei", imei);
        editor.commit();
    }

    public static void permissionResumeInit(final Context context) {
        // ChoiceDialog's agree sets this flag. Clearing it first makes each agree cause only one
        // re-run.
        if (ChoiceDialog.resumeFromChoiceDialog) {
            Log.d(TAG, "Run permission checking on resume from ChoiceDialog");
            ChoiceDialog.resumeFromChoiceDialog = false;

            ((Activity) context).runOnUiThread(new Runnable() {
                public void run() {
                    // init runs on the UI thread; context must be an Activity for the cast above.
                    PermissionHelper.init(context);
                }
            });
        }
    }
}
