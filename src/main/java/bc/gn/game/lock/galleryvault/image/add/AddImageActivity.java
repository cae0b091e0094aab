/*
 * Builds a sorted list of files under external storage whose extension matches the kind passed in
 * the intent and shows their names. On hide, it moves each selected file into the app's files
 * folder under vault/<kind> and records the original and new paths through DBHelper. The adapter
 * reports selections as positions, and those positions index deviceFiles directly, so names and
 * files must stay in the same order. The activity then finishes with RESULT_OK even when some
 * moves failed.
 */
package bc.gn.game.lock.galleryvault.image.add;

import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bc.gn.game.lock.R;
import bc.gn.game.lock.base.BaseActivity;
import bc.gn.game.lock.galleryvault.db.DBHelper;
import bc.gn.game.lock.galleryvault.image.ImagesActivity;

import butterknife.ButterKnife;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Lists the device's files of one kind; hide moves the selected ones into the app's private
 * storage and records them in the vault.
 */
public class AddImageActivity extends BaseActivity {

    /**
     * Extensions by kind, in lower case. The kind string from the intent must match one of the
     * four keys exactly, since onCreate looks it up here for collect.
     */
    private static final Map<String, List<String>> EXTENSIONS = new HashMap<>();

    static {
        EXTENSIONS.put("Images", Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp"));
        EXTENSIONS.put("Videos", Arrays.asList("mp4", "3gp", "mkv", "avi", "mov", "webm"));
        EXTENSIONS.put("Audios", Arrays.asList("mp3", "wav", "m4a", "aac", "ogg", "flac", "amr"));
        EXTENSIONS.put("Files", Arrays.asList("pdf", "txt", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "zip"));
    }

    ImageView btnHide;
    RecyclerView recyclerview;
    Toolbar toolbar;
    TextView txtError;
    ViewAnimator viewanimator;
    private String kind;
    /**
     * Matching files found by collect, sorted; index i is row i of the adapter.
     */
    private final List<File> deviceFiles = new ArrayList<>();
    private ImagesActivity.FileAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_image);
        ButterKnife.bind(this);
        kind = getIntent().getStringExtra(ImagesActivity.EXTRA_KIND);
        toolbar.setTitle(kind);
        collect(Environment.getExternalStorageDirectory(), EXTENSIONS.get(kind));
        // Sorting by path before the names are built keeps each row's position equal to its index
        // in deviceFiles, which onClick relies on.
        Collections.sort(deviceFiles);
        List<String> names = new ArrayList<>();
        for (File file : deviceFiles) {
            names.add(file.getName());
        }
        adapter = new ImagesActivity.FileAdapter(names);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.setAdapter(adapter);
        // Child 1 is shown when the scan found nothing, child 0 otherwise.
        viewanimator.setDisplayedChild(deviceFiles.isEmpty() ? 1 : 0);
    }

    /** Adds the folder's files with one of the extensions, searching every visible subfolder. */
    private void collect(File folder, List<String> extensions) {
        File[] children = folder.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // The extension is the text after the last dot, lower-cased, so photo.JPG matches jpg;
            // a name with no dot is compared whole.
            String name = child.getName();
            if (child.isDirectory()) {
                // Folders whose name starts with a dot, and any folder named Android at any depth,
                // are not searched.
                if (!name.startsWith(".") && !name.equals("Android")) {
                    collect(child, extensions);
                }
            } else if (extensions.contains(name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT))) {
                deviceFiles.add(child);
            }
        }
    }

    public void onClick() {
        if (adapter.getSelected().isEmpty()) {
            Toast.makeText(this, R.string.nothing_selected, Toast.LENGTH_SHORT).show();
            return;
        }
        // For kind Images this is files/vault/Images inside the app's private storage.
        File vault = new File(getFilesDir(), "vault/" + kind);
        vault.mkdirs();
        DBHelper dbHelper = new DBHelper(this);
        int failed = 0;
        for (int position : adapter.getSelected()) {
            File file = deviceFiles.get(position);
            // Only a move that moveFile reports as done is recorded, so the database lists only
            // files that left their place; each failure is just counted for the toast.
            File hidden = ImagesActivity.uniqueFile(vault, file.getName());
            if (ImagesActivity.moveFile(file, hidden)) {
                dbHelper.addHiddenFile(kind, file.getAbsolutePath(), hidden.getAbsolutePath());
            } else {
                failed++;
            }
        }
        if (failed > 0) {
            Toast.makeText(this, getString(R.string.not_moved, failed), Toast.LENGTH_SHORT).show();
        }
        setResult(RESULT_OK);
        finish();
    }
}
