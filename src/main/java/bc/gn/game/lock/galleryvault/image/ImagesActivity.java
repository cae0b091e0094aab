package bc.gn.game.lock.galleryvault.image;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bc.gn.game.lock.R;
import bc.gn.game.lock.base.BaseActivity;
import bc.gn.game.lock.galleryvault.db.DBHelper;
import bc.gn.game.lock.galleryvault.image.add.AddImageActivity;

import butterknife.ButterKnife;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * The vault's list of hidden photos; the video, audio and file lists are the same screen for
 * their kind. Add hides more; unhide moves the selected ones out to "Gallery Vault/<kind>".
 */
public class ImagesActivity extends BaseActivity {

    public static final String EXTRA_KIND = "kind";
    private static final int REQUEST_ADD = 1234;

    ImageView btnUnhide;
    ImageView fabAdd;
    RecyclerView recyclerview;
    Toolbar toolbar;
    TextView txtError;
    ViewAnimator viewanimator;
    private DBHelper dbHelper;
    private List<DBHelper.HiddenFile> hiddenFiles;
    private FileAdapter adapter;

    protected String getKind() {
        return "Images";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images);
        ButterKnife.bind(this);
        dbHelper = new DBHelper(this);
        toolbar.setTitle(getKind());
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        loadHiddenFiles();
    }

    private void loadHiddenFiles() {
        hiddenFiles = dbHelper.getHiddenFiles(getKind());
        List<String> names = new ArrayList<>();
        for (DBHelper.HiddenFile hiddenFile : hiddenFiles) {
            names.add(new File(hiddenFile.originalPath).getName());
        }
        adapter = new FileAdapter(names);
        recyclerview.setAdapter(adapter);
        viewanimator.setDisplayedChild(hiddenFiles.isEmpty() ? 1 : 0);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fab_add:
                startActivityForResult(new Intent(this, AddImageActivity.class).putExtra(EXTRA_KIND, getKind()), REQUEST_ADD);
                break;
            case R.id.btn_unhide:
                unhideSelected();
                break;
        }
    }

    private void unhideSelected() {
        if (adapter.getSelected().isEmpty()) {
            Toast.makeText(this, R.string.nothing_selected, Toast.LENGTH_SHORT).show();
            return;
        }
        File folder = new File(Environment.getExternalStorageDirectory(), "Gallery Vault/" + getKind());
        folder.mkdirs();
        int failed = 0;
        for (int position : adapter.getSelected()) {
            DBHelper.HiddenFile hiddenFile = hiddenFiles.get(position);
            if (moveFile(new File(hiddenFile.vaultPath), uniqueFile(folder, new File(hiddenFile.originalPath).getName()))) {
                dbHelper.deleteHiddenFile(hiddenFile.id);
            } else {
                failed++;
            }
        }
        if (failed > 0) {
            Toast.makeText(this, getString(R.string.not_moved, failed), Toast.LENGTH_SHORT).show();
        }
        loadHiddenFiles();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ADD) {
            loadHiddenFiles();
        }
    }

    /** A file in the folder under the name, prefixed with a number (1_, 2_, ...) while the name is taken. */
    public static File uniqueFile(File folder, String name) {
        File file = new File(folder, name);
        for (int i = 1; file.exists(); i++) {
            file = new File(folder, i + "_" + name);
        }
        return file;
    }

    /** Moves the file, copying it across storage volumes; false when it could not be moved. */
    public static boolean moveFile(File from, File to) {
        if (from.renameTo(to)) {
            return true;
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            to.delete();
            return false;
        }
        return from.delete();
    }

    /** A list of file names, each with a check box; remembers which positions are checked. */
    public static class FileAdapter extends RecyclerView.Adapter<FileAdapter.Holder> {
        private final List<String> names;
        private final Set<Integer> selected = new TreeSet<>();

        public FileAdapter(List<String> names) {
            this.names = names;
        }

        public Set<Integer> getSelected() {
            return selected;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder((CheckBox) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_vault_file, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final Holder holder, int position) {
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setText(names.get(position));
            holder.checkBox.setChecked(selected.contains(position));
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        selected.add(holder.getAdapterPosition());
                    } else {
                        selected.remove(holder.getAdapterPosition());
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return names.size();
        }

        static class Holder extends RecyclerView.ViewHolder {
            final CheckBox checkBox;

            Holder(CheckBox checkBox) {
                super(checkBox);
                this.checkBox = checkBox;
            }
        }
    }
}
