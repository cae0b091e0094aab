package bc.gn.game.lock.activities.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;

import bc.gn.game.lock.utils.LockscreenUtil;

/**
 * Asks for the right to draw over other apps, which the lock screen overlay needs, and tells
 * LockscreenUtil's subject once it is granted.
 */
public class PermissionActivity extends AppCompatActivity {

    private static final int REQUEST_OVERLAY = 1101;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Settings.canDrawOverlays(this)) {
            granted();
        } else {
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName())), REQUEST_OVERLAY);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_OVERLAY && Settings.canDrawOverlays(this)) {
            granted();
        }
        finish();
    }

    private void granted() {
        LockscreenUtil.getInstance(this).getPermissionCheckSubject().onNext(true);
        finish();
    }
}
