/*
 * Serves a JSON file of ad places from a local AdServiceStub and points the app at it through the
 * "MitAdsService" system property. The tests open TrendingAppActivity from the home menu and read
 * the grid it fills. Requests go through LockApplication's Volley queue, where a finished-request
 * listener records when the display_ads reply has been handled. waitForReplies polls that flag and
 * the stub's request log while running the main looper. The cases cover place "7" with three ads,
 * a reply for another place or a truncated one, and no network at all.
 */
package bc.gn.game.lock.MitUtils;

import static bc.gn.game.lock.TestSupport.idle;
import static bc.gn.game.lock.TestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import adservice.AdServiceStub;

import bc.gn.game.lock.LockApplication;
import bc.gn.game.lock.R;
import bc.gn.game.lock.MitUtils.AdsGridServiceUtils.TrendingAppActivity;
import bc.gn.game.lock.activities.main.MainActivity;

import com.android.volley.RequestQueue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

/** The trending apps grid from the ad service, its store links and the privacy page. */
@RunWith(RobolectricTestRunner.class)
public class TrendingAppsTest {

    private AdServiceStub adService;
    private boolean adsReplyHandled;

    /**
     * The places JSON goes into a temp file that the stub serves. The system property is pointed
     * at the port the stub reports.
     */
    private void adServiceServes(String places) throws Exception {
        File file = File.createTempFile("places", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), places.getBytes("UTF-8"));
        adService = new AdServiceStub(0, file.getPath());
        System.setProperty("MitAdsService", "http://127.0.0.1:" + adService.getPort() + "/");
        // The flag is reset for each stub. The listener is added to the shared queue on every call
        // and counts only requests whose URL ends in display_ads. Because of |=, the flag stays
        // true once set.
        adsReplyHandled = false;
        LockApplication.getInstance().getRequestQueue().addRequestFinishedListener(
                (RequestQueue.RequestFinishedListener<Object>) request -> adsReplyHandled |= request.getUrl().endsWith("display_ads"));
    }

    @After
    public void stopAdService() {
        // Clearing the property keeps later tests from aiming at a stopped stub. Only the last
        // stub assigned is stopped here.
        System.clearProperty("MitAdsService");
        if (adService != null) {
            adService.stop();
        }
    }

    /**
     * One ad entry. Its icon URL names a local address other than the stub's.
     */
    private static String ad(int i) {
        return "{\"name\":\"App " + i + "\",\"package_name\":\"com.example.app" + i + "\",\"icon\":\"http://127.0.0.1:1/icon" + i + ".png\"}";
    }

    /**
     * Home is built without an intent. The first nextStarted discards any activity it started
     * during setup, so the following one is the menu's.
     */
    private static TrendingAppActivity openFromHome() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        nextStarted();
        shadowOf(home).clickMenuItem(R.id.action_trending_apps);
        Intent intent = nextStarted();
        assertEquals(TrendingAppActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(TrendingAppActivity.class, intent).setup().visible().get();
    }

    /** Waits until the ad service has been asked `requests` times and the app has handled its ads reply. */
    private void waitForReplies(int requests) throws InterruptedException {
        // Waits at most 200 rounds of 20 ms, about four seconds. The sleep lets Volley's threads
        // run and idle delivers their responses on the main looper.
        for (int i = 0; i < 200 && (adService.getRequests().size() < requests || !adsReplyHandled); i++) {
            Thread.sleep(20);
            idle();
        }
        // Fails here when the loop ran out before the ads reply was handled.
        assertTrue(adsReplyHandled);
    }

    @Test
    public void threeAdsShowAndTheSecondOpensItsStorePage() throws Exception {
        adServiceServes("[{\"id\":\"7\",\"ads\":[" + ad(1) + "," + ad(2) + "," + ad(3) + "]}]");
        TrendingAppActivity trending = openFromHome();
        waitForReplies(2);
        GridView grid = trending.findViewById(R.id.ads_gridview);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(3, grid.getAdapter().getCount());
        // Builds the second cell directly from the adapter, with no recycled view.
        View second = grid.getAdapter().getView(1, null, grid);
        assertEquals("App 2", ((TextView) second.findViewById(R.id.txt_grid_appname)).getText().toString());

        // Clicking cell 1 must open the store URI for that ad's package name. The privacy button
        // must open the URL from the string resource.
        grid.performItemClick(second, 1, 1);
        assertEquals("market://details?id=com.example.app2", nextStarted().getDataString());
        trending.findViewById(R.id.privacy).performClick();
        assertEquals(trending.getString(R.string.privacy_policy_url), nextStarted().getDataString());

        // Scans the stub's log by path, keeping the last display_ads request and counting
        // download_app requests, which must total exactly one.
        Map<String, String> display = null;
        int downloads = 0;
        for (Map<String, String> request : adService.getRequests()) {
            if (request.get("path").equals("/display_ads")) {
                display = request;
            } else if (request.get("path").equals("/download_app")) {
                downloads++;
            }
        }
        // The display_ads request must carry the app's own package name and a country parameter.
        assertEquals("bc.gn.game.lock", display.get("package_name"));
        assertTrue(display.containsKey("country"));
        assertEquals(1, downloads);
    }

    @Test
    public void aReplyForAnotherPlaceOrAMalformedOneShowsNothing() throws Exception {
        // The only place has id "3" rather than "7", so the grid stays hidden.
        adServiceServes("[{\"id\":\"3\",\"ads\":[" + ad(1) + "]}]");
        TrendingAppActivity trending = openFromHome();
        waitForReplies(2);
        assertEquals(View.GONE, trending.findViewById(R.id.ads_gridview).getVisibility());
        // Stopped here because the next adServiceServes replaces adService, and @After stops only
        // the latest stub.
        adService.stop();

        // The array is cut off mid-object, so the reply cannot be parsed and the grid must stay
        // hidden.
        adServiceServes("[{\"id\":\"7\",\"ads\":[" + ad(1));
        trending = openFromHome();
        waitForReplies(1);
        assertEquals(View.GONE, trending.findViewById(R.id.ads_gridview).getVisibility());
    }

    @Test
    public void offlineTheNoInternetNoticeShowsAndNothingIsFetched() throws Exception {
        adServiceServes("[{\"id\":\"7\",\"ads\":[" + ad(1) + "]}]");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see itself as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        TrendingAppActivity trending = openFromHome();
        // A fixed wait is used since no reply is expected. The stub must then have logged zero
        // requests.
        Thread.sleep(200);
        idle();
        assertEquals(View.VISIBLE, trending.findViewById(R.id.no_internet_layout).getVisibility());
        assertEquals(View.GONE, trending.findViewById(R.id.ads_gridview).getVisibility());
        assertEquals(0, adService.getRequests().size());
    }
}
