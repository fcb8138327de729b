/*
 * Tracks device location through one static LocationService that listens to the platform
 * LocationManager. startUpdatingLocation checks the coarse location permission, creates the
 * service on first use and registers it for updates on the UI thread; stopUpdatingLocation
 * unregisters it and drops it. The listener stores the newest fix and sets a pending flag in
 * volatile fields, which the static getters read, with 0.0 when there is no service or fix. init
 * must supply an Activity before anything else, since the service casts it for runOnUiThread.
 */
package com.obvifen.x3dgame.lib;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

public class LocationHelper {
	private static final String TAG = LocationHelper.class.getName();
	/**
	 * Null until startUpdatingLocation creates it and again after stopUpdatingLocation; every
	 * accessor checks it.
	 */
	private static LocationService mService = null;
	static Context sContext = null;

	public final static int LOCATIONCODE = 1;

	public static void init(Context context) {
		sContext = context;
		Log.e("LocationHelper", "init success");
	}

	/**
	 * False with no service; otherwise the flag the service sets at construction and on each fix.
	 */
	public static boolean isPendingUpdate() {
		Log.d(TAG, "get into the is pendingupdate");
		boolean ret = false;
		if (mService != null) {
			Log.d(TAG, "mService is not null");
			ret = mService.mPendingUpdate;
		} else
			Log.d(TAG, "mService is null");
		return ret;
	}

	public static void setPendingUpdate(boolean b) {
		if (mService != null) mService.mPendingUpdate = false;
	}

	public static void startUpdatingLocation() {
		Log.e("location", "location");
		int result = DeviceInfoHelper.checkPermission(sContext,
				Manifest.permission.ACCESS_COARSE_LOCATION, LOCATIONCODE);
		// Without the permission nothing further happens here: no service is created and no update
		// is requested.
		if (result == PackageManager.PERMISSION_GRANTED) {
			// A second call reuses the existing service and asks it to register again.
			if (mService == null) {
				try {
					mService = new LocationService();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			if (mService != null) mService.requestUpdate();
		}
	}

	public static void stopUpdatingLocation() {
		if (mService != null) mService.removeRequestUpdate();
		// Cleared at once while the removal runs later on the UI thread; the runnable holds its
		// own reference to the service.
		mService = null;
	}

	/**
	 * 0.0 comes back both when there is no service or fix and for a true zero longitude.
	 */
	static public double getLongitude() {
		double value = 0.0;
		if (mService != null && mService.mLocation != null)
			value = mService.mLocation.getLongitude();
		return value;
	}

	static public double getLatitude() {
		double value = 0.0;
		if (mService != null && mService.mLocation != null)
			value = mService.mLocation.getLatitude();
		return value;
	}

	/**
	 * Location.distanceTo gives metres as a float, widened to double; the provider strings are
	 * only labels.
	 */
	static public double calcGPSDistance(double latA, double lngA, double latB, double lngB) {
		Location locationA = new Location("point A");
		locationA.setLatitude(latA);
		locationA.setLongitude(lngA);
		Location locationB = new Location("point B");
		locationB.setLatitude(latB);
		locationB.setLongitude(lngB);
		return locationA.distanceTo(locationB);
	}

	static class LocationService implements LocationListener {
		static final String TAG = LocationService.class.getName();
		/**
		 * Written by onLocationChanged and read by the static getters from other threads, hence
		 * volatile.
		 */
		private volatile Location mLocation = null;
		private volatile boolean mPendingUpdate = false;
		String mProvider = null;

		LocationService() {
			LocationManager locMgr =
					(LocationManager) sContext.getSystemService(Context.LOCATION_SERVICE);
			Criteria criteria = new Criteria();
			criteria.setAccuracy(Criteria.ACCURACY_FINE);
			criteria.setAltitudeRequired(false);
			criteria.setBearingRequired(false);
			criteria.setCostAllowed(true);
			if (locMgr == null) {
				Log.d(TAG, "Error, no available location manager.");
				mPendingUpdate = true;
			} else {
				if (locMgr.isProviderEnabled(LocationManager.GPS_PROVIDER))
					mProvider = LocationManager.GPS_PROVIDER;
				// Checked after GPS, so the network provider wins when both are enabled.
				if (locMgr.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
					mProvider = LocationManager.NETWORK_PROVIDER;
				// Seeds the last known fix so the getters have a value before the first update; it
				// may still be null.
				if (mProvider != null) mLocation = locMgr.getLastKnownLocation(mProvider);
				else Log.d(TAG, "Error, no available location provider.");
				// Raised even without a fix, as in the no-manager branch, so isPendingUpdate is
				// true right after creation.
				mPendingUpdate = true;
			}
		}

		public void requestUpdate() {
			Log.d(TAG, "android enter requestUpdate success.");
			((Activity) sContext).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					LocationManager locMgr =
							(LocationManager) sContext.getSystemService(Context.LOCATION_SERVICE);
					// With no provider chosen at construction no registration is made, and only
					// the seeded fix remains.
					if (locMgr == null || mProvider == null) {
						Log.d(TAG, "Error, no available location manager.");
						return;
					}
					// Minimum interval 60000 ms and minimum distance 100 m between updates,
					// delivered to this listener.
					locMgr.requestLocationUpdates(mProvider, 60000, 100, LocationService.this);
				}
			});
		}

		public void removeRequestUpdate() {
			((Activity) sContext).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					LocationManager locMgr =
							(LocationManager) sContext.getSystemService(Context.LOCATION_SERVICE);
					if (locMgr == null) {
						Log.d(TAG, "Error, no available location manager.");
						return;
					}
					locMgr.removeUpdates(LocationService.this);
				}
			});
		}

		@Override
		public void onLocationChanged(Location location) {
			// Each fix replaces the stored one and raises the flag that isPendingUpdate reports.
			mLocation = location;
			mPendingUpdate = true;
		}

		@Override
		public void onProviderDisabled(String arg0) {}

		@Override
		public void onProviderEnabled(String arg0) {}

		@Override
		public void onStatusChanged(String arg0, int arg1, Bundle arg2) {}
	}
}
