/*
 * Collects device and environment facts on Android and copies bundled assets into app storage, all
 * through static methods. init must run first with an Activity, because most methods read the
 * stored sContext, several cast it to Activity, and only getDPI and popUpdateAlertView check it
 * for null. CPU frequency comes from per-core sysfs files, with /proc/cpuinfo as a fallback, and
 * the core count comes from a filtered listing of the cpu directory. Device identifiers combine a
 * saved preference, Wi‑Fi and interface MAC lookups, and DeviceHelper. Asset export walks the
 * asset tree recursively and writes each file under the directory from getSdcardRootPath, while
 * the progress dialog is shown and closed on the UI thread.
 */
package com.obvifen.x3dgame.lib;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;

public class Unity3DHelper {
	/**
	 * Set only by init and null until then. Methods that cast it to Activity need an Activity to
	 * have been passed, or they throw ClassCastException.
	 */
	private static Context sContext = null;
	private static String TAG = Unity3DHelper.class.getName();
	/**
	 * Written only by setLevel and read only by getLevel. It is 0 until something sets it, and no
	 * range is enforced.
	 */
	private static int batteryLevel = 0;

	/**
	 * Indicates that a particular device information could not be retrieved, or is invalid.
	 */
	public static final int DEVICEINFO_UNKNOWN = -1;

	/**
	 * Gets the CPU max frequency in KHz, read from the cpufreq files or, failing that, from /proc/cpuinfo.
	 * @return The CPU max frequency in KHz, or -1 if failed to get result
	 */
	public static int getCPUMaxFreqKHz() {
		// Any IOException from opening or reading a file, per core or fallback, ends the whole
		// call with -1. getNumberOfCPUCores is evaluated again on every loop test, and a result of
		// -1 skips the loop straight to the /proc/cpuinfo fallback.
		try {
			int result = DEVICEINFO_UNKNOWN;
			for (int i = 0; i < getNumberOfCPUCores(); i++) {
				String filename = "/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq";
				File cpuInfoMaxFreqFile = new File(filename);
				if (cpuInfoMaxFreqFile.exists()) {
					// Only the first read is used. For example, content "1804800\n" stops the
					// digit scan at endIndex 7 and yields 1804800.
					byte[] buffer = new byte[128];
					FileInputStream stream = new FileInputStream(cpuInfoMaxFreqFile);
					try {
						stream.read(buffer);
						int endIndex = 0;
						// Trim the first number out of the byte buffer.
						while (Character.isDigit(buffer[endIndex]) && endIndex < buffer.length) {
							endIndex++;
						}
						String str = new String(buffer, 0, endIndex);
						// If the file does not start with a digit, str is empty and parseInt
						// throws NumberFormatException, which is caught below so that core is
						// skipped.
						Integer freq = Integer.parseInt(str);
						// Keeps the largest value seen across all cores, not the value of any one
						// core.
						if (freq > result) {
							result = freq;
						}
					} catch (NumberFormatException e) {
						// Fall through and use /proc/cpuinfo.
					} finally {
						stream.close();
					}
				}
			}
			// The fallback runs only when no core file produced a number.
			if (result == DEVICEINFO_UNKNOWN) {
				FileInputStream stream = new FileInputStream("/proc/cpuinfo");
				try {
					// parseFileForValue returns -1 when the key is absent, so freqBound becomes
					// -1000. That is not greater than -1, and result stays -1.
					int freqBound = parseFileForValue("cpu MHz", stream) * 1000; // MHz -> kHz
					if (freqBound > result) {
						result = freqBound;
					}
				} finally {
					stream.close();
				}
			}
			return result;
		} catch (IOException e) {
			return DEVICEINFO_UNKNOWN; // Fall through and return unknown.
		}
	}

	/**
	 * Gets the number of cores available in this device, across all processors.
	 * @return The number of cores, or -1 if failed to get result
	 */
	public static int getNumberOfCPUCores() {
		// API level 10 and below is reported as a single core without reading sysfs.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
			return 1;
		}
		try {
			// Get directory containing CPU info
			File dir = new File("/sys/devices/system/cpu/");
			// Filter to only list the devices
			// we care about
			File[] files = dir.listFiles(CPU_FILTER);
			// listFiles returns null when the directory can't be listed. files.length then throws
			// NullPointerException, which is caught below and turned into -1.
			return files.length;
		} catch (SecurityException | NullPointerException e) {
			// Return unknown.
		}
		return DEVICEINFO_UNKNOWN;
	}

	/**
	 * Helper method for reading values from system files, using a minimised buffer.
	 * @param textToMatch
	 *            - Text in the system files to read for.
	 * @param stream
	 *            - FileInputStream of the system file being read from.
	 * @return A numerical value following textToMatch in specified the system file, or -1 if not found.
	 */
	private static int parseFileForValue(String textToMatch, FileInputStream stream) {
		// Only one read of at most 1024 bytes is searched, so a key that appears later in the file
		// is not found.
		byte[] buffer = new byte[1024];
		try {
			// An empty stream makes read return -1, the loop does not run, and -1 is returned.
			int length = stream.read(buffer);
			for (int i = 0; i < length; i++) {
				// Matching is tried only at line starts: index 0, or the byte after a newline.
				if (buffer[i] == '\n' || i == 0) {
					if (buffer[i] == '\n') {
						// Steps past the newline so j begins on the first character of the next
						// line. The outer i advances too.
						i++;
					}
					for (int j = i, k = 0; j < length; j++, k++) {
						// Text doesn't match query at some point.
						if (buffer[j] != textToMatch.charAt(k)) {
							break;
						}
						// Text matches query here.
						if (k == textToMatch.length() - 1) {
							return extractValue(buffer, j);
						}
					}
				}
			}
		} catch (IOException | NumberFormatException e) {
			// Ignore any exceptions and fall through to return unknown value.
		}
		return DEVICEINFO_UNKNOWN;
	}

	/**
	 * Helper method used by {@link #parseFileForValue(String, FileInputStream) parseFileForValue}. Parses the first integer found
	 * on the current line.
	 * @param buffer
	 *            - Buffer to parse.
	 * @param pos
	 *            - Index of buffer where parsing should begin.
	 * @return The parsed integer, or -1 if none was found before the end of the line
	 */
	private static int extractValue(byte[] buffer, int pos) {
		// Stops at the end of the current line or the end of the buffer, so a value on a later
		// line is never taken.
		while (pos < buffer.length && buffer[pos] != '\n') {
			if (Character.isDigit(buffer[pos])) {
				int start = pos;
				pos++;
				while (pos < buffer.length && Character.isDigit(buffer[pos])) {
					pos++;
				}
				// This String constructor gives each byte a char with high byte 0, which keeps
				// ASCII digits as they are. A digit run beyond int range throws
				// NumberFormatException, which the caller catches.
				return Integer.parseInt(new String(buffer, 0, start, pos - start));
			}
			pos++;
		}
		return DEVICEINFO_UNKNOWN;
	}

	/**
	 * These three getters forward to android.os.Debug, and their values are in bytes.
	 */
	public static long getNativeHeapFreeSize() {
		return android.os.Debug.getNativeHeapFreeSize();
	}

	public static long getNativeHeapAllocateSize() {
		return android.os.Debug.getNativeHeapAllocatedSize();
	}

	public static long getNativeHeapSize() {
		return android.os.Debug.getNativeHeapSize();
	}

	/**
	 * Returns density times 160, truncated. For example, density 2.75 gives 440. It returns -1
	 * when there is no context, window manager or display.
	 */
	public static int getDPI() {
		// 检测非法对象
		if (sContext == null)
			return -1;
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = ((Activity) sContext).getWindowManager();
		if (wm != null) {
			Display display = wm.getDefaultDisplay();
			if (display != null) {
				display.getMetrics(metrics);
				float logicalDensity = metrics.density;
				// Android density is a scale factor over a 160 dpi baseline, so multiplying by 160
				// turns it back into dots per inch.
				int logicalDpi = (int) (160 * logicalDensity);
				return logicalDpi;

			} else
				return -1;
		} else
			return -1;
	}

	/**
	 * Starts an ACTION_VIEW intent from sContext for whatever app handles the parsed URI.
	 * popUpdateAlertView calls it from its confirm button.
	 */
	public static void openLink(String url) {
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
		sContext.startActivity(intent);
	}

	/**
	 * Avoids repeating the maker's name. Manufacturer "abc" with model "abc X1" gives "ABC X1",
	 * and model "X1" also gives "ABC X1". startsWith is case-sensitive, so "ABC X1" under maker
	 * "abc" becomes "ABC ABC X1".
	 */
	public static String getDeviceModelWithManu() {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		if (model.startsWith(manufacturer)) {
			return model.toUpperCase();
		} else {
			return (manufacturer + " " + model).toUpperCase();
		}
	}

	public static int getLevel() {
		return batteryLevel;
	}

	public static void setLevel(int _batteryLevel) {
		batteryLevel = _batteryLevel;
	}

	/**
	 * Returns the numeric API level as text, for example "33".
	 */
	public static String getSdkVersion() {
		return Build.VERSION.SDK_INT + "";
	}

	public static String getAndroidVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * A network that is still connecting counts as connected here. No active network gives false.
	 */
	public static boolean isInternetConnected() {
		ConnectivityManager cm = (ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Display.getWidth gives whole pixels, which are returned as a float. getScreenHeight does the
	 * same for height.
	 */
	public static float getScreenWidth() {
		return ((Activity) sContext).getWindowManager().getDefaultDisplay().getWidth();
	}

	public static float getScreenHeight() {
		return ((Activity) sContext).getWindowManager().getDefaultDisplay().getHeight();
	}

	/**
	 * Returns physical width in inches. For example, 1080 pixels at xdpi 420 gives about 2.57.
	 */
	public static float getScreenMetricsWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) sContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
		float width = dm.widthPixels;
		float xDpi = dm.xdpi;
		return width / xDpi;
	};

	/**
	 * Returns physical height in inches, as pixels over vertical dpi.
	 */
	public static float getScreenMetricsHeight() {
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) sContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
		float height = dm.heightPixels;
		float yDpi = dm.ydpi;
		return height / yDpi;
	}

	/**
	 * Gives the diagonal in inches by Pythagoras. For example, 1080/420 ≈ 2.571 and 2340/420 ≈
	 * 5.571, so sqrt(6.61 + 31.04) ≈ 6.14.
	 */
	public static float getScreenInches() {
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) sContext).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return (float) Math.sqrt(Math.pow(metrics.widthPixels / metrics.xdpi, 2) + Math.pow(metrics.heightPixels / metrics.ydpi, 2));
	}

	/**
	 * Unlike isInternetConnected, only the CONNECTED state counts, and CONNECTING gives false.
	 */
	public static boolean isWifiConnected() {
		ConnectivityManager systemService = (ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo.State state = systemService.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
		if (state != null && state == NetworkInfo.State.CONNECTED) {
			return true;
		}
		return false;
	}

	/**
	 * The three isNGConnected methods read the telephony network type only. They do not consult
	 * ConnectivityManager, so they don't check whether mobile data is the active network.
	 */
	public static boolean is2GConnected() {
		TelephonyManager telephonyManager = (TelephonyManager) sContext.getSystemService(Context.TELEPHONY_SERVICE);
		switch (telephonyManager.getNetworkType()) {
			case TelephonyManager.NETWORK_TYPE_GPRS:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_IDEN:
				return true;
			default:
				return false;
		}
	}

	/**
	 * Only LTE counts as 4G, and every other type, including unknown, gives false.
	 */
	public static boolean is4GConnected() {
		TelephonyManager telephonyManager = (TelephonyManager) sContext.getSystemService(Context.TELEPHONY_SERVICE);
		switch (telephonyManager.getNetworkType()) {
			case TelephonyManager.NETWORK_TYPE_LTE:
				return true;
			default:
				return false;
		}
	}

	/**
	 * This set matches the subtypes that GetNetWorkType labels "3G".
	 */
	public static boolean is3GConnected() {
		TelephonyManager telephonyManager = (TelephonyManager) sContext.getSystemService(Context.TELEPHONY_SERVICE);
		switch (telephonyManager.getNetworkType()) {
			case TelephonyManager.NETWORK_TYPE_UMTS:
			case TelephonyManager.NETWORK_TYPE_HSDPA:
			case TelephonyManager.NETWORK_TYPE_HSPA:
			case TelephonyManager.NETWORK_TYPE_HSUPA:
			case TelephonyManager.NETWORK_TYPE_HSPAP:
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
			case TelephonyManager.NETWORK_TYPE_EHRPD:
				return true;
			default:
				return false;
		}
	}

	/**
	 * Possible results are "WIFI", "2G", "3G" or "4G". The text "null", not a null reference,
	 * means no active or connecting network. "unknown" covers other connected types and mobile
	 * subtypes outside the three lists.
	 */
	public static String GetNetWorkType() {
		String strNetworkType = "unknown";
		ConnectivityManager connectivityManager = (ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo != null) {
			if (networkInfo.isConnectedOrConnecting()) {
				if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
					strNetworkType = "WIFI";
				} else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
					switch (networkInfo.getSubtype()) {
						case TelephonyManager.NETWORK_TYPE_1xRTT:
						case TelephonyManager.NETWORK_TYPE_CDMA:
						case TelephonyManager.NETWORK_TYPE_EDGE:
						case TelephonyManager.NETWORK_TYPE_GPRS:
						case TelephonyManager.NETWORK_TYPE_IDEN:
							strNetworkType = "2G";
							break;
						case TelephonyManager.NETWORK_TYPE_LTE:
							strNetworkType = "4G";
							break;
						case TelephonyManager.NETWORK_TYPE_EHRPD:
						case TelephonyManager.NETWORK_TYPE_EVDO_0:
						case TelephonyManager.NETWORK_TYPE_EVDO_A:
						case TelephonyManager.NETWORK_TYPE_EVDO_B:
						case TelephonyManager.NETWORK_TYPE_HSDPA:
						case TelephonyManager.NETWORK_TYPE_HSPA:
						case TelephonyManager.NETWORK_TYPE_HSPAP:
						case TelephonyManager.NETWORK_TYPE_HSUPA:
						case TelephonyManager.NETWORK_TYPE_UMTS:
							strNetworkType = "3G";
							break;
					}
				}

			} else
				strNetworkType = "null";
		} else
			strNetworkType = "null";

		return strNetworkType;
	}

	// 弹出更新提示框
	public static void popUpdateAlertView(String title, String content, String confirmBtn, String cancelBtn, final String url) {
		if (sContext == null) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(sContext);
		builder.setMessage(content);
		builder.setTitle(title);
		builder.setPositiveButton(confirmBtn, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Log.d(TAG, "clicked pos");
				openLink(url);
			}
		});
		builder.setNegativeButton(cancelBtn, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Log.d(TAG, "clicked neg");
			}
		});

		builder.create().show();
	}

	public static void init(Context context) {
		// Keeps the given context for every later call. Passing an Activity is required for the
		// methods that cast it.
		sContext = context;
	}
	
	public static long getVailMemory() {
		// Returns availMem in bytes, or 0 when ActivityManager is unavailable. The log line shifts
		// by 20 to show MB, so 1610612736 >> 20 is 1536.
		ActivityManager activityManager = (ActivityManager) sContext.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
		long ret = 0;
		if (activityManager != null) {
			activityManager.getMemoryInfo(memoryInfo);
			ret = memoryInfo.availMem;
			Log.d(TAG, "checkMemoryWarning: " + "availMem: " + (memoryInfo.availMem >> 20) + "MB" + " threshold: " + (memoryInfo.threshold >> 20) + "MB" + " lowMemory: " + memoryInfo.lowMemory);
		} else {
			Log.e(TAG, "checkMemoryWarning " + "activityManager is null");
		}
		return ret;
	}

	// DeviceId
	public static String getDeviceId() {
		// The preferences file is named after the package. The MAC lookup runs even when a saved
		// "deviceId" exists and then replaces it. This method only reads that key and never writes
		// it.
		SharedPreferences settings = sContext.getSharedPreferences(sContext.getPackageName(), Context.MODE_PRIVATE);
		// 优先使用已保存的唯一标识码，否则使用MAC地址
		String id = getSDKLocalMacAddress(sContext);
		if (settings.contains("deviceId")) {
			id = settings.getString("deviceId", "");
		}
		return id;
	}

	/**
	 * 获取设备标识，DeviceHelper中没有有效值时改用getDeviceId()并保存
	 * @return
	 */
	public static String GetSingalDeviceid() {
		// An empty value, "default" or "02:00:00:00:00:00" from DeviceHelper is treated as
		// missing. getDeviceId's value is then used and passed to DeviceHelper.updateDeviceid.
		// That value can itself be "02:00:00:00:00:00" when no preference or MAC is found.
		String SDKid = getDeviceId();
		String deviceid = DeviceHelper.getDeviceid();

		if (deviceid == null || deviceid.equals("") || deviceid.equals("default") || deviceid.equals("02:00:00:00:00:00")) {
			deviceid = SDKid;
			DeviceHelper.updateDeviceid(deviceid);
		}

		return deviceid;
	}

	public static @SuppressWarnings("deprecation") String getSDKLocalMacAddress(Context c) {
		// This default is returned when the Wi‑Fi service or connection info is missing, or when
		// neither source yields a usable address.
		String mac = "02:00:00:00:00:00";

		WifiManager wifiMan = (WifiManager) c.getSystemService(Context.WIFI_SERVICE);
		if (wifiMan == null) {
			return mac;
		}

		WifiInfo wifiInf = wifiMan.getConnectionInfo();
		if (wifiInf == null) {
			return mac;
		}

		String smac = wifiInf.getMacAddress();
		// The Wi‑Fi address is accepted only if it is none of these placeholder or empty forms.
		// Otherwise the network-interface scan is tried.
		if (smac != null && !smac.equals("") && !smac.equals("00:00:00:00:00:00") && !smac.equals(":::::") && !smac.equals("02:00:00:00:00:00")) // 判断mac有效
		{
			mac = smac;
			Log.e("TESTMAC", "mac:" + smac);
		} else {
			// WifiInfo中取不到有效MAC时，从网络接口获取
			String sdkmac = getSDKMACAddress();

			if (sdkmac != null && !sdkmac.equals("")) {
				// Calls getSDKMACAddress a second time rather than reusing sdkmac.
				mac = getSDKMACAddress();
			}
		}

		return mac;
	}

	// 通过网络接口获取mac
	public static String getSDKMACAddress() {
		// Scans interfaces in enumeration order and returns the first hardware address that
		// formats to non-empty text. When none does, the default is returned.
		String strMacAddr = "02:00:00:00:00:00";
		try {
			ArrayList<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface intf : interfaces) {
				byte[] array = intf.getHardwareAddress();
				if (array != null) {
					StringBuilder buf = new StringBuilder();
					for (int i = 0; i < array.length; i++) {
						// %02X prints a byte as two uppercase hex digits, negative bytes included.
						// For example, (byte)0xAB gives "AB", building "0A:1B:...:" with a
						// trailing colon.
						buf.append(String.format("%02X:", array[i]));
					}
					if (buf.length() >= 0) {
						// Drops the trailing colon added after the last byte.
						buf.deleteCharAt(buf.length() - 1);
					}
					strMacAddr = buf.toString();
					Log.e("getMACAddress", strMacAddr);
					if (!strMacAddr.equals("")) {
						return strMacAddr;
					}
				}
			}
		} catch (Exception e) {
		}
		// Any exception during the scan is swallowed, and the default set above is returned.
		return strMacAddr;
	}

	/**
	 * Returns the first non-loopback address found, IPv4 or IPv6, in interface enumeration order.
	 * It returns null when there is none or when lookup throws.
	 */
	public static String getLocalIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface nif = en.nextElement();
				for (Enumeration<InetAddress> inet = nif.getInetAddresses(); inet.hasMoreElements();) {
					InetAddress ip = inet.nextElement();
					if (!ip.isLoopbackAddress()) {
						return ip.getHostAddress();
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * Finds the interface that owns the address from getLocalIpAddress and hex-encodes its
	 * hardware address with no separators. Any exception in that chain leaves macAddress null, so
	 * getMac is tried next.
	 */
	public static String getMacAddress() {
		String macAddress = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			try {
				macAddress = byte2hex(NetworkInterface.getByInetAddress(InetAddress.getByName(getLocalIpAddress())).getHardwareAddress());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (macAddress == null) {
			macAddress = getMac();
			if (macAddress != null) {
				// Colons are removed so both paths return the same separator-free form, for
				// example "0a1b2c3d4e5f".
				macAddress = macAddress.replaceAll(":", "");
			}
		}
		return macAddress;
	}


	/**
	 * Reads the wlan0 address by running cat in a child process and takes the first line, trimmed.
	 * If that is empty it reads eth0 instead. It returns "" rather than null when both fail.
	 */
	public static String getMac() {
		String str = "";
		String macAddress = "";
		try {
			Process pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
			InputStreamReader ir = new InputStreamReader(pp.getInputStream());
			LineNumberReader input = new LineNumberReader(ir);

			// Stops at the first line read. If readLine returns null first, the loop ends with
			// macAddress still "".
			for (; null != str;) {
				str = input.readLine();
				if (str != null) {
					macAddress = str.trim();// 去空格
					break;
				}
			}
			input.close();
			pp.destroy();

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		if (macAddress == null || "".equals(macAddress)) {
			try {
				// Keeps the first 17 characters, the length of "AA:BB:CC:DD:EE:FF", in upper case.
				// Shorter content throws, is caught, and leaves macAddress "".
				macAddress = loadFileAsString("/sys/class/net/eth0/address").toUpperCase().substring(0, 17);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return macAddress;
	}

	/**
	 * 读取assets中的文件 返回byte数组
	 * @param fileName
	 * @return
	 */
	public static byte[] readBytesFromAssets(String fileName) {
		InputStream is;
		// Stays null when opening or reading the asset throws IOException, for example when the
		// asset is missing.
		byte[] buff = null;
		try {
			is = sContext.getResources().getAssets().open(fileName);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Copies one byte per read call until read returns -1 at end of stream.
			while (true) {
				int out = is.read();
				if (out == -1)
					break;
				baos.write(out);
			}
			buff = baos.toByteArray();
			baos.close();
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return buff;
	}

	/**
	 * 将输入流全部读出 返回byte数组
	 * @param is
	 * @return
	 * @throws IOException
	 */
	private static byte[] InputStreamToByte(InputStream is) throws IOException {
		// Reads the stream to its end one byte at a time. The caller keeps ownership of is and
		// must close it.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		while (true) {
			int out = is.read();
			if (out == -1)
				break;
			baos.write(out);
		}
		byte[] buff = baos.toByteArray();
		baos.close();
		return buff;
	}

	public static String loadReaderAsString(Reader reader) throws Exception {
		// Appends 4096-char chunks until read returns -1. The reader is left open for the caller.
		StringBuilder builder = new StringBuilder();
		char[] buffer = new char[4096];
		int readLength = reader.read(buffer);
		while (readLength >= 0) {
			builder.append(buffer, 0, readLength);
			readLength = reader.read(buffer);
		}
		return builder.toString();
	}

	public static String loadFileAsString(String filePath) throws Exception {
		// Throws if the file can't be opened or read. The text is returned as read, untrimmed.
		FileReader reader = new FileReader(filePath);
		String ret = loadReaderAsString(reader);
		reader.close();
		return ret;
	}

	/* 字节数组转十六进制字符串 */
	private static String byte2hex(byte[] b) {
		// Masking with 0xFF undoes sign extension, so (byte)0xFF becomes 255 and "ff". Single
		// digits are zero-padded, and {0x0A, (byte)0xFF} gives "0aff".
		StringBuffer hs = new StringBuffer(b.length);
		String stmp = "";
		int len = b.length;
		for (int n = 0; n < len; n++) {
			stmp = Integer.toHexString(b[n] & 0xFF);
			if (stmp.length() == 1) {
				hs = hs.append("0").append(stmp);
			} else {
				hs = hs.append(stmp);
			}
		}
		return String.valueOf(hs);

	}

	/**
	 * 检查SDCard是否存在且可用
	 * @return
	 */
	public static boolean checkSDCardUsable() {
		// A read-only mount fails the first test. Thanks to short-circuiting, the free-space check
		// runs only when storage is mounted read-write.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && (getSDCardAvailaleSize() != 0);
	}

	/**
	 * 获取SDCard可用大小即首次安装的游戏可用空间大小
	 * @return SDCard可用byte大小
	 */
	public static long getSDCardAvailaleSize() {
		long size = 0;
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// blockSize is held as a long, so the product is computed in long and does not overflow
		// int past 2 GiB. For example, 4096 × 2,621,440 = 10,737,418,240 bytes.
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		size = blockSize * availableBlocks;
		return size;
	}

	public static String getSdcardCachePath() {
		// Same directory as getSdcardRootPath.
		return getSdcardRootPath();
	}

	public static String getSdcardRootPath() {

		// Uses the external cache directory when external storage is mounted, even read-only, and
		// the internal cache directory otherwise. The result always ends with '/', so callers can
		// append relative names directly.
		String state = Environment.getExternalStorageState();
		String rootPath = "";
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			rootPath = sContext.getExternalCacheDir().getAbsolutePath();
		} else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
			rootPath = sContext.getExternalCacheDir().getAbsolutePath();
		} else {
			rootPath = sContext.getCacheDir().getAbsolutePath();
		}
		if (!rootPath.endsWith("/")) {
			rootPath += '/';
		}
		return rootPath;
	}

	/** 从用户指定的Asset文件夹下递归复制文件到SDCard中
	 * (即/storage/sdcard/Android/data/com.xxx.xxx/cache /)
	 * 例如：/assets/game_res , 复制到后就能在 /storage/sdcard/Android/data/com.xxx.xxx/cache/game_res */
	public static boolean exportResourceDirectory(String pResPath, boolean pOverWrite) {
		// 去除末尾的'/'
		if (pResPath.endsWith("/")) {
			// Removes a single trailing slash, so "game_res/" becomes "game_res". The overwrite
			// flag travels on as pRecursively, where true means existing destination files are
			// rewritten.
			int lastSplash = pResPath.lastIndexOf('/');
			pResPath = pResPath.substring(0, lastSplash);
		}
		return recursivelyExportAssetFiles(pResPath, pOverWrite);
	}

	/**
	 * 将用户指定路径的文件复制到SDCard中
	 * @param pAssetDir
	 * @param pRecursively
	 * @return
	 * @tips exportResourceFile函数需要传入以sdcard为root的相对路径
	 */
	private static boolean recursivelyExportAssetFiles(String pAssetDir, boolean pRecursively) {
		// The path decides the branch: a name with an extension is copied as a file, a listing
		// with entries is walked, and an empty listing is copied as a file.
		AssetManager assetManager = sContext.getResources().getAssets();
		try {

			// replaceAll takes the root path as a regular expression and strips it when present,
			// so the asset manager receives a path relative to the assets root.
			String assetDir = pAssetDir.replaceAll(getSdcardRootPath(), "");
			// 如果文件
			if (assetDir.lastIndexOf('.') > 0) {
				// A last '.' after index 0, as in "game_res/a.png", marks a file, and it is copied
				// without listing. A leading dot alone does not count.
				return exportResourceFile(pAssetDir, pRecursively);
			} else {
				String[] exportDirFileNames = assetManager.list(assetDir);
				// 如果文件夹
				if (exportDirFileNames.length > 0) {
					for (String fileName : exportDirFileNames) {
						// The first child that fails stops the walk with false. Files already
						// copied stay in place.
						if (!recursivelyExportAssetFiles(pAssetDir + '/' + fileName, pRecursively)) {
							return false;
						}
					}
				}// 如果列表为空，按照文件处理
				else {
					// An empty listing covers an extension-less file as well as an empty
					// directory, and both go through exportResourceFile.
					return exportResourceFile(pAssetDir, pRecursively);
				}
			}
			// Reached only for a directory whose children were all exported.
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 处理数据字符串，去掉开头的"/"
	 * @param str
	 * @return
	 */
	private static String removeLeadingSlash(String str) {
		String rt = str;
		// Removes only one slash, so "//a" becomes "/a".
		if (rt.startsWith("/")) {
			rt = rt.substring(1);
		}
		return rt;
	}



	/**
	 * 将用户指定路径的文件复制到SDCard中
	 * @param pFileName相对assets目录下的路径
	 * @return
	 */
	public static boolean exportResourceFile(String pFileName, boolean pRecursively) {

		Log.d(TAG, "try exporting file: " + pFileName);
		// The destination mirrors the asset path under the root. For example, ".../cache/" plus
		// "game_res/a.png" gives ".../cache/game_res/a.png".
		String desFileName = getSdcardRootPath() + pFileName;

		File desFile = new File(desFileName);

		// An existing destination is kept unless the flag asks for it to be rewritten.
		if (desFile.exists() && !pRecursively) {
			return true;
		}
		try {

			InputStream inputStream = sContext.getResources().getAssets().open(pFileName);
			// available() serves as the asset's length, and the copy loop below runs until that
			// many bytes have been written.
			int assetFileLength = inputStream.available();

			// Each call allocates its own 5 MiB copy buffer.
			byte[] temp = new byte[1024 * 1024 * 5];
			int readLength = 0;
			// create folder path
			try {
				File desDir = new File(desFile.getParent());
				// A mkdirs failure is only logged here. If the directory is truly missing, the
				// FileOutputStream below throws and the method returns false.
				desDir.mkdirs();
			} catch (Exception e) {
				Log.e(TAG, "create file failed!");
				e.printStackTrace();
			}

			FileOutputStream outputStream = new FileOutputStream(desFile);
			while (readLength < assetFileLength) {

				int len = inputStream.read(temp);
				outputStream.write(temp, 0, len);
				readLength += len;
			}
			outputStream.flush();
			outputStream.close();

			inputStream.close();
			return true;
		} catch (Exception e) {
			// Any failure, including a missing asset, is logged and reported as false.
			Log.d(TAG, "open asset file failed!");
			e.printStackTrace();
			return false;
		}

	}
/**
 * 将用户制定路径下的文件复制到sdcard指定目录
 * @param pFileName 相对assets目录下的路径
 * @param desFN 相对files目录下的路径
 * @return 是否复制成功
 * @tips 如果路径有一个不存在，就创建对应的目录。
 */
public static boolean exportResourceFile2OtherPath(String pFileName, String desFN, boolean pRecursively) {
    // Asset paths are relative to the assets root, and the destination is appended after a path
    // that already ends in '/', so a leading slash is dropped from each.
    pFileName = removeLeadingSlash(pFileName);
    desFN = removeLeadingSlash(desFN);

    // Goes up from the cache directory to its parent and into the sibling files directory. For
    // example, ".../cache/../files/data/x.bin".
    String desFileName = getSdcardRootPath() + "../files/" + desFN;
    Log.d(TAG, "try exporting file: " + pFileName + " desFileName " + desFileName);
    File desFile = new File(desFileName);

    // As in exportResourceFile, an existing file is kept unless the flag is true.
    if (desFile.exists() && !pRecursively) {
        return true;
    }
    try {

        InputStream inputStream = sContext.getResources().getAssets().open(pFileName);
        int assetFileLength = inputStream.available();

        byte[] temp = new byte[1024 * 1024 * 5];
        int readLength = 0;
        // create folder path
        try {
            File desDir = new File(desFile.getParent());
            desDir.mkdirs();
        } catch (Exception e) {
            Log.e(TAG, "create file failed!");
            e.printStackTrace();
        }

        FileOutputStream outputStream = new FileOutputStream(desFile);
        while (readLength < assetFileLength) {

            int len = inputStream.read(temp);
            outputStream.write(temp, 0, len);
            readLength += len;
        }
        outputStream.flush();
        outputStream.close();

        inputStream.close();
        return true;
    } catch (Exception e) {
        Log.d(TAG, "open asset file failed!" + e);
        e.printStackTrace();
        return false;
    }

}
	/**
	 * Posts to the UI thread and reuses one shared DialogView, creating it bound to sContext only
	 * when none exists.
	 */
	public static void showProgress(final String title) {

		((Activity) sContext).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Here put main ui code
				if (progressDialog == null) {
					progressDialog = new DialogView((Activity) sContext);
				}
				progressDialog.showWaitingDialog();
			}
		});
	}

	/**
	 * Posted to the UI thread like showProgress, so it runs after a show asked for before it.
	 */
	public static void closeProgress() {
		((Activity) sContext).runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Closing with no dialog shown does nothing. Clearing the field makes the next
				// showProgress create a fresh dialog.
				if (progressDialog != null) {
					progressDialog.cancelDialog();
					progressDialog = null;
				}
			}
		});
	}

	/**
	 * Shared by showProgress and closeProgress and touched only inside their UI-thread runnables.
	 */
	private static DialogView progressDialog = null;
	// Accepts names of the form "cpu" followed only by digits.
	private static final FileFilter CPU_FILTER = new FileFilter() {
		@Override
		public boolean accept(File pathname) {
			// Only names starting with "cpu" whose remaining characters are all digits pass.
			// "cpu0" is counted, while "cpufreq" and "cpuidle" fail at their fourth character, and
			// a bare "cpu" passes because the digit loop runs zero times.
			String path = pathname.getName();
			if (path.startsWith("cpu")) {
				for (int i = 3; i < path.length(); i++) {
					if (path.charAt(i) < '0' || path.charAt(i) > '9') {
						return false;
					}
				}
				return true;
			}
			return false;
		}
	};
}
