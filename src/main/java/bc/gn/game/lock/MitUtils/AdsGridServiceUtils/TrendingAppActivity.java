/*
 * Full-screen screen that shows trending ads in a grid and opens the store page of a tapped app.
 * It creates MitGridAds, which starts its request at once and calls back through onMitGridLoading
 * after parsing; a no-internet panel, a back button and a privacy link are wired alongside.
 */
package bc.gn.game.lock.MitUtils.AdsGridServiceUtils;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import bc.gn.game.lock.LockApplication;
import bc.gn.game.lock.MitUtils.PlayStoreGo;
import bc.gn.game.lock.MitUtils.UnderlineTextView;
import bc.gn.game.lock.R;

public class TrendingAppActivity extends AppCompatActivity implements MitGridAds.OnMitAdsLoad {

    MitGridAds mitGridAds;
    private GridView adsGridView;
    RelativeLayout layoutAdstext;
    private Activity mContext;

    UnderlineTextView privacyPolicy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_trendind_app);
        LockApplication.getInstance().LogFirebaseEvent("28", "TrendingAppActivity");
        mContext = TrendingAppActivity.this;

        // The activity implements OnMitAdsLoad, so the new MitGridAds picks it up as its listener
        // inside its constructor.
        mitGridAds = new MitGridAds(mContext);

        ImageView imageView = findViewById(R.id.btn_Adsback);

        RelativeLayout nointernetLayout = findViewById(R.id.no_internet_layout);

        layoutAdstext = findViewById(R.id.layout_adstext);
        adsGridView = findViewById(R.id.ads_gridview);



        // MitGridAds makes the same check before fetching, so the panel shows when no ads request
        // is expected.
        if (ConnectivityReceiver.isConnected()) {
            nointernetLayout.setVisibility(View.GONE);
        }
        else
        {
            nointernetLayout.setVisibility(View.VISIBLE);
        }

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        privacyPolicy = findViewById(R.id.privacy);
        privacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                PlayStoreGo.onClickPrivacy(mContext);
            }
        });

    }

    @Override
    public void onMitGridLoading() {

        // Runs once for each recognised place in the reply, not only the trending one; each run
        // rebuilds the adapter from the trending list, so an early call may show an empty grid
        // that a later call fills.
        if (mitGridAds.arrTrendingAppAdData != null) {

            adsGridView.setVisibility(View.VISIBLE);
            layoutAdstext.setVisibility(View.VISIBLE);

            // The adapter receives the same list object, so positions in the click handler line up
            // with the cells shown.
            AdsGridAdapter adsGridAdapter = new AdsGridAdapter(
                    mContext,
                    R.layout.ads_griditem,
                    mitGridAds.arrTrendingAppAdData
            );

            adsGridView.setAdapter(adsGridAdapter);

            adsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    String package_name = mitGridAds.arrTrendingAppAdData.get(position).getPackage_name();
                    PlayStoreGo.onClickToGoPlayStore(mContext, package_name);


                }
            });
        }

    }

}
