/*
 * Binds a list of ad entries to grid cells, each showing a remote app icon and its name. getView
 * reuses recycled cells through a holder stored in the view tag, then loads the icon URL through
 * the application's shared Volley image loader.
 */
package bc.gn.game.lock.MitUtils.AdsGridServiceUtils;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import bc.gn.game.lock.LockApplication;
import bc.gn.game.lock.R;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.util.ArrayList;

public class AdsGridAdapter extends ArrayAdapter<AdsDataGetSet> {

    Context context;
    private int layoutResourceId;
    ArrayList<AdsDataGetSet> data = new ArrayList<>();

    public AdsGridAdapter(Context context, int layoutResourceId, ArrayList<AdsDataGetSet> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        RecordHolder holder;
        if (convertView == null) {
            // The context is cast to Activity to get its inflater, so the adapter must be built
            // with an Activity or the first new cell throws ClassCastException.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            convertView = inflater.inflate(layoutResourceId, parent, false);
            holder = new RecordHolder();
            holder.appIcon = convertView.findViewById(R.id.appicon);
            holder.txtGridAppName = convertView.findViewById(R.id.txt_grid_appname);
            // A TextView must be selected for a marquee ellipsize to scroll, so this matters only
            // if the item layout asks for one.
            holder.txtGridAppName.setSelected(true);
            convertView.setTag(holder);

        } else {
            // Recycled cells already carry their holder, so no findViewById lookups are repeated
            // while the grid scrolls.
            holder = (RecordHolder) convertView.getTag();
        }
        AdsDataGetSet item = data.get(position);

        ImageLoader imageLoader = LockApplication.getInstance().getImageLoader();
        holder.appIcon.setImageUrl(item.getApp_icon(),imageLoader);
        holder.txtGridAppName.setText(item.getApp_name());

        return convertView;
    }

    private class RecordHolder
    {
        NetworkImageView appIcon;
        TextView txtGridAppName;
    }
}
