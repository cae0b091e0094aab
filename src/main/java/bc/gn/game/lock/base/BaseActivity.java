package bc.gn.game.lock.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import bc.gn.game.lock.LockApplication;

/**
 * Screens that LockApplication.clearAllActivity closes when the screen turns off.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LockApplication.getInstance().doForCreate(this);
    }

    @Override
    protected void onDestroy() {
        LockApplication.getInstance().doForFinish(this);
        super.onDestroy();
    }

    public void clear() {
        finish();
    }
}
