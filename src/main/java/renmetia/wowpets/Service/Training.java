/*
 * Lets a signed-in user tick any of nine dog-training services and post a booking request for
 * them. onCreate shows the title from the launching Intent, wires the back and cart buttons, and
 * copies the stored login details into fields. It also finds the checkboxes and sets the
 * appointment button's handler. A click joins the ticked labels into the shared result field,
 * hides the list and posts the labels with the login details under "Training". The reply reveals
 * the confirmation panel, signs the user out, or shows the server's message. The action-bar menu
 * offers the same cart and back actions.
 */
package renmetia.wowpets.Service;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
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

public class Training extends AppCompatActivity {
    TextView ProductTitle;
    ImageButton Back,MyCarts;
    LinearLayout Catagory,CatagoryHide;
    /**
     * Set once in onCreate from the stored login row and read later by getParams. If no row is
     * stored, they stay null.
     */
    String shopid,Names,email,userid,mobile,address,breeds;
    databasedb dbf = new databasedb(this);
    HashMap<String, String> map;
    /**
     * Shared between the click handler, which fills it, and getParams, which sends it. It is
     * replaced on each click.
     */
    StringBuilder result;
    CheckBox ch1,ch2,ch3,ch4,ch5,ch6,ch7,ch8,ch9;
    Button appointment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_training);

        ProductTitle=(TextView)findViewById(R.id.txpetfood);
        // The heading is taken from the "knames" extra of the Intent that opened this screen.
        String titleName = getIntent().getStringExtra("knames");
        ProductTitle.setText(titleName);
        MyCarts=(ImageButton)findViewById(R.id.mycarts);

        Back=(ImageButton)findViewById(R.id.btnBk);
        Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Opens the order list on top of this screen, the same target as the menu's mybutton item.
        MyCarts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in=new Intent(Training.this, OrderItem.class);
                startActivity(in);
            }
        });
        // Initial state: the choices are visible and the confirmation panel is gone until a
        // booking succeeds.
        Catagory=(LinearLayout)findViewById(R.id.layoutCat);
        Catagory.setVisibility(View.VISIBLE);

        CatagoryHide=(LinearLayout)findViewById(R.id.layoutCatHide);
        CatagoryHide.setVisibility(View.GONE);

        appointment=(Button)findViewById(R.id.btnAppTraining);
        // getlogin is only called when Countlogin reports at least one row. The map keys must
        // match what databasedb stores.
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
        ch6=(CheckBox)findViewById(R.id.check6);
        ch7=(CheckBox)findViewById(R.id.check7);
        ch8=(CheckBox)findViewById(R.id.check8);
        ch9=(CheckBox)findViewById(R.id.check9);

        appointment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click starts from empty. Labels are appended in checkbox order with a
                // trailing "-". Ticking Daily Walking and then Obedience gives "Obedience-Daily
                // Walking-".
                result = new StringBuilder();
                if (ch1.isChecked()){
                    result.append("Puppy Training-");
                }
                if (ch2.isChecked()){
                    result.append("Family Dog Training-");
                }
                if (ch3.isChecked()){
                    result.append("Manners Training-");
                }
                if (ch4.isChecked()){
                    result.append("Obedience-");
                }
                if (ch5.isChecked()){
                    result.append("Behavioral Modification-");
                }
                if (ch6.isChecked()){
                    result.append("Sports Training-");
                }
                if (ch7.isChecked()){
                    result.append("Assistance / Disabilities-");
                }
                if (ch8.isChecked()){
                    result.append("Guard / Protection-");
                }
                if (ch9.isChecked()){
                    result.append("Daily Walking-");
                }
                if (result.length() == 0) {
                    result.append("0");
                }

                // The bare "0" means nothing was ticked; anything else is posted.
                if (!"0".equals(result.toString())){
                    // Hidden before the reply arrives. Only a "1" reply swaps in CatagoryHide and
                    // hides the button. Other replies leave the list hidden; a failed request or an
                    // unreadable reply shows it again.
                    Catagory.setVisibility(View.GONE);
                    // A single POST per click. Volley runs both listeners on the main thread, so
                    // they may touch the views.
                    final StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://shop.example/service/Insert_server_request.php",
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String response) {

                                    try {
                                        JSONObject obj = new JSONObject(response);
                                        String success = obj.getString("success");
                                        // matches compares the whole string against the pattern
                                        // "1", so only exactly "1" is treated as booked.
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
                                            Intent ini = new Intent(Training.this, Login.class);
                                            ini.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            ini.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            ini.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                            startActivity(ini);
                                        } else {
                                            // Other codes only show the server's text. A missing
                                            // "message" key throws and ends in NotBooked.
                                            String msgs = obj.getString("message");
                                            Toast toast = Toast.makeText(getApplicationContext(), msgs, Toast.LENGTH_LONG);
                                            toast.setGravity(Gravity.CENTER, 0, 0);
                                            toast.show();
                                        }
                                    } catch (JSONException e) {
                                        // Reached when the reply is not JSON or lacks "success" or
                                        // "message".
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
                            mp.put("sub", "Training");
                            mp.put("breed",breeds);
                            return mp;
                        }
                    };

                    // A 20000 ms timeout and 0 retries: one attempt only. A reply slower than 20
                    // seconds ends in onErrorResponse.
                    stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000,
                            0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    MyVolley.getInstance(Training.this).addToRequestQueue(stringRequest);
                }
            }
        });
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.mymenu, menu);
        // Returns whatever the superclass returns after the items are added.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // mybutton opens OrderItem. Every other item, the action-bar home arrow included, acts as
        // Back.
        int id=item.getItemId();
        if (id==R.id.mybutton){
            Intent gi = new Intent(getApplicationContext(), OrderItem.class);
            startActivity(gi);

        }else {
            onBackPressed();
        }
        // The superclass result is returned for both branches, so handling is not reported as
        // consumed here.
        return super.onOptionsItemSelected(item);
    }

    /** The request did not go through: the list shows again, and a message says so. */
    private void NotBooked() {
        // Restores only the choices. The button and panel are untouched because they only change
        // on a "1" reply.
        Catagory.setVisibility(View.VISIBLE);
        Toast toast = Toast.makeText(getApplicationContext(), "Oops Network Connection Error. Try again", Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
