/*
 * Collects the device's position and country and returns them, with server-supplied location
 * values, as a JSON string. startLocation makes a one-shot AMap request, and
 * requestLastKnownLocation reads the cached fix from Google Play services. Both write the
 * coordinates and a readMode flag into ManhuarenApplication, and both share the static locating
 * flag, so a second request is dropped while one is pending. The country code is then found on a
 * background thread, either by country name through an asset map loaded on first use or by reverse
 * geocoding. requestLocationInfo fetches the server fields when any of them is empty, and
 * getLocationJson reads everything back.
 */
package com.soltetia.cartoon.common.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.soltetia.cartoon.base.ManhuarenApplication;
import com.soltetia.cartoon.bean.GetUserInfoBean;
import com.soltetia.cartoon.bean.GetUserLocation;
import com.soltetia.cartoon.module.http.ApiRequests;
import com.soltetia.cartoon.module.http.callback.MHRCallbackListener;
import com.soltetia.cartoon.module.save.AppSettings;
import com.soltetia.cartoon.module.save.UserSession;
import com.johnny.http.exception.HttpException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationUtils {

    /**
     * Set when a request starts and cleared in its callbacks. While it is true, both entry points
     * return at once; if no callback ever arrives, it stays true for the life of the process.
     */
    private static boolean locating;

    /**
     * A null activity counts as unavailable. Only a SUCCESS status returns true, so states such as
     * update-required count as unavailable too.
     */
    private static boolean isGooglePlayServiceAvailable(Activity activity) {
        if (activity == null) {
            return false;
        }
        int result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity);
        return result == ConnectionResult.SUCCESS;
    }

    public static void startLocation(final Activity activity) {
        if (activity == null) {
            return;
        }
        // checkPermissions opens the permission dialog itself when a permission is missing. A
        // first call therefore often just prompts and returns, and the caller has to call again
        // once access is granted.
        if(!checkPermissions(activity, new String[]{ Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION })) {
            return;
        }
        if(locating) {
            return;
        }
        // The client is built on the application context. The listener captures it and stops and
        // destroys it after the first callback, which makes this a one-shot fix.
        final AMapLocationClient client = new AMapLocationClient(activity.getApplicationContext());
        AMapLocationListener listener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                if(location != null) {
                    // AMap reports success as error code 0. Any other code, or a null location,
                    // sets readMode to 0 and leaves the earlier stored coordinates in place.
                    if(location.getErrorCode() == 0) {
                        final double latitude = location.getLatitude();
                        final double longitude = location.getLongitude();
                        // The values are stored as strings through these setters: latitude through
                        // setDeviceName, longitude through setSimCountry and the AMap country name
                        // through setNetworkOperator. getLocationJson reads them back under lat,
                        // lot and lcn.
                        ManhuarenApplication.getInstance().setDeviceName(StringUtils.toStringOrEmpty(Double.valueOf(latitude)));
                        ManhuarenApplication.getInstance().setSimCountry(StringUtils.toStringOrEmpty(Double.valueOf(longitude)));
                        ManhuarenApplication.getInstance().setNetworkOperator(StringUtils.toStringOrEmpty(location.getCountry()));
                        // The lookup can read the asset file and call Geocoder, both of which
                        // block, so it runs off the callback thread. readMode becomes 1 before
                        // this thread finishes, so for a moment the stored country code can still
                        // hold an older value.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                String countryCode = StringUtils.toStringOrEmpty(getCountryCodeByName(location.getCountry()));
                                if(!StringUtils.isEmptyString(countryCode)) {
                                    ManhuarenApplication.getInstance().setIpAddress(countryCode);
                                } else {
                                    // If the country name is empty or missing from the asset map,
                                    // reverse geocoding the same coordinates supplies the code, or
                                    // an empty string if that fails.
                                    ManhuarenApplication.getInstance().setIpAddress(StringUtils.toStringOrEmpty(getCountryCodeByCoordinates(latitude, longitude)));
                                }
                            }
                        }).start();
                        ManhuarenApplication.getInstance().setReadMode(1);
                    } else {
                        ManhuarenApplication.getInstance().setReadMode(0);
                    }
                } else {
                    ManhuarenApplication.getInstance().setReadMode(0);
                }
                // The client is stopped and destroyed before locating is cleared, so a new request
                // cannot start while the old client is still running.
                client.stopLocation();
                client.onDestroy();
                locating = false;
            }
        };
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        client.setLocationOption(option);
        client.setLocationListener(listener);
        client.startLocation();
        // The flag is set only after startLocation returns, and the listener clears it only when a
        // result arrives.
        locating = true;
    }

    /**
     * Maps country names, with whitespace removed, to their codes. It stays null until the first
     * lookup loads it.
     */
    private static HashMap<String, String> countryCodeMap;

    private static String getCountryCodeByName(String name) {
        if (StringUtils.isEmptyString(name)) {
            return "";
        }
        // The map is assigned before loading, so a failed or partial load is kept and never
        // retried. Lookups for names it lacks then return null.
        if(countryCodeMap == null) {
            countryCodeMap = new HashMap<>();
            loadCountryCodeFile(ManhuarenApplication.getInstance());
        }

        // Whitespace is removed here just as in loadCountryCodeFile, so "United States" and
        // "UnitedStates" find the same entry. An unknown name returns null.
        return countryCodeMap.get(name.replaceAll("\\s", ""));
    }

    public static void requestLastKnownLocation(Activity activity) {
        if (activity == null) {
            return;
        }
        // Without Play services no fix can be requested, so readMode is reset to 0 before
        // returning.
        if (!isGooglePlayServiceAvailable(activity)) {
            ManhuarenApplication.getInstance().setReadMode(0);
            return;
        }
        if(locating) {
            return;
        }
        FusedLocationProviderClient locationClient = LocationServices.getFusedLocationProviderClient(activity);
        // Unlike startLocation, this method checks locating before permissions and creates the
        // client before the permission check.
        if(!checkPermissions(activity, new String[] { Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION })) {
            return;
        }
        try {
            // The listeners are not bound to the activity, so locating is cleared on success or
            // failure. getLastLocation can succeed with null when no fix is cached, which gives
            // readMode 0.
            locationClient.getLastLocation().addOnSuccessListener(new OnSuccessListener() {
                @Override
                public void onSuccess(Object o) {
                    handleLocation((Location) o);
                }

                public void handleLocation(Location location) {
                    if (location != null) {
                        final double latitude = location.getLatitude();
                        final double longitude = location.getLongitude();
                        ManhuarenApplication.getInstance().setDeviceName(StringUtils.toStringOrEmpty(Double.valueOf(latitude)));
                        ManhuarenApplication.getInstance().setSimCountry(StringUtils.toStringOrEmpty(Double.valueOf(longitude)));
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Only reverse geocoding is used here, because this fix carries no
                                // country name.
                                ManhuarenApplication.getInstance().setIpAddress(getCountryCodeByCoordinates(latitude, longitude));
                            }
                        }).start();
                        ManhuarenApplication.getInstance().setReadMode(1);
                    } else {
                        ManhuarenApplication.getInstance().setReadMode(0);
                    }
                    locating = false;
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    ManhuarenApplication.getInstance().setReadMode(0);
                    locating = false;
                }
            });
            // If getLastLocation throws SecurityException, this line is skipped and locating stays
            // false, so a later call can try again.
            locating = true;
        } catch (SecurityException e) {
        }
    }

    public static boolean checkPermissions(Activity activity, String[] permissions) {
        // Returns false at the first missing permission and then asks for both location
        // permissions, whatever the array holds. An empty array returns true without prompting.
        for(String permission : permissions) {
            int result = ContextCompat.checkSelfPermission(activity, permission);
            if(result != PackageManager.PERMISSION_GRANTED) {
                requestLocationPermissions(activity);
                return false;
            }
        }
        return true;
    }

    public static void checkCoarseLocationPermission(Activity activity) {
        int status = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION);
        if (status != PackageManager.PERMISSION_GRANTED) {
            requestLocationPermissions(activity);
        }
    }

    public static void requestLocationPermissions(Activity activity) {
        // Request code 2 is the code the activity's onRequestPermissionsResult receives for this
        // prompt.
        ActivityCompat.requestPermissions(activity, new String[] {
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        }, 2);
    }

    public static String getSimCountryCode() {
        // Returns "" when the telephony service is absent, and toStringOrEmpty also turns a null
        // ISO code into "".
        TelephonyManager tm = (TelephonyManager) ManhuarenApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        if(tm == null) {
            return "";
        }
        return StringUtils.toStringOrEmpty(tm.getSimCountryIso());
    }

    public static String getTimeZoneGmt() {
        TimeZone timeZone = TimeZone.getDefault();
        // The offset is taken for the current instant, so daylight saving time is included.
        int offset = timeZone.getOffset(GregorianCalendar.getInstance(timeZone).getTimeInMillis());
        // Integer division drops the minutes and rounds toward zero. For example, +5:30 is
        // 19800000 ms, which gives 5 and "GMT+5"; −3:30 gives −3, hence sign "-" and "GMT-3"; UTC
        // gives "GMT+0".
        String hour = String.format("%d", Math.abs(offset / (60 * 60 * 1000)));
        return "GMT" + (offset >= 0 ? "+" : "-") + hour;
    }

    public static String getLocationJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("ciso", getSimCountryCode());
            // laut is readMode as text: "1" after a successful fix and "0" after a failed one.
            jsonObject.put("laut", ManhuarenApplication.getInstance().getReadMode() + "");
            jsonObject.put("lot", ManhuarenApplication.getInstance().getSimCountry());
            jsonObject.put("lat", ManhuarenApplication.getInstance().getDeviceName());
            jsonObject.put("cut", getTimeZoneGmt());
            jsonObject.put("fcc", getCountryCode());
            jsonObject.put("flg", getLanguage());
            jsonObject.put("lcc", getLocationCountryCode());
            try {
                // The country name from the fix is URL-encoded as UTF-8, so a non-ASCII name is
                // sent as percent escapes.
                jsonObject.put("lcn", URLEncoder.encode(getLocationCountry(), "UTF-8"));
            } catch (UnsupportedEncodingException e1) {
                jsonObject.put("lcn", getLocationCountry());
            }
            jsonObject.put("flcc", getFirstLocationCountryCode());
            jsonObject.put("flot", ManhuarenApplication.getInstance().getLongitude());
            jsonObject.put("flat", ManhuarenApplication.getInstance().getLatitude());
            // With org.json, putting a null value removes the key, so any getter that returns null
            // leaves its key out. A JSONException skips every later key, but the object built so
            // far is still returned.
            jsonObject.put("ac", getUserAreaCode());
        } catch (JSONException e) {
        }
        return jsonObject.toString();
    }

    public static String getUserAreaCode() {
        // The cached profile is looked up by anonymous user id. No cached profile gives "", but a
        // cached one can still return a null area code.
        GetUserInfoBean userInfoBean = (GetUserInfoBean) AppSettings.getSerializableCache("my_material"
                + UserSession.getAnonUserId());
        if (userInfoBean == null) {
            return "";
        }
        return userInfoBean.getAreaCode();
    }

    public static String getCountryCode() {
        return ManhuarenApplication.getInstance().getCountryCode();
    }

    public static String getLanguage() {
        return ManhuarenApplication.getInstance().getLanguageCode();
    }

    public static String getLocationCountry() {
        return ManhuarenApplication.getInstance().getNetworkOperator();
    }

    public static String getLocationCountryCode() {
        return ManhuarenApplication.getInstance().getIpAddress();
    }

    public static String getFirstLocationCountryCode() {
        return ManhuarenApplication.getInstance().getLocationCountryCode();
    }

    public static void requestLocationInfo() {
        String code = ManhuarenApplication.getInstance().getCountryCode();
        String language = ManhuarenApplication.getInstance().getLanguageCode();
        String latitude = ManhuarenApplication.getInstance().getLatitude();
        String longitude = ManhuarenApplication.getInstance().getLongitude();
        String locationCode = ManhuarenApplication.getInstance().getLocationCountryCode();
        // The server is called only while at least one of these five values is empty. Errors are
        // ignored, so the values stay empty and the next call asks again.
        if (StringUtils.isEmptyString(code) || StringUtils.isEmptyString(language)
                || StringUtils.isEmptyString(latitude) || StringUtils.isEmptyString(longitude)
                || StringUtils.isEmptyString(locationCode)) {
            ApiRequests.getUserLocation(new MHRCallbackListener<GetUserLocation>() {
                @Override
                public void onAsyncPreSuccess(GetUserLocation result) {
                    // onAsyncPreSuccess saves the result through AppSettings, while onSuccess
                    // copies it into the application. Both skip a null result.
                    saveLocation(result);
                }

                @Override
                public void onSuccess(GetUserLocation t, boolean isHistoryData) {
                    applyLocation(t, isHistoryData);
                }

                @Override
                public void onCustomException(String code, String msg) {
                }

                @Override
                public void onFailure(HttpException e) {
                }
            });
        }
    }

    private static void saveLocation(GetUserLocation getUserLocation) {
        if(getUserLocation != null) {
            AppSettings.saveUserLocation(getUserLocation);
        }
    }

    private static void applyLocation(GetUserLocation userLocation, boolean isHistoryData) {
        if(userLocation == null) {
            return;
        }
        // These "first" values feed getLocationJson as fcc, flg, flat, flot and flcc, and they are
        // the values requestLocationInfo checks for emptiness.
        ManhuarenApplication.getInstance().setCountryCode(StringUtils.toStringOrEmpty(userLocation.getFirstCountryCode()));
        ManhuarenApplication.getInstance().setLanguageCode(StringUtils.toStringOrEmpty(userLocation.getFirstLanguage()));
        ManhuarenApplication.getInstance().setLatitude(StringUtils.toStringOrEmpty(userLocation.getFirstLocationLatitude()));
        ManhuarenApplication.getInstance().setLongitude(StringUtils.toStringOrEmpty(userLocation.getFirstLocationLongitude()));
        ManhuarenApplication.getInstance().setLocationCountryCode(StringUtils.toStringOrEmpty(userLocation.getFirstLocationCountryCode()));
    }

    public static String getCountryCodeByCoordinates(double latitude, double longitude) {
        String cc = "";
        // This call blocks, and both callers in this class run it on a worker thread. Geocoder is
        // asked for one address. No result, a null country code or any exception, such as an
        // IOException when the backend cannot be reached, returns "".
        Geocoder geocoder = new Geocoder(ManhuarenApplication.getInstance(), Locale.getDefault());
        try {
            List<Address> addressList = geocoder.getFromLocation(latitude, longitude, 1);
            if (addressList != null && addressList.size() > 0) {
                Address address = addressList.get(0);
                cc = address.getCountryCode();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return StringUtils.toStringOrEmpty(cc);
    }
    /**
     * 执行读取文件流操作
     * Each line of the asset is "code\tname"; the map goes from name to code.
     */

    private static void loadCountryCodeFile(Context context) {
        AssetManager assetManager = context.getAssets();
        BufferedReader mBufferedReader = null;
        try {
            mBufferedReader = new BufferedReader(new InputStreamReader(
                    assetManager.open("countryCode.txt")));

            String line = null;
            // A line is kept only if it splits into exactly two tab-separated fields. Whitespace
            // is removed from both fields, and a name that appears twice keeps the code from its
            // last line. An IOException ends the reading, and entries already loaded stay in the
            // map.
            while ((line = mBufferedReader.readLine()) != null) {
                String[] mapString = line.split("\t");
                if (mapString.length == 2) {
                    countryCodeMap.put(mapString[1].replaceAll("\\s", ""),
                            mapString[0].replaceAll("\\s", ""));
                }

            }

        } catch (IOException e) {
        } finally {
            // The reader is closed in finally even after a read error, and errors while closing
            // are ignored.
            if (mBufferedReader != null)
                try {
                    mBufferedReader.close();
                } catch (IOException e) {
                }
        }

    }
}
