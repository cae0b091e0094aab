/*
 * Reports whether any network interface is currently connected, and shows a centred "No Internet
 * Connection" toast when none is.
 */
package bc.gn.game.lock.MitUtils.AdsGridServiceUtils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.view.Gravity;
import android.widget.Toast;

public class ConnectionDetector {

    private Activity _context;

    public ConnectionDetector(Activity activity) {
        this._context = activity;
    }

    public boolean isConnectingToInternet() {
        ConnectivityManager cm = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] netInfo = cm.getAllNetworkInfo();
            if (netInfo != null) {
                // One CONNECTED entry is enough, and the network type is not checked, so mobile
                // and Wi-Fi both count.
                for (NetworkInfo ni : netInfo) {
                    if (ni.getState() == NetworkInfo.State.CONNECTED)
                        return true;
                }
            }
            // show toast if no internet is there.
            Handler mainHandler = new Handler(_context.getMainLooper());
            // The toast is posted to a handler on the activity's main looper, so the toast itself
            // is always created and shown on the UI thread, whichever thread calls this method.
            Runnable myRunnable = new Runnable() {
                @Override
                public void run() {
                    Toast t1 = Toast.makeText(_context,"No Internet Connection",Toast.LENGTH_SHORT);
                    t1.setGravity( Gravity.CENTER, 0, 0);
                    t1.show();
                }
            };
            mainHandler.post(myRunnable);
        }
        // When the connectivity service is unavailable the method returns false without showing
        // any toast.
        return false;
    }
}
