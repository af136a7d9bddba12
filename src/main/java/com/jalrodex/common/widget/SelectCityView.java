/*
 * Resolves the device's city in two stages. First the newest last-known fix among the enabled
 * providers is found on the caller's thread. Then the Geocoder runs on a new thread, and the
 * result is posted to the main looper. Failures from missing permission or from no fix reach the
 * listener synchronously; a city, or the failure to find one, arrives later on the main thread.
 */
package com.jalrodex.common.widget;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.jalrodex.common.bean.AMapLocationBean;

import java.util.List;
import java.util.Locale;

/**
 * Finds the city the device is in: its last known location, turned into a city by the Geocoder.
 * The listener hears onLocateSuc, or onLocateFail when there is no permission, no location or no
 * city for it.
 */
public class SelectCityView {

    public static final int ERROR_NO_PERMISSION = 1;
    public static final int ERROR_NO_LOCATION = 2;
    public static final int ERROR_NO_CITY = 3;

    private final Context context;
    private OnCitySelectedListener2 listener;
    /**
     * Bound to the main looper, so listener callbacks after geocoding always run on the main
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public SelectCityView(Context context) {
        // Only the application context is kept, so the background thread does not hold an
        // Activity.
        this.context = context.getApplicationContext();
    }

    public void setOnCitySelectedListener2(OnCitySelectedListener2 listener) {
        this.listener = listener;
    }

    public void requestLocation() {
        // Either coarse or fine permission is enough; the call fails only when both are denied.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            fail(ERROR_NO_PERMISSION, "没有定位权限");
            return;
        }
        final Location location = getLastKnownLocation();
        // With no fix, or no Geocoder backend on the device, nothing is started and
        // ERROR_NO_LOCATION goes out at once.
        if (location == null || !Geocoder.isPresent()) {
            fail(ERROR_NO_LOCATION, "定位失败");
            return;
        }
        // The Geocoder may go to the network, so it runs off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Address address = null;
                try {
                    List<Address> list = new Geocoder(context, Locale.getDefault())
                            .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                    if (list != null && !list.isEmpty()) {
                        // Only the first of at most one result is used. An exception leaves
                        // address null, which later reports ERROR_NO_CITY.
                        address = list.get(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The city is the locality, or the sub-admin area when the locality is null. The
                // code is the address's postal code.
                final String city = address == null ? null
                        : (address.getLocality() != null ? address.getLocality() : address.getSubAdminArea());
                final String code = address == null ? null : address.getPostalCode();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Both values must be non-empty. The listener is read when this runs on
                        // the main thread, so a listener set after requestLocation still receives
                        // the result.
                        if (TextUtils.isEmpty(city) || TextUtils.isEmpty(code)) {
                            fail(ERROR_NO_CITY, "定位失败");
                        } else if (listener != null) {
                            listener.onLocateSuc(new AMapLocationBean(city, code));
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Permission is checked in requestLocation before this is called.
     */
    @SuppressWarnings("MissingPermission")
    private Location getLastKnownLocation() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return null;
        }
        Location best = null;
        // Only enabled providers are asked, and the fix with the latest timestamp wins. The result
        // is null when none has a fix.
        for (String provider : lm.getProviders(true)) {
            Location l = lm.getLastKnownLocation(provider);
            if (l != null && (best == null || l.getTime() > best.getTime())) {
                best = l;
            }
        }
        return best;
    }

    private void fail(int code, String msg) {
        if (listener != null) {
            listener.onLocateFail(code, msg);
        }
    }

    public interface OnCitySelectedListener2 {
        void onLocateSuc(AMapLocationBean aMapLocationBean);

        void onLocateFail(int errorCode, String errorMsg);
    }
}
