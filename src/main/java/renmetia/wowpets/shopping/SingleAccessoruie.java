/*
 * Shows one accessory passed in through Intent extras and lets the user put it in a server-side
 * cart. onCreate fills the views from the extras, loads the picture through a watermark URL with
 * Picasso, then calls CheckItem, whose answer sets the shared check flag. The Add Cart and Buy Now
 * taps read that flag: while it is "0" they call AddCart, which posts the item with the displayed
 * quantity, and set the flag to "1" at once. AddCart's callbacks put it back to "0" when the add
 * does not succeed. OrderItem is opened from the cart button, Buy Now and the options menu.
 */
package renmetia.wowpets.shopping;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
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

public class SingleAccessoruie extends AppCompatActivity {

    TextView ProductTitle;
    TextView name, price, sutable, colour, MRP, offer;

    ImageButton MyCarts;
    ImageButton Back;

    Button Decrease;
    Button Increase;
    TextView TextCount;

    String user;
    String total, Name, PetType, shopid, id;
    String imageurl;
    String Suitable, Colour, Mrps, offers;
    /**
     * Quantity picked with the plus and minus buttons, starting at 1. The request sends
     * TextCount's text, not this number, and that text is refreshed only while count stays above
     * zero.
     */
    int count = 1;
    Button AddCart;



    Button BuyNow;
    /**
     * Used only to delete the stored login when the server answers "2" to an add.
     */
    databasedb dbf = new databasedb(this);

    private ProgressDialog mProgressDialog;
    private ProgressDialog progressDialog;

    // "0" until Check_item.php says the item is in the cart, so a tap before or without its
    // answer can still add it.
    String url, imageurls,check = "0";
    private ImageView imageView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_accessoruie);

        ProductTitle = (TextView)findViewById(R.id.txpetfood);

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

                Intent intent = new Intent(SingleAccessoruie.this,OrderItem.class);
                startActivity(intent);
            }
        });

        // All values arrive as String extras, and a missing one is null. Through string
        // concatenation it shows as text such as "MRP null".
        user = getIntent().getStringExtra("kuser");

        PetType  = getIntent().getStringExtra("Pet");

        id = getIntent().getStringExtra("id");
        Name= getIntent().getStringExtra("name");
        shopid= getIntent().getStringExtra("shopid");
        imageurl= getIntent().getStringExtra("imageurl");
        total= getIntent().getStringExtra("total");
        Colour= getIntent().getStringExtra("Colour");
        Suitable= getIntent().getStringExtra("Suitable");
        Mrps= getIntent().getStringExtra("mrp");
        offers= getIntent().getStringExtra("offer");

        imageView = (ImageView) findViewById(R.id.imageView);

        // The image is shown through the watermark script, but the unwrapped imageurl is what
        // AddCart sends as "image".
        imageurls = "http://shop.example/shop/watermark.php?url="+imageurl;

        // NO_CACHE skips Picasso's memory cache, so the image is fetched again on each visit. The
        // placeholder stays if the load fails.
        Picasso.with(this).load(imageurls)
                .placeholder(R.drawable.ic_no_image)
                .noFade()
                .memoryPolicy(MemoryPolicy.NO_CACHE).into(imageView);

        name = (TextView)findViewById(R.id.txtNameFd);
        price = (TextView)findViewById(R.id.txtPriceFd);
        sutable = (TextView)findViewById(R.id.txtSutable);
        colour = (TextView)findViewById(R.id.txtColour);

        TextCount = (TextView) findViewById(R.id.edCountFd);

        MRP = (TextView)findViewById(R.id.txtMrps);
        offer = (TextView)findViewById(R.id.txtOffier);

        name.setText(Name);
        MRP.setText("MRP "+Mrps);
        offer.setText("Offer "+offers +"%");
        price.setText("Price Rs."+total);

        sutable.setText("Suitable : "+Suitable);
        colour.setText("Colour : "+Colour);

        // The request's answer arrives through a callback after onCreate has returned, so AddCart,
        // which is looked up further down, is already set when the response relabels it.
        CheckItem();

        Increase = (Button) findViewById(R.id.btnIncreaseFd);
        Decrease = (Button) findViewById(R.id.btndecreaseFd);

        Increase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Counting up from zero or below does not show the values up to 1. For example, at
                // count 0 one tap gives 1 and the text is rewritten as "1".
                count = count + 1;
                if (count > 0) {
                    TextCount.setText(String.valueOf(count));
                }

            }
        });

        Decrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text stays at its last positive value. For example, from 1 a tap makes count
                // 0 while the text still reads "1", so the quantity sent is still 1.
                count = count - 1;

                if (count > 0) {
                    TextCount.setText(String.valueOf(count));
                }
            }
        });

        AddCart = (Button) findViewById(R.id.btnCardFd);

        AddCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // matches() tests the whole string, so only exactly "0" allows an add. Setting
                // check to "1" right after the call makes a second tap during the request show
                // "Already Added". The callbacks reset it to "0" on failure.
                if(check.matches("0"))
                {
                    AddCart();
                    check = "1";
                }
                else {
                    Toast toast1 = Toast.makeText(getApplicationContext(), "Already Added", Toast.LENGTH_LONG);
                    toast1.setGravity(Gravity.CENTER, 0, 0);
                    toast1.show();
                }

            }
        });

        BuyNow = (Button) findViewById(R.id.btnBuysFd);

        BuyNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same guard as Add Cart. In both branches the user ends up on OrderItem.
                if(check.matches("0"))
                {
                    AddCart();
                    check = "1";

                    // OrderItem is started right after the request is queued, without waiting for
                    // the server's reply.
                    Intent intent = new Intent(getApplicationContext(), OrderItem.class);
                    startActivity(intent);
                }
                else
                {

                    Intent intent = new Intent(getApplicationContext(), OrderItem.class);
                    startActivity(intent);

                    Toast toast = Toast.makeText(getApplicationContext(),"Already Added", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
            }
        });



    }


    /**
     * Posts the item, with the user, shop, price and the quantity from TextCount, to
     * insert_order.php. The JSON "success" field picks the outcome: "1" marks the button as added,
     * "2" logs the user out, and anything else, a parse error or a network error resets check so
     * the item can be added again.
     */
    private void AddCart() {

        // The dialog cannot be cancelled, which blocks further taps until one of the callbacks
        // dismisses it.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("please wait...");
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        //on below line we are calling a string
        // request method to post the data to our API
        //in this we are calling a post method.
        StringRequest request = new StringRequest(Request.Method.POST, "https://shop.example/shop/insert_order.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    //converting response to json object
                    JSONObject obj = new JSONObject(response);


                    // getString throws JSONException when "success" is missing, which leads to the
                    // catch below. That catch resets check and dismisses the dialog.
                    String success = obj.getString("success");

                    if(success.matches("1")) {
                        AddCart.setText("Added to Cart");

                        Toast toast1 = Toast.makeText(getApplicationContext(), obj.getString("message"), Toast.LENGTH_LONG);
                        toast1.setGravity(Gravity.CENTER, 0, 0);
                        toast1.show();

                    }
                    else  if(success.matches("2")){
                        // session rejected by the server: log out and go back to the login screen
                        Toast toast1 = Toast.makeText(getApplicationContext(), obj.getString("message"), Toast.LENGTH_LONG);
                        toast1.setGravity(Gravity.CENTER, 0, 0);
                        toast1.show();

                        // Removes the locally stored login so that the Login screen starts without
                        // a saved session.
                        dbf.deletelogin();

                        Intent i = new Intent(SingleAccessoruie.this, Login.class);
                        // NEW_TASK together with CLEAR_TASK clears the back stack, so Back from
                        // Login cannot return to this screen.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(i);
                    }
                    else {
                        // Undoes the "1" set by the click handler so the user can retry.
                        check = "0";
                        Toast toast1 = Toast.makeText(getApplicationContext(), obj.getString("message"), Toast.LENGTH_LONG);
                        toast1.setGravity(Gravity.CENTER, 0, 0);
                        toast1.show();

                    }

                    mProgressDialog.dismiss();

                } catch (JSONException e) {
                    e.printStackTrace();
                    check = "0";
                    mProgressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley failure, timeouts included, resets the flag and shows the same
                // network message.
                check = "0";
                Toast toast = Toast.makeText(SingleAccessoruie.this, "Oops Network Connection Error. Try again", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                mProgressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                //on below line we are passing params.
                Map<String, String> params = new HashMap<>();

                params.put("shopid", shopid);
                params.put("item", id);
                params.put("user", user);
                params.put("name",Name);
                params.put("price", total);
                // Trimmed text of the counter, for example "3".
                params.put("qity", TextCount.getText().toString().trim());
                // Fixed values: the weight is always "1", and the title "Accessories" matches the
                // one CheckItem sends.
                params.put("weight", "1");
                params.put("type",  PetType);
                params.put("title",  "Accessories");
                params.put("image",  imageurl);

                //on below line we are returning our params.
                return params;
            }
        };
        MyVolley.getInstance(this).addToRequestQueue(request);
    }

    /**
     * Asks Check_item.php whether this item is already in the user's cart for this shop and copies
     * the reply's "success" string into check. Example: {"success":"1"} makes check "1" and
     * relabels the button, so later taps only show "Already Added". {"success":"0"} leaves adding
     * possible. If the reply cannot be parsed or fails, check keeps its earlier value.
     */
    private void CheckItem() {

        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("please wait...");
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        //on below line we are calling a string
        // request method to post the data to our API
        //in this we are calling a post method.
        StringRequest request = new StringRequest(Request.Method.POST, "http://shop.example/shop/Search/Check_item.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    //converting response to json object
                    JSONObject obj = new JSONObject(response);
                    // The server string is stored as is. Any value other than exactly "0" blocks
                    // AddCart in the click handlers.
                    check = obj.getString("success");

                    if(check.matches("1")) {

                        AddCart.setText("Added to Cart");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                }

                mProgressDialog.dismiss();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // A toast is shown only for a timeout that has no HTTP response. Other errors fail
                // silently and leave check unchanged.
                if (error.networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        Toast toast = Toast.makeText(SingleAccessoruie.this, "Oops Network Connection Error. Try again", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    }
                }
                // Dismissed on every error path, so the screen never stays blocked after a failed
                // check.
                mProgressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                // The item is sent as "itemid" here but as "item" in AddCart.
                params.put("shopid",shopid);
                params.put("user",user);
                params.put("itemid", id);
                params.put("title",  "Accessories");
                return params;
            }
        };
        MyVolley.getInstance(this).addToRequestQueue(request);
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The menu's mybutton opens OrderItem. Every other item, the Up arrow included, behaves
        // like Back.
        if (id == R.id.mybutton) {

            Intent myIntent = new Intent(getApplicationContext(), OrderItem.class);
            startActivity(myIntent);


        }
        else{
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        this.getMenuInflater().inflate(R.menu.mymenu, menu);

        return super.onCreateOptionsMenu(menu);
    }


}
