/*
 * Form that posts one pet either for sale or for adoption, depending on the sale extra. Only "1"
 * counts as a sale. Any other value retitles the screen and hides the price row. The user and shop
 * ids come from local storage, and the two radio groups keep sex and kci current through their
 * listeners. Submit needs only a pet name; the server's message is always shown, and the screen
 * closes only when success is "1".
 */
package renmetia.wowpets.SellPets;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import renmetia.wowpets.Database.databasedb;
import renmetia.wowpets.Notification.MyVolley;
import renmetia.wowpets.R;

public class SellPetActivity extends AppCompatActivity {
    EditText PetName, Price;
    RadioGroup Gender, KCI;
    LinearLayout PriceLayout;
    TextView Title;
    Button Submit;
    /**
     * sale and type come from the starting intent and are sent back unchanged as adop and type.
     */
    String sale, type, sex, kci, shopid, user;
    HashMap<String, String> map;
    databasedb dbf = new databasedb(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sell_pet);
        sale = getIntent().getStringExtra("sale");
        type = getIntent().getStringExtra("type");

        if (dbf.Countlogin() > 0) {
            map = dbf.getlogin();
            user = map.get("logId");
            shopid = map.get("shopid");
        }

        Title = (TextView) findViewById(R.id.txtSellTitle);
        PetName = (EditText) findViewById(R.id.edSellPetName);
        Price = (EditText) findViewById(R.id.edSellPrice);
        PriceLayout = (LinearLayout) findViewById(R.id.layoutSellPrice);
        Submit = (Button) findViewById(R.id.btnSellSubmit);

        if (sale.matches("1")) {
            Title.setText("Sell your " + type);
        } else {
            Title.setText("Give your " + type + " for adoption");
            PriceLayout.setVisibility(View.GONE);
        }

        // sex stays "Male" until the group reports a change, because the listener fires only on a
        // change.
        sex = "Male";
        Gender = (RadioGroup) findViewById(R.id.rdSellGender);
        Gender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rdSellMale) {
                    sex = "Male";
                } else if (checkedId == R.id.rdSellFemale) {
                    sex = "Female";
                }
            }
        });

        // Like sex, kci keeps "Yes" until the KCI group reports another button.
        kci = "Yes";
        KCI = (RadioGroup) findViewById(R.id.rdSellKci);
        KCI.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rdSellKciYes) {
                    kci = "Yes";
                } else if (checkedId == R.id.rdSellKciNo) {
                    kci = "No";
                }
            }
        });

        Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the pet name is checked; the price may be empty even when selling.
                if (PetName.getText().toString().trim().matches("")) {
                    PetName.setError("Please enter Pet Name");
                    PetName.requestFocus();
                } else {
                    SellPet();
                }
            }
        });
    }

    private void SellPet() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "http://petstore.example/app/insert_sell_pet.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            Toast toast = Toast.makeText(getApplicationContext(), jsonObject.getString("message"), Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            // Any success value other than "1" keeps the form open so it can be
                            // corrected and sent again.
                            if (jsonObject.getString("success").matches("1")) {
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            // Network errors are ignored: no message is shown and the form stays as it was.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Built when Volley sends the request, so it carries the field text at that
                // moment.
                Map<String, String> MyData = new HashMap<String, String>();
                MyData.put("shopid", shopid);
                MyData.put("user", user);
                MyData.put("name", PetName.getText().toString().trim());
                MyData.put("sex", sex);
                MyData.put("kci", kci);
                // The price text is sent in adoption mode too, even though its row is hidden.
                MyData.put("price", Price.getText().toString().trim());
                MyData.put("type", type);
                MyData.put("adop", sale);
                return MyData;
            }
        };
        MyVolley.getInstance(this).addToRequestQueue(stringRequest);
    }
}
