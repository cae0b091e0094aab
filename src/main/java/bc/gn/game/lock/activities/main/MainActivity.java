package bc.gn.game.lock.activities.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import bc.gn.game.lock.MitUtils.AdsGridServiceUtils.TrendingAppActivity;
import bc.gn.game.lock.R;
import bc.gn.game.lock.activities.setting.LockSettingActivity;
import bc.gn.game.lock.base.BaseActivity;
import bc.gn.game.lock.galleryvault.activities.SecurityQuestionActivity;
import bc.gn.game.lock.galleryvault.album.AlbumsFragment;
import bc.gn.game.lock.services.LockService;
import bc.gn.game.lock.utils.SpUtil;

/**
 * The launcher screen. With a PIN or pattern set, a start from the launcher first opens the
 * matching prompt, which comes back here on the right entry. Home hosts the vault albums and a
 * menu of the settings.
 */
public class MainActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent verify = verifyIntent("lock_from_lock_main_activity");
        if (savedInstanceState == null && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER) && verify != null) {
            startActivity(verify);
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.home_container, new AlbumsFragment()).commit();
        }
        startService(new Intent(this, LockService.class));
    }

    /** The prompt for the lock in use, telling it where it was opened from; null with no lock. */
    private Intent verifyIntent(String lockFrom) {
        Class<?> prompt;
        if (SpUtil.getInstance().getBoolean("prf_set_shape_pattern_lock", false)) {
            prompt = MainPatternActivity.class;
        } else if (SpUtil.getInstance().getBoolean("prf_set_regular_pin_lock", false)) {
            prompt = MainPasscodeActivity.class;
        } else {
            return null;
        }
        return new Intent(this, prompt).putExtra("lock_from", lockFrom);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_lock_setting:
                Intent verify = verifyIntent("lock_from_setting");
                startActivity(verify != null ? verify : new Intent(this, LockSettingActivity.class));
                return true;
            case R.id.action_change_password:
                boolean pattern = SpUtil.getInstance().getBoolean("prf_set_shape_pattern_lock", false);
                startActivity(new Intent(this, pattern ? PatternActivity.class : PasscodeSetActivity.class));
                return true;
            case R.id.action_security_question:
                startActivity(new Intent(this, SecurityQuestionActivity.class));
                return true;
            case R.id.action_trending_apps:
                startActivity(new Intent(this, TrendingAppActivity.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
