package bc.gn.game.lock.activities.setting;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import bc.gn.game.lock.R;
import bc.gn.game.lock.activities.main.BackgroundSetActivity;
import bc.gn.game.lock.activities.main.PasscodeSetActivity;
import bc.gn.game.lock.activities.main.PatternActivity;
import bc.gn.game.lock.base.BaseActivity;
import bc.gn.game.lock.db.CommLockInfoManager;
import bc.gn.game.lock.utils.SharedPreferencesUtil;

import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * Lock settings: the lock screen switch, the PIN, the pattern, the background, and which
 * installed apps are locked.
 */
public class LockSettingActivity extends BaseActivity implements View.OnClickListener {

    private CommLockInfoManager mLockInfoManager;
    private List<ResolveInfo> apps;
    private Set<String> lockedPackages;
    ImageView btnBack;
    TextView txtSetPasscode, txtSetPattern, txtBackground;
    Switch switchLockScreen;
    ListView listApps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_setting);
        mLockInfoManager = new CommLockInfoManager(this);
        findID();
        init();
    }

    private void findID() {
        btnBack = findViewById(R.id.btn_back);
        txtSetPasscode = findViewById(R.id.txt_set_passcode);
        txtSetPattern = findViewById(R.id.txt_set_pattern);
        txtBackground = findViewById(R.id.txt_background);
        switchLockScreen = findViewById(R.id.switch_lock_screen);
        listApps = findViewById(R.id.list_apps);
    }

    private void init() {
        btnBack.setOnClickListener(this);
        txtSetPasscode.setOnClickListener(this);
        txtSetPattern.setOnClickListener(this);
        txtBackground.setOnClickListener(this);

        switchLockScreen.setChecked(SharedPreferencesUtil.get("ISLOCK"));
        switchLockScreen.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferencesUtil.set("ISLOCK", isChecked);
            }
        });

        PackageManager packageManager = getPackageManager();
        apps = packageManager.queryIntentActivities(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), 0);
        for (int i = apps.size() - 1; i >= 0; i--) {
            if (apps.get(i).activityInfo.packageName.equals(getPackageName())) {
                apps.remove(i);
            }
        }
        Collections.sort(apps, new ResolveInfo.DisplayNameComparator(packageManager));
        lockedPackages = mLockInfoManager.getLockedPackageNames();
        listApps.setAdapter(new AppsAdapter());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.txt_set_passcode:
                startActivity(new Intent(this, PasscodeSetActivity.class));
                break;
            case R.id.txt_set_pattern:
                startActivity(new Intent(this, PatternActivity.class));
                break;
            case R.id.txt_background:
                startActivity(new Intent(this, BackgroundSetActivity.class));
                break;
        }
    }

    /** LockService can only see which app is in front with usage access. */
    private boolean hasUsageAccess() {
        AppOpsManager appOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), getPackageName())
                == AppOpsManager.MODE_ALLOWED;
    }

    private class AppsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return apps.size();
        }

        @Override
        public Object getItem(int position) {
            return apps.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_locked_app, parent, false);
            }
            ResolveInfo app = apps.get(position);
            final String packageName = app.activityInfo.packageName;
            ((ImageView) convertView.findViewById(R.id.img_app_icon)).setImageDrawable(app.loadIcon(getPackageManager()));
            CheckBox checkLock = convertView.findViewById(R.id.check_lock);
            checkLock.setOnCheckedChangeListener(null);
            checkLock.setText(app.loadLabel(getPackageManager()));
            checkLock.setChecked(lockedPackages.contains(packageName));
            checkLock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        mLockInfoManager.lockCommApplication(packageName);
                        lockedPackages.add(packageName);
                        if (!hasUsageAccess()) {
                            startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
                        }
                    } else {
                        mLockInfoManager.removeCommApplication(packageName);
                        lockedPackages.remove(packageName);
                    }
                }
            });
            return convertView;
        }
    }
}
