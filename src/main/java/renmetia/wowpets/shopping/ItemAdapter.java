/*
 * Draws each ItemClass entry as a grid cell holding its id, its name and a Picasso image. Rows are
 * inflated only when no recycled view is offered, and their child views are cached in a ViewHolder
 * kept as the view's tag.
 */
package renmetia.wowpets.shopping;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import renmetia.wowpets.R;

public class ItemAdapter extends ArrayAdapter<ItemClass> {

    /**
     * Reassigned on every getView call; it only holds the current row's views during that call.
     */
    ViewHolder holder;
    private Context mContext;
    private int layoutResourceId;
    /**
     * getView reads from this field, while the item count comes from the list given to the
     * ArrayAdapter constructor, so setGridData should be given that same list.
     */
    private ArrayList<ItemClass> mGridData = new ArrayList<ItemClass>();

    public ItemAdapter(Context mContext, int layoutResourceId, ArrayList<ItemClass> mGridData) {
        super(mContext, layoutResourceId, mGridData);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.mGridData = mGridData;
    }

    /**
     * Updates grid data and refresh grid items.
     */
    public void setGridData(ArrayList<ItemClass> mGridData) {
        this.mGridData = mGridData;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            // The cast needs the adapter to be built with an Activity as its context.
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.id = (TextView) row.findViewById(R.id.txtid);
            holder.Name = (TextView) row.findViewById(R.id.grid_text);
            holder.imageView = (ImageView) row.findViewById(R.id.LayoutImages);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        ItemClass item = mGridData.get(position);

        // Set the text data to views
        holder.id.setText(mGridData.get(position).getid());
        holder.Name.setText(mGridData.get(position).getname());
        // Load image using Picasso into ImageView
        Picasso.with(mContext).load(item.getimage()).into(holder.imageView);
        return row;
    }


    static class ViewHolder {
        TextView id;
        TextView Name;
        ImageView imageView;
    }
}
