/*
 * Measures the screen cutout height and reports it through NotchSupportCallback. On API 28 and
 * later it sets the window to lay out into the cutout and go fullscreen, then reads the first
 * cutout bounding rect from the decor view's insets in a posted runnable. Earlier versions branch
 * on Build.BRAND and ask that vendor's hidden API, property or resource. Platform and vendor calls
 * go through reflection; failures are logged and count as no notch. On API 28+ the callback is
 * skipped when insets or a cutout are missing, while older versions call it once synchronously,
 * with 0 when nothing is found.
 */
package com.obvifen.x3dgame.lib;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class NotchSupport {

	/**
	 * Holder idiom: the instance is built when getInstance first touches this class, and class
	 * initialisation makes that thread safe.
	 */
	private static class NotchSupportHolder {
		private static NotchSupport instance = new NotchSupport();
	}

	public static NotchSupport getInstance() {
		return NotchSupportHolder.instance;
	}

	public void notchsupport(final Context activity, final Window window,
			NotchSupportCallback notchSupportCallback) {
		if (Build.VERSION.SDK_INT >= 28) {
			Log.d("buildversionmore28", "buildversionmore28");

			try {
				// Reflective access, so a missing class or field ends in the catch blocks and the
				// flags after them still apply.
				Class<?> windowmanagerLayoutParams = Class.forName("android.view.WindowManager$LayoutParams");
				Field layoutInDisplayCutoutMode = windowmanagerLayoutParams.getField("layoutInDisplayCutoutMode");
				// The window's own attributes are changed, so only the cutout mode is set.
				Object layoutparams = window.getAttributes();
				// 1 = LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
				layoutInDisplayCutoutMode.set(layoutparams, 1);
				window.setAttributes((WindowManager.LayoutParams) layoutparams);
				View decorView = window.getDecorView();
				// The layout flags let content extend under the system bars; the fullscreen and
				// hide-navigation flags hide them.
				int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
				decorView.setSystemUiVisibility(option);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
			// Runs even when reflection failed, so every API 28+ device gets fullscreen and
			// translucent navigation.
			window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

			// The size is reported later, once the decor view can give insets.
			getCutoutLengthAndroidP(activity, window, notchSupportCallback);

		} else {
			Log.d("buildversionless28", "buildversionless28");
			// Lowercased brand matched against four names; any other brand reports 0.
			String maker = Build.BRAND.toLowerCase();
			float cutoutLength = 0;
			if ("huawei".equals(maker)) {
				if (hasNotchInScreenEMUI(activity)) {
					int[] ret = getNotchSizeEMUI(activity);
					// Only the first element of the EMUI size array is used.
					cutoutLength = ret[0];
				}
			} else if ("xiaomi".equals(maker)) {
				// Reads the ro.miui.notch system property, default 0, and counts only 1 as a
				// notch.
				boolean hasnotchxiaomi = getNotchMIUI("ro.miui.notch", 0) == 1;
				if (hasnotchxiaomi) {
					int resourceId = activity.getResources().getIdentifier("notch_width", "dimen", "android");
					// Pixel size of the notch_width dimen resource when it exists, otherwise 0.
					cutoutLength = resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
				}
			} else if ("vivo".equals(maker)) {
				if (hasNotchAtVivo(activity)) {
					// Fixed 100 dp in pixels, e.g. density 3.0 gives 300.
					cutoutLength = dp2px(activity, 100F);
				}
			} else if ("oppo".equals(maker)) {
				PackageManager pm = activity.getPackageManager();
				if (pm.hasSystemFeature("com.oppo.feature.screen.heteromorphism")) { 
					// Fixed pixel value, not scaled by density.
					cutoutLength = 324F;
				}
			}
			// Called once on this path, on the caller's thread.
			notchSupportCallback.cutoutLengthAndroidP(cutoutLength);
		}
	}

	/**
	 * Rounds to nearest: 10 dp at density 2.75 is 27.5 + 0.5, truncated to 28 px.
	 */
	private int dp2px(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}

	private void getCutoutLengthAndroidP(final Context context, final Window window,
			final NotchSupportCallback notchSupportCallback) {
		final View decorView = window.getDecorView();
		if (decorView != null) {
			// Defers the read to a later turn of the UI thread's queue; a null at any step ends
			// without a callback.
			decorView.post(new Runnable() {
				@Override
				public void run() {
					Object windowInsets = invokeMethod("android.view.View", "getRootWindowInsets", decorView,
							new Class[] {}, new Object[] {});
					if (windowInsets != null) {
						Object displayCutout = invokeMethod("android.view.WindowInsets", "getDisplayCutout",
								windowInsets, new Class[] {}, new Object[] {});
						if (displayCutout == null) {
							return;
						}
						List<Rect> rects = (List<Rect>) invokeMethod("android.view.DisplayCutout", "getBoundingRects",
								displayCutout, new Class[] {}, new Object[] {});
						if (rects == null || rects.size() <= 0) {
							return;
						}
						Log.d("notchoffcialdc", "notchoffcialdc" + rects);
						// Only the first rect's height is reported; the loop breaks after one
						// pass.
						for (Rect rect : rects) {
							notchSupportCallback.cutoutLengthAndroidP(rect.height());
							break;
						}
					}

				}
			});
		}


	}

	/**
	 * Returns {0, 0} unless the Huawei utility class and its getNotchSize method can be loaded and
	 * invoked.
	 */
	public int[] getNotchSizeEMUI(Context context) {
		int[] ret = new int[] { 0, 0 };
		try {
			ClassLoader cl = context.getClassLoader();
			Class hwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
			Method get = hwNotchSizeUtil.getMethod("getNotchSize");
			ret = (int[]) get.invoke(hwNotchSizeUtil);
		} catch (ClassNotFoundException e) {
			Log.e("test", "getNotchSize ClassNotFoundException");
		} catch (NoSuchMethodException e) {
			Log.e("test", "getNotchSize NoSuchMethodException");
		} catch (Exception e) {
			Log.e("test", "getNotchSize Exception");
		} finally {
			// A return in finally suppresses any throwable, so this method does not throw.
			return ret;
		}
	}

	public boolean hasNotchInScreenEMUI(Context context) {
		boolean ret = false;
		try {
			ClassLoader cl = context.getClassLoader();
			Class hwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
			Method get = hwNotchSizeUtil.getMethod("hasNotchInScreen");
			ret = (boolean) get.invoke(hwNotchSizeUtil);
		} catch (ClassNotFoundException e) {
			Log.e("test", "hasNotchInScreen ClassNotFoundException");
		} catch (NoSuchMethodException e) {
			Log.e("test", "hasNotchInScreen NoSuchMethodException");
		} catch (Exception e) {
			Log.e("test", "hasNotchInScreen Exception");
		} finally {
			return ret;
		}
	}

	/**
	 * Reads an integer through the hidden SystemProperties.getInt; any reflective failure yields
	 * defaultValue.
	 */
	public int getNotchMIUI(String key, int defaultValue) {
		int result = defaultValue;
		try {
			Class<?> systemProperties = Class.forName("android.os.SystemProperties");
			Method get = systemProperties.getMethod("getInt", String.class, int.class);
			result = (Integer) get.invoke(null, key, defaultValue);
		} catch (Exception e) {
			Log.e("MainActivity", "Platform error: " + e.toString());
		}
		return result;
	}

	/**
	 * Calls a public method by class and method name, returning null on the listed reflective
	 * failures, including an exception from the target, so a failure and a null result look alike.
	 */
	public Object invokeMethod(String class_name, String methodName, Object receiver, Class[] parameterTypes,
			Object[] args) {
		try {
			Class invoke_class = Class.forName(class_name);
			Method method = invoke_class.getMethod(methodName, parameterTypes);
			return method.invoke(receiver, args);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	public boolean hasNotchAtVivo(Context context) {
		boolean ret = false;
		try {
			ClassLoader cl = context.getClassLoader();
			Class ftFeature = cl.loadClass("android.util.FtFeature");
			Method get = ftFeature.getMethod("isFeatureSupport", int.class);
			// Passes the given flag to the vendor feature check; any failure leaves false.
			ret = (boolean) get.invoke(ftFeature, 0x00000020);
		} catch (ClassNotFoundException e) {
			Log.e("Notch", "hasNotchAtVivo ClassNotFoundException");
		} catch (NoSuchMethodException e) {
			Log.e("Notch", "hasNotchAtVivo NoSuchMethodException");
		} catch (Exception e) {
			Log.e("Notch", "hasNotchAtVivo Exception");
		} finally {
			return ret;
		}
	}
}
