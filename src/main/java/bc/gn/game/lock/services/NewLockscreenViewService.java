/*
 * Shows a full-screen lock overlay from a started service. On each start, if the ISLOCK preference
 * is on, it discards any earlier overlay, builds window parameters, inflates a two-page ViewPager
 * and adds it through WindowManager. When overlay drawing isn't allowed, it first sends the user
 * to a permission screen and adds the view once that screen reports back. Page 1, shown first, is
 * a slide screen with a clock; page 0 is either an empty page, where arriving removes the overlay,
 * or an unlock page that checks a PIN or a drawn pattern against stored preferences. Removing the
 * overlay also stops the service for its start id, so initState, initView and the attach step must
 * run in that order for each start.
 */
package bc.gn.game.lock.services;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import bc.gn.game.lock.MitUtils.DcDataLoad.DcDataName;
import bc.gn.game.lock.R;
import bc.gn.game.lock.activities.main.PermissionActivity;
import bc.gn.game.lock.adapters.CustomViewPager;
import bc.gn.game.lock.adapters.MainPagerAdapter;
import bc.gn.game.lock.base.AppConstants;
import bc.gn.game.lock.receiver.TimeDateReceiver;
import bc.gn.game.lock.utils.BitmapUtils;
import bc.gn.game.lock.utils.Lock9View;
import bc.gn.game.lock.utils.LockscreenUtil;
import bc.gn.game.lock.utils.SharedPreferencesUtil;
import bc.gn.game.lock.utils.SpUtil;
import bc.gn.game.lock.utils.TimeAndDateSetter;

import com.eftimoff.viewpagertransformers.ZoomOutSlideTransformer;
import com.facebook.shimmer.ShimmerFrameLayout;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class NewLockscreenViewService extends Service implements View.OnClickListener {
    /**
     * Length at which the keypad stops accepting digits and the TextWatcher compares the entry
     * with the stored PIN.
     */
    public static final int USER_PIN_MAX_CHAR = 4;
    BitmapUtils bitmapUtils;
    DcDataName dcDataName;
    int height;
    ImageView imgBackLock, imgRound_1, imgRound_2, imgRound_3, imgRound_4;
    ImageView imgviewMainBackground;
    boolean isDefaultPinLockEnabled;
    boolean isSetLockEnable;
    boolean isSetPatternLock;
    boolean isSetRegularPinLock;
    RelativeLayout layoutViewNullScreen, layoutViewPasscodeScreen, layoutViewSlideLockScreen;
    Lock9View lock9View;
    Handler mHandler;
    TextView mShimmerTextView;
    EditText mUserAccessCode;
    MainPagerAdapter pagerAdapter;
    ShimmerFrameLayout shimmerFrameLayout;
    TableLayout table_layout;
    TextView tv_Cancel;
    TextView txtViewShapeWPattern;
    TextView txtviewDate, txtviewTime;
    int width;
    /**
     * Widget fields above are rebound by findID each time an overlay is attached, so they always
     * refer to the views of the current overlay.
     */
    private Context mContext = null;
    private LayoutInflater mInflater = null;
    /**
     * Root of the overlay; null means no overlay is built, and initView inflates a new one only in
     * that case.
     */
    private View mLockscreenView = null;
    private boolean mIsLockEnable = false;
    private boolean mIsSoftkeyEnable = false;
    /**
     * Start id of the latest start request, passed to stopSelf so a stop only takes effect if no
     * newer start arrived since.
     */
    private int mServiceStartId = 0;
    private SendMassgeHandler mMainHandler = null;
    private RelativeLayout relMainLayout = null;
    private TextView mOneButton, mTwoButton, mThreeButton, mFourButton,
            mFiveButton, mSixButton, mSevenButton, mEightButton,
            mNineButton, mZeroButton;
    private CustomViewPager viewPager;
    private RelativeLayout relPatternLock;
    private WindowManager.LayoutParams mParams;
    private WindowManager mWindowManager;
    private TimeDateReceiver timeDateReceiver;
    /**
     * Set once the minute-tick receiver is registered, so setUpSlideLockCode and onDestroy know
     * whether an unregister is needed.
     */
    private boolean isTimeReceiverRegistered;
    /**
     * Pending wait for the overlay-permission result; cancelled on each new start and on destroy
     * so a stale result can't add a view.
     */
    private Subscription permissionSubscription;
    Runnable mRunnable;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        dcDataName = new DcDataName(this);
        // Both preference helpers are set up here, once per service instance, before any start
        // command reads ISLOCK or the lock settings.
        SharedPreferencesUtil.init(mContext);
        bitmapUtils = new BitmapUtils(this);
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A fresh handler on each start; with no Looper argument it binds to the thread running
        // onStartCommand, the main thread for a service.
        mMainHandler = new SendMassgeHandler();
        mServiceStartId = startId;
        // An earlier start may still be waiting on the permission screen; dropping that wait keeps
        // only the current start able to add a view.
        if (permissionSubscription != null)
            permissionSubscription.unsubscribe();
        if (isLockScreenAble()) { //check if lock is enable
            // A non-null window manager means an earlier overlay state exists; the view is removed
            // only if it is actually attached, then every field is nulled so initView inflates a
            // fresh view.
            if (mWindowManager != null) {
                if (mLockscreenView != null && isAttachedToWindow())
                    mWindowManager.removeView(mLockscreenView);

                mWindowManager = null;
                mParams = null;
                mInflater = null;
                mLockscreenView = null;
            }
            initState();
            initView();
            attachLockScreenView();
        }
        // Not sticky: if the process is killed, the system won't restart the service until someone
        // calls startService again.
        return Service.START_NOT_STICKY;
    }

    private void initState() {
        mIsLockEnable = LockscreenUtil.getInstance(mContext).isStandardKeyguardState();
        // From Android O, overlays must use TYPE_APPLICATION_OVERLAY; older releases use
        // TYPE_PHONE.
        int layoutParamsType = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        mIsLockEnable = LockscreenUtil.getInstance(mContext).isStandardKeyguardState();
        // With the standard keyguard active, the overlay is only not focusable; otherwise it also
        // asks to show over and dismiss the keyguard.
        if (mIsLockEnable) {
            mParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT, layoutParamsType,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
        } else {
            mParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT, layoutParamsType,
                    WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                            | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                            | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
        }
        // Plain assignment replaces the whole flag set passed to the constructor above, so the
        // window keeps only the single flag chosen here. With mIsSoftkeyEnable false, its starting
        // value, Lollipop and later always take the system-bar-backgrounds branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (mIsLockEnable && mIsSoftkeyEnable) {
                mParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            } else {
                mParams.flags = WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS;
            }
        } else {
            mParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        // Kept if already present so repeated calls reuse one WindowManager reference.
        if (mWindowManager == null)
            mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Builds the pager only when no overlay view exists; onStartCommand nulls mLockscreenView
     * beforehand, so each start gets new pages. Both page layouts are inflated either way, and
     * findID binds into them later.
     */
    private void initView() {
        if (mInflater == null)
            mInflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (mLockscreenView == null) {
            mLockscreenView = mInflater.inflate(R.layout.fragment_parentlockview, null);
            viewPager = mLockscreenView.findViewById(R.id.pager);
            pagerAdapter = new MainPagerAdapter();

            layoutViewSlideLockScreen = (RelativeLayout) mInflater.inflate(R.layout.fragment_slideunlockscreen, null);
            layoutViewPasscodeScreen = (RelativeLayout) mInflater.inflate(R.layout.fragment_passcodescreen, null);
            layoutViewNullScreen = (RelativeLayout) mInflater.inflate(R.layout.fragment_nullview, null);

            imgviewMainBackground = mLockscreenView.findViewById(R.id.imgview_main_background);

            // The four lock flags must be read before the pages are chosen below.
            getPrefrencesValue();

            if (isSetLockEnable) {
                imgviewMainBackground.setImageBitmap(bitmapUtils.getBackgroundBitmap());
            } else {
                imgviewMainBackground.setImageBitmap(bitmapUtils.getBackgroundBitmap());
            }

            // Page 0 is the unlock page when a PIN lock is set, else an empty page; page 1 is
            // always the slide screen.
            if (isDefaultPinLockEnabled) {
                pagerAdapter.addView(layoutViewPasscodeScreen, 0);
                pagerAdapter.addView(layoutViewSlideLockScreen, 1);
            } else {
                pagerAdapter.addView(layoutViewNullScreen, 0);
                pagerAdapter.addView(layoutViewSlideLockScreen, 1);
            }

            viewPager.setAdapter(pagerAdapter);
            // Opening on page 1 makes the slide screen visible first, so the user swipes toward
            // page 0 to unlock.
            viewPager.setCurrentItem(1);
            viewPager.setPageTransformer(true, new ZoomOutSlideTransformer());
            pagerAdapter.notifyDataSetChanged();
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override

                public void onPageSelected(int position) {

                    // Without a PIN lock, reaching the empty page 0 is itself the unlock: the
                    // overlay is removed and the service stops. With a PIN lock, leaving only
                    // happens through a correct PIN or pattern.
                    if (!isDefaultPinLockEnabled && viewPager.getCurrentItem() == 0) {
                        dettachLockScreenView();
                    }
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }
    }

    /**
     * Each flag defaults to false when absent, so a fresh install shows the empty page and hides
     * both unlock widgets.
     */
    private void getPrefrencesValue() {
        isDefaultPinLockEnabled = SpUtil.getInstance().getBoolean("prf_set_pin", false);
        isSetLockEnable = SpUtil.getInstance().getBoolean("prf_is_set_lock", false);
        isSetPatternLock = SpUtil.getInstance().getBoolean("prf_set_shape_pattern_lock", false);
        isSetRegularPinLock = SpUtil.getInstance().getBoolean("prf_set_regular_pin_lock", false);
    }

    private boolean isLockScreenAble() {
        return SharedPreferencesUtil.get("ISLOCK");
    }

    /**
     * From Android M, drawing overlays needs a runtime grant. If missing, the permission activity
     * is started in a new task, since a service has no task of its own, and the view is added when
     * LockscreenUtil's permission subject emits, whatever value it carries.
     */
    private void attachLockScreenView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(mContext)) {
                Intent intent1 = new Intent(mContext, PermissionActivity.class);
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent1);
                permissionSubscription = LockscreenUtil.getInstance(mContext).getPermissionCheckSubject()
                        .subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        addLockScreenView();
                    }
                });
            } else {
                addLockScreenView();
            }
        } else {
            addLockScreenView();
        }
    }

    private void addLockScreenView() {
        // The null checks matter on the deferred path: a detach or a new start may have cleared
        // these fields before the permission result arrives, and then nothing is added.
        if (mWindowManager != null && mLockscreenView != null && mParams != null) {
            mLockscreenView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // Returning false leaves touches to the pager and child views.
                    return false;
                }
            });
            // Widgets are bound and listeners set only after the view is in the window.
            mWindowManager.addView(mLockscreenView, mParams);
            settingLockView();
        }
    }

    /**
     * Returns false when there is nothing attached, so the calls from onPageSelected, the unlock
     * callbacks and onDestroy can overlap without removing a view twice. On success it clears the
     * view and manager and stops the service for the latest start id.
     */
    private boolean dettachLockScreenView() {
        if (mWindowManager == null
                || mLockscreenView == null
                || !isAttachedToWindow()) {
            return false;
        }
        mWindowManager.removeView(mLockscreenView);
        mLockscreenView = null;
        mWindowManager = null;
        stopSelf(mServiceStartId);
        return true;
    }

    /**
     * View.isAttachedToWindow exists from API 19; callers check mLockscreenView for null before
     * calling this.
     */
    @TargetApi(19)
    private boolean isAttachedToWindow() {
        return mLockscreenView.isAttachedToWindow();
    }

    private void settingLockView() {
        // Screen size is stored in width and height at each attach, before the widgets are bound.
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        width = displayMetrics.widthPixels;
        height = displayMetrics.heightPixels;
        findID();
    }

    /**
     * The slide page is wired first, then the passcode page. The passcode page is bound even when
     * the empty page replaced it in the pager; its two setup steps do nothing unless their
     * preference flag is set.
     */
    private void findID() {
        if (layoutViewSlideLockScreen != null) {
            txtviewTime = layoutViewSlideLockScreen.findViewById(R.id.txtview_time);
            txtviewDate = layoutViewSlideLockScreen.findViewById(R.id.txtview_date);
            shimmerFrameLayout = layoutViewSlideLockScreen.findViewById(R.id.shimmerFrameLayout);
            mShimmerTextView = layoutViewSlideLockScreen.findViewById(R.id.txt_Shimmer);
            imgBackLock = layoutViewSlideLockScreen.findViewById(R.id.img_back_lock);
            setUpSlideLockCode();
        }
        if (layoutViewPasscodeScreen != null) {
            relMainLayout = layoutViewPasscodeScreen.findViewById(R.id.rel_main_layout);
            relPatternLock = layoutViewPasscodeScreen.findViewById(R.id.rel_PatternLock);
            txtViewShapeWPattern = layoutViewPasscodeScreen.findViewById(R.id.txtViewShapeWPattern);
            lock9View = layoutViewPasscodeScreen.findViewById(R.id.lock_9_view);
            mUserAccessCode = layoutViewPasscodeScreen.findViewById(R.id.edt_pass);
            // The entry field stays hidden: digits come from the on-screen keypad and the four
            // dots show progress.
            mUserAccessCode.setVisibility(View.GONE);

            table_layout = layoutViewPasscodeScreen.findViewById(R.id.activity_login_pad_table_layout);
            tv_Cancel = layoutViewPasscodeScreen.findViewById(R.id.login_access_code_delete);

            imgRound_1 = layoutViewPasscodeScreen.findViewById(R.id.pin_code_round1);
            imgRound_2 = layoutViewPasscodeScreen.findViewById(R.id.pin_code_round2);
            imgRound_3 = layoutViewPasscodeScreen.findViewById(R.id.pin_code_round3);
            imgRound_4 = layoutViewPasscodeScreen.findViewById(R.id.pin_code_round4);

            mOneButton = layoutViewPasscodeScreen.findViewById(R.id.one_button);
            mTwoButton = layoutViewPasscodeScreen.findViewById(R.id.two_button);
            mThreeButton = layoutViewPasscodeScreen.findViewById(R.id.three_button);
            mFourButton = layoutViewPasscodeScreen.findViewById(R.id.four_button);
            mFiveButton = layoutViewPasscodeScreen.findViewById(R.id.five_button);
            mSixButton = layoutViewPasscodeScreen.findViewById(R.id.six_button);
            mSevenButton = layoutViewPasscodeScreen.findViewById(R.id.seven_button);
            mEightButton = layoutViewPasscodeScreen.findViewById(R.id.eight_button);
            mNineButton = layoutViewPasscodeScreen.findViewById(R.id.nine_button);
            mZeroButton = layoutViewPasscodeScreen.findViewById(R.id.zero_button);

            // Each setup step hides the other's container, so with only one flag set, only that
            // unlock widget remains visible.
            setShapePatternLock();

            setRegularPasscodeLock();
        }
    }

    private void setUpSlideLockCode() {
        IntentFilter intentFilter = new IntentFilter();
        // ACTION_TIME_TICK is sent once a minute and only reaches receivers registered in code, as
        // done here.
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        // A later attach replaces the receiver, so the one for the earlier overlay goes first.
        if (isTimeReceiverRegistered)
            unregisterReceiver(timeDateReceiver);
        timeDateReceiver = new TimeDateReceiver(txtviewTime, txtviewDate);
        registerReceiver(timeDateReceiver, intentFilter);
        isTimeReceiverRegistered = true;
        // Fills the clock right away, since the first tick can be up to a minute away.
        new TimeAndDateSetter(txtviewTime, txtviewDate).setTimeAndDate();
        shimmerFrameLayout.startShimmerAnimation();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the overlay if still attached, then cancels a pending permission wait and
        // unregisters the clock receiver.
        dettachLockScreenView();
        if (permissionSubscription != null)
            permissionSubscription.unsubscribe();
        if (isTimeReceiverRegistered) {
            unregisterReceiver(timeDateReceiver);
        }
    }

    /**
     * Passes every message to the base Handler, which does nothing with it.
     */
    private class SendMassgeHandler extends Handler {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
        }
    }

    /**
     * Pattern unlock: hides the PIN container and compares the drawn pattern's string with the
     * stored pattern string, ignoring case.
     */
    private void setShapePatternLock() {
        if (isSetPatternLock) {
            relMainLayout.setVisibility(View.GONE);
            // Sets a static flag in AppConstants, which stays set for the whole process.
            AppConstants.pattern_flag = true;
            final String selPattern = SpUtil.getInstance().getString("prf_shape_pattern_style", "");
            Typeface face = Typeface.createFromAsset(mContext.getAssets(), "fonts/BreeSerif-Regular.ttf");
            txtViewShapeWPattern.setTypeface(face);
            // The delayed reset of the error text runs through this handler on the main thread.
            mHandler = new Handler();
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    txtViewShapeWPattern.setText("");
                }
            };
            lock9View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the grid turns off paging so a drag isn't taken as a page swipe; a
                    // wrong pattern turns paging back on.
                    viewPager.setPagingEnabled(false);
                }
            });
            lock9View.setCallBack(new Lock9View.CallBack() {
                @Override
                public void onFinish(String pin) {
                    if (selPattern.equalsIgnoreCase(pin)) {
                        // A match removes the overlay and stops the service.
                        dettachLockScreenView();
                    } else {
                        viewPager.setPagingEnabled(true);
                        txtViewShapeWPattern.setText("Wrong Pattern");
                        // Dropping any pending reset first means each wrong try restarts the full
                        // 2000 ms before "Wrong Pattern" is cleared, instead of an older reset
                        // clearing it early.
                        mHandler.removeCallbacks(mRunnable);
                        mHandler.postDelayed(mRunnable, 2000);
                    }
                }
            });
        }
    }

    /**
     * PIN unlock: hides the pattern container, routes the ten digit buttons and delete to this
     * service's onClick, styles the keys from the stored shape position and checks the entry once
     * it reaches four characters.
     */
    private void setRegularPasscodeLock() {
        if (isSetRegularPinLock) {
            relPatternLock.setVisibility(View.GONE);
            mOneButton.setOnClickListener(NewLockscreenViewService.this);
            mTwoButton.setOnClickListener(NewLockscreenViewService.this);
            mThreeButton.setOnClickListener(NewLockscreenViewService.this);
            mFourButton.setOnClickListener(NewLockscreenViewService.this);
            mFiveButton.setOnClickListener(NewLockscreenViewService.this);
            mSixButton.setOnClickListener(NewLockscreenViewService.this);
            mSevenButton.setOnClickListener(NewLockscreenViewService.this);
            mEightButton.setOnClickListener(NewLockscreenViewService.this);
            mNineButton.setOnClickListener(NewLockscreenViewService.this);
            mZeroButton.setOnClickListener(NewLockscreenViewService.this);
            tv_Cancel.setOnClickListener(NewLockscreenViewService.this);
            int selectedBtnBgColorPosition = SpUtil.getInstance().getInt("prf_selected_pinlock_shape_position");
            // Each key gets its own drawable for the same stored position from DcDataName.
            mOneButton.setBackground(dcDataName.getDcSingleShapePasscodeHover(selectedBtnBgColorPosition));
            mTwoButton.setBackground(dcDataName.getDcSingleShapePasscodeHover(selectedBtnBgColorPosition));
            mThreeButton.setBackground(dcDataName.getDcSingleShapePasscodeHover(selectedBtnBgColorPosition));
            mFourButton.setBackground(dcDataName.getDcSingleShapePasscodeHover(selectedBtnBgColorPosition));
            mFiveButton.setBackground(dcDataName.getDcSingleShapePasscodeHover(selectedBtnBgColorPosition));
            mSixButton.setBackground(dcDataName.getDcSingleShapePasscodeHover(selectedBtnBgColorPosition));
            mSevenButton.setBackground(dcDataName.getDcSingleShapePasscodeHover(selectedBtnBgColorPosition));
            mEightButton.setBackground(dcDataName.getDcSingleShapePasscodeHover(selectedBtnBgColorPosition));
            mNineButton.setBackground(dcDataName.getDcSingleShapePasscodeHover(selectedBtnBgColorPosition));
            mZeroButton.setBackground(dcDataName.getDcSingleShapePasscodeHover(selectedBtnBgColorPosition));
            setFontColor(selectedBtnBgColorPosition);
            // Runs after every edit. For an entry of 1, 2, 3, 4 it fills dots 1 to 4 in turn, and
            // at length 4 compares with "prf_set_pin_code", ignoring case. setText("") on a
            // mismatch re-enters this watcher with length 0, which fills no dot and skips the
            // check, so the recursion stops after one call.
            mUserAccessCode.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable editable) {
                    try {
                        changeRoundPinBG(mUserAccessCode.getText().length());
                        if (mUserAccessCode.getText().length() == USER_PIN_MAX_CHAR) {
                            String selRegularPinCode = SpUtil.getInstance().getString("prf_set_pin_code", "");
                            if (selRegularPinCode.equalsIgnoreCase(mUserAccessCode.getText().toString())) {
                                dettachLockScreenView();
                            } else {
                                // A wrong PIN empties the dots and text, then shakes the keypad.
                                onPinRefreshDot();
                                mUserAccessCode.setText("");
                                animWrongPASS();
                            }
                        }
                    } catch (Exception e) {
                        // Any exception is printed and dropped, leaving the entry as it stands.
                        e.printStackTrace();
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        // Every digit case appends that button's own text only while the entry is shorter than
        // four, so a fifth press is ignored.
        switch (view.getId()) {
            case R.id.eight_button:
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
            case R.id.login_access_code_delete:
                // Delete clears the whole entry and all dots, not just the last digit.
                onPinRefreshDot();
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
        }
    }

    /**
     * Resets all four dots to empty and empties the entry; changeRoundPinBG only fills dots, so
     * this is the only place they are emptied.
     */
    private void onPinRefreshDot() {
        imgRound_1.setBackgroundResource(R.drawable.pin_code_round_empty);
        imgRound_2.setBackgroundResource(R.drawable.pin_code_round_empty);
        imgRound_3.setBackgroundResource(R.drawable.pin_code_round_empty);
        imgRound_4.setBackgroundResource(R.drawable.pin_code_round_empty);
        mUserAccessCode.setText("");
    }

    /**
     * Fills only the dot for the given count, since earlier dots stay filled from earlier calls;
     * e.g. length 3 fills dot 3, and 0 or anything above 4 changes nothing.
     */
    public void changeRoundPinBG(int index) {
        if (index == 1) {
            imgRound_1.setBackgroundResource(R.drawable.pin_code_round_full);
        } else if (index == 2) {
            imgRound_2.setBackgroundResource(R.drawable.pin_code_round_full);

        } else if (index == 3) {
            imgRound_3.setBackgroundResource(R.drawable.pin_code_round_full);

        } else if (index == 4) {
            imgRound_4.setBackgroundResource(R.drawable.pin_code_round_full);

        }
    }

    public void animWrongPASS() {
        // Plays the shake animation on the keypad table as the wrong-PIN signal.
        Animation mAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
        table_layout.startAnimation(mAnimation);

    }

    /**
     * Switches the digit text to black for stored shape positions 4, 6, 9, 13, 14, 15 and 19;
     * every other position keeps the layout's text colour.
     */
    private void setFontColor(int position) {
        if (position == 4) {
            setBlackTextColor();
        }
        if (position == 6) {
            setBlackTextColor();
        }
        if (position == 9) {
            setBlackTextColor();
        }
        if (position == 13) {
            setBlackTextColor();
        }
        if (position == 14) {
            setBlackTextColor();
        }
        if (position == 15) {
            setBlackTextColor();
        }
        if (position == 19) {
            setBlackTextColor();
        }
    }

    /**
     * Only the ten digit buttons change; the delete button keeps its colour.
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
}
