/*
 * Draws each product as one grid cell: id, name, type, price, brand, video, food item and MRP as
 * text, plus an image loaded by Picasso. getView inflates a cell only when no recycled view is
 * offered. It keeps the cell's child views in a ViewHolder stored as the view's tag, so reused
 * cells skip the lookups. setGridData swaps the list getView reads and asks the grid to redraw.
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

public class FoodListAdapter extends ArrayAdapter<FoodListClass> {

    /**
     * Reassigned on every getView call; it only carries the current row's holder within that call.
     */
    ViewHolder holder;
    private Context mContext;
    private int layoutResourceId;
    /**
     * getView reads items from this field, but the item count comes from the list given to the
     * ArrayAdapter constructor. The two agree as long as setGridData gets that same list, as
     * FoodList does.
     */
    private ArrayList<FoodListClass> mGridData = new ArrayList<FoodListClass>();

    public FoodListAdapter(Context mContext, int layoutResourceId, ArrayList<FoodListClass> mGridData) {
        super(mContext, layoutResourceId, mGridData);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.mGridData = mGridData;
    }

    /**
     * Updates grid data and refresh grid items.
     */
    public void setGridData(ArrayList<FoodListClass> mGridData) {
        this.mGridData = mGridData;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            // The cast needs an Activity context; FoodList passes itself.
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.id = (TextView)row.findViewById(R.id.txtid);
            holder.Name = (TextView)row.findViewById(R.id.txtProductName);
            holder.Type = (TextView)row.findViewById(R.id.txtType);
            holder.Price = (TextView) row.findViewById(R.id.txtPrices);
            holder.Brand = (TextView)row.findViewById(R.id.txtbrand);
            holder.video = (TextView) row.findViewById(R.id.txtVideoURL);
            holder.FoodItem = (TextView) row.findViewById(R.id.txtFooditem);
            holder.MRP = (TextView)row.findViewById(R.id.txtMRP);
            holder.imageView = (ImageView) row.findViewById(R.id.imgdoglist);
            row.setTag(holder);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        FoodListClass item = mGridData.get(position);

        // Set the text data to views
        holder.id.setText(mGridData.get(position).getid());
        holder.Name.setText(mGridData.get(position).getname());
        holder.Type.setText(mGridData.get(position).gettype());
        holder.Price.setText(mGridData.get(position).getprice());
        holder.Brand.setText(mGridData.get(position).getbrand());
        holder.video.setText(mGridData.get(position).getvideo());
        holder.FoodItem.setText(mGridData.get(position).getfooditem());
        holder.MRP.setText(mGridData.get(position).getMRP());
         // Load image using Picasso into ImageView
        Picasso.with(mContext).load(item.getimage()).into(holder.imageView);
        return row;
    }


    static class ViewHolder {
        TextView id;
        TextView Name;
        TextView Type;
        TextView Price;
        TextView Brand;
        TextView video;
        TextView FoodItem;
        TextView MRP;
        ImageView imageView;
    }
}
