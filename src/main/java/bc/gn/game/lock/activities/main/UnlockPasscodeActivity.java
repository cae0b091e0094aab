/*
 * Shows a four-digit PIN pad over another app or the lock's own main screen and checks the typed
 * code against the PIN stored in SpUtil. Digit taps append to a hidden EditText, and its
 * TextWatcher does the rest: it fills one dot per digit and checks the code once it is four long.
 * A correct PIN from the main screen opens MainActivity. Otherwise it stores the unlock time and
 * package, broadcasts UNLOCK_ACTION to this app, and asks CommLockInfoManager to unlock the
 * package. A receiver registered in onCreate and removed in onDestroy lets other parts of the app
 * close this screen.
 */
package bc.gn.game.lock.activities.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import bc.gn.game.lock.LockApplication;
import bc.gn.game.lock.MitUtils.DcDataLoad.DcDataName;
import bc.gn.game.lock.R;
import bc.gn.game.lock.base.AppConstants;
import bc.gn.game.lock.base.BaseActivity;
import bc.gn.game.lock.db.CommLockInfoManager;
import bc.gn.game.lock.utils.BitmapUtils;
import bc.gn.game.lock.utils.LockUtil;
import bc.gn.game.lock.utils.SpUtil;

public class UnlockPasscodeActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "PinLockFragment_";
    public static final String FINISH_UNLOCK_THIS_APP = "finish_unlock_this_app";
    /**
     * Caps how many digits onClick will append, and is also the length at which afterTextChanged
     * checks the code.
     */
    public static final int USER_PIN_MAX_CHAR = 4;

    Activity mContext;
    BitmapUtils bitmapUtils;
    DcDataName dcDataName;
    /**
     * Hidden in findID, yet it holds the digits typed so far; the dots only show its length.
     */
    EditText mUserAccessCode;
    TextView txtClear, txtForgetPassword;
    TableLayout table_layout;
    ImageView imgRound_1, imgRound_2, imgRound_3, imgRound_4;
    private TextView mOneButton, mTwoButton, mThreeButton, mFourButton, mFiveButton,
            mSixButton, mSevenButton, mEightButton, mNineButton, mZeroButton;
    /**
     * Both come from the launching intent's extras; actionFrom picks the branch taken after a
     * correct PIN and in onBackPressed.
     */
    private String pkgName, actionFrom;
    private CommLockInfoManager mLockInfoManager; //db
    ImageView mAppLogo, imgPinLockConfirmBackground;
    private GestureUnlockReceiver mGestureUnlockReceiver;

    private PackageManager packageManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen flags are set before setContentView so the pad covers the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_unlock_passcode);
        LockApplication.getInstance().LogFirebaseEvent("24", "UnlockPasscodeActivity");
        mContext = this;
        bitmapUtils = new BitmapUtils(this);
        dcDataName = new DcDataName(this);
        Intent intent = getIntent();
        // pkgName is the package to unlock; it is stored and broadcast only when actionFrom is not
        // the main-activity value.
        pkgName = intent.getStringExtra("lock_package_name");
        actionFrom = intent.getStringExtra("lock_from");
        packageManager = getPackageManager();

        mLockInfoManager = new CommLockInfoManager(this);

        // findID must run before init, since init styles the buttons and dots it looks up.
        findID();
        init();

        mGestureUnlockReceiver = new GestureUnlockReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Uses the same action string as UnlockPatternActivity, so one such broadcast finishes
        // whichever lock screen is showing.
        intentFilter.addAction(FINISH_UNLOCK_THIS_APP);
        // Only senders holding this app's signature permission can finish the lock screen
        registerReceiver(mGestureUnlockReceiver, intentFilter, AppConstants.RECEIVER_PERMISSION, null);
    }

    @SuppressLint("CommitPrefEdits")
    private void findID() {
        txtClear = findViewById(R.id.txt_Clear);
        mUserAccessCode = findViewById(R.id.edt_pass);
        // Keeping the field GONE means input comes only from the on-screen digit buttons, not the
        // soft keyboard.
        mUserAccessCode.setVisibility(View.GONE);
        table_layout = findViewById(R.id.activity_login_pad_table_layout);
        txtForgetPassword = findViewById(R.id.txt_ForgetPassword);
        mOneButton = findViewById(R.id.one_button);
        mTwoButton = findViewById(R.id.two_button);
        mThreeButton = findViewById(R.id.three_button);
        mFourButton = findViewById(R.id.four_button);
        mFiveButton = findViewById(R.id.five_button);
        mSixButton = findViewById(R.id.six_button);
        mSevenButton = findViewById(R.id.seven_button);
        mEightButton = findViewById(R.id.eight_button);
        mNineButton = findViewById(R.id.nine_button);
        mZeroButton = findViewById(R.id.zero_button);
        imgRound_1 = findViewById(R.id.pin_code_round1);
        imgRound_2 = findViewById(R.id.pin_code_round2);
        imgRound_3 = findViewById(R.id.pin_code_round3);
        imgRound_4 = findViewById(R.id.pin_code_round4);
        // This ImageView gets the bitmap from BitmapUtils in init.
        imgPinLockConfirmBackground = findViewById(R.id.img_PinLockConfirm_Background);

        // All buttons share this activity as listener, and onClick dispatches on the view id.
        mOneButton.setOnClickListener(this);
        mTwoButton.setOnClickListener(this);
        mThreeButton.setOnClickListener(this);
        mFourButton.setOnClickListener(this);
        mFiveButton.setOnClickListener(this);
        mSixButton.setOnClickListener(this);
        mSevenButton.setOnClickListener(this);
        mEightButton.setOnClickListener(this);
        mNineButton.setOnClickListener(this);
        mZeroButton.setOnClickListener(this);
        txtClear.setOnClickListener(this);
        txtForgetPassword.setOnClickListener(this);
    }

    private void init() {
        imgPinLockConfirmBackground.setImageBitmap(bitmapUtils.getBackgroundBitmap());
        // One stored position chooses both the button background and, through setFontColor, the
        // digit colour that contrasts with it.
        int shapePosition = SpUtil.getInstance().getInt("prf_selected_pinlock_shape_position");
        mOneButton.setBackground(dcDataName.getDcSingleShapePasscodeHover(shapePosition));
        mTwoButton.setBackground(dcDataName.getDcSingleShapePasscodeHover(shapePosition));
        mThreeButton.setBackground(dcDataName.getDcSingleShapePasscodeHover(shapePosition));
        mFourButton.setBackground(dcDataName.getDcSingleShapePasscodeHover(shapePosition));
        mFiveButton.setBackground(dcDataName.getDcSingleShapePasscodeHover(shapePosition));
        mSixButton.setBackground(dcDataName.getDcSingleShapePasscodeHover(shapePosition));
        mSevenButton.setBackground(dcDataName.getDcSingleShapePasscodeHover(shapePosition));
        mEightButton.setBackground(dcDataName.getDcSingleShapePasscodeHover(shapePosition));
        mNineButton.setBackground(dcDataName.getDcSingleShapePasscodeHover(shapePosition));
        mZeroButton.setBackground(dcDataName.getDcSingleShapePasscodeHover(shapePosition));
        setFontColor(shapePosition);
        // Dots and text are reset before the watcher is attached, so the pad opens empty with no
        // check pending.
        onRefreshDot();
        setEditTextListener();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.one_button:
                // Each digit button appends its own label, so the button text is the digit that
                // gets compared; taps past the fourth digit are dropped.
                if (mUserAccessCode.getText().length() < USER_PIN_MAX_CHAR)
                    mUserAccessCode.append(mOneButton.getText());
                break;
            case R.id.two_button:
                if (mUserAccessCode.getText().length() < USER_PIN_MAX_CHAR)
                    mUserAccessCode.append(mTwoButton.getText());
                break;
            case R.id.three_button:
                if (mUserAccessCode.getText().length() < USER_PIN_MAX_CHAR)
                    mUserAccessCode.append(mThreeButton.getText());
                break;
            case R.id.four_button:
                if (mUserAccessCode.getText().length() < USER_PIN_MAX_CHAR)
                    mUserAccessCode.append(mFourButton.getText());
                break;
            case R.id.five_button:
                if (mUserAccessCode.getText().length() < USER_PIN_MAX_CHAR)
                    mUserAccessCode.append(mFiveButton.getText());
                break;
            case R.id.six_button:
                if (mUserAccessCode.getText().length() < USER_PIN_MAX_CHAR)
                    mUserAccessCode.append(mSixButton.getText());
                break;
            case R.id.seven_button:
                if (mUserAccessCode.getText().length() < USER_PIN_MAX_CHAR)
                    mUserAccessCode.append(mSevenButton.getText());
                break;
            case R.id.eight_button:
                if (mUserAccessCode.getText().length() < USER_PIN_MAX_CHAR)
                    mUserAccessCode.append(mEightButton.getText());
                break;
            case R.id.nine_button:
                if (mUserAccessCode.getText().length() < USER_PIN_MAX_CHAR)
                    mUserAccessCode.append(mNineButton.getText());
                break;
            case R.id.zero_button:
                if (mUserAccessCode.getText().length() < USER_PIN_MAX_CHAR)
                    mUserAccessCode.append(mZeroButton.getText());
                break;
            // Clear wipes the whole entry and all four dots, not just the last digit.
            case R.id.txt_Clear:
                onRefreshDot();
                break;
            case R.id.txt_ForgetPassword:
                // NEW_TASK is set because the intent is started from the application context
                // rather than this activity.
                Intent intent = new Intent(getApplicationContext(), PatternRecoveryActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                // Finishing here keeps the lock screen from sitting under the recovery screen.
                finish();
                break;
        }
    }

    private void setEditTextListener() {
        mUserAccessCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    // Fills the dot for the new length; for example the third digit gives length 3
                    // and fills dot 3, while dots 1 and 2 were filled on earlier calls.
                    changeRoundPinBG(mUserAccessCode.getText().length());
                    if (mUserAccessCode.getText().length() == USER_PIN_MAX_CHAR) {
                        // The stored PIN (empty if unset) is compared ignoring case, and only once
                        // all four digits are in.
                        if (SpUtil.getInstance().getString("prf_set_pin_code", "").equalsIgnoreCase(mUserAccessCode.getText().toString())) {
                            // If no lock_from extra was passed, actionFrom is null, this throws,
                            // and the catch below only logs it, so the screen stays open.
                            if (actionFrom.equals("lock_from_lock_main_activity")) {
                                startActivity(new Intent(UnlockPasscodeActivity.this, MainActivity.class));
                                finish();
                            } else {
                                // The time and package are stored before the broadcast and the
                                // database unlock, and finish comes last.
                                SpUtil.getInstance().putLong("lock_curr_milliseconds", System.currentTimeMillis());
                                SpUtil.getInstance().putString("last_load_package_name", pkgName);
                                Intent intent = new Intent("UNLOCK_ACTION");
                                // Setting the package limits delivery of UNLOCK_ACTION to
                                // receivers inside this app.
                                intent.setPackage(getPackageName());
                                intent.putExtra("LOCK_SERVICE_LASTTIME", System.currentTimeMillis());
                                intent.putExtra("LOCK_SERVICE_LASTAPP", pkgName);
                                sendBroadcast(intent);
                                mLockInfoManager.unlockCommApplication(pkgName);
                                finish();
                            }
                        } else {
                            // On a wrong PIN the dots and text are reset and the keypad shakes, so
                            // the user can start a new four-digit try.
                            onRefreshDot();
                            mUserAccessCode.setText("");
                            animWrongPASS();
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "" + e);
                }
            }
        });
    }

    /**
     * Fills only the dot matching num, relying on digits arriving one at a time; 0 and any value
     * above 4 leave the dots unchanged.
     */
    @SuppressLint({"UseCompatLoadingForDrawables", "ResourceType"})
    public void changeRoundPinBG(int num) {
        switch (num) {
            case 1:
                imgRound_1.setBackgroundResource(R.drawable.pin_code_round_full);
                break;
            case 2:
                imgRound_2.setBackgroundResource(R.drawable.pin_code_round_full);
                break;
            case 3:
                imgRound_3.setBackgroundResource(R.drawable.pin_code_round_full);
                break;
            case 4:
                imgRound_4.setBackgroundResource(R.drawable.pin_code_round_full);
                break;
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public void onRefreshDot() {
        imgRound_1.setBackgroundResource(R.drawable.pin_code_round_empty);
        imgRound_2.setBackgroundResource(R.drawable.pin_code_round_empty);
        imgRound_3.setBackgroundResource(R.drawable.pin_code_round_empty);
        imgRound_4.setBackgroundResource(R.drawable.pin_code_round_empty);
        mUserAccessCode.setText("");
    }

    /**
     * Plays the shake animation on the keypad table as the wrong-PIN signal.
     */
    public void animWrongPASS() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.shake);
        table_layout.startAnimation(animation);
    }

    @Override
    public void onBackPressed() {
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
        // Pairs with the registration in onCreate; without it the receiver would stay registered
        // after the activity is gone.
        unregisterReceiver(mGestureUnlockReceiver);
    }

    private class GestureUnlockReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, @NonNull Intent intent) {
            // Finishes only on the action it was registered for.
            String action = intent.getAction();
            if (action.equals(FINISH_UNLOCK_THIS_APP)) {
                finish();
            }
        }

    }

    // These shape positions get dark digits, all others light ones
    private void setFontColor(int shapePosition) {
        // Example: a stored position of 13 gives black digits, while 5 falls to the final branch
        // and gives white.
        if (shapePosition == 4) {
            setBlackTextColor();
        } else if (shapePosition == 6) {
            setBlackTextColor();
        } else if (shapePosition == 9) {
            setBlackTextColor();
        } else if (shapePosition == 13) {
            setBlackTextColor();
        } else if (shapePosition == 14) {
            setBlackTextColor();
        } else if (shapePosition == 15) {
            setBlackTextColor();
        } else if (shapePosition == 19) {
            setBlackTextColor();
        } else {
            setWhiteTextColor();
        }
    }

    /**
     * Applies one colour to all ten digit buttons; the Clear and Forget texts keep their own
     * colour.
     */
    private void setBlackTextColor() {
        mOneButton.setTextColor(Color.BLACK);
        mTwoButton.setTextColor(Color.BLACK);
        mThreeButton.setTextColor(Color.BLACK);
        mFourButton.setTextColor(Color.BLACK);
        mFiveButton.setTextColor(Color.BLACK);
        mSixButton.setTextColor(Color.BLACK);
        mSevenButton.setTextColor(Color.BLACK);
        mEightButton.setTextColor(Color.BLACK);
        mNineButton.setTextColor(Color.BLACK);
        mZeroButton.setTextColor(Color.BLACK);
    }

    private void setWhiteTextColor() {
        mOneButton.setTextColor(Color.WHITE);
        mTwoButton.setTextColor(Color.WHITE);
        mThreeButton.setTextColor(Color.WHITE);
        mFourButton.setTextColor(Color.WHITE);
        mFiveButton.setTextColor(Color.WHITE);
        mSixButton.setTextColor(Color.WHITE);
        mSevenButton.setTextColor(Color.WHITE);
        mEightButton.setTextColor(Color.WHITE);
        mNineButton.setTextColor(Color.WHITE);
        mZeroButton.setTextColor(Color.WHITE);
    }
}
