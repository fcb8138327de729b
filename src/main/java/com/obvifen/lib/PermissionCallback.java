/*
 * Handles permission request results by request code. Single codes 1, 4 and 5 only record a
 * granted permission's prompt switch as NO. Batch codes 14, 15 and 11 form a chain: write storage,
 * then read storage, then camera. Each grant records NO and asks for the next permission, and a
 * denial ends the chain. Each request carries one permission, so only grantResults[0] is read.
 * PermissionHelper.checkPermissionsMute also calls getPermissions directly with a synthetic
 * granted result, so a permission already held moves the chain on at once.
 */
package com.obvifen.lib;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.obvifen.x3dgame.lib.X3DResUtil;

public class PermissionCallback {
	private static final String TAG = "Permissions";

    public static final int CAMERA = 1;

	public static final int WRITE_EXTERNAL_STORAGE = 4;

	public static final int READ_EXTERNAL_STORAGE = 5;

    public static final int BATCH_CAMERA = 11;

	public static final int BATCH_WRITE_EXTERNAL_STORAGE = 14;

	public static final int BATCH_READ_EXTERNAL_STORAGE = 15;


	// Mapping code and permission name
	public static int permissionMap(String permission){
        // Maps a full permission name to its single-request code; for example,
        // android.permission.CAMERA gives 1. Any other name, including null, gives -1, because
        // equals is called on the literal.
        return ("android.permission.CAMERA".equals(permission))?CAMERA:
                ("android.permission.WRITE_EXTERNAL_STORAGE".equals(permission))?WRITE_EXTERNAL_STORAGE:
                ("android.permission.READ_EXTERNAL_STORAGE".equals(permission))?READ_EXTERNAL_STORAGE:-1;
	}

	// Callback of batch-permissions
    private static void dealWithBatchCallback(Context context, String permission, String nextPermission,
			int currentPermissionCode, int nextPermissionCode, int grantResult, boolean mute) {


        // substring(8) strips the leading "android.", leaving a key such as
        // permission.WRITE_EXTERNAL_STORAGE. This is the same key that init and the string
        // resources use.
        String permissionName = permission.substring(8);
        // if PERMISSION_GRANTED
        if (grantResult == PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, permissionName + " granted or granted once");

            // NO turns off the explanation dialog for this permission, so checkPermissions later
            // goes straight to the mute path.
            PermissionHelper.setPreferenceStatus(context, permissionName, false);

            // check next
            if (nextPermission != null && nextPermission.length() > 8) {
                String sNextPermissionName = nextPermission.substring(8);
                // Traced: a write-storage grant passes mute true, so read storage is requested
                // with no explanation. A read-storage grant passes mute false, so camera is
                // explained using the permission.CAMERA.title and permission.CAMERA.desc strings.
                if(!mute){
                    String sTitle = context.getString(X3DResUtil.getStringId(context,sNextPermissionName+ ".title"));
                    String sContent = context.getString(X3DResUtil.getStringId(context,sNextPermissionName+ ".desc"));

                    PermissionHelper.checkPermissions(context, nextPermission, sTitle, sContent, nextPermissionCode, sNextPermissionName);
                } else
                    PermissionHelper.checkPermissionsMute(context, nextPermission, nextPermissionCode);
			}
		}
	}

	/**
	 * Used for the single-permission codes. A denial is ignored and nothing further is requested.
	 */
	private static void dealWithSingleCallback(Context context, String permission, int grantResult) {
        String permissionName = permission.substring(8);
        if (grantResult == PackageManager.PERMISSION_GRANTED) {
			// Do PERMISSION_GRANTED
            Log.d(TAG, permissionName + " granted or granted once");
            PermissionHelper.setPreferenceStatus(context, permissionName, false);
		}
	}

	// Call back implement
    public static void getPermissions(Context context, int requestCode, String[] permissions, int[] grantResults) {

        int grantResultsLength = grantResults.length;
        // An empty result array returns here, before grantResults[0] is read.
        if (grantResultsLength == 0) {
            return;
        }


	    switch (requestCode) {

	        case CAMERA:
                {
                    String permission = "android.permission.CAMERA";
                    int grantResult = grantResults[0];

                    dealWithSingleCallback(context, permission, grantResult);
                }
                break;

	        case WRITE_EXTERNAL_STORAGE:
	        {
                String permission = "android.permission.WRITE_EXTERNAL_STORAGE";
                int grantResult = grantResults[0];

                dealWithSingleCallback(context, permission, grantResult);
	        }
			    break;
            case READ_EXTERNAL_STORAGE:
            {
                String permission = "android.permission.READ_EXTERNAL_STORAGE";
                int grantResult = grantResults[0];

                dealWithSingleCallback(context, permission, grantResult);
            }
                break;

	        case BATCH_WRITE_EXTERNAL_STORAGE:
                {
                    Log.e("piliangwritestr", "piliangwritestr");
                    String currentPermission = "android.permission.WRITE_EXTERNAL_STORAGE";
                    String nextPermission = "android.permission.READ_EXTERNAL_STORAGE";
                    int grantResult = grantResults[0];

                    // Passes mute true, so read storage is requested straight away, with no
                    // ConfirmDialog in between.
                    dealWithBatchCallback(context, currentPermission, nextPermission, BATCH_WRITE_EXTERNAL_STORAGE, BATCH_READ_EXTERNAL_STORAGE, grantResult, true);
                }
	            break;

	        case BATCH_READ_EXTERNAL_STORAGE:
	        {
	            String currentPermission = "android.permission.READ_EXTERNAL_STORAGE";
                String nextPermission = "android.permission.CAMERA";
	            int grantResult = grantResults[0];

                dealWithBatchCallback(context, currentPermission, nextPermission, BATCH_READ_EXTERNAL_STORAGE, BATCH_CAMERA, grantResult, false);
	        }
	            break;

            case BATCH_CAMERA:
            {
                String currentPermission = "android.permission.CAMERA";
                int grantResult = grantResults[0];

                // Camera is the last link: the null next permission ends the chain, so the 0 code
                // is never used for a request.
                dealWithBatchCallback(context, currentPermission, null, BATCH_CAMERA, 0, grantResult, false);
            }
                break;

	        default:
	            break;
	    }
    }

    // Show the permission-denied alert dialog, with the switch once count_items reaches 0
    private static void showAlertDialog(Context context) {
        // readPreferences returns "" rather than null when the key is unset, so equals cannot
        // throw. The switch is offered only once count_items has reached "0".
        String items = PermissionHelper.readPreferences(context, "count_items");
        Log.d(TAG, "count_items is " + items);
        if (items.equals("0")) {
            PermissionHelper.permissionDenied(context, "all_items", context.getString(X3DResUtil.getStringId(context,"permission.denied.alert")), true);
        } else {
            PermissionHelper.permissionDenied(context, "all_items", context.getString(X3DResUtil.getStringId(context,"permission.denied.alert")), false);
        }

    }
}
