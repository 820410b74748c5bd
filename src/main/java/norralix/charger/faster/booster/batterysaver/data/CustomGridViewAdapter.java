/*
 * Array adapter that fills a grid cell with an Item's icon and title, reusing recycled cells. When
 * built for optimizing, it starts a fade-out on every icon it binds.
 */
package norralix.charger.faster.booster.batterysaver.data;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import norralix.charger.faster.booster.batterysaver.R;

/**
 * Grid adapter of app icons and names; while optimizing each icon fades out.
 */
public class CustomGridViewAdapter extends ArrayAdapter<Item> {

    private final Context context;
    private final int layoutResourceId;
    /**
     * Fixed at construction, so switching the fade on or off means building a new adapter.
     */
    private final boolean optimizing;

    public CustomGridViewAdapter(Context context, int layoutResourceId, ArrayList<Item> data, boolean optimizing) {
        super(context, layoutResourceId, data);
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.optimizing = optimizing;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // Inflates only when no recycled cell is given. A reused cell has its image and text
        // overwritten below.
        if (row == null) {
            row = LayoutInflater.from(context).inflate(layoutResourceId, parent, false);
        }
        ImageView image = (ImageView) row.findViewById(R.id.item_image);
        TextView text = (TextView) row.findViewById(R.id.item_text);
        Item item = getItem(position);
        image.setImageDrawable(item.getImage());
        text.setText(item.getTitle());
        // Runs on each bind, so a cell scrolled back into view fades again.
        if (optimizing) {
            image.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_out));
        }
        return row;
    }
}
