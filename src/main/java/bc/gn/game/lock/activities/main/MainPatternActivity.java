/*
 * Shows a pattern grid that compares the drawn pattern with the one saved in SpUtil under
 * prf_shape_pattern_style. On a match it takes the same lock_from-driven steps as the PIN screen:
 * open MainActivity, open LockSettingActivity, or unlock the given package. The Lock9View callback
 * registered in init does the check. A mismatch shows "Wrong Pattern", which a Handler clears one
 * second later. The forget-pattern link opens PatternRecoveryActivity, and a banner ad is
 * requested only when a network is active.
 */
package bc.gn.game.lock.activities.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import bc.gn.game.lock.LockApplication;
import bc.gn.game.lock.R;
import bc.gn.game.lock.activities.setting.LockSettingActivity;
import bc.gn.game.lock.base.AppConstants;
import bc.gn.game.lock.db.CommLockInfoManager;
import bc.gn.game.lock.utils.BitmapUtils;
import bc.gn.game.lock.utils.Lock9View;
import bc.gn.game.lock.utils.SpUtil;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MainPatternActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "ConfirmPatternActivity_";
    AdView adView;
    BitmapUtils bitmapUtils;
    ImageView imgPatternBackground;
    /**
     * Whether a pattern lock and a regular PIN lock are set, read from preferences in onCreate.
     */
    boolean isPasscodeSet, isPatternSet;
    Lock9View lock9View;
    Activity mContext;
    /**
     * mRunnable is posted through mHandler to empty the wrong-pattern message after a delay. Both
     * are created in init before the callback is registered.
     */
    Runnable mRunnable;
    TextView txtForgetPattern, txtViewWrongPattern;
    Handler mHandler;
    /**
     * Saved pattern string that each finished drawing is compared with, read once in init.
     */
    String strPattern;

    private CommLockInfoManager mManager;

    private String pkgName, actionFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main_pattern_lock);
        LockApplication.getInstance().LogFirebaseEvent("12", "MainPatternActivity");


        adView = findViewById(R.id.banner_adView);

        // As on the PIN screen, no ad request is made without an active connection.
        if (isOnline()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }


        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("TAG", "onAdLoaded: loaded");

            }

            @Override
            public void onAdFailedToLoad(int i) {
                Log.e("TAG", "onAdFailedToLoad: fail");

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {

            }
        });

        mContext = MainPatternActivity.this;
        isPatternSet = SpUtil.getInstance().getBoolean("prf_set_shape_pattern_lock", false);
        isPasscodeSet = SpUtil.getInstance().getBoolean("prf_set_regular_pin_lock", false);
        bitmapUtils = new BitmapUtils(this);
        mManager = new CommLockInfoManager(this);

        pkgName = getIntent().getStringExtra("lock_package_name");
        actionFrom = getIntent().getStringExtra("lock_from");

        findID();
        // init uses the views found by findID, so this order must stay.
        init();
    }

    private void findID() {
        txtForgetPattern = findViewById(R.id.txt_ForgetPattern);
        txtViewWrongPattern = findViewById(R.id.txtViewWrongPattern);
        lock9View = findViewById(R.id.lock_9_view);
        imgPatternBackground = findViewById(R.id.img_Pattern_Background);

        txtForgetPattern.setOnClickListener(this);
    }

    private void init() {

        mHandler = new Handler();
        mRunnable = new Runnable() {
            @Override
            public void run() {
                txtViewWrongPattern.setText("");
            }
        };

        imgPatternBackground.setImageBitmap(bitmapUtils.getBackgroundBitmap());
        try {
            // AppConstants.pattern_flag is set to true each time this screen initialises, before
            // the callback is registered.
            AppConstants.pattern_flag = true;
            strPattern = SpUtil.getInstance().getString("prf_shape_pattern_style", "");
            lock9View.setCallBack(new Lock9View.CallBack() {
                @Override
                public void onFinish(String password) {

                    // Lock9View hands over the drawn pattern as a string. A case-insensitive match
                    // with strPattern counts as correct.
                    if (strPattern.equalsIgnoreCase(password)) {

                        // The lock_from value picks the next step. An unlisted value leaves the
                        // screen open after a correct pattern.
                        if (actionFrom.equals("lock_from_lock_main_activity")) {
                            Intent intent = new Intent(MainPatternActivity.this, MainActivity.class);
                            mContext.startActivity(intent);
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            finish();
                        } else if (actionFrom.equals("lock_from_finish")) {
                            mManager.unlockCommApplication(pkgName);
                            finish();
                        } else if (actionFrom.equals("lock_from_setting")) {
                            startActivity(new Intent(MainPatternActivity.this, LockSettingActivity.class));
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            finish();
                        } else if (actionFrom.equals("lock_from_unlock")) {
                            mManager.setIsUnLockThisApp(pkgName, true);
                            mManager.unlockCommApplication(pkgName);
                            sendBroadcast(new Intent("finish_unlock_this_app"));
                            finish();
                        }
                    } else {
                        // Removing any pending clear first restarts the one-second timer. After
                        // repeated wrong attempts, the message therefore stays for a full second
                        // after the latest one.
                        txtViewWrongPattern.setText("Wrong Pattern");
                        mHandler.removeCallbacks(mRunnable);
                        mHandler.postDelayed(mRunnable, 1000);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_ForgetPattern:

                // Starting from the application context needs FLAG_ACTIVITY_NEW_TASK. This screen
                // is then finished, so back does not return to the grid.
                Intent mIntent = new Intent(getApplicationContext(), PatternRecoveryActivity.class);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(mIntent);
                finish();

                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Returns true only when the active network is connected or connecting. A null from
     * getActiveNetworkInfo, meaning no active network, gives false.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }



}
