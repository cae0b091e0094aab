/*
 * First step of setting a pattern lock: the user draws on Lock9View over the stored background,
 * and a result shorter than 4 characters is refused with a toast. A long enough pattern is passed
 * to PatternConfirmActivity and this screen finishes, writing no preferences itself. A banner ad
 * is requested only while a network is active, and back and cancel both just close the screen.
 */
package bc.gn.game.lock.activities.main;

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
import bc.gn.game.lock.utils.BitmapUtils;
import bc.gn.game.lock.utils.Lock9View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class PatternActivity extends AppCompatActivity implements View.OnClickListener{

    ImageView btnBack;
    TextView txtCancelSetPattern;
    Lock9View lock9View;

    AdView adView;
    private static final String TAG = "SetPatternLockActivity_";
    ImageView imgPatternLockBackground;

    BitmapUtils bitmapUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //This used to hide the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_pattern);
        LockApplication.getInstance().LogFirebaseEvent("16","PatternActivity");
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
        bitmapUtils = new BitmapUtils(this);
        findID();
        init();
    }

    private void findID() {
        txtCancelSetPattern = findViewById(R.id.txt_CancelSetPattern);
        btnBack = findViewById(R.id.btn_back);
        lock9View = findViewById(R.id.lock_9_view);
        imgPatternLockBackground = findViewById(R.id.img_PatternLock_Background);
        txtCancelSetPattern.setOnClickListener(this);
        btnBack.setOnClickListener(this);
    }

    private void init() {
        imgPatternLockBackground.setImageBitmap(bitmapUtils.getBackgroundBitmap());
        // Any exception while attaching the callback is only printed, and the screen stays open
        // with no handler for finished patterns.
        try {
            lock9View.setCallBack(new Lock9View.CallBack() {
                @Override
                public void onFinish(String password) {
                    // Length is that of the string Lock9View returns: a 3-character result shows
                    // the toast and keeps the screen open for another try, while 4 or more moves
                    // on.
                    if (password.length() < 4) {
                        Toast toast = Toast.makeText(getApplicationContext(), "Please select 4 digit ", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } else {
                        // The candidate pattern goes to PatternConfirmActivity with the intent;
                        // it is stored under "prf_shape_pattern_style" only once confirmed.
                        Intent intent= new Intent(getApplicationContext(), PatternConfirmActivity.class);
                        intent.putExtra("prf_shape_pattern_style",password);
                        startActivity(intent);
                        // Because this screen finishes here, Reset on the confirm screen must
                        // start a fresh PatternActivity instead of going back to this one.
                        finish();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // The back arrow and the cancel text both close the screen and store nothing.
        switch (v.getId()){
            case R.id.btn_back:
                finish();
                break;

            case R.id.txt_CancelSetPattern:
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
     * False when getActiveNetworkInfo returns null, so the banner is never requested with no
     * active network.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
}
