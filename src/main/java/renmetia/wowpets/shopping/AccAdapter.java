/*
 * Binds accessory records to grid cells. getView inflates the row layout only when no recycled
 * view is offered and caches the child views in a ViewHolder kept in the row's tag. It then fills
 * the texts from the record at that position and has Picasso load the record's image. Rows are
 * read from mGridData, while ArrayAdapter counts rows from the list given to its constructor, so
 * callers keep one list object, refill it, and then call setGridData.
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

public class AccAdapter extends ArrayAdapter<AccCalss>{

    private Context mContext;
    private int layoutResourceId;
    private ArrayList<AccCalss> mGridData = new ArrayList<AccCalss>();
    ViewHolder holder;
    /**
     * The context must be an Activity, because getView casts it to reach a LayoutInflater.
     */
    public AccAdapter(Context mContext, int layoutResourceId, ArrayList<AccCalss> mGridData) {
        super(mContext, layoutResourceId, mGridData);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.mGridData = mGridData;
    }

    /**
     * Swaps the list that getView reads and asks the attached grid to redraw. The row count still
     * comes from the constructor's list, so a different list object here lets the count and the
     * lookups disagree.
     */
    public void setGridData(ArrayList<AccCalss> mGridData) {
        this.mGridData = mGridData;
        notifyDataSetChanged();
    }


    @Override
    public View getView( int position,  View row,  ViewGroup parent) {

            // A null row means nothing can be recycled, so the layout is inflated and its views
            // are looked up once. A reused row hands back the holder saved in its tag instead.
            if (row == null) {
                LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
                row = inflater.inflate(layoutResourceId, parent, false);
                holder = new ViewHolder();

            holder.id = (TextView) row.findViewById(R.id.txtid);
            holder.Name = (TextView) row.findViewById(R.id.txtProductName);
            holder.Price = (TextView) row.findViewById(R.id.txtAmount);
                holder.colour = (TextView) row.findViewById(R.id.txtcolours);
                holder.type = (TextView) row.findViewById(R.id.txttypes);
                holder.suitable = (TextView) row.findViewById(R.id.txtsuitable);
                holder.MRP = (TextView) row.findViewById(R.id.txtsuitable);
            holder.imageView = (ImageView)row.findViewById(R.id.imgdoglist);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        // Position is bounded by the row count of the list given to super, which is only safe
        // while that list and mGridData are the same object.
        AccCalss item = mGridData.get(position);
        holder.id.setText(mGridData.get(position).getid());
        holder.Name.setText(mGridData.get(position).getname());
        holder.Price.setText(mGridData.get(position).getprice());
        holder.colour.setText(mGridData.get(position).getColour());
        holder.type.setText(mGridData.get(position).getType());
        holder.suitable.setText(mGridData.get(position).getsuitable());

        // Picasso loads the image off the UI thread and places it in this cell's ImageView.
        Picasso.with(mContext).load(item.getimage()).into(holder.imageView);

        return row;
    }

    static class ViewHolder {
        TextView id,Name,Price;
        TextView colour,type,suitable;
        TextView MRP;
        ImageView imageView;

    }
}
