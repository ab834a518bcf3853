/*
 * Shows one pet's details, passed in through the launching Intent, and lets the stored user send a
 * request for it. onCreate reads the extras and the saved login row, fills the views and wires the
 * buy button to a confirmation dialog. Confirming calls SubmitRequest, which posts the pet and
 * user fields through the shared Volley queue. On a success reply it calls sendSinglePush to
 * notify the shop, then restarts PetList as a fresh task for the same pet type. Both requests
 * store their progress dialog in the same field, replacing the previous reference.
 */
package renmetia.wowpets.BuyAnimal;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import renmetia.wowpets.Database.databasedb;
import renmetia.wowpets.Notification.MyVolley;
import renmetia.wowpets.Payment.OrderItem;
import renmetia.wowpets.R;

public class Single_animals extends AppCompatActivity {
    TextView name, price, gender, kci;
    /**
     * Filled in onCreate and read later inside getParams, when Volley builds the request body, so
     * they must be set before the buy button can be pressed.
     */
    String adaption, Mobile, imageurl, id, total,KCIs, Names, email, user, shopid,Genders, PetType;
    private ImageView imageView;
    EditText editText;
    Button Submit;
    private ProgressDialog mProgressDialog;
    HashMap<String, String> map;
    int check = 0;
    /**
     * SQLiteOpenHelper opens its database only on the first query, so building the helper during
     * construction with this activity as context is enough; Countlogin in onCreate is the first
     * access.
     */
    databasedb dbf = new databasedb(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_animals);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // getStringExtra returns null for any key the caller did not put, and these values are
        // later sent as request parameters as they are.
        PetType = getIntent().getStringExtra("pet");
        id = getIntent().getStringExtra("kid");
        total = getIntent().getStringExtra("total");
        imageurl = getIntent().getStringExtra("imageurl");

        name = (TextView) findViewById(R.id.txtNameFd);
        price = (TextView) findViewById(R.id.txtPriceFd);
        gender = (TextView) findViewById(R.id.txtGender);
        kci = (TextView) findViewById(R.id.txtKCI);

        name.setText(getIntent().getStringExtra("name"));
        Genders=getIntent().getStringExtra("gender");
        adaption = getIntent().getStringExtra("adaption");
        gender.setText("Gender : "+Genders);
        KCIs=getIntent().getStringExtra("kci");
        kci.setText("KCI Registed : "+KCIs);
        price.setText("Price Rs." + total);
        imageView = (ImageView) findViewById(R.id.imageView);
        editText = (EditText) findViewById(R.id.edMessage);

        // Profile fields are only loaded when a login row exists; otherwise user, Names, email,
        // Mobile and shopid stay null.
        if (dbf.Countlogin() > 0) {
            map = dbf.getlogin();
            user = map.get("logId");
            Names=map.get("Name");
            email=map.get("email");
            Mobile=map.get("mobile");
            shopid=map.get("shopid");
        }

        // Replaces the raw URL with the watermark script's address carrying it as the url
        // parameter; this wrapped form is also what SubmitRequest later sends as image.
        imageurl="http://petstore.example/app/watermark.php?url="+imageurl;
        // The placeholder drawable stays visible until the download finishes, and noFade swaps the
        // image in without the fade animation.
        Picasso.with(this).load(imageurl).placeholder(R.drawable.ic_no_image).noFade().into(imageView);
        Submit = (Button) findViewById(R.id.btnBuysAn);
        Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request is only sent from the positive button; the negative button just
                // closes the dialog.
                new AlertDialog.Builder(Single_animals.this)
                        .setTitle("Confirm")
                        .setMessage("Are you sure you want to Confirm?")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                SubmitRequest();
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();

            }
        });

        // matches treats "1" as a regular expression over the whole string, so "1" shows the price
        // while "0", "11" or an empty value hide it; the adaption extra must be present, as
        // matches is called on it directly.
        if(adaption.matches("1")){
            price.setVisibility(View.VISIBLE);
        }else{
            price.setVisibility(View.GONE);
        }

    }

    /**
     * Shows a blocking progress dialog and queues a POST of the order fields; the listeners
     * dismiss the dialog and either report the server's message or show the network error toast.
     */
    private void SubmitRequest() {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("please wait...");
        // Non-cancelable, so the user cannot dismiss it with Back; only the response or error
        // listener closes it.
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://petstore.example/app/Insert_request_pet.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        mProgressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The success flag is compared as a string, so only a value of exactly
                            // "1" counts as success; a missing "success" or "message" key throws
                            // JSONException and ends in RequestFailed.
                            if (jsonObject.getString("success").matches("1")) {
                                Toast toast = Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                // The shop is notified only after the server accepts the request;
                                // sendSinglePush reassigns mProgressDialog to its own dialog.
                                sendSinglePush();
                                Intent intent = new Intent(getApplicationContext(), PetList.class);
                                intent.putExtra("type",PetType);
                                // NEW_TASK together with CLEAR_TASK empties the back stack, so
                                // Back from PetList does not return to this detail screen.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                startActivity(intent);

                            } else {
                                Toast toast = Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            }
                            mProgressDialog.dismiss();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A reply that is not valid JSON is shown to the user with the same
                            // toast as a network failure.
                            RequestFailed();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mProgressDialog.dismiss();
                RequestFailed();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> MyData = new HashMap<String, String>();
                MyData.put("shopid", shopid);
                MyData.put("user", user);
                MyData.put("item",id);
                MyData.put("name",Names);
                MyData.put("mobile",Mobile);
                MyData.put("email",email);
                MyData.put("pet_name",name.getText().toString().trim());
                MyData.put("kyc",KCIs);
                MyData.put("price",total);
                MyData.put("sex",Genders);
                // Sends the watermark-wrapped URL built in onCreate, not the raw extra.
                MyData.put("image",imageurl);
                MyData.put("message", editText.getText().toString().trim());

                return MyData;
            }
        };
        MyVolley.getInstance(this).addToRequestQueue(stringRequest);
    }

    private void RequestFailed() {
        Toast toast = Toast.makeText(getApplicationContext(), "Oops Network Connection Error. Try again", Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Posts a fixed title and message to the push endpoint so the shop learns of the new order;
     * its progress dialog is dismissed when a response arrives.
     */
    private void sendSinglePush() {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("Sending Push");
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://petstore.example/app/FcmExample/sendSinglePush.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        mProgressDialog.dismiss();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                final String pushtitle = "Animal Store";
                final String pushmessage = "You have received one order";
                String imageurl = "";

                final String mOne = "";
                Map<String, String> params = new HashMap<String, String>();
                params.put("title", pushtitle);
                params.put("message", pushmessage);
                if (!TextUtils.isEmpty(mOne)) {
                    params.put("image", imageurl);
                }
                // The shop id is sent under the "email" key.
                params.put("email", shopid);
                return params;
            }
        };

        MyVolley.getInstance(this).addToRequestQueue(stringRequest);

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // mybutton opens the order list; any other item, including the Up arrow enabled in
        // onCreate, goes back.
        if (item.getItemId() == R.id.mybutton) {
            startActivity(new Intent(getApplicationContext(), OrderItem.class));
        } else {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu that supplies the mybutton item handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.mymenu, menu);
        return super.onCreateOptionsMenu(menu);
    }
}
