/*
 * Binds accessory category records to grid cells, showing only an id, a name and an image. On
 * first use getView inflates the row and caches its views in a ViewHolder stored as the row tag.
 * Later calls reuse that holder and refill it from mGridData at the given position.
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

public class AccListAdapter extends ArrayAdapter<classAclist>{

    private Context mContext;
    private int layoutResourceId;
    private ArrayList<classAclist> mGridData = new ArrayList<classAclist>();

    ViewHolder holder;
    /**
     * The context must be an Activity, because getView casts it to get a LayoutInflater.
     */
    public AccListAdapter(Context mContext, int layoutResourceId, ArrayList<classAclist> mGridData) {
        super(mContext, layoutResourceId, mGridData);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.mGridData = mGridData;
    }

    /**
     * Redraws the grid over the new list. The row count still comes from the list passed to the
     * constructor, so callers pass that same object back.
     */
    public void setGridData(ArrayList<classAclist> mGridData) {
        this.mGridData = mGridData;
        notifyDataSetChanged();
    }


    @Override
    public View getView( int position,  View row,  ViewGroup parent) {

        // Inflation and view lookups run only for a fresh row; a recycled row reuses the holder
        // kept in its tag.
        if (row == null) {
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();

            holder.id = (TextView) row.findViewById(R.id.txtid);
            holder.Name = (TextView) row.findViewById(R.id.grid_text);
            holder.imageView = (ImageView)row.findViewById(R.id.LayoutImages);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        classAclist item = mGridData.get(position);
        holder.id.setText(mGridData.get(position).getid());
        holder.Name.setText(mGridData.get(position).getname());

        // Picasso fetches the category image asynchronously into this cell's ImageView.
        Picasso.with(mContext).load(item.getimage()).into(holder.imageView);

        return row;
    }

    static class ViewHolder {
        TextView id,Name;
        TextView MRP;
        ImageView imageView;

    }
}
