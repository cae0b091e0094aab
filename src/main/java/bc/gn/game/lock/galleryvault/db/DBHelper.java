package bc.gn.game.lock.galleryvault.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The vault's record of hidden files: their kind (Images, Videos, Audios, Files), where each came
 * from and where it is kept now.
 */
public class DBHelper extends SQLiteOpenHelper {

    private static final String TABLE = "hidden_files";

    public static class HiddenFile {
        public final long id;
        public final String originalPath;
        public final String vaultPath;

        HiddenFile(long id, String originalPath, String vaultPath) {
            this.id = id;
            this.originalPath = originalPath;
            this.vaultPath = vaultPath;
        }
    }

    public DBHelper(Context context) {
        super(context, "gallery_vault.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, kind TEXT NOT NULL, "
                + "original_path TEXT NOT NULL, vault_path TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void addHiddenFile(String kind, String originalPath, String vaultPath) {
        ContentValues values = new ContentValues();
        values.put("kind", kind);
        values.put("original_path", originalPath);
        values.put("vault_path", vaultPath);
        getWritableDatabase().insert(TABLE, null, values);
    }

    public List<HiddenFile> getHiddenFiles(String kind) {
        List<HiddenFile> files = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"id", "original_path", "vault_path"},
                "kind = ?", new String[]{kind}, null, null, "id")) {
            while (cursor.moveToNext()) {
                files.add(new HiddenFile(cursor.getLong(0), cursor.getString(1), cursor.getString(2)));
            }
        }
        return files;
    }

    public void deleteHiddenFile(long id) {
        getWritableDatabase().delete(TABLE, "id = ?", new String[]{String.valueOf(id)});
    }
}
