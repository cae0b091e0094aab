/*
 * Shows a pattern grid over another app or the lock's own main screen and checks the drawn pattern
 * against the one stored in SpUtil. Lock9View passes the finished pattern to a callback set in
 * init. A match either opens MainActivity or records the unlock, broadcasts UNLOCK_ACTION and
 * unlocks the package through CommLockInfoManager. A mismatch shows a message that a Handler
 * clears one second later. A receiver for FINISH_UNLOCK_THIS_APP is registered in onCreate and
 * removed in onDestroy.
 */
package bc.gn.game.lock.activities.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import bc.gn.game.lock.LockApplication;
import bc.gn.game.lock.R;
import bc.gn.game.lock.base.BaseActivity;
import bc.gn.game.lock.base.AppConstants;
import bc.gn.game.lock.db.CommLockInfoManager;
import bc.gn.game.lock.utils.BitmapUtils;
import bc.gn.game.lock.utils.Lock9View;
import bc.gn.game.lock.utils.LockUtil;
import bc.gn.game.lock.utils.SpUtil;

public class UnlockPatternActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "ConfirmPatternActivity_";
    /**
     * Same action string as in UnlockPasscodeActivity, so either lock screen can be closed by the
     * same broadcast.
     */
    public static final String FINISH_UNLOCK_THIS_APP = "finish_unlock_this_app";

    TextView txtViewWrongPattern, txtForgetPattern;
    ImageView imgPatternBackground;
    Lock9View lock9View;

    Activity mContext;
    BitmapUtils bitmapUtils;
    private String pkgName, actionFrom;
    private CommLockInfoManager mLockInfoManager; //db
    /**
     * Read once in init, so a pattern changed while this screen is open is not picked up.
     */
    String strPattern;
    boolean isPatternSet, isPasscodeSet;
    private GestureUnlockReceiver mGestureUnlockReceiver;

    private PackageManager packageManager;
    /**
     * The handler and runnable clear the wrong-pattern text after a delay; onDestroy removes any
     * pending run.
     */
    Handler mHandler;
    Runnable mRunnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_unlock_pattern);
        LockApplication.getInstance().LogFirebaseEvent("25", "UnlockPatternActivity");
        mContext = this;
        isPatternSet = SpUtil.getInstance().getBoolean("prf_set_shape_pattern_lock", false);
        isPasscodeSet = SpUtil.getInstance().getBoolean("prf_set_regular_pin_lock", false);
        bitmapUtils = new BitmapUtils(this);
        Intent intent = getIntent();
        // Both extras decide what happens after a match and in onBackPressed; pkgName is the
        // package that gets unlocked.
        pkgName = intent.getStringExtra("lock_package_name");
        actionFrom = intent.getStringExtra("lock_from");
        packageManager = getPackageManager();

        mLockInfoManager = new CommLockInfoManager(this);

        findID();
        init();

        mGestureUnlockReceiver = new GestureUnlockReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(FINISH_UNLOCK_THIS_APP);
        // Only senders holding this app's signature permission can finish the lock screen
        registerReceiver(mGestureUnlockReceiver, intentFilter, AppConstants.RECEIVER_PERMISSION, null);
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
            AppConstants.pattern_flag = true;
            // An unset pattern reads as an empty string, which is what each drawn pattern is
            // compared against.
            strPattern = SpUtil.getInstance().getString("prf_shape_pattern_style", "");
            lock9View.setCallBack(new Lock9View.CallBack() {
                @Override
                public void onFinish(String strInput) {
                    // Compared ignoring case against the string Lock9View builds for the drawn
                    // pattern.
                    if (strPattern.equalsIgnoreCase(strInput)) {
                        if (actionFrom.equals("lock_from_lock_main_activity")) {
                            startActivity(new Intent(UnlockPatternActivity.this, MainActivity.class));
                            finish();
                        } else {
                            SpUtil.getInstance().putLong("lock_curr_milliseconds", System.currentTimeMillis());
                            SpUtil.getInstance().putString("last_load_package_name", pkgName);
                            Intent intent = new Intent("UNLOCK_ACTION");
                            // Restricting the package keeps UNLOCK_ACTION inside this app.
                            intent.setPackage(getPackageName());
                            intent.putExtra("LOCK_SERVICE_LASTTIME", System.currentTimeMillis());
                            intent.putExtra("LOCK_SERVICE_LASTAPP", pkgName);
                            sendBroadcast(intent);
                            mLockInfoManager.unlockCommApplication(pkgName);
                            finish();
                        }
                    } else {
                        txtViewWrongPattern.setText("Wrong Pattern");
                        // Removing any pending clear before posting a new one restarts the
                        // one-second timer, so a second wrong try within that second keeps the
                        // message up a full second.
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
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_ForgetPattern:
                Intent intent = new Intent(getApplicationContext(), PatternRecoveryActivity.class);
                // NEW_TASK is needed because the application context, not this activity, starts
                // the recovery screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // If no lock_from extra was passed, actionFrom is null and this call throws.
        if (actionFrom.equals("lock_from_finish")) {
            LockUtil.goHome(this);
        } else if (actionFrom.equals("lock_from_lock_main_activity")) {
            finish();
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending message clear so it cannot touch the view after the activity is
        // destroyed.
        mHandler.removeCallbacks(mRunnable);
        unregisterReceiver(mGestureUnlockReceiver);
    }

    private class GestureUnlockReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, @NonNull Intent intent) {
            String action = intent.getAction();
            if (action.equals(FINISH_UNLOCK_THIS_APP)) {
                finish();
            }
        }

    }

}
