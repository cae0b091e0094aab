/*
 * Lets the user choose the shape drawn behind the ten PIN keypad keys and shows it live on a
 * preview keypad. On start it reads the saved shape index from SpUtil and paints the preview keys
 * and background. It then fills a horizontal RecyclerView with 22 shape bitmaps in index order, so
 * a list position equals an index into Constant.arrStaticShape. Tapping a thumbnail saves that
 * index at once and animates each key to the new shape. Done only moves on to PasscodeActivity,
 * through an interstitial ad when one has loaded, and a banner ad loads only while a network is
 * active.
 */
package bc.gn.game.lock.activities.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bc.gn.game.lock.LockApplication;
import bc.gn.game.lock.MitUtils.DcDataLoad.DcDataName;
import bc.gn.game.lock.R;
import bc.gn.game.lock.utils.BitmapUtils;
import bc.gn.game.lock.utils.Constant;
import bc.gn.game.lock.utils.SpUtil;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class PasscodeSetActivity extends AppCompatActivity implements View.OnClickListener{
    AdView adView;
    /**
     * Shown when Done is tapped; its listener opens PasscodeActivity once the ad closes, so both
     * exits from Done reach the same screen.
     */
    private InterstitialAd mInterstitialAd;
    Activity mContext;
    BitmapUtils bitmapUtils;
    DcDataName dcDataName;
    ShapeListAdapter shapeListAdapter;
    RecyclerView shapeRecyclerView;
    ImageView btnBack, btnBackShape;
    ImageView btnPinLockShapeEdit, btnPinLockShapeDone;
    LinearLayout layoutMenu, layoutPinLockShape;
    ImageView imgPinLockBackground;
    private TextView mOneButton, mTwoButton, mThreeButton, mFourButton,
            mFiveButton, mSixButton, mSevenButton, mEightButton, mNineButton, mZeroButton;
    /**
     * Index of the chosen shape into Constant.arrStaticShape and into the thumbnail list;
     * setFontColor also uses it to pick black or white key text.
     */
    int intGetPinShapePosition;
    /**
     * Reassigned by every ImageViewAnimatedChange call.
     */
    Animation anim_in, anim_out;
    /**
     * Decoded once in init in Constant.arrStaticShape order and handed to the adapter as the same
     * list object.
     */
    ArrayList<Bitmap> shapePasscodeArrayList = new ArrayList<>();

    /**
     * Loads the next interstitial into mInterstitialAd; called once at start and again from
     * onAdClosed.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //This used to hide the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_passcode_set);
        LockApplication.getInstance().LogFirebaseEvent("15","PasscodeSetActivity");
        mInterstitialAd = new InterstitialAd(this);
        // When isAdVisible is false no ad unit is set and nothing is requested, so isLoaded stays
        // false and Done goes straight to PasscodeActivity.
        if(getResources().getBoolean(R.bool.isAdVisible)) {
            mInterstitialAd.setAdUnitId(getString(R.string.INTERSTIAL_ID));
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdClosed() {
                    // Closing the ad finishes the Done flow with the same PasscodeActivity start
                    // and finish as the no-ad branch in onClick.
                    Intent intent = new Intent(getApplicationContext(), PasscodeActivity.class);
                    startActivity(intent);
                    finish();
                    requestNewInterstitial();
                }
            });
            requestNewInterstitial();
        }
        adView=findViewById(R.id.banner_adView);
        // The banner is requested only while a network is active or connecting; offline the view
        // stays empty and this class makes no later request.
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
        // findID must run before init, because init and setShapePreference use the views that
        // findID looks up.
        mContext = this;
        bitmapUtils = new BitmapUtils(this);
        dcDataName = new DcDataName(this);
        findID();
        init();
    }
    private void findID() {
        shapeRecyclerView = findViewById(R.id.shape_recyclerview);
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
        btnBackShape = findViewById(R.id.btn_back_shape);
        btnBack = findViewById(R.id.btn_back);
        layoutMenu = findViewById(R.id.layout_menu);
        layoutPinLockShape = findViewById(R.id.layout_PinLockShape);
        btnPinLockShapeEdit = findViewById(R.id.btn_PinLockShapeEdit);
        btnPinLockShapeDone = findViewById(R.id.btn_PinLockShapeDone);
        imgPinLockBackground = findViewById(R.id.img_PinLock_Background);
        btnBack.setOnClickListener(this);
        btnBackShape.setOnClickListener(this);
        btnPinLockShapeEdit.setOnClickListener(this);
        btnPinLockShapeDone.setOnClickListener(this);
    }
    /**
     * Paints the stored background and gives all ten keys one shared drawable built from the saved
     * shape index, then matches the key text colour to that shape.
     */
    private void setShapePreference() {
        imgPinLockBackground.setImageBitmap(bitmapUtils.getBackgroundBitmap());
        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), BitmapFactory
                .decodeResource(getResources(), Constant.arrStaticShape[intGetPinShapePosition]));
        mOneButton.setBackground(bitmapDrawable);
        mTwoButton.setBackground(bitmapDrawable);
        mThreeButton.setBackground(bitmapDrawable);
        mFourButton.setBackground(bitmapDrawable);
        mFiveButton.setBackground(bitmapDrawable);
        mSixButton.setBackground(bitmapDrawable);
        mSevenButton.setBackground(bitmapDrawable);
        mEightButton.setBackground(bitmapDrawable);
        mNineButton.setBackground(bitmapDrawable);
        mZeroButton.setBackground(bitmapDrawable);
        setFontColor(intGetPinShapePosition);
    }

    private void init() {
        // Read before setShapePreference, which indexes Constant.arrStaticShape with it, so the
        // stored value must lie within that array.
        intGetPinShapePosition = SpUtil.getInstance().getInt("prf_selected_pinlock_shape_position");
        setShapePreference();
        if (shapePasscodeArrayList.isEmpty()) {
            // Decodes indices 0 to 21, so Constant.arrStaticShape needs at least 22 entries; list
            // position i then shows shape i, which keeps saved positions and array indices the
            // same.
            for (int i = 0; i < 22; i++) {
                Bitmap bImage = BitmapFactory.decodeResource(getResources(), Constant.arrStaticShape[i]);
                shapePasscodeArrayList.add(bImage);
            }
        }
        if (shapePasscodeArrayList != null) {
            LinearLayoutManager horizontalLayoutManagaer
                    = new LinearLayoutManager(PasscodeSetActivity.this, LinearLayoutManager.HORIZONTAL, false);
            shapeRecyclerView.setLayoutManager(horizontalLayoutManagaer);
            shapeRecyclerView.setItemAnimator(new DefaultItemAnimator());
            // The adapter keeps this same list, so its item count is the 22 bitmaps decoded above.
            shapeListAdapter = new ShapeListAdapter(PasscodeSetActivity.this, shapePasscodeArrayList);
            shapeRecyclerView.setAdapter(shapeListAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        // The edit and back-shape buttons swap which of the two panels is visible; neither one
        // changes the saved shape.
        switch (v.getId()){
            case R.id.btn_back_shape:
                layoutPinLockShape.setVisibility(View.GONE);
                layoutMenu.setVisibility(View.VISIBLE);
                break;

            case R.id.btn_back:
                finish();
                break;

            case R.id.btn_PinLockShapeEdit:
                layoutPinLockShape.setVisibility(View.VISIBLE);
                layoutMenu.setVisibility(View.GONE);
                break;

            // The shape was already saved when its thumbnail was tapped, so Done only leaves,
            // showing the interstitial first if one is ready.
            case R.id.btn_PinLockShapeDone:
                if(mInterstitialAd.isLoaded())
                    mInterstitialAd.show();
                else {
                    startActivity(new Intent(getApplicationContext(), PasscodeActivity.class));
                    finish();
                }
                break;
        }
    }

    /**
     * Binds each shape bitmap to a thumbnail and, on a tap, saves that shape and animates the
     * preview keys to it.
     */
    public class ShapeListAdapter extends RecyclerView.Adapter<ShapeListAdapter.MyViewHolder> {
        private ArrayList<Bitmap> arrShape;
        Context mContext;

        public ShapeListAdapter(Context mContext, ArrayList<Bitmap> arrShape) {
            this.mContext = mContext;
            this.arrShape = arrShape;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.raw_shape_list_view, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
            // Reads getAdapterPosition instead of the position argument, and reads it again inside
            // the click, so the index matches the holder's current place in the list.
            final BitmapDrawable drawable = new BitmapDrawable(getResources(), arrShape.get(holder.getAdapterPosition()));
            holder.shape_thumbnail.setBackground(drawable);
            holder.shape_thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The choice is saved here on tap, not on Done, so leaving by Back keeps it;
                    // since the list is in arrStaticShape order, tapping the fifth thumbnail
                    // stores 4.
                    SpUtil.getInstance().putInt("prf_selected_pinlock_shape_position", holder.getAdapterPosition());
                    final BitmapDrawable mDrawable = new BitmapDrawable(getResources(), arrShape.get(holder.getAdapterPosition()));
                    // Each key gets the same drawable and position, and the position picks black
                    // or white text once that key's fade-out ends.
                    ImageViewAnimatedChange(mOneButton,mDrawable,holder.getAdapterPosition());
                    ImageViewAnimatedChange(mTwoButton,mDrawable,holder.getAdapterPosition());
                    ImageViewAnimatedChange(mThreeButton,mDrawable,holder.getAdapterPosition());
                    ImageViewAnimatedChange(mFourButton,mDrawable,holder.getAdapterPosition());
                    ImageViewAnimatedChange(mFiveButton,mDrawable,holder.getAdapterPosition());
                    ImageViewAnimatedChange(mSixButton,mDrawable,holder.getAdapterPosition());
                    ImageViewAnimatedChange(mSevenButton,mDrawable,holder.getAdapterPosition());
                    ImageViewAnimatedChange(mEightButton,mDrawable,holder.getAdapterPosition());
                    ImageViewAnimatedChange(mNineButton,mDrawable,holder.getAdapterPosition());
                    ImageViewAnimatedChange(mZeroButton,mDrawable,holder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return arrShape.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public ImageView shape_thumbnail;
            public MyViewHolder(@NonNull View itemView) {
                super(itemView);
                shape_thumbnail = itemView.findViewById(R.id.shape_thumbnail);
            }
        }
    }

    /**
     * Fades a key out, swaps its background and text colour when the fade-out ends, then fades it
     * back in, so the key never changes in mid-fade. Fresh animations are loaded on each call
     * because one is started on each of the ten keys in turn.
     */
    public void ImageViewAnimatedChange(final TextView v, final Drawable new_image, final int position) {
        anim_out = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
        anim_in = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        anim_out.setAnimationListener(new Animation.AnimationListener()
        {
            @Override public void onAnimationStart(Animation animation) {}
            @Override public void onAnimationRepeat(Animation animation) {}
            @Override public void onAnimationEnd(Animation animation)
            {
                v.setBackground(new_image);
                // Same black-text indices as setFontColor; a shape added to one list must also be
                // added to the other, or the animated preview and the reopened screen would show
                // different colours.
                if (position == 4) {
                    v.setTextColor(Color.BLACK);
                } else if (position == 6) {
                    v.setTextColor(Color.BLACK);
                } else if (position == 9) {
                    v.setTextColor(Color.BLACK);
                } else if (position == 13) {
                    v.setTextColor(Color.BLACK);
                } else if (position == 14) {
                    v.setTextColor(Color.BLACK);
                } else if (position == 15) {
                    v.setTextColor(Color.BLACK);
                }else if (position == 19) {
                    v.setTextColor(Color.BLACK);
                } else {
                    v.setTextColor(Color.WHITE);
                }

                anim_in.setAnimationListener(new Animation.AnimationListener()
                {
                    @Override public void onAnimationStart(Animation animation) {}
                    @Override public void onAnimationRepeat(Animation animation) {}
                    @Override public void onAnimationEnd(Animation animation) {}
                });
                v.startAnimation(anim_in);
            }
        });
        v.startAnimation(anim_out);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Sets all ten keys to black text for shape indices 4, 6, 9, 13, 14, 15 and 19 and to white
     * for any other index; for example 14 gives black and 3 gives white.
     */
    private void setFontColor(int intGetPinShapePosition) {
        if (intGetPinShapePosition == 4) {
            setBlackTextColor();
        } else if (intGetPinShapePosition == 6) {
            setBlackTextColor();
        } else if (intGetPinShapePosition == 9) {
            setBlackTextColor();
        } else if (intGetPinShapePosition == 13) {
            setBlackTextColor();
        } else if (intGetPinShapePosition == 14) {
            setBlackTextColor();
        } else if (intGetPinShapePosition == 15) {
            setBlackTextColor();
        } else if (intGetPinShapePosition == 19) {
            setBlackTextColor();
        } else{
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
     * True when there is an active network that is connected or connecting; false when
     * getActiveNetworkInfo returns null because no network is active.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
}
