/*
 * Second step of setting a pattern lock: the candidate from PatternActivity arrives as an intent
 * extra, and the user draws it again on Lock9View. A match, ignoring case, writes the pattern and
 * lock flags to SpUtil so that the pattern lock becomes the one marked as set, then closes the
 * screen. A mismatch shows a toast and lets the user retry as often as needed. Reset drops the
 * candidate by reopening PatternActivity, and a banner ad loads only while a network is active.
 */
package bc.gn.game.lock.activities.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import bc.gn.game.lock.LockApplication;
import bc.gn.game.lock.R;
import bc.gn.game.lock.base.AppConstants;
import bc.gn.game.lock.utils.BitmapUtils;
import bc.gn.game.lock.utils.Lock9View;
import bc.gn.game.lock.utils.SpUtil;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class PatternConfirmActivity extends AppCompatActivity implements View.OnClickListener{

    ImageView btnBack;
    TextView txtResetPattern;
    Lock9View lock9View;

    AdView adView;

    private static final String TAG = "ConfirmPatternActivity_";
    ImageView imgPatternBackground;
    Activity mContext;
    BitmapUtils bitmapUtils;
    boolean isPatternSet, isPasscodeSet;
    String strPattern;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //This used to hide the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_pattern_confirm);

        LockApplication.getInstance().LogFirebaseEvent("17","PatternConfirmActivity");
        adView=findViewById(R.id.banner_adView);
        if(isOnline()){
            AdRequest adRequest=new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }
            @Override
            public void onAdFailedToLoad(int error) {
                // Code to be executed when an ad request fails.
                Log.e("TAG", "onAdFailedToLoad: fail" );

            }
            @Override
            public void onAdLeftApplication() {
            }
            @Override
            public void onAdOpened() {
            }
            @Override
            public void onAdLoaded() {
                Log.e("TAG", "onAdLoaded: loaded" );
            }
        });
        mContext= this;
        isPatternSet = SpUtil.getInstance().getBoolean("prf_set_shape_pattern_lock", false);
        isPasscodeSet = SpUtil.getInstance().getBoolean("prf_set_regular_pin_lock", false);
        bitmapUtils = new BitmapUtils(this);
        findID();
        init();
    }

    private void findID() {
        btnBack = findViewById(R.id.btn_back);
        txtResetPattern = findViewById(R.id.txt_ResetPattern);
        lock9View = findViewById(R.id.lock_9_view);
        imgPatternBackground = findViewById(R.id.img_Pattern_Background);
        txtResetPattern.setOnClickListener(this);
        btnBack.setOnClickListener(this);
    }

    private void init() {
        imgPatternBackground.setImageBitmap(bitmapUtils.getBackgroundBitmap());
        try {
            // Set on every entry to this screen, whether or not the pattern is later confirmed.
            AppConstants.pattern_flag = true;
            // A missing candidate is null and matches no drawn pattern. PatternActivity only hands
            // on patterns of 4 or more characters.
            strPattern = getIntent().getStringExtra("prf_shape_pattern_style");
            lock9View.setCallBack(new Lock9View.CallBack() {
                @Override
                public void onFinish(String confirm_password) {
                    // equalsIgnoreCase means two drawn results that differ only in letter case
                    // still count as a match.
                    if (confirm_password.equalsIgnoreCase(strPattern)) {
                        // The three flags are written together: pattern lock on and regular PIN
                        // lock off, so only one of the two lock types is marked as set.
                        SpUtil.getInstance().putBoolean("prf_set_pin", true);
                        SpUtil.getInstance().putBoolean("prf_set_shape_pattern_lock", true);
                        SpUtil.getInstance().putBoolean("prf_set_regular_pin_lock", false);
                        // Saved under the same key that PatternActivity used for the extra; when
                        // the letter case differs, this stores the second drawing, not the first.
                        SpUtil.getInstance().putString("prf_shape_pattern_style",confirm_password);
                        // The toast is built with the application context, so it still shows after
                        // this activity finishes.
                        finish();
                        Toast toast = Toast.makeText(getApplicationContext(), "Set Pattern Successfully ", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }else {
                        // The candidate stays in strPattern, so the user can keep retrying without
                        // going back to PatternActivity.
                        Toast toast = Toast.makeText(getApplicationContext(), "Pattern not matched. Try again", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }

        }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;

            // Starts PatternActivity afresh and closes this screen, so the unconfirmed candidate
            // is dropped and nothing is stored.
            case R.id.txt_ResetPattern:
                startActivity(new Intent(getApplicationContext(), PatternActivity.class));
                finish();
                break;
        }
    }
    /**
     * Closes the screen just like the back arrow, dropping any unconfirmed candidate.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
    /**
     * False when no network is active, so the banner request in onCreate is skipped.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
}
