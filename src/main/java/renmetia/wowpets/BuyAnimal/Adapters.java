/*
 * Binds PetClass items to grid cells for the pet listing. getView inflates the cell layout only
 * when no recycled view is given and caches its child views in a ViewHolder stored as the view's
 * tag. It then fills every text field, loads the image through Picasso, and shows or hides the
 * price row by the item's check value. PetList creates it with its own list and later calls
 * setGridData after adding items, which triggers a redraw.
 */
package renmetia.wowpets.BuyAnimal;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import renmetia.wowpets.R;

public class Adapters extends ArrayAdapter<PetClass> {
    private Context mContext;
    private int layoutResourceId;
    /**
     * Holds the list passed in by the caller, so items the caller adds to that list show after
     * notifyDataSetChanged.
     */
    private ArrayList<PetClass> mGridData = new ArrayList<PetClass>();
    ViewHolder holder;

    /**
     * The context must be an Activity, because getView casts it to get a layout inflater.
     */
    public Adapters(Context mContext, int layoutResourceId, ArrayList<PetClass> mGridData) {
        super(mContext, layoutResourceId, mGridData);
        this.layoutResourceId = layoutResourceId;
        this.mContext = mContext;
        this.mGridData = mGridData;
    }

    /**
     * Updates grid data and refresh grid items.
     */
    public void setGridData(ArrayList<PetClass> mGridData) {
        // Only swaps the reference and requests a redraw; PetList passes the same list it already
        // gave the constructor.
        this.mGridData = mGridData;
        notifyDataSetChanged();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A null convertView means no recycled cell is available, so a new one is inflated and its
        // lookups are cached. A reused cell gets the holder back from its tag, which avoids
        // findViewById on every scroll.
        if (convertView == null) {
            LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
            convertView = inflater.inflate(layoutResourceId, parent, false);
            holder = new ViewHolder();
            holder.id = (TextView) convertView.findViewById(R.id.txtid);
            holder.name = (TextView) convertView.findViewById(R.id.txtProductName);
            holder.price = (TextView) convertView.findViewById(R.id.txtAmount);
            holder.sex = (TextView) convertView.findViewById(R.id.txtSex);
            holder.KCI=(TextView)convertView.findViewById(R.id.txtKCI);
            holder.status=(TextView)convertView.findViewById(R.id.txtStatus);
            holder.date=(TextView)convertView.findViewById(R.id.txtDates);
            holder.imageView = (ImageView) convertView.findViewById(R.id.imgdoglist);
            holder.layout=(LinearLayout)convertView.findViewById(R.id.layoutPrice);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PetClass item = mGridData.get(position);
        holder.id.setText(mGridData.get(position).getid());
        holder.name.setText(mGridData.get(position).getname());
        holder.price.setText(mGridData.get(position).getprice());
        holder.sex.setText(mGridData.get(position).getsex());
        holder.KCI.setText(mGridData.get(position).getKCI());
        holder.status.setText(mGridData.get(position).getstatus());
        holder.date.setText(mGridData.get(position).getdate());
        // Picasso loads into the cached ImageView. The URL comes from the item as PetList set it,
        // and PetList leaves it unset when the feed gives an empty kimage.
        Picasso.with(mContext).load(item.getimage()).into(holder.imageView);
        String check=mGridData.get(position).getCheck();

        // matches applies a regex to the whole string, so only exactly "2" hides the price row.
        // PetList stores its adop value here: "2" for adoption and "1" for sale, so adoption cells
        // hide the price and sale cells show it.
        if(check.matches("2"))
        {
            holder.layout.setVisibility(View.GONE);
        }
        else
        {
            // Set explicitly because a recycled cell may still have the row hidden from an
            // adoption item it showed before.
            holder.layout.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    static class ViewHolder {

        TextView id;
        TextView name;
        TextView price;
        TextView sex;
        TextView KCI;
        TextView status;
        TextView date;
        ImageView imageView;
        LinearLayout layout;

    }

}
