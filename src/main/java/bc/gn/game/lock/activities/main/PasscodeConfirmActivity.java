/*
 * Second step of setting a PIN: the user re-enters four digits on a keypad themed like the first
 * screen, and the entry is checked against the candidate in the "prf_set_pin_code" intent extra.
 * Key presses append labels to a hidden EditText, and its TextWatcher fills progress dots. At four
 * characters the watcher either saves the PIN and switches the lock type to the regular PIN, or
 * resets the entry and shakes the keypad. Preferences are written only on a match, so cancelling
 * or backing out leaves stored settings unchanged. Banner ad loading is gated on network state.
 */
package bc.gn.game.lock.activities.main;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import bc.gn.game.lock.LockApplication;
import bc.gn.game.lock.MitUtils.DcDataLoad.DcDataName;
import bc.gn.game.lock.R;
import bc.gn.game.lock.utils.BitmapUtils;
import bc.gn.game.lock.utils.SpUtil;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class PasscodeConfirmActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set to this in onCreate after the ad setup.
     */
    Activity mContext;
    AdView adView;
    private TextView mOneButton;
    private TextView mTwoButton;
    private TextView mThreeButton;
    private TextView mFourButton;
    private TextView mFiveButton;
    private TextView mSixButton;
    private TextView mSevenButton;
    private TextView mEightButton;
    private TextView mNineButton;
    private TextView mZeroButton;
    /**
     * Hidden entry buffer; its length drives the dots, and its text is compared and stored once it
     * reaches four characters.
     */
    EditText mUserAccessCode;


    ImageView imgRound_1;
    ImageView imgRound_2;
    ImageView imgRound_3;
    ImageView imgRound_4;
    ImageView imgPinLockConfirmBackground;
    /**
     * Keypad table, the view that animWrongPASS shakes after a mismatch.
     */
    TableLayout table_layout;
    TextView txtClear;
    TextView txtCancel;
    DcDataName dcDataName;
    BitmapUtils bitmapUtils;
    /**
     * Comparison happens only at exactly this many characters, so it must equal the length of the
     * candidate PasscodeActivity sends, which is also 4.
     */
    public static final int USER_PIN_MAX_CHAR = 4;

    private static final String TAG = "PinLockFragment_";

    /**
     * The layout is set before any view lookup, and bitmapUtils and dcDataName are built before
     * init reads the theme with them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_passcode_confirm);
        LockApplication.getInstance().LogFirebaseEvent("14","PasscodeConfirmActivity");

        adView = findViewById(R.id.banner_adView);
        // No request is made offline; the listener is attached regardless and only logs.
        if (isOnline()) {
            AdRequest adrequest = new AdRequest.Builder().build();
            adView.loadAd(adrequest);
        }


        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("TAG", "onAdLoaded: loaded");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("TAG", "onAdFailedToLoad: fail");
            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdLeftApplication() {

            }
        });

        mContext = this;
        bitmapUtils = new BitmapUtils(this);
        dcDataName = new DcDataName(this);

        findID();


        init();
    }

    /**
     * Binds the views and sends all ten digit keys plus Clear and Cancel to the shared onClick.
     */
    private void findID() {
        mUserAccessCode = findViewById(R.id.edt_pass);
        mUserAccessCode.setVisibility(View.GONE);

        table_layout = findViewById(R.id.activity_login_pad_table_layout);

        txtClear = findViewById(R.id.txt_Clear);
        txtCancel = findViewById(R.id.txt_Cancel);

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
        txtCancel.setOnClickListener(this);
    }

    /**
     * Applies the theme first, then resets dots and buffer, and only then attaches the watcher, so
     * the reset's setText("") happens before any watcher exists.
     */
    private void init() {
        imgPinLockConfirmBackground.setImageBitmap(bitmapUtils.getBackgroundBitmap());
        int selectedPosition = SpUtil.getInstance().getInt("prf_selected_pinlock_shape_position");
        mOneButton.setBackground(dcDataName.getDcSingleShapePasscodeHover(selectedPosition));
        mTwoButton.setBackground(dcDataName.getDcSingleShapePasscodeHover(selectedPosition));
        mThreeButton.setBackground(dcDataName.getDcSingleShapePasscodeHover(selectedPosition));
        mFourButton.setBackground(dcDataName.getDcSingleShapePasscodeHover(selectedPosition));
        mFiveButton.setBackground(dcDataName.getDcSingleShapePasscodeHover(selectedPosition));
        mSixButton.setBackground(dcDataName.getDcSingleShapePasscodeHover(selectedPosition));
        mSevenButton.setBackground(dcDataName.getDcSingleShapePasscodeHover(selectedPosition));
        mEightButton.setBackground(dcDataName.getDcSingleShapePasscodeHover(selectedPosition));
        mNineButton.setBackground(dcDataName.getDcSingleShapePasscodeHover(selectedPosition));
        mZeroButton.setBackground(dcDataName.getDcSingleShapePasscodeHover(selectedPosition));

        setFontColor(selectedPosition);

        onRefreshDot();
        setEditTextListener();
    }

    /**
     * Black key labels only for shape positions 4, 6, 9, 13, 14, 15 and 19; for example, position
     * 7 keeps the layout's colours. PasscodeActivity checks the same list, so both screens look
     * alike.
     */
    private void setFontColor(int selectedPosition) {
        if (selectedPosition == 4) {
            setBlackTextColor();
        }

        if (selectedPosition == 6) {
            setBlackTextColor();
        }

        if (selectedPosition == 9) {
            setBlackTextColor();
        }

        if (selectedPosition == 13) {
            setBlackTextColor();
        }

        if (selectedPosition == 14) {
            setBlackTextColor();
        }

        if (selectedPosition == 15) {
            setBlackTextColor();
        }

        if (selectedPosition == 19) {
            setBlackTextColor();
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

    /**
     * Each digit appends the key's label while the buffer holds fewer than four characters;
     * further presses are dropped.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.one_button: {
                if (mUserAccessCode.getText().length() < USER_PIN_MAX_CHAR) {
                    mUserAccessCode.append(mOneButton.getText());
                }
                break;
            }
            case R.id.two_button: {
                if (mUserAccessCode.getText().length() < USER_PIN_MAX_CHAR) {
                    mUserAccessCode.append(mTwoButton.getText());
                }
                break;
            }
            case R.id.three_button: {
                if (mUserAccessCode.getText().length() < USER_PIN_MAX_CHAR) {
                    mUserAccessCode.append(mThreeButton.getText());
                }
                break;
            }
            case R.id.four_button: {
                if (mUserAccessCode.getText().length() < USER_PIN_MAX_CHAR) {
                    mUserAccessCode.append(mFourButton.getText());
                }
                break;
            }
            case R.id.five_button: {
                if (mUserAccessCode.getText().length() < USER_PIN_MAX_CHAR) {
                    mUserAccessCode.append(mFiveButton.getText());
                }
                break;
            }
            case R.id.six_button: {
                if (mUserAccessCode.getText().length() < USER_PIN_MAX_CHAR) {
                    mUserAccessCode.append(mSixButton.getText());
                }
                break;
            }
            case R.id.seven_button: {
                if (mUserAccessCode.getText().length() < USER_PIN_MAX_CHAR) {
                    mUserAccessCode.append(mSevenButton.getText());
                }
                break;
            }
            case R.id.eight_button: {
                if (mUserAccessCode.getText().length() < USER_PIN_MAX_CHAR) {
                    mUserAccessCode.append(mEightButton.getText());
                }
                break;
            }
            case R.id.nine_button: {
                if (mUserAccessCode.getText().length() < USER_PIN_MAX_CHAR) {
                    mUserAccessCode.append(mNineButton.getText());
                }
                break;
            }
            case R.id.zero_button: {

                if (mUserAccessCode.getText().length() < USER_PIN_MAX_CHAR) {
                    mUserAccessCode.append(mZeroButton.getText());
                }

                break;
            }
            // Clear wipes the whole re-entry, not just the last digit, and leaves the candidate in
            // the intent untouched so the user can try again.
            case R.id.txt_Clear:

                onRefreshDot();
                break;

            // Cancel closes without saving; the candidate lives only in this activity's intent, so
            // it is lost.
            case R.id.txt_Cancel:

                finish();

                break;

        }
    }

    /**
     * Runs after every change to the buffer, including the clears made from inside it.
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
                    // Fills only the dot for the current length and relies on earlier dots having
                    // been filled on earlier presses.
                    changeRoundPinBG(mUserAccessCode.getText().length());

                    // Example: with candidate "1234", entering 1, 2, 4, 3 reaches length 4 here,
                    // fails the comparison and takes the reset branch; entering 1, 2, 3, 4 takes
                    // the saving branch.
                    if (mUserAccessCode.getText().length() == USER_PIN_MAX_CHAR) {
                        // Compared case-insensitively against the candidate the intent carries; a
                        // missing candidate is null, which four digits can never match.
                        if (mUserAccessCode.getText().toString().equalsIgnoreCase(getIntent().getStringExtra("prf_set_pin_code"))) {
                            // These four writes switch the lock type: the PIN is saved, both PIN
                            // flags are set true and the shape-pattern flag is cleared.
                            SpUtil.getInstance().putString("prf_set_pin_code", mUserAccessCode.getText().toString());
                            SpUtil.getInstance().putBoolean("prf_set_pin", true);
                            SpUtil.getInstance().putBoolean("prf_set_regular_pin_lock", true);
                            SpUtil.getInstance().putBoolean("prf_set_shape_pattern_lock", false);
                            // The screen closes before the centred success toast is built from the
                            // application context.
                            finish();
                            Toast toast = Toast.makeText(getApplicationContext(), "Set passcode successfully", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();

                        } else {
                            // On mismatch, onRefreshDot empties the dots and the buffer. Its
                            // setText("") re-enters this watcher with length 0, which fills no dot
                            // and skips the comparison, so the nesting ends there. The next
                            // setText("") repeats the clear with the same result.
                            onRefreshDot();
                            mUserAccessCode.setText("");
                            // The shake starts only after the reset, so the dots are already empty
                            // when the keypad moves.
                            animWrongPASS();
                        }
                    }
                } catch (Exception e) {
                    // Failures are only logged; the entry stays as it was.
                    Log.e(TAG, e + "");
                }
            }
        });
    }

    /**
     * Refresh Dot PIN
     */
    public void changeRoundPinBG(int length) {
        // Length 0 or anything above four changes nothing here; emptying is left to onRefreshDot.
        if (length == 1) {
            imgRound_1.setBackgroundResource(R.drawable.pin_code_round_full);
        } else if (length == 2) {
            imgRound_2.setBackgroundResource(R.drawable.pin_code_round_full);
        } else if (length == 3) {
            imgRound_3.setBackgroundResource(R.drawable.pin_code_round_full);
        } else if (length == 4) {
            imgRound_4.setBackgroundResource(R.drawable.pin_code_round_full);
        }
    }

    /**
     * Empties all four dots, then clears the buffer, which re-runs the watcher once with length 0.
     */
    public void onRefreshDot() {
        imgRound_1.setBackgroundResource(R.drawable.pin_code_round_empty);
        imgRound_2.setBackgroundResource(R.drawable.pin_code_round_empty);
        imgRound_3.setBackgroundResource(R.drawable.pin_code_round_empty);
        imgRound_4.setBackgroundResource(R.drawable.pin_code_round_empty);
        mUserAccessCode.setText("");
    }

    /**
     * Loads the shake animation resource and plays it on the keypad table; besides the cleared
     * dots, this is the only mismatch feedback.
     */
    public void animWrongPASS() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.shake);
        table_layout.startAnimation(animation);
    }

    /**
     * Closes this screen directly without calling super; nothing is saved, so the previous PIN
     * settings remain.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * True only when an active network exists and is connected or connecting; a null active
     * network gives false.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

}
