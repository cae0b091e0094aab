/*
 * Drives the vault's home screen. It binds a guide button and four tiles (images, audio, video,
 * files), and loads a banner ad when a network is up. Each tile is gated behind an interstitial
 * ad: a click stores its target in check and shows the interstitial if one is loaded, otherwise it
 * opens the screen at once. The interstitial's close callback then reads check, opens the same
 * screen and requests the next ad. When the activity is created, the fragment builds the database
 * helper and, from API 23, asks for storage read and write access, ending the activity if the user
 * refuses.
 */
package bc.gn.game.lock.galleryvault.album;

import android.Manifest;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import bc.gn.game.lock.LockApplication;
import bc.gn.game.lock.R;
import bc.gn.game.lock.galleryvault.activities.UserGuideActivity;
import bc.gn.game.lock.galleryvault.audios.AudiosActivity;
import bc.gn.game.lock.galleryvault.db.DBHelper;
import bc.gn.game.lock.galleryvault.files.FilesActivity;
import bc.gn.game.lock.galleryvault.image.ImagesActivity;
import bc.gn.game.lock.galleryvault.utils.PolicyManager;
import bc.gn.game.lock.galleryvault.video.VideoActivity;

import butterknife.ButterKnife;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AlbumsFragment extends Fragment {

    ImageView image, audios, videos, files, btn_guide;
    AdView adView;
    DBHelper dbHelper;
    /**
     * Compared against the exact string "Gallery Vault Image" in openAlbumOfType; any other
     * non-null value selects videos.
     */
    private String type;
    /**
     * Its ad unit and listener are set only when the isAdVisible resource is true. Otherwise no
     * load is ever requested, isLoaded stays false, and every click opens its screen directly.
     */
    InterstitialAd mInterstitialAd;
    // Which screen to open once the interstitial ad is closed
    int check;

    /**
     * Starts loading the next interstitial. It is called once at setup and again after each close,
     * because a shown interstitial is not shown a second time without a new load.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View home = inflater.inflate(R.layout.home_laoyut, container, false);
        ButterKnife.bind(this, home);
        // findViews only registers listeners here. They read mInterstitialAd when clicked, so its
        // assignment further down is in place before any click can run.
        findViews(home);
        LockApplication.getInstance().LogFirebaseEvent("34","AlbumsFragment");
        adView = home.findViewById(R.id.banner_adView);
        // When offline the banner request is skipped, leaving the view empty; the listener below
        // only logs load results.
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
            public void onAdFailedToLoad(int errorCode) {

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


        mInterstitialAd = new InterstitialAd(getContext());
        if (getResources().getBoolean(R.bool.isAdVisible))
        {

            mInterstitialAd.setAdUnitId(getString(R.string.INTERSTIAL_ID));

            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdClosed() {
                    // Codes match the click listeners in findViews: 1 guide, 2 images, 3 audio, 4
                    // video, 5 files. Any other value opens nothing but still reloads the ad.
                    if (check == 1) {
                        // The guide is started without asking for a result, unlike the album
                        // screens, which all share request code 1233.
                        Intent intent = new Intent(getContext(), UserGuideActivity.class);
                        startActivity(intent);
                    }
                    else if (check == 2) {
                        startActivityForResult(new Intent(getActivity(), ImagesActivity.class), 1233);
                    }
                    else if (check == 3) {
                        startActivityForResult(new Intent(getActivity(), AudiosActivity.class), 1233);
                    }
                    else if (check == 4) {
                        startActivityForResult(new Intent(getActivity(), VideoActivity.class), 1233);
                    }
                    else if (check == 5) {
                        startActivityForResult(new Intent(getActivity(), FilesActivity.class), 1233);
                    }
                    requestNewInterstitial();
                }
            });
            requestNewInterstitial();
        }

        return home;
    }
    /**
     * Returns false when there is no active network, since getActiveNetworkInfo then yields null;
     * a network that is still connecting counts as online.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
    /**
     * Looks up the five views and wires each click to the same pattern: record a code in check,
     * then either show the loaded interstitial and let its close callback navigate, or navigate
     * now.
     */
    private void findViews(View home) {
        image = home.findViewById(R.id.image);
        audios = home.findViewById(R.id.audios);
        videos = home.findViewById(R.id.videos);
        files = home.findViewById(R.id.files);
        btn_guide = home.findViewById(R.id.btn_guide);

        btn_guide.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                check=1;
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }else {

                    Intent intent = new Intent(getContext(), UserGuideActivity.class);
                    startActivity(intent);
                }
            }
        });
        image.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                check=2;
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }else {
                    startActivityForResult(new Intent(getActivity(), ImagesActivity.class), 1233);
                }
            }
        });
        audios.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                check=3;
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }else {
                    startActivityForResult(new Intent(getActivity(), AudiosActivity.class), 1233);
                }
            }
        });

        videos.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                check=4;
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }else {
                    startActivityForResult(new Intent(getActivity(), VideoActivity.class), 1233);
                }
            }
        });

        files.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                check=5;
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }else {
                    startActivityForResult(new Intent(getActivity(), FilesActivity.class), 1233);
                }
            }
        });
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DevicePolicyManager mDPM = (DevicePolicyManager) getActivity().getSystemService(Context.DEVICE_POLICY_SERVICE);
        ComponentName mAdminName = new ComponentName(getActivity(), PolicyManager.class);

        // Both admin branches run the same two steps, so whether PolicyManager is an active admin
        // does not change what happens here.
        if (mDPM != null && mDPM.isAdminActive(mAdminName)) {
            // openAlbumOfType does nothing while type is null.
            openAlbumOfType();
            dbHelper = new DBHelper(getActivity());

        } else {


            openAlbumOfType();
            dbHelper = new DBHelper(getActivity());
        }

        // Below API 23 storage permissions are granted at install, so no runtime request is made.
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }
        // If either read or write is missing, both are requested together under code 100, and the
        // answer arrives in onRequestPermissionsResult.
        if ((ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {

        } else {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
        }

    }

    /**
     * Builds the system prompt asking the user to activate PolicyManager as device admin; the
     * answer comes back with request code 121. Both explanation extras use the same key, so the
     * second text replaces the first.
     */
    private void enableAdmin() {
        ComponentName mComponentName = new ComponentName(getActivity(), PolicyManager.class);
        Log.e("DeviceAdminActive==", "" + mComponentName);

        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, mComponentName);
        intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, "Disable app");
        intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION,
                "After activating admin, you will be able to block application uninstallation.");
        startActivityForResult(intent, 121);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 100:
                // Success needs both entries granted, read at index 0 and write at index 1,
                // matching the order of the request. An empty result, as when the request is
                // interrupted, falls through to the dialog.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                } else {

                    // The dialog cannot be cancelled, so its only exit is DISMISS, which also
                    // finishes the hosting activity.
                    final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                    alertDialog.setTitle("Grant Permission");
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage("Please grant all permissions to access additional functionality.");
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "DISMISS", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            alertDialog.dismiss();
                            getActivity().finish();
                        }
                    });
                    alertDialog.show();

                }
                // Any other request code gets only the superclass handling above.
                return;
        }
    }


    /**
     * Chooses by exact match on type: the image string opens ImagesActivity, and any other
     * non-null value opens VideoActivity, both with request code 1233.
     */
    private void openAlbumOfType() {
        if (type == null) return;
        if (type.equals("Gallery Vault Image")) {
            startActivityForResult(new Intent(getActivity(), ImagesActivity.class), 1233);
        } else
            startActivityForResult(new Intent(getActivity(), VideoActivity.class), 1233);
    }

}
