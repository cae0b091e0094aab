/*
 * Fetches cross-promotion ad lists from a remote service and hands them to a listener. The
 * constructor reads the network country code, resolves the service base URL, prepares empty lists
 * and, when a connection is reported, starts the requests at once. setAdsGridContent posts a
 * download counter on first run, then POSTs package name and country to the ads endpoint; the JSON
 * reply is split by place id into the lists, and the listener's onMitGridLoading runs once per
 * recognised place. Lists are only appended to, never cleared.
 */
package bc.gn.game.lock.MitUtils.AdsGridServiceUtils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.util.Log;

import bc.gn.game.lock.LockApplication;
import bc.gn.game.lock.MitUtils.LoadMakSekure;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MitGridAds {

    /**
     * Key of a boolean in the SharedPreferences file named after the app package; it becomes true
     * once the first-run check has run.
     */
    private static String INSTALL_PREF = "install_pref";

    private String result = "";
    private String clickedpackagename = "";

    /**
     * The callback carries no data, so the listener reads whichever public list it needs, and it
     * is not told which place triggered the call.
     */
    public interface OnMitAdsLoad {
        void onMitGridLoading();
    }

    /**
     * Endpoint names are appended to this base URL with no separator, so any trailing slash has to
     * be part of this value.
     */
    private String APP_URL = "";

    Activity mContext;

    private LoadMakSekure loadMakSekure;

    /**
     * Place id 1 fills arrMainPageAdData, 7 the trending list, 4 the setting list and 2 the exit
     * list.
     */
    public ArrayList<AdsDataGetSet> arrMainPageAdData;
    public ArrayList<AdsDataGetSet> arrSettingAppAdData;
    public ArrayList<AdsDataGetSet> arrExitAppAdData;
    public ArrayList<AdsDataGetSet> arrHotAppAdData;
    public ArrayList<AdsDataGetSet> arrTrendingAppAdData;
    public ArrayList<AdsDataGetSet> arrTestAdData,arrMainPgSinglebtnAdData;

    public OnMitAdsLoad onMitAdsLoad;

    /**
     * ISO country code of the registered network, read once here and sent as the country field
     * with each ad request.
     */
    String countryCodeValue;

    public MitGridAds(Activity activity) {

        this.mContext = activity;

        TelephonyManager telephonyManager = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);
        countryCodeValue = telephonyManager.getNetworkCountryIso();

        loadMakSekure = new LoadMakSekure(mContext);
        this.APP_URL = loadMakSekure.MitAdsService();

        arrMainPageAdData = new ArrayList<>();
        arrSettingAppAdData = new ArrayList<>();
        arrExitAppAdData = new ArrayList<>();
        arrHotAppAdData = new ArrayList<>();
        arrTrendingAppAdData = new ArrayList<>();

        arrTestAdData = new ArrayList<>();
        arrMainPgSinglebtnAdData = new ArrayList<>();

        setListener(onMitAdsLoad);
        // An Activity that implements OnMitAdsLoad becomes the listener automatically; otherwise a
        // listener has to be set through setListener before the reply is parsed, since the show
        // methods call it directly.
        if (mContext instanceof OnMitAdsLoad) {
            onMitAdsLoad = (OnMitAdsLoad) mContext;
        }


        // Requests go out from the constructor only when ConnectivityReceiver reports a
        // connection; otherwise nothing is fetched until setAdsGridContent is called.
        if (ConnectivityReceiver.isConnected()) {
            setAdsGridContent();
        }

    }

    public void setListener(OnMitAdsLoad listener) {
        onMitAdsLoad = listener;
    }


    /**
     * Each call sends a new ad request and appends its results to the existing lists, so a second
     * call duplicates entries.
     */
    public void setAdsGridContent() {

        // checkNewInstall returns false only on the first call for this install, so the download
        // counter is posted once and later calls fetch ads alone.
        if (!checkNewInstall()) {
            updateDownloadCounter();
        }

        getAdData();

    }

    /**
     * Example: with no stored flag, getBoolean gives false, the flag is written as true and false
     * is returned; every later call finds true and returns true without writing. apply writes to
     * disk in the background but updates the in-memory value at once, so an immediate second call
     * already sees true.
     */
    private boolean checkNewInstall() {

        SharedPreferences sharedPrefs = mContext.getSharedPreferences(mContext.getPackageName(), Context.MODE_PRIVATE);
        boolean alreadyOpened = sharedPrefs.getBoolean(INSTALL_PREF, false);

        if (!alreadyOpened) {
            sharedPrefs.edit().putBoolean(INSTALL_PREF, true).apply();
        }
        return alreadyOpened;
    }




    /**
     * Each show method only notifies the listener once its list has been filled.
     */
    private void showMainPageAppAd() {

        if (arrMainPageAdData != null) {
            onMitAdsLoad.onMitGridLoading();
        }

    }

    private void showTrendingAppAd() {

        if (arrTrendingAppAdData != null) {
            onMitAdsLoad.onMitGridLoading();
        }

    }


    private void showSettingAppAd() {
        if (arrSettingAppAdData != null) {
            onMitAdsLoad.onMitGridLoading();
        }
    }

    private void showExitAppAd() {
        if (arrExitAppAdData != null) {
            onMitAdsLoad.onMitGridLoading();
        }
    }



    private void getAdData() {
        try {
            // The request URL is the base URL plus "display_ads", and the body is form-encoded
            // with package_name and country.
            String to_post_url = APP_URL + AdsStaticData.GETAD_URL;
            StringRequest strReq = new StringRequest(
                    Request.Method.POST,
                    to_post_url,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            setGridAdsResponse(response);
                        }
                    },
                    new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Network or server errors are only logged, so the listener is not
                            // notified and the lists stay as they were.
                            Log.e("Error Grid Ads", "==>" + error.getMessage());
                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put(AdsStaticData.KEY_PACKAGENAME, mContext.getPackageName());
                    params.put(AdsStaticData.KEY_COUNTRYCODE, countryCodeValue);
                    return params;
                }

                @Override
                public String getBodyContentType() {
                    return AdsStaticData.STR_ADDHEADER;
                }
            };
            LockApplication.getInstance().addToRequestQueue(strReq);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects {"places":[{"id":..., "ads":[{"name":..., "package_name":..., "icon":...}]}]}.
     * Example: places with ids "7" then "2" fill the trending list and notify, then fill the exit
     * list and notify again, giving two callbacks. A missing key throws JSONException, which stops
     * parsing of that place and all later ones, while earlier places stay added and notified.
     */
    private void setGridAdsResponse(String response) {
        AdsDataGetSet adsDataGetSet;
        try {
            JSONObject _response = new JSONObject(response);
            JSONArray jsonArray = _response.getJSONArray("places");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                String id = jsonObject.getString("id");

                // Ids are compared as strings, ignoring case; ids other than 1, 7, 4 and 2 are
                // skipped.
                if (id.equalsIgnoreCase("1")) {
                    JSONArray adsJsonArray = jsonObject.getJSONArray("ads");
                    for (int j = 0; j < adsJsonArray.length(); j++) {
                        JSONObject adsJsonObj = adsJsonArray.getJSONObject(j);
                        String app_name = adsJsonObj.getString("name");
                        String package_nm = adsJsonObj.getString("package_name");
                        String app_icon = adsJsonObj.getString("icon");
                        adsDataGetSet = new AdsDataGetSet();
                        adsDataGetSet.setApp_name(app_name);
                        adsDataGetSet.setPackage_name(package_nm);
                        adsDataGetSet.setApp_icon(app_icon);
                        arrMainPageAdData.add(adsDataGetSet);
                    }
                    Log.e("TAG", "size: " + arrMainPageAdData.size());
                    showMainPageAppAd();
                }



                // This place fills the list that TrendingAppActivity shows.
                if (id.equalsIgnoreCase("7")) {
                    JSONArray adsJsonArray = jsonObject.getJSONArray("ads");
                    for (int j = 0; j < adsJsonArray.length(); j++) {
                        JSONObject adsJsonObj = adsJsonArray.getJSONObject(j);
                        String app_name = adsJsonObj.getString("name");
                        String package_nm = adsJsonObj.getString("package_name");
                        String app_icon = adsJsonObj.getString("icon");
                        adsDataGetSet = new AdsDataGetSet();
                        adsDataGetSet.setApp_name(app_name);
                        adsDataGetSet.setPackage_name(package_nm);
                        adsDataGetSet.setApp_icon(app_icon);
                        arrTrendingAppAdData.add(adsDataGetSet);
                    }
                    showTrendingAppAd();
                }


                // setting page
                if (id.equalsIgnoreCase("4")) {
                    JSONArray adsJsonArray = jsonObject.getJSONArray("ads");
                    for (int j = 0; j < adsJsonArray.length(); j++) {
                        JSONObject adsJsonObj = adsJsonArray.getJSONObject(j);
                        String app_name = adsJsonObj.getString("name");
                        String package_nm = adsJsonObj.getString("package_name");
                        String app_icon = adsJsonObj.getString("icon");
                        adsDataGetSet = new AdsDataGetSet();
                        adsDataGetSet.setApp_name(app_name);
                        adsDataGetSet.setPackage_name(package_nm);
                        adsDataGetSet.setApp_icon(app_icon);
                        arrSettingAppAdData.add(adsDataGetSet);
                    }
                    showSettingAppAd();
                }

                if (id.equalsIgnoreCase("2")) {
                    JSONArray adsJsonArray = jsonObject.getJSONArray("ads");
                    for (int j = 0; j < adsJsonArray.length(); j++) {
                        JSONObject adsJsonObj = adsJsonArray.getJSONObject(j);
                        String app_name = adsJsonObj.getString("name");
                        String package_nm = adsJsonObj.getString("package_name");
                        String app_icon = adsJsonObj.getString("icon");
                        adsDataGetSet = new AdsDataGetSet();
                        adsDataGetSet.setApp_name(app_name);
                        adsDataGetSet.setPackage_name(package_nm);
                        adsDataGetSet.setApp_icon(app_icon);
                        arrExitAppAdData.add(adsDataGetSet);
                    }
                    showExitAppAd();
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Posts only the package name to the "download_app" endpoint; the reply is kept in result and
     * errors are ignored.
     */
    private void updateDownloadCounter() {
        try {
            String to_post_url = APP_URL + "download_app";
            StringRequest strReq = new StringRequest(
                    Request.Method.POST,
                    to_post_url,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            result = response;


                        }
                    },
                    new Response.ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {

                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put(AdsStaticData.KEY_PACKAGENAME, mContext.getPackageName());
                    return params;
                }

                @Override
                public String getBodyContentType() {
                    return AdsStaticData.STR_ADDHEADER;
                }
            };
            LockApplication.getInstance().addToRequestQueue(strReq);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
