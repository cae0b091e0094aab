package bc.gn.game.lock.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashSet;
import java.util.Set;

/**
 * The apps the user locked. A locked app stays locked until the right PIN or pattern unlocks it;
 * every unlock ends when the screen goes off (relockAllApplications).
 */
public class CommLockInfoManager {

    private static final String TABLE = "comm_lock_info";
    private static final String PACKAGE_NAME = "package_name";
    private static final String IS_UNLOCKED = "is_unlocked";
    private final SQLiteOpenHelper helper;

    public CommLockInfoManager(Context context) {
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "comm_lock_info.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (" + PACKAGE_NAME + " TEXT PRIMARY KEY, "
                        + IS_UNLOCKED + " INTEGER NOT NULL DEFAULT 0)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public void lockCommApplication(String packageName) {
        ContentValues values = new ContentValues();
        values.put(PACKAGE_NAME, packageName);
        values.put(IS_UNLOCKED, 0);
        helper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void removeCommApplication(String packageName) {
        helper.getWritableDatabase().delete(TABLE, PACKAGE_NAME + " = ?", new String[]{packageName});
    }

    /** Lets a locked app through until the screen goes off. */
    public void unlockCommApplication(String packageName) {
        setIsUnLockThisApp(packageName, true);
    }

    public void setIsUnLockThisApp(String packageName, boolean isUnLock) {
        ContentValues values = new ContentValues();
        values.put(IS_UNLOCKED, isUnLock ? 1 : 0);
        helper.getWritableDatabase().update(TABLE, values, PACKAGE_NAME + " = ?", new String[]{packageName});
    }

    public void relockAllApplications() {
        ContentValues values = new ContentValues();
        values.put(IS_UNLOCKED, 0);
        helper.getWritableDatabase().update(TABLE, values, null, null);
    }

    /** True when the app is locked and has not been unlocked since the screen last went off. */
    public boolean isLockedPackageName(String packageName) {
        try (Cursor cursor = helper.getReadableDatabase().query(TABLE, null,
                PACKAGE_NAME + " = ? AND " + IS_UNLOCKED + " = 0", new String[]{packageName}, null, null, null)) {
            return cursor.moveToFirst();
        }
    }

    public Set<String> getLockedPackageNames() {
        Set<String> packageNames = new HashSet<>();
        try (Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{PACKAGE_NAME},
                null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                packageNames.add(cursor.getString(0));
            }
        }
        return packageNames;
    }
}
