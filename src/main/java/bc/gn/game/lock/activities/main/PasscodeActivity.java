/*
 * Collects the first entry of a new four-digit PIN on a themed keypad and hands it to
 * PasscodeConfirmActivity. Each digit press appends the pressed key's label to a hidden EditText,
 * which acts as the entry buffer. A TextWatcher on that field fills one progress dot per
 * character. At four characters it starts the confirm screen with the candidate in the
 * "prf_set_pin_code" extra and finishes this screen. Keypad shape and text colour come from the
 * shape position saved under "prf_selected_pinlock_shape_position", a banner ad is requested only
 * when a network is active, and no preference is written here.
 */
package bc.gn.game.lock.activities.main;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import bc.gn.game.lock.LockApplication;
import bc.gn.game.lock.MitUtils.DcDataLoad.DcDataName;
import bc.gn.game.lock.R;
import bc.gn.game.lock.utils.BitmapUtils;
import bc.gn.game.lock.utils.SpUtil;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class PasscodeActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Banner view; the listener attached in onCreate only logs load success or failure.
     */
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
     * Hidden entry buffer: it is never shown, so the four dots are the only visible sign of
     * progress, and its length is what the click handler and the watcher read.
     */
    EditText mUserAccessCode;


    /**
     * Progress dots one to four, filled in order as the buffer grows and emptied together by
     * onRefreshDot.
     */
    ImageView imgRound_1;
    ImageView imgRound_2;
    ImageView imgRound_3;
    ImageView imgRound_4;
    ImageView imgPinLockSetBackground;
    TableLayout table_layout;
    TextView txtClear;
    TextView txtCancel;
    DcDataName dcDataName;
    BitmapUtils bitmapUtils;
    /**
     * Buffer length cap; the four dots and the length-four branch in changeRoundPinBG assume it
     * stays 4, so changing it needs matching dots and branches.
     */
    public static final int USER_PIN_MAX_CHAR = 4;

    private static final String TAG = "PinLockFragment_";

    /**
     * Order matters here: the layout must be set before any findViewById, and bitmapUtils and
     * dcDataName must exist before init uses them for the background and key shapes.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_passcode);
        LockApplication.getInstance().LogFirebaseEvent("13","PasscodeActivity");

        // Ads
        adView = findViewById(R.id.banner_adView);
        // Without an active or connecting network no request is made and the banner stays empty;
        // the listener below is attached either way.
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
        // End Ads
        bitmapUtils = new BitmapUtils(this);
        dcDataName = new DcDataName(this);

        findID();
        init();
    }

    /**
     * Binds every view and routes all ten digit keys plus Clear and Cancel to the single onClick;
     * hiding the buffer here leaves only the dots on screen.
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

        imgPinLockSetBackground = findViewById(R.id.img_PinLockSet_Background);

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
     * Applies the saved theme, then resets dots and buffer before attaching the watcher, so the
     * setText("") inside onRefreshDot runs while no watcher exists yet.
     */
    private void init() {
        imgPinLockSetBackground.setImageBitmap(bitmapUtils.getBackgroundBitmap());

        // The same saved position picks the background for all ten keys, so every key shares one
        // shape style.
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
     * Switches all key labels to black only for shape positions 4, 6, 9, 13, 14, 15 and 19; any
     * other position, such as 5, keeps the colours from the layout. The checks are separate ifs,
     * but at most one can match a given value.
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
     * Each digit key appends its own visible label rather than a constant, so the entered
     * characters follow the layout text; the length check drops presses once four characters are
     * buffered.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.one_button: {
                // Example: with "123" buffered, pressing 4 appends "4", the length becomes 4 and
                // the watcher hands off; a fifth press would fail this check.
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
            // Clear empties the whole entry rather than removing the last digit; the setText("")
            // inside onRefreshDot fires the watcher with length 0, which changes nothing.
            case R.id.txt_Clear:

                onRefreshDot();
                break;

            // Cancel closes without starting the confirm step, so no candidate leaves this screen.
            case R.id.txt_Cancel:

                finish();

                break;

        }
    }

    /**
     * The watcher is the only place where the buffer's length drives the dots and the hand-off; it
     * runs after every append and every reset.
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
                    // Only the dot matching the new length is filled; earlier dots stay filled
                    // from previous presses, so a buffer grown one character at a time shows a
                    // continuous row.
                    changeRoundPinBG(mUserAccessCode.getText().length());

                    if (mUserAccessCode.getText().length() == USER_PIN_MAX_CHAR) {
                        // The candidate goes to the confirm screen with the intent; it is stored
                        // only once confirmed, so an abandoned confirm step keeps the old PIN.
                        Intent intent = new Intent(getApplicationContext(), PasscodeConfirmActivity.class);
                        intent.putExtra("prf_set_pin_code", mUserAccessCode.getText().toString());
                        startActivity(intent);
                        // Finishing here removes this screen from the back stack, so Back from the
                        // confirm screen does not return to this first entry.
                        PasscodeActivity.this.finish();
                    }
                } catch (Exception e) {
                    Log.e(TAG, e + "");
                }
            }
        });
    }

    /**
     * Refresh Dot PIN
     */
    public void changeRoundPinBG(int length) {
        // Length 0 or anything above 4 matches no branch and changes nothing; dots are emptied
        // only in onRefreshDot.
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
     * Empties all four dots first, then clears the buffer; once the watcher is attached, the clear
     * re-enters afterTextChanged with length 0, which is harmless.
     */
    public void onRefreshDot() {
        imgRound_1.setBackgroundResource(R.drawable.pin_code_round_empty);
        imgRound_2.setBackgroundResource(R.drawable.pin_code_round_empty);
        imgRound_3.setBackgroundResource(R.drawable.pin_code_round_empty);
        imgRound_4.setBackgroundResource(R.drawable.pin_code_round_empty);
        mUserAccessCode.setText("");
    }

    /**
     * Runs the default back handling and then also calls finish.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Returns true when the active network is connected or still connecting; with no active
     * network, getActiveNetworkInfo returns null and the result is false.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
}
