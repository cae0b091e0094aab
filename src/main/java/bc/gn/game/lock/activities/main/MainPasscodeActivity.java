/*
 * Shows a four-digit PIN pad that checks the typed code against the PIN saved in SpUtil under
 * prf_set_pin_code and, on a match, carries out the action named by the lock_from extra: open
 * MainActivity, open LockSettingActivity, or unlock the given package. Digit taps append to a
 * hidden EditText. Its TextWatcher fills one dot per digit and, once four digits are in, compares
 * the code. A wrong code empties the field and dots and shakes the keypad. Key backgrounds and
 * digit colour follow the saved shape position, and a banner ad is requested only when a network
 * is active.
 */
package bc.gn.game.lock.activities.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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

import androidx.appcompat.app.AppCompatActivity;

import bc.gn.game.lock.LockApplication;
import bc.gn.game.lock.MitUtils.DcDataLoad.DcDataName;
import bc.gn.game.lock.R;
import bc.gn.game.lock.activities.setting.LockSettingActivity;
import bc.gn.game.lock.db.CommLockInfoManager;
import bc.gn.game.lock.utils.BitmapUtils;
import bc.gn.game.lock.utils.SpUtil;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MainPasscodeActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Length of a full PIN, matching the four dot views. onClick stops appending at this length,
     * and the watcher runs the comparison when the field reaches it.
     */
    public static final int USER_PIN_MAX_CHAR = 4;
    private static final String TAG = "PinLockFragment_";
    AdView adView;
    BitmapUtils bitmapUtils;
    DcDataName dcDataName;
    /**
     * Dot indicators, one per entered digit. imgPinLockConfirmBackground shows the bitmap from
     * BitmapUtils behind the pad.
     */
    ImageView imgRound_1, imgRound_2, imgRound_3, imgRound_4, imgPinLockConfirmBackground;
    Activity mContext;
    /**
     * Buffer for the digits typed so far. Its text length drives both the dots and the PIN check.
     */
    EditText mUserAccessCode;
    TableLayout table_layout;
    TextView txtClear, txtForgetPassword;
    private TextView mEightButton;
    private TextView mFiveButton;
    private TextView mFourButton;
    private TextView mNineButton;
    private TextView mOneButton;
    private TextView mSevenButton;
    private TextView mSixButton;
    private TextView mThreeButton;
    private TextView mTwoButton, mZeroButton;
    private CommLockInfoManager mManager;
    /**
     * Package to act on and the caller's lock_from value, both read from the starting intent.
     * actionFrom selects what a correct PIN does, and pkgName is used only by the unlock branches.
     */
    private String pkgName, actionFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar for this window so the lock pad covers the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main_passcode);

        LockApplication.getInstance().LogFirebaseEvent("11", "MainPasscodeActivity");


        //Ads ===========================
        adView = findViewById(R.id.banner_adView);
        // The ad is requested only when isOnline reports a connected or connecting network.
        // Offline, the banner view is left without a request.
        if (isOnline()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }


        // The listener only logs load success and failure; the other callbacks do nothing.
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

        mContext = MainPasscodeActivity.this;
        bitmapUtils = new BitmapUtils(this);
        dcDataName = new DcDataName(this);
        mManager = new CommLockInfoManager(this);

        pkgName = getIntent().getStringExtra("lock_package_name");
        actionFrom = getIntent().getStringExtra("lock_from");

        // findID must run before init, because init styles the buttons and dots that findID looks
        // up.
        findID();
        init();
    }

    private void findID() {

        mUserAccessCode = findViewById(R.id.edt_pass);
        // The field is never shown. The user sees only the dots while the typed text is kept here.
        mUserAccessCode.setVisibility(View.GONE);
        table_layout = findViewById(R.id.activity_login_pad_table_layout);

        txtClear = findViewById(R.id.txt_Clear);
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
        imgPinLockConfirmBackground = findViewById(R.id.img_PinLockConfirm_Background);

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

    /**
     * Applies the background bitmap, key shape and digit colour, then clears any input and
     * attaches the watcher.
     */
    private void init() {

        imgPinLockConfirmBackground.setImageBitmap(bitmapUtils.getBackgroundBitmap());

        // Saved shape index. The same value picks each button's background drawable and, through
        // setFontColor, the digit colour.
        int selectedShapePosition = SpUtil.getInstance().getInt("prf_selected_pinlock_shape_position");

        mOneButton.setBackground(dcDataName.getDcSingleShapePasscodeHover(selectedShapePosition));
        mTwoButton.setBackground(dcDataName.getDcSingleShapePasscodeHover(selectedShapePosition));
        mThreeButton.setBackground(dcDataName.getDcSingleShapePasscodeHover(selectedShapePosition));
        mFourButton.setBackground(dcDataName.getDcSingleShapePasscodeHover(selectedShapePosition));
        mFiveButton.setBackground(dcDataName.getDcSingleShapePasscodeHover(selectedShapePosition));
        mSixButton.setBackground(dcDataName.getDcSingleShapePasscodeHover(selectedShapePosition));
        mSevenButton.setBackground(dcDataName.getDcSingleShapePasscodeHover(selectedShapePosition));
        mEightButton.setBackground(dcDataName.getDcSingleShapePasscodeHover(selectedShapePosition));
        mNineButton.setBackground(dcDataName.getDcSingleShapePasscodeHover(selectedShapePosition));
        mZeroButton.setBackground(dcDataName.getDcSingleShapePasscodeHover(selectedShapePosition));

        setFontColor(selectedShapePosition);
        // Runs before setEditTextListener, so the setText("") inside onRefreshDot does not reach
        // the watcher.
        onRefreshDot();
        setEditTextListener();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.eight_button:
                // Each digit case appends the button's own label, so the digit entered is whatever
                // text that button shows. Taps after the fourth digit are ignored.
                if (mUserAccessCode.getText().length() < USER_PIN_MAX_CHAR) {
                    mUserAccessCode.append(mEightButton.getText());
                }
                break;

            case R.id.five_button:
                if (mUserAccessCode.getText().length() < USER_PIN_MAX_CHAR) {
                    mUserAccessCode.append(mFiveButton.getText());
                }
                break;

            case R.id.four_button:
                if (mUserAccessCode.getText().length() < USER_PIN_MAX_CHAR) {
                    mUserAccessCode.append(mFourButton.getText());
                }
                break;

            case R.id.nine_button:
                if (mUserAccessCode.getText().length() < USER_PIN_MAX_CHAR) {
                    mUserAccessCode.append(mNineButton.getText());
                }
                break;

            case R.id.one_button:
                if (mUserAccessCode.getText().length() < USER_PIN_MAX_CHAR) {
                    mUserAccessCode.append(mOneButton.getText());
                }
                break;

            case R.id.seven_button:
                if (mUserAccessCode.getText().length() < USER_PIN_MAX_CHAR) {
                    mUserAccessCode.append(mSevenButton.getText());
                }
                break;

            case R.id.six_button:
                if (mUserAccessCode.getText().length() < USER_PIN_MAX_CHAR) {
                    mUserAccessCode.append(mSixButton.getText());
                }
                break;

            case R.id.three_button:
                if (mUserAccessCode.getText().length() < USER_PIN_MAX_CHAR) {
                    mUserAccessCode.append(mThreeButton.getText());
                }
                break;

            case R.id.two_button:
                if (mUserAccessCode.getText().length() < USER_PIN_MAX_CHAR) {
                    mUserAccessCode.append(mTwoButton.getText());
                }
                break;

            case R.id.zero_button:
                if (mUserAccessCode.getText().length() < USER_PIN_MAX_CHAR) {
                    mUserAccessCode.append(mZeroButton.getText());
                }
                break;

            // Clear empties every dot and the field at once. There is no single-digit delete,
            // which is why changeRoundPinBG only ever has to fill dots.
            case R.id.txt_Clear:
                onRefreshDot();
                break;

            // Starting an activity from the application context needs FLAG_ACTIVITY_NEW_TASK. This
            // screen is then finished, so back does not return to the pad.
            case R.id.txt_ForgetPassword:
                Intent mIntent = new Intent(getApplicationContext(), PatternRecoveryActivity.class);
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(mIntent);
                finish();
                break;
        }
    }

    /**
     * Attached last in init. It runs on every change to the hidden field, including the clears
     * done by onRefreshDot.
     */
    private void setEditTextListener() {
        mUserAccessCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Fills the dot for the newest digit. A length of 0, as after a clear, changes
                    // nothing.
                    changeRoundPinBG(mUserAccessCode.getText().length());
                    // The check runs once per code, when the fourth digit arrives. For example,
                    // taps 1, 2 and 3 fill dots 1 to 3 with no check; tap 4 fills dot 4 and
                    // compares "1234" with the saved PIN.
                    if (mUserAccessCode.getText().length() == USER_PIN_MAX_CHAR) {
                        Intent intent;
                        if (SpUtil.getInstance().getString("prf_set_pin_code", "")
                                .equalsIgnoreCase(mUserAccessCode.getText().toString())) {
                            // On a match, the lock_from value decides the next step. A value not
                            // listed here leaves the screen open with four digits entered, so more
                            // taps are ignored until Clear.
                            if (actionFrom.equals("lock_from_lock_main_activity")) {
                                intent = new Intent(MainPasscodeActivity.this, MainActivity.class);
                                startActivity(intent);
                                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                finish();
                            } else if (actionFrom.equals("lock_from_finish")) {
                                mManager.unlockCommApplication(pkgName);
                                finish();
                            } else if (actionFrom.equals("lock_from_setting")) {
                                startActivity(new Intent(MainPasscodeActivity.this, LockSettingActivity.class));
                                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                                finish();
                            } else if (actionFrom.equals("lock_from_unlock")) {
                                mManager.setIsUnLockThisApp(pkgName, true);
                                mManager.unlockCommApplication(pkgName);
                                sendBroadcast(new Intent("finish_unlock_this_app"));
                                finish();
                            }

                        } else {
                            // A wrong code empties the dots and the field, which re-enters this
                            // watcher with length 0 and does nothing more; then the keypad shakes.
                            onRefreshDot();
                            mUserAccessCode.setText("");
                            animWrongPASS();
                        }
                    }
                } catch (Exception e) {
                    // Any exception in the check is only logged, for example a null actionFrom
                    // when the lock_from extra is absent, and the entered digits stay in place.
                    Log.e(TAG, "" + e);
                }
            }
        });
    }

    /**
     * Fills only the dot at position size. Earlier dots stay full from previous digits because
     * input only grows until it is cleared. Sizes outside 1 to 4 change nothing.
     */
    public void changeRoundPinBG(int size) {
        if (size == 1)
            imgRound_1.setBackgroundResource(R.drawable.pin_code_round_full);
        else if (size == 2)
            imgRound_2.setBackgroundResource(R.drawable.pin_code_round_full);
        else if (size == 3)
            imgRound_3.setBackgroundResource(R.drawable.pin_code_round_full);
        else if (size == 4)
            imgRound_4.setBackgroundResource(R.drawable.pin_code_round_full);
    }

    /**
     * Resets all four dots to empty and empties the field. It is used at start, on Clear and after
     * a wrong code.
     */
    public void onRefreshDot() {
        imgRound_1.setBackgroundResource(R.drawable.pin_code_round_empty);
        imgRound_2.setBackgroundResource(R.drawable.pin_code_round_empty);
        imgRound_3.setBackgroundResource(R.drawable.pin_code_round_empty);
        imgRound_4.setBackgroundResource(R.drawable.pin_code_round_empty);
        mUserAccessCode.setText("");
    }

    /**
     * Plays the R.anim.shake animation on the whole keypad table to signal a wrong code.
     */
    public void animWrongPASS() {
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
        table_layout.startAnimation(shake);
    }

    /**
     * Back closes this screen without running any of the unlock actions.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Shape positions 4, 6, 9, 13, 14, 15 and 19 get black digits; any other gets white. For
     * example, 9 gives black and 10 gives white.
     */
    private void setFontColor(int position) {
        if (position == 4) {
            setBlackTextColor();
        } else if (position == 6) {
            setBlackTextColor();
        } else if (position == 9) {
            setBlackTextColor();
        } else if (position == 13) {
            setBlackTextColor();
        } else if (position == 14) {
            setBlackTextColor();
        } else if (position == 15) {
            setBlackTextColor();
        } else if (position == 19) {
            setBlackTextColor();
        } else {
            setWhiteTextColor();
        }
    }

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

    /**
     * Returns true only when the active network is connected or connecting. getActiveNetworkInfo
     * returns null when there is no active network, which gives false.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }


}
