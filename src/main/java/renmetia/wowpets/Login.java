/*
 * Collects an email and password, requires both to be non-empty after trimming, and posts them to
 * the login endpoint through the shared Volley queue. A reply with success "1" has its member
 * object copied key by key into local storage with Inserlogin, and MainMenu then replaces the
 * whole task. Any other reply shows the server's message. A blocking progress dialog covers the
 * request, and both the reply and the error path dismiss it.
 */
package renmetia.wowpets;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import renmetia.wowpets.Database.databasedb;
import renmetia.wowpets.Notification.MyVolley;

public class Login extends AppCompatActivity {
    EditText Email, Password;
    Button Signin, Signup;
    /**
     * emails and passwords are fields rather than locals because getParams reads them later, when
     * Volley builds the request body.
     */
    String url, emails, passwords;
    private ProgressDialog mProgressDialog;
    databasedb dbf = new databasedb(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        Email = (EditText) findViewById(R.id.edLoginEmail);
        Password = (EditText) findViewById(R.id.edLoginPassword);
        Signin = (Button) findViewById(R.id.btnLogin);
        Signup = (Button) findViewById(R.id.btnRegister);

        Signin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // The password is trimmed as well, so leading or trailing spaces are never sent.
                emails = Email.getText().toString().trim();
                passwords = Password.getText().toString().trim();
                if( emails.matches(""))
                {
                    Email.setError("Please enter your email id");
                    requestFocus(Email);
                }
                else if( passwords.matches(""))
                {
                    Password.setError("Please enter your password");
                    requestFocus(Password);
                }
                else
                {
                    // url is set just before CheckLogin because the request reads this field when
                    // it is built.
                    url = "https://registry.example/app/login.php";
                    CheckLogin();
                }
            }
        });
        Signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                // Register opens on top of Login, so pressing back there returns to this form.
                startActivity(new Intent(Login.this, Register.class));
            }
        });
    }

    /**
     * Posts email and password to url; on success stores the member the reply carries and opens
     * MainMenu, otherwise toasts the server's message.
     */
    private void CheckLogin()
    {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("please wait...");
        // The user cannot dismiss the dialog; it closes only in onResponse or onErrorResponse.
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String Response) {
                mProgressDialog.dismiss();
                try{
                    JSONObject obj = new JSONObject(Response);
                    // success is compared as text. A reply missing success, message or member
                    // throws JSONException, which is only logged, so the dialog closes with no
                    // message shown.
                    if ( obj.getString("success").matches("1"))
                    {
                        // The member object carries the same k-keys that Register stores.
                        JSONObject member = obj.getJSONObject("member");
                        // Every key of member is copied unchanged, so the stored keys are exactly
                        // whatever names the server sends.
                        HashMap<String, String> map = new HashMap<String, String>();
                        Iterator<String> keys = member.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            map.put(key, member.getString(key));
                        }
                        dbf.Inserlogin(map);
                        Intent in = new Intent(getApplicationContext(), MainMenu.class);
                        // NEW_TASK with CLEAR_TASK removes Login and everything below it, so back
                        // from MainMenu leaves the app instead of returning here.
                        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        in.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(in);
                    }
                    else
                    {
                        Toast toast = Toast.makeText(getApplicationContext(),obj.getString("message"),Toast.LENGTH_LONG);
                        toast.setGravity( Gravity.CENTER_HORIZONTAL |  Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network or HTTP error only closes the dialog; no message is shown, and the
                // form keeps what was typed.
                mProgressDialog.dismiss();
            }
        })
        {
            @Override
            protected Map<String, String> getParams() {
                // Volley sends these pairs form-encoded as the POST body.
                Map<String, String> params = new HashMap<String, String>();
                params.put("email", emails);
                params.put("password", passwords);
                return params;
            }
        };
        // Uses the process-wide queue from MyVolley rather than a queue owned by this activity.
        MyVolley.getInstance(this).addToRequestQueue(stringRequest);
    }

    /**
     * The soft keyboard is forced visible only when the view actually took focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
}
