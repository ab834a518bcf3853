/*
 * Shows the signed-in user's profile. On creation it reads the stored login record from the local
 * database once and writes its name, contact, address and pet details into labeled text views.
 * Buttons and the action-bar menu lead to the order list or the profile editor, or go back. Values
 * are read only in onCreate, so the labels reflect the record as it stood when this activity was
 * created.
 */
package renmetia.wowpets.Account;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

import renmetia.wowpets.Database.databasedb;
import renmetia.wowpets.Payment.OrderItem;
import renmetia.wowpets.R;

public class Profile extends AppCompatActivity {
    ImageButton Back,MyCarts;
    /**
     * Built during field initialization with this activity as its context, before onCreate runs;
     * it is only queried inside onCreate.
     */
    databasedb dbf = new databasedb(this);
    /**
     * Copies of the login record's columns, set only when a login row exists.
     */
    String shopid,userid,names,email,mobile,address,houseno,city,pincode;
    HashMap<String, String> map;
    private ProgressDialog mProgressDialog;
    TextView PetName,BreedName,Dateofbirth,Gender,KCI;
    Button Edit;
    TextView Name,Mobile,Email,Address,HouseNo,PinCode,ProductTitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        ProductTitle = (TextView) findViewById(R.id.txpetfood);
        MyCarts=(ImageButton)findViewById(R.id.mycarts);
        Back = (ImageButton) findViewById(R.id.btnBk);
        Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        MyCarts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(Profile.this, OrderItem.class);
                startActivity(i);
            }
        });
        Name = (TextView) findViewById(R.id.txtNamesPr);
        Email = (TextView) findViewById(R.id.txtMailPr);
        Mobile = (TextView) findViewById(R.id.txPhonesPr);
        Address = (TextView) findViewById(R.id.txPAddressPr);
        HouseNo = (TextView) findViewById(R.id.txtCountryPr);
        PinCode=(TextView)findViewById(R.id.txtZipCodePr);
        PetName=(TextView)findViewById(R.id.txtPetName);
        BreedName=(TextView)findViewById(R.id.txtBreed);
        Dateofbirth =(TextView)findViewById(R.id.txtDob);
        Gender=(TextView)findViewById(R.id.txtSex);
        KCI=(TextView)findViewById(R.id.txtKCI);
        Edit=(Button)findViewById(R.id.btnEdit);

        // Only a stored login row fills the fields. With none, names and the other contact strings
        // stay null and the labels below read, for example, "Name : null", while the pet labels
        // keep their layout text.
        if (dbf.Countlogin() > 0) {
            // Keys are looked up by exact name, including the capitalised "Name" and "logId"; a
            // key missing from the map gives null.
            map = dbf.getlogin();
            names = map.get("Name");
            mobile = map.get("mobile");
            email = map.get("email");
            address = map.get("address");
            houseno = map.get("houseno");
            city = map.get("city");
            pincode = map.get("pincode");
            shopid = map.get("shopid");
            userid = map.get("logId");
            String Petname=map.get("petname");
            PetName.setText("Pet Name : "+Petname);
            String Breedname=map.get("breedname");
            BreedName.setText("Breed : "+Breedname);
            String DOB=map.get("dob");
            Dateofbirth.setText("Date of Birth : "+DOB);
            String sex=map.get("sex");
            Gender.setText("Gender : "+sex);
            String kci=map.get("kci");
            KCI.setText("KCI Registed : "+kci);
        }
        // These contact labels are set whether or not the login branch ran, unlike the pet labels
        // above.
        Name.setText("Name : " + names);
        Email.setText("Email id : " + email);
        Mobile.setText("Mobile no : " + mobile);
        Address.setText("Address : " + address);
        HouseNo.setText("House / Flat No : " + houseno);
        PinCode.setText("Pincode : " +pincode);


        Edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No extras are passed to the editor.
                Intent i = new Intent(getApplicationContext(), EditProfile.class);
                startActivity(i);
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.mymenu, menu);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The cart item opens the order list; every other item, including the action-bar home
        // button, is treated as back.
        if(id == R.id.mybutton)
        {
            startActivity(new Intent(getApplicationContext(), OrderItem.class));
        }
        else
        {
            onBackPressed();
        }

        // Falls through to the superclass so its default handling still runs after either branch.
        return super.onOptionsItemSelected(item);
    }
}
