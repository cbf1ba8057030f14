package com.baidu.dingwei;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the Baidu location wrapper: instead of the Baidu location SDK it takes the
 * device's last known location (LocationManager, every provider) and turns it into a
 * city/district text with android.location.Geocoder. The answer comes on the main thread; when
 * there is no location, no permission or no address, nothing is called back. Not the real SDK.
 */
public class BaiDuLoactionBean {

	private final Context mContext;
	private final BaiDuLocationCallbackData mCallback;
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public BaiDuLoactionBean(Context context, BaiDuLocationCallbackData callback, int type) {
		this.mContext = context;
		this.mCallback = callback;
	}

	public void start() {
		final Location location = lastKnownLocation();
		if (location == null || !Geocoder.isPresent()) {
			return;
		}
		final Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());
		if (Build.VERSION.SDK_INT >= 33) {
			geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1,
					new Geocoder.GeocodeListener() {
						@Override
						public void onGeocode(List<Address> addresses) {
							deliver(location, addresses);
						}
					});
		} else {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						deliver(location, geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1));
					} catch (Exception e) {
						// no address: nothing is called back
					}
				}
			}).start();
		}
	}

	private Location lastKnownLocation() {
		Location best = null;
		try {
			LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
			if (lm == null) {
				return null;
			}
			for (String provider : lm.getProviders(false)) {
				try {
					Location l = lm.getLastKnownLocation(provider);
					if (l != null && (best == null || l.getTime() > best.getTime())) {
						best = l;
					}
				} catch (SecurityException e) {
					// no location permission for this provider
				}
			}
		} catch (Exception e) {
			return best;
		}
		return best;
	}

	// Called on any thread; answers on the main thread.
	private void deliver(Location location, List<Address> addresses) {
		if (addresses == null || addresses.isEmpty()) {
			return;
		}
		Address a = addresses.get(0);
		String city = a.getLocality() != null ? a.getLocality() : a.getAdminArea();
		String district = a.getSubLocality();
		final String text = (city == null ? "" : city) + (district == null ? "" : district);
		if (text.equals("")) {
			return;
		}
		final JSONObject json = new JSONObject();
		json.put("latitude", location.getLatitude());
		json.put("longitude", location.getLongitude());
		json.put("province", a.getAdminArea());
		json.put("city", city);
		json.put("district", district);
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mCallback.callBackCityStr(json);
				mCallback.callBackCityStr(text);
			}
		});
	}
}
