/*
 * Lists the cart lines for the stored member and shows their summed price. The user and shop ids
 * come from local storage and are sent as query parameters of a GET request. The reply's posts
 * array becomes one list row per entry, and each row's price times quantity is added to the total.
 */
package renmetia.wowpets.Payment;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import renmetia.wowpets.Database.databasedb;
import renmetia.wowpets.Notification.MyVolley;
import renmetia.wowpets.R;

public class OrderItem extends AppCompatActivity {

    ListView listOrder;
    TextView txtTotal;
    ArrayList<String> items = new ArrayList<>();
    ArrayAdapter<String> adapter;
    String user, shopid;
    HashMap<String, String> map;
    databasedb dbf = new databasedb(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_item);

        listOrder = (ListView) findViewById(R.id.listOrder);
        txtTotal = (TextView) findViewById(R.id.txtTotal);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items);
        listOrder.setAdapter(adapter);

        // With no stored login, user and shopid stay null, and string concatenation puts the text
        // "null" into the query.
        if (dbf.Countlogin() > 0) {
            map = dbf.getlogin();
            user = map.get("logId");
            shopid = map.get("shopid");
        }

        StringRequest request = new StringRequest(Request.Method.GET, "http://shop.example/shop/order_list.php?shopid=" + shopid + "&user=" + user, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray posts = new JSONObject(response).getJSONArray("posts");
                    double total = 0;
                    for (int i = 0; i < posts.length(); i++) {
                        JSONObject post = posts.getJSONObject(i);
                        String qity = post.optString("qity");
                        String price = post.optString("price");
                        items.add(post.optString("name") + "  x " + qity + "  Rs." + price);
                        // price and qity are parsed as doubles; for example 150 × 2 adds 300. A
                        // non-numeric value throws NumberFormatException, which ends the loop
                        // there, and the total line is not set.
                        total += Double.parseDouble(price) * Double.parseDouble(qity);
                    }
                    adapter.notifyDataSetChanged();
                    // An empty posts array leaves the list empty and shows the empty-cart text
                    // instead of a total.
                    if (posts.length() == 0) {
                        txtTotal.setText("Your cart is empty");
                    } else {
                        // A whole-number total is printed without a decimal part: 300.0 shows as
                        // "Total Rs.300", while 25.5 shows as "Total Rs.25.5".
                        txtTotal.setText("Total Rs." + (total == (long) total ? String.valueOf((long) total) : String.valueOf(total)));
                    }
                } catch (JSONException | NumberFormatException e) {
                    // A malformed reply is only logged, so the screen keeps an empty list and no
                    // total.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(OrderItem.this, "Oops Network Connection Error. Try again", Toast.LENGTH_LONG).show();
            }
        });
        MyVolley.getInstance(this).addToRequestQueue(request);
    }
}
