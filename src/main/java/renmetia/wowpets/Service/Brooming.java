/*
 * Lets a signed-in user tick grooming services and post a booking request for them. onCreate wires
 * the back and cart buttons and shows the title from the launching Intent. It copies the stored
 * login details into fields and gives the appointment button its click handler. Each click joins
 * the ticked labels into the shared result field, hides the list and posts the labels with the
 * login details. The reply either reveals the confirmation panel, sends the user back to Login, or
 * shows the server's message. Network failures and unreadable replies both go through NotBooked.
 */
package renmetia.wowpets.Service;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import renmetia.wowpets.Database.databasedb;
import renmetia.wowpets.Login;
import renmetia.wowpets.Notification.MyVolley;
import renmetia.wowpets.Payment.OrderItem;
import renmetia.wowpets.R;

public class Brooming extends AppCompatActivity {
    TextView ProductTitle;
    /**
     * Login details are copied once in onCreate and read later by getParams. If the login table
     * has no rows, they stay null.
     */
    String shopid,Names,email,userid,mobile,address,breeds,message;
   databasedb dbf=new databasedb(this);
   HashMap<String,String> map;
   ImageButton Back,MyCarts;
    LinearLayout Catagory,CatagoryHide;
    CheckBox ch1,ch2,ch3,ch4,ch5;
    Button appointment;
    /**
     * Selection text shared by the click handler, which builds it, and getParams, which sends it
     * as "title". Each click replaces it with a new builder.
     */
    StringBuilder result;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brooming);

        // The cart button opens OrderItem on top of this screen; Back below simply finishes it
        // through onBackPressed.
        MyCarts=(ImageButton)findViewById(R.id.mycarts);
        Back=(ImageButton)findViewById(R.id.btnBk);
        Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        MyCarts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in=new Intent(Brooming.this, OrderItem.class);
                startActivity(in);
            }
        });
        ProductTitle=(TextView)findViewById(R.id.txpetfood);
        // The heading text is whatever the caller put in the "knames" extra.
        String titleName = getIntent().getStringExtra("knames");
        ProductTitle.setText(titleName);

        // Start state: the service list is visible and the confirmation panel is hidden. Only a
        // successful reply swaps them.
        Catagory=(LinearLayout)findViewById(R.id.layoutCat);
        Catagory.setVisibility(View.VISIBLE);

        CatagoryHide=(LinearLayout)findViewById(R.id.layoutCatHide);
        CatagoryHide.setVisibility(View.GONE);

        appointment=(Button)findViewById(R.id.btnAppTraining);
        // Countlogin gates the read, so getlogin runs only when a stored login row exists. The
        // keys read here must match the column names databasedb puts in the map.
        if (dbf.Countlogin()>0){
            map=dbf.getlogin();
            Names=map.get("Name");
            email=map.get("email");
            shopid=map.get("shopid");
            userid=map.get("logId");
            mobile=map.get("mobile");
            address=map.get("address");
            breeds=map.get("breedname");
        }

        ch1 = (CheckBox) findViewById(R.id.check1);
         ch2 = (CheckBox) findViewById(R.id.check2);
         ch3 = (CheckBox) findViewById(R.id.check3);
         ch4 = (CheckBox) findViewById(R.id.check4);
        ch5 = (CheckBox) findViewById(R.id.check5);
        appointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A fresh builder on each click, so earlier selections never carry over. Labels
                // follow checkbox order, not tick order: ticking Hair cut and then Basic bath
                // still gives "Basic bath-Hair cut-".
                result = new StringBuilder();

                if (ch1.isChecked()) {
                    result.append("Basic bath-");
                }
                if (ch2.isChecked()) {
                    result.append("Medicated Bath-");
                }
                if (ch3.isChecked()) {
                    result.append("Tick bath-");
                }
                if (ch4.isChecked()) {
                    result.append("Hair cut-");
                }
                // The "0" marker stands for nothing ticked, and then no request is made. "Basic
                // bath" alone gives "Basic bath-"; with "Hair trimming", "Basic bath-Hair trimming-".
                if (ch5.isChecked()) {
                    result.append("Hair trimming-");
                }
                if (result.length() == 0) {
                    result.append("0");
                }
                if (!"0".equals(result.toString())){
                    // The list is hidden as soon as the request is queued. Only a "1" reply
                    // reveals CatagoryHide. Other replies leave the list hidden and the button
                    // showing; a failed request or an unreadable reply shows the list again.
                    Catagory.setVisibility(View.GONE);
                    // Volley delivers both listeners on the main thread, so they can change views
                    // directly.
                    final StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://shop.example/service/Insert_server_request.php",
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {

                                    try {
                                        JSONObject obj = new JSONObject(response);
                                        String success = obj.getString("success");
                                        // matches treats "1" as a regular expression over the
                                        // whole string, so only the exact value "1" counts as
                                        // booked. "01" or "1 " fall to the last branch.
                                        if (success.matches("1")) {
                                            Catagory.setVisibility(View.GONE);
                                            CatagoryHide.setVisibility(View.VISIBLE);
                                            appointment.setVisibility(View.GONE);

                                        } else if (success.matches("2")) {
                                            String msgs = obj.getString("message");
                                            Toast toast = Toast.makeText(getApplicationContext(), msgs, Toast.LENGTH_LONG);
                                            toast.setGravity(Gravity.CENTER, 0, 0);
                                            toast.show();
                                            dbf.deletelogin();
                                            Intent ini = new Intent(Brooming.this, Login.class);
                                            ini.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            ini.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            ini.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                            startActivity(ini);
                                        } else {
                                            // Any other code shows the server's message. If
                                            // "message" is missing, getString throws and the catch
                                            // runs NotBooked instead.
                                            String msgs = obj.getString("message");
                                            Toast toast = Toast.makeText(getApplicationContext(), msgs, Toast.LENGTH_LONG);
                                            toast.setGravity(Gravity.CENTER, 0, 0);
                                            toast.show();
                                        }
                                    } catch (JSONException e) {
                                        // Also reached when the body is not JSON or has no
                                        // "success" key.
                                        e.printStackTrace();
                                        NotBooked();
                                    }

                                }
                            }, new Response.ErrorListener() {
                        // Failures and timeouts show the list again with a message, so the user
                        // can choose and book again.
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            NotBooked();
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> mp = new HashMap<>();
                            mp.put("shopid", shopid);
                            mp.put("user", userid);
                            mp.put("name", Names);
                            mp.put("mobile", mobile);
                            mp.put("address", address);
                            mp.put("title", result.toString());
                            mp.put("sub", "Grooming");
                            mp.put("breed",breeds);
                            return mp;
                        }
                    };

                    // A 20000 ms timeout with 0 retries allows a single attempt. After 20 seconds
                    // without a reply, onErrorResponse runs.
                    stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000,
                            0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    MyVolley.getInstance(Brooming.this).addToRequestQueue(stringRequest);
                }


            }
        });
    }
    public void NewService(){

    }

    /** The request did not go through: the list shows again, and a message says so. */
    private void NotBooked() {
        // Only the list is restored. The button stays visible and the panel hidden, since neither
        // changes before a "1" reply.
        Catagory.setVisibility(View.VISIBLE);
        Toast toast = Toast.makeText(getApplicationContext(), "Oops Network Connection Error. Try again", Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
