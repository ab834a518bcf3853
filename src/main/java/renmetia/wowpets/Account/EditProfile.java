/*
 * Fills a twelve-field profile form from the locally stored member and writes the edited values
 * back. Prefilling happens once in onCreate, and only when Countlogin reports a stored row;
 * otherwise the form starts empty. The Save listener reads the current text of every field at tap
 * time. It requires nine of the fields to be non-empty and stores KCI, sex and breed without any
 * check.
 */
package renmetia.wowpets.Account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

import renmetia.wowpets.Database.databasedb;
import renmetia.wowpets.R;

/**
 * Edits the stored member on this device only; Save writes the fields with updatedlogin and
 * opens Profile again, which reads them back in onCreate.
 */
public class EditProfile extends AppCompatActivity {
    ImageButton Back;
    EditText Name, Email, MobileNo, Address, houseno, City, PinCode, KCI, PetName, DateOfBirth, Gender, Breed;
    Button Save;
    /**
     * Created in a field initializer with the activity as its context, so it exists before
     * onCreate runs and is shared by the prefill and Save steps.
     */
    databasedb dbf = new databasedb(this);
    /**
     * Holds the row read at prefill time; the Save handler builds its own local map and never
     * writes to this one.
     */
    HashMap<String, String> map;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        Back = (ImageButton) findViewById(R.id.btnBk);
        Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves without saving; nothing typed is stored unless Save succeeds.
                onBackPressed();
            }
        });
        Name = (EditText) findViewById(R.id.edName);
        Email = (EditText) findViewById(R.id.edEmail);
        MobileNo = (EditText) findViewById(R.id.edMobile);
        Address = (EditText) findViewById(R.id.edHomeAddress);
        houseno = (EditText) findViewById(R.id.edHouseNo);
        City = (EditText) findViewById(R.id.edCity);
        PinCode = (EditText) findViewById(R.id.edPinCode);
        KCI = (EditText) findViewById(R.id.edKci);
        PetName = (EditText) findViewById(R.id.edPetName);
        DateOfBirth = (EditText) findViewById(R.id.edDateofBirth);
        Gender = (EditText) findViewById(R.id.edSex);
        Breed = (EditText) findViewById(R.id.edBreed);
        Save = (Button) findViewById(R.id.btnSave);

        if (dbf.Countlogin() > 0) {
            // getlogin keys are plain names such as Name and email, while updatedlogin is given
            // k-prefixed keys such as kName. KCI is the exception and uses kci on both sides, so a
            // key renamed here must also change in databasedb.
            map = dbf.getlogin();
            Name.setText(map.get("Name"));
            Email.setText(map.get("email"));
            MobileNo.setText(map.get("mobile"));
            Address.setText(map.get("address"));
            houseno.setText(map.get("houseno"));
            City.setText(map.get("city"));
            PinCode.setText(map.get("pincode"));
            KCI.setText(map.get("kci"));
            PetName.setText(map.get("petname"));
            DateOfBirth.setText(map.get("dob"));
            Gender.setText(map.get("sex"));
            Breed.setText(map.get("breedname"));
        }

        Save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every value is trimmed, so input made only of spaces reaches the checks below as
                // an empty string and fails them.
                String names = Name.getText().toString().trim();
                String emails = Email.getText().toString().trim();
                String mobiles = MobileNo.getText().toString().trim();
                String addresss = Address.getText().toString().trim();
                String Houseno = houseno.getText().toString().trim();
                String citys = City.getText().toString().trim();
                String pincodes = PinCode.getText().toString().trim();
                String petname = PetName.getText().toString().trim();
                String dob = DateOfBirth.getText().toString().trim();

                // Same required fields and messages as Register; the first empty one is marked.
                if (names.matches("")) {
                    Name.setError("Please enter your name");
                    Name.requestFocus();
                } else if (emails.matches("")) {
                    Email.setError("Please enter your email id");
                    Email.requestFocus();
                } else if (mobiles.matches("")) {
                    MobileNo.setError("Please enter your mobile no");
                    MobileNo.requestFocus();
                } else if (addresss.matches("")) {
                    Address.setError("Please enter your house address");
                    Address.requestFocus();
                } else if (Houseno.matches("")) {
                    houseno.setError("Please enter your house / flat no");
                    houseno.requestFocus();
                } else if (citys.matches("")) {
                    City.setError("Please enter your City");
                    City.requestFocus();
                } else if (pincodes.matches("")) {
                    PinCode.setError("Please enter your pincode");
                    PinCode.requestFocus();
                } else if (petname.matches("")) {
                    PetName.setError("Please enter Pet Name");
                    PetName.requestFocus();
                } else if (dob.matches("")) {
                    DateOfBirth.setError("Valid Input Required");
                    DateOfBirth.requestFocus();
                } else {
                    // A new local map that shadows the field; the keys here are the ones
                    // updatedlogin expects, not the ones getlogin returns.
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("kName", names);
                    map.put("kemail", emails);
                    map.put("kmobile", mobiles);
                    map.put("kaddress", addresss);
                    map.put("khouseno", Houseno);
                    map.put("kcity", citys);
                    map.put("kpincode", pincodes);
                    map.put("kci", KCI.getText().toString().trim());
                    map.put("kpetname", petname);
                    map.put("kdob", dob);
                    map.put("ksex", Gender.getText().toString().trim());
                    map.put("kbreedname", Breed.getText().toString().trim());
                    // The row is written before Profile starts, so Profile's onCreate reads the
                    // new values.
                    dbf.updatedlogin(map);
                    // CLEAR_TOP finishes the Profile below this screen, so the new one shows the
                    // saved values.
                    Intent in = new Intent(EditProfile.this, Profile.class);
                    in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(in);
                    finish();
                }
            }
        });
    }
}
