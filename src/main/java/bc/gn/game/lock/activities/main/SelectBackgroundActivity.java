package bc.gn.game.lock.activities.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import bc.gn.game.lock.MitUtils.DcDataLoad.DcDataName;
import bc.gn.game.lock.R;
import bc.gn.game.lock.utils.SpUtil;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Lists the built-in wallpapers of assets/background; picking one makes it the lock background
 * and opens the blur screen. With none to show it says so.
 */
public class SelectBackgroundActivity extends AppCompatActivity implements View.OnClickListener {

    private final ArrayList<Integer> positions = new ArrayList<>();
    private final ArrayList<Bitmap> wallpapers = new ArrayList<>();
    ImageView btnBack;
    GridView gridView;
    TextView txtNoBackground;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_background);
        findID();
        init();
    }

    private void findID() {
        btnBack = findViewById(R.id.btn_back);
        gridView = findViewById(R.id.grid_backgrounds);
        txtNoBackground = findViewById(R.id.txt_no_background);
    }

    private void init() {
        btnBack.setOnClickListener(this);
        DcDataName dcDataName = new DcDataName(this);
        int count = 0;
        try {
            String[] names = getAssets().list("background");
            count = names == null ? 0 : names.length;
        } catch (IOException e) {
            e.printStackTrace();
        }
        for (int position = 0; position < count; position++) {
            Bitmap wallpaper = dcDataName.getDcBackgroundSingle(position);
            if (wallpaper != null) {
                positions.add(position);
                wallpapers.add(wallpaper);
            }
        }
        gridView.setEmptyView(txtNoBackground);
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return wallpapers.size();
            }

            @Override
            public Object getItem(int position) {
                return wallpapers.get(position);
            }

            @Override
            public long getItemId(int position) {
                return positions.get(position);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView imageView = convertView == null
                        ? (ImageView) getLayoutInflater().inflate(R.layout.item_background, parent, false)
                        : (ImageView) convertView;
                imageView.setImageBitmap(wallpapers.get(position));
                return imageView;
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SpUtil.getInstance().putInt("prf_background_img_position", (int) id);
                SpUtil.getInstance().putBoolean("prf_is_set_background", true);
                SpUtil.getInstance().putBoolean("prf_is_set_gallery", false);
                SpUtil.getInstance().putBoolean("prf_is_set_bgcolor", false);
                startActivity(new Intent(getApplicationContext(), BlurBackgroundActivity.class));
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }
}
