/*
 * Shows one food product and puts it in the cart for the member. Setup starts a chain of requests:
 * FoodDetails fills the price and MRP, then calls CheckItem. CheckItem sets check and enables both
 * buttons. check works as a guard: "0" means an insert may be sent, and "1" means the item is
 * already in the cart or an insert is in flight. AddCart resets it to "0" when the server refuses
 * or the request fails, so the user can retry.
 */
package renmetia.wowpets.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import renmetia.wowpets.Database.databasedb;
import renmetia.wowpets.Login;
import renmetia.wowpets.Notification.MyVolley;
import renmetia.wowpets.Payment.OrderItem;
import renmetia.wowpets.R;

/**
 * One food product. Its price and MRP come from food_details.php by kid; Add to Cart and Buy Now
 * are enabled once that and Check_item.php have answered, so check is set before they read it.
 */
public class Single_petfood extends AppCompatActivity {

    TextView name, price, MRP;

    ImageButton MyCarts;
    ImageButton Back;

    Button Decrease;
    Button Increase;
    TextView TextCount;

    /**
     * user, the product id, the name, the pet type, shopid and imageurl all come from the starting
     * intent. They are later sent back in the request parameters.
     */
    String user;
    /**
     * total holds the kprice string from food_details and is posted as the price in AddCart.
     */
    String total, Name, PetType, shopid, id;
    String imageurl;
    String Mrps;
    /**
     * Starts at 1 to match the quantity shown before any tap; AddCart reads the displayed text
     * rather than this field.
     */
    int count = 1;
    Button AddCart;

    Button BuyNow;
    databasedb dbf = new databasedb(this);

    String imageurls, check;
    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_petfood);

        MyCarts = (ImageButton)findViewById(R.id.mycarts);
        Back = (ImageButton)findViewById(R.id.btnBk);

        Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        MyCarts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Single_petfood.this, OrderItem.class);
                startActivity(intent);
            }
        });

        user = getIntent().getStringExtra("kuser");
        PetType = getIntent().getStringExtra("Pet");
        id = getIntent().getStringExtra("kid");
        Name = getIntent().getStringExtra("name");
        shopid = getIntent().getStringExtra("shopid");
        imageurl = getIntent().getStringExtra("imageurl");

        imageView = (ImageView) findViewById(R.id.imageView);

        // The image is loaded through the watermark endpoint, with imageurl appended without
        // encoding.
        imageurls = "http://shop.example/shop/watermark.php?url="+imageurl;

        // NO_CACHE skips the memory-cache lookup, so each visit fetches the image again, showing
        // the placeholder until it loads.
        Picasso.with(this).load(imageurls)
                .placeholder(R.drawable.ic_no_image)
                .noFade()
                .memoryPolicy(MemoryPolicy.NO_CACHE).into(imageView);

        name = (TextView)findViewById(R.id.txtNameFd);
        price = (TextView)findViewById(R.id.txtPriceFd);
        MRP = (TextView)findViewById(R.id.txtMrps);
        TextCount = (TextView) findViewById(R.id.edCountFd);

        name.setText(Name);

        Increase = (Button) findViewById(R.id.btnIncreaseFd);
        Decrease = (Button) findViewById(R.id.btndecreaseFd);

        Increase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no upper limit on the quantity.
                count = count + 1;
                TextCount.setText(String.valueOf(count));
            }
        });

        Decrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quantity stays at least 1.
                if (count > 1) {
                    count = count - 1;
                    TextCount.setText(String.valueOf(count));
                }
            }
        });

        AddCart = (Button) findViewById(R.id.btnCardFd);

        AddCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // check is set to "1" before the request goes out, so a second tap while it is in
                // flight shows "Already Added" instead of posting twice.
                if (check.matches("0")) {
                    check = "1";
                    AddCart(false);
                } else {
                    Toast toast1 = Toast.makeText(Single_petfood.this, "Already Added", Toast.LENGTH_LONG);
                    toast1.setGravity(Gravity.CENTER, 0, 0);
                    toast1.show();
                }
            }
        });

        BuyNow = (Button) findViewById(R.id.btnBuysFd);

        BuyNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the item is already in the cart or being added, Buy Now goes straight to
                // the order list without another insert.
                if (check.matches("0")) {
                    check = "1";
                    // OrderItem opens once the item is in the cart.
                    AddCart(true);
                } else {
                    Intent intent = new Intent(Single_petfood.this, OrderItem.class);
                    startActivity(intent);
                }
            }
        });

        // Starts the chain; CheckItem runs only after the details have arrived and been parsed.
        FoodDetails();
    }

    private void FoodDetails() {
        StringRequest request = new StringRequest(Request.Method.GET, "http://storefront.example/shop/food_details.php?shopid="+shopid+"&kid="+id, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Only the first entry of posts is used. An empty array or a missing key
                    // throws JSONException, shows "No Data", and CheckItem never runs.
                    JSONObject post = new JSONObject(response).getJSONArray("posts").getJSONObject(0);
                    total = post.getString("kprice");
                    Mrps = post.getString("kmrp");
                    price.setText("Price Rs."+total);
                    MRP.setText("MRP "+Mrps);
                    // Called after total is set, so a later AddCart always has a price to send.
                    CheckItem();
                } catch (JSONException e) {
                    Toast.makeText(Single_petfood.this, "No Data", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                NetworkError(error);
            }
        });
        MyVolley.getInstance(this).addToRequestQueue(request);
    }

    private void AddCart(final boolean buy) {
        StringRequest request = new StringRequest(Request.Method.POST, "https://shop.example/shop/insert_order.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    //converting response to json object
                    JSONObject obj = new JSONObject(response);

                    // The message is shown for every code. For example, "1" marks the button and
                    // may open the order list, "2" clears the login, and any other code lets the
                    // user tap again.
                    String success = obj.getString("success");

                    Toast toast1 = Toast.makeText(Single_petfood.this, obj.getString("message"), Toast.LENGTH_LONG);
                    toast1.setGravity(Gravity.CENTER, 0, 0);
                    toast1.show();

                    if (success.matches("1")) {
                        AddCart.setText("Added to Cart");
                        if (buy) {
                            Intent intent = new Intent(Single_petfood.this, OrderItem.class);
                            startActivity(intent);
                        }
                    } else if (success.matches("2")) {
                        // session rejected by the server: log out and go back to the login screen
                        dbf.deletelogin();

                        // Clearing the task removes this screen and the menu, so back from Login
                        // cannot return to a signed-out product page.
                        Intent i = new Intent(Single_petfood.this, Login.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(i);
                    } else {
                        // Any other code undoes the guard set in onClick so the item can be added
                        // again.
                        check = "0";
                    }

                } catch (JSONException e) {
                    // An unreadable reply also resets the guard, so the user can retry.
                    check = "0";
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error the guard is reset before any timeout message is
                // shown.
                check = "0";
                NetworkError(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("shopid", shopid);
                params.put("item", id);
                params.put("user", user);
                params.put("name", Name);
                params.put("price", total);
                // The quantity is the shown text; for example, two Increase taps from 1 send "3".
                params.put("qity", TextCount.getText().toString().trim());
                params.put("weight", "1");
                params.put("type", PetType);
                // title "Food" is the same value CheckItem sends, so both requests refer to the
                // food category for this item id.
                params.put("title", "Food");
                params.put("image", imageurl);

                return params;
            }
        };
        MyVolley.getInstance(this).addToRequestQueue(request);
    }

    private void CheckItem() {
        StringRequest request = new StringRequest(Request.Method.POST, "http://shop.example/shop/Search/Check_item.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    //converting response to json object
                    JSONObject obj = new JSONObject(response);
                    // The server's success string becomes the guard: "1" marks the item as already
                    // in the cart, and other values leave adding allowed only if they equal "0".
                    check = obj.getString("success");

                    if (check.matches("1")) {
                        AddCart.setText("Added to Cart");
                    }
                    // The buttons are enabled only after a parsed reply, so check has a value by
                    // the first tap. A malformed reply or a network error leaves them as they
                    // were.
                    AddCart.setEnabled(true);
                    BuyNow.setEnabled(true);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                NetworkError(error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                params.put("shopid", shopid);
                params.put("user", user);
                params.put("itemid", id);
                params.put("title", "Food");
                return params;
            }
        };
        MyVolley.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Only a timeout without any network response shows a message; every other error is silent.
     * The class test is exact, so subclasses of TimeoutError do not match.
     */
    private void NetworkError(VolleyError error) {
        if (error.networkResponse == null) {
            if (error.getClass().equals(TimeoutError.class)) {
                Toast toast = Toast.makeText(Single_petfood.this, "Oops Network Connection Error. Try again", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }
}
