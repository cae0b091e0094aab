/*
 * Application subclass that sets up process-wide services in onCreate and then serves them to the
 * rest of the app through static and instance accessors. onCreate stores the singleton, starts
 * ads, SpUtil, Firebase Analytics and the activity list, and loads the default SharedPreferences
 * last, so every preference method relies on onCreate having finished. Activities add and remove
 * themselves through doForCreate and doForFinish, and clearAllActivity closes each tracked one
 * except the unlock screen kept by clearAllWhiteList. A Volley queue and image loader are created
 * on first use, and the preference accessors share this instance's monitor.
 */
package bc.gn.game.lock;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import bc.gn.game.lock.MitUtils.AdsGridServiceUtils.LruBitmapCache;
import bc.gn.game.lock.activities.main.UnlockPasscodeActivity;
import bc.gn.game.lock.activities.main.UnlockPatternActivity;
import bc.gn.game.lock.base.BaseActivity;
import bc.gn.game.lock.utils.SpUtil;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.litepal.LitePalApplication;

public class LockApplication
        extends LitePalApplication
{

    private static final String CONSTANAT_SECURITY_QUESTION = "constant_question";
    private static final String CONSTANAT_SECURITY_ANSWER = "constant_answer";
    private static LockApplication application;
    private static List<BaseActivity> activityList;
    private static SharedPreferences sharedPreferences;
    private static final String CONSTANT_FP_HINT = "consatnt_fp_hint";
    private static final String CONSTANT_PASSWORD = "constant_password";
    private static final String CONSTANT_IMAGE_COUNT = "constant_image_count";
    private static final String CONSTANT_VIDEO_COUNT = "constant_video_count";
    private static final String CONSTANT_AUDIO_COUNT = "constant_audio_count";
    private static final String CONSTANT_FILES_COUNT = "constant_files_count";
    private static final String CONSTANT_EMAIL = "constant_email";
    private static final String CONSTANT_UNINSTALL = "constant_uninstall";
    public static final String TAG = "LockApplication";
    public static boolean changepassword = false;
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Returns the instance assigned in onCreate, so it is null if called before the application
     * has been created.
     */
    public static LockApplication getInstance() {
        return application;
    }

    public void onCreate() {
        super.onCreate();
        // Assigned before SpUtil.init so that init and anything it calls can already reach
        // getInstance().
        application = this;
        MobileAds.initialize(this, this.getString(R.string.APP_ID));
        SpUtil.getInstance().init(application);
        // Raw list shared by all activities through the static field; entries stay until
        // doForFinish or clearAllActivity removes them.
        activityList = new ArrayList();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        MultiDex.install(this);
        // A builder with no detect calls builds a VM policy that checks nothing, replacing any VM
        // policy set earlier.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        // Set last, so any preference getter or setter called from code that runs earlier in
        // onCreate would hit a null field.
        sharedPreferences= PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
    }

    /**
     * Sends the id and name as item id and item name parameters of a SELECT_CONTENT event.
     */
    public void LogFirebaseEvent(String id, String Name) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, id);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, Name);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    public void doForCreate(BaseActivity activity) {
        activityList.add(activity);
    }

    public void doForFinish(BaseActivity activity) {
        // Removes the first equal entry; an activity that was never added leaves the list
        // unchanged.
        activityList.remove(activity);
    }

    /**
     * The inner loop skips null entries and whitelisted unlock screens, then calls clear() on each
     * other activity. Once the iterator is exhausted, the whole list is emptied, skipped entries
     * included. Any exception is printed and swallowed, which leaves the list uncleared.
     */
    public void clearAllActivity() {
        try {
            Iterator iterator = activityList.iterator();
            while (true) {
                BaseActivity activity;
                do {
                    if (!iterator.hasNext()) {
                        activityList.clear();
                        return;
                    }

                    activity = (BaseActivity)iterator.next();
                } while (activity == null || this.clearAllWhiteList(activity));

                activity.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // True for the unlock screen of the currently selected lock type, which is kept open
    private boolean clearAllWhiteList(Activity activity) {
        boolean pinLock = SpUtil.getInstance().getBoolean("prf_set_regular_pin_lock", false);
        // The pattern flag is checked first, so when both flags are true only
        // UnlockPatternActivity is kept; pattern false and pin true keeps UnlockPasscodeActivity;
        // both false keeps nothing.
        if (SpUtil.getInstance().getBoolean("prf_set_shape_pattern_lock", false)) {
            return activity instanceof UnlockPatternActivity;
        } else if (pinLock) {
            return activity instanceof UnlockPasscodeActivity;
        } else {
            return false;
        }
    }

    public RequestQueue getRequestQueue() {
        // Created once, with the application context, so the queue lives as long as the process.
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return mRequestQueue;
    }

    public ImageLoader getImageLoader() {
        // Called for its side effect of creating mRequestQueue, which the loader needs before it
        // is built.
        getRequestQueue();
        if (mImageLoader == null) {
            mImageLoader = new ImageLoader(this.mRequestQueue,
                    new LruBitmapCache());
        }
        return this.mImageLoader;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // A null or empty tag falls back to TAG, so cancelPendingRequests(TAG) also cancels these
        // requests.
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    public void cancelPendingRequests(Object tag) {
        // No queue means no request was ever added, so there is nothing to cancel.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }

    public synchronized void savePassword(String pass) {
        // apply() writes to disk in the background; getPassword returns "" until something is
        // saved.
        sharedPreferences.edit().putString(CONSTANT_PASSWORD, pass).apply();
    }

    public synchronized String getPassword() {
        return sharedPreferences.getString(CONSTANT_PASSWORD, "");
    }

    public synchronized String getEmail() {
        return sharedPreferences.getString(CONSTANT_EMAIL, "");
    }

    public synchronized void setShowFPHint(boolean showFPHint)
    {
        sharedPreferences.edit().putBoolean(CONSTANT_FP_HINT, showFPHint).apply();
    }

    public synchronized void saveImageCount(int count) {
        sharedPreferences.edit().putInt(CONSTANT_IMAGE_COUNT, count).apply();
    }

    public synchronized void saveVideoCount(int c) {
        sharedPreferences.edit().putInt(CONSTANT_VIDEO_COUNT, c).apply();
    }

    public synchronized void saveAudioCount(int c) {
        sharedPreferences.edit().putInt(CONSTANT_AUDIO_COUNT, c).apply();
    }

    public synchronized void saveFilesCount(int c) {
        sharedPreferences.edit().putInt(CONSTANT_FILES_COUNT, c).apply();
    }

    public synchronized boolean isUninstallProtected() {
        return sharedPreferences.getBoolean(CONSTANT_UNINSTALL, false);
    }

    public synchronized void setUninstallProtected(boolean b) {
        // commit() writes synchronously on the calling thread, unlike the apply() calls in the
        // setters above.
        sharedPreferences.edit().putBoolean(CONSTANT_UNINSTALL, b).commit();
    }

    public synchronized void setSecurityQuestion(String s) {
        sharedPreferences.edit().putString(CONSTANAT_SECURITY_QUESTION, s).commit();
    }

    public synchronized String getSecurityQuestion() {
        return sharedPreferences.getString(CONSTANAT_SECURITY_QUESTION, "");
    }

    public synchronized void setSecurityAnswer(String s) {
        sharedPreferences.edit().putString(CONSTANAT_SECURITY_ANSWER, s).commit();
    }

    public synchronized String getSecurityAnswer() {
        return sharedPreferences.getString(CONSTANAT_SECURITY_ANSWER, "");
    }

    public String getFileSize(long size) {
        // Locks the same monitor as the synchronized preference methods.
        synchronized (this) {
            double kb = size / 1024.0D;
            double mb = kb / 1024.0D;
            double gb = mb / 1024.0D;
            double tb = gb / 1024.0D;
            // DecimalFormat uses the default locale, so the decimal separator can be a comma.
            DecimalFormat format = new DecimalFormat("0.00");
            String result;
            // Each unit must be strictly greater than 1. For example, 1536 gives kb 1.5 and "1.50
            // KB", while exactly 1024 gives kb 1.0 and falls through to "1024.00 Bytes".
            if (tb > 1.0D) {
                result = format.format(tb).concat(" TB");
            } else if (gb > 1.0D) {
                result = format.format(gb).concat(" GB");
            } else if (mb > 1.0D) {
                result = format.format(mb).concat(" MB");
            } else if (kb > 1.0D) {
                result = format.format(kb).concat(" KB");
            } else {
                result = format.format((double) size).concat(" Bytes");
            }

            return result;
        }
    }

}
