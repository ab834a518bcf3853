/*
 * Collects a new user's owner, address and pet details, checks them, and posts them as form fields
 * to a registration endpoint; on a success reply it saves the same values in the local login store
 * and opens the main menu. Location fills the address fields in two ways: the place picker, opened
 * from the address field or the menu, returns coordinates that are looked up through the Geocoding
 * web service, and a location-services client, built only when GPS is on at start,
 * reverse-geocodes the last known fix with the platform Geocoder in onConnected. The form values
 * live in instance fields shared by the click listeners, the request's getParams and its response
 * listener, so submit copies them before AddMembers runs. The radio groups and pet buttons keep
 * kci, sex and BreedName current as the user taps.
 */
package renmetia.wowpets;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.location.places.ui.PlacePicker;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import renmetia.wowpets.Database.databasedb;
import renmetia.wowpets.Notification.MyVolley;

/**
 * The activity is its own Play Services callback target: both API clients report connection
 * failures here, and only the location client reports connections.
 */
public class Register extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Request code matched in onActivityResult for results from the place picker, whether it was
     * opened from the address field or from the menu.
     */
    private final int PLACE_PICKER_REQUEST = 1;
    EditText Name, Email, Password, PetName, DateOfBirth, MobileNo, Address, houseno, City, PinCode;
    RadioGroup KCI, Gender;
    ImageButton Dog, Cat, Birds;
    Spinner BreedSpinner;
    /**
     * kci, sex and BreedName are set by UI listeners, while petname and dob are copied from the
     * form on submit; all of them are read later when the request is built and when the reply is
     * stored.
     */
    String url, petname, dob, kci, sex, BreedName;
    /**
     * Trimmed copies of the owner fields, taken on each submit and read by getParams and by the
     * success handler.
     */
    String shopid, names, emails, mobiles, addresss, Houseno, citys, pincodes;
    Button Signup;
    /**
     * Coordinates sent with the registration; they are written by a place pick or by onConnected,
     * whichever ran last.
     */
    double lat, lng;
    boolean GpsStatus;
    LocationManager locationManager;
    Intent intent1;
    private ProgressDialog mProgressDialog;
    HashMap<String, String> map;
    /**
     * Local login store; the success handler calls Countlogin to see whether a login is already
     * saved and calls Inserlogin to save one.
     */
    databasedb dbf = new databasedb(this);
    private GoogleApiClient googleApiClient;
    private static final int PERMISSION_ACCESS_COARSE_LOCATION = 1;

    ArrayAdapter<String> BreedAdapter;
    PlacePicker.IntentBuilder builder;
    /**
     * Places client; enableAutoManage ties its connection to this activity's lifecycle and sends
     * failures to onConnectionFailed.
     */
    private GoogleApiClient mGoogleApiClient;
    ArrayList<String> GetBreed;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Fixed value sent as shop_id and saved locally as kshopid.
        shopid = "1544006";
        Name = (EditText) findViewById(R.id.edName);
        Email = (EditText) findViewById(R.id.edEmail);
        Password = (EditText) findViewById(R.id.edPasswords);
        MobileNo = (EditText) findViewById(R.id.edMobile);
        Address = (EditText) findViewById(R.id.edHomeAddress);
        houseno = (EditText) findViewById(R.id.edHouseNo);
        City = (EditText) findViewById(R.id.edCity);
        PinCode = (EditText) findViewById(R.id.edPinCode);

        Dog = (ImageButton) findViewById(R.id.btnDog);
        Cat = (ImageButton) findViewById(R.id.btnCat);
        Birds = (ImageButton) findViewById(R.id.btnBirds);
        BreedSpinner = (Spinner) findViewById(R.id.spBreedName);
        PetName = (EditText) findViewById(R.id.edPetName);
        DateOfBirth = (EditText) findViewById(R.id.edDateofBirth);

        Signup = (Button) findViewById(R.id.btnSubmit);
        // Built on every create, whatever the GPS state, so the place picker has its client.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(Places.GEO_DATA_API)
                .addApi(Places.PLACE_DETECTION_API)
                .enableAutoManage(this, this)
                .build();
        // One builder serves both the address-field click and the menu item.
        builder = new PlacePicker.IntentBuilder();
        // With GPS off at start, only the prompt is shown: no permission request is made and
        // googleApiClient is never built, so onConnected never runs in that case.
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            buildAlertMessageNoGps();

        }else
            {
                // This branch is reached only when GPS was on, so the settings screen opens only
                // if the provider turns off between the two reads.
                GPSStatus();
                if (GpsStatus == true) {
                    GPSStatus();
                } else {
                    intent1 = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent1);
                }
                // The permission request is asynchronous; onConnected checks the permission again
                // and reads no location until it is granted.
                if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION},
                            PERMISSION_ACCESS_COARSE_LOCATION);
                }
                // Only this client reports onConnected to this activity; it is built and connected
                // only when GPS was on at start, and otherwise googleApiClient stays null.
                googleApiClient = new GoogleApiClient.Builder(this, this, this)
                        .addApi(LocationServices.API)
                        .build();
                googleApiClient.connect();
            }
        // Refreshes GpsStatus on both branches; nothing later in onCreate reads it.
        GPSStatus();
        //Kci Detail
        kci = "Yes";
        KCI = (RadioGroup) findViewById(R.id.radioGroup1);
        KCI.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radioKci) {
                    kci = "Yes";
                }
                else if (checkedId == R.id.radioKci2) {
                    kci = "No";
                }
            }
        });
        // Gender Detail
        sex = "Male";
        Gender = (RadioGroup) findViewById(R.id.rdGender);
        Gender.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rdMale) {
                    sex = "Male";
                }
                else if (checkedId == R.id.rdFemale) {
                    sex = "Female";
                }
            }
        });
        // Dog reveals the spinner and takes its current selection back as BreedName, while Cat
        // and Bird overwrite it with a fixed name.
        Dog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BreedSpinner.setVisibility(View.VISIBLE);
                // The spinner's adapter is attached later in onCreate, before any click can
                // arrive, so a selection exists here; until the user picks one it is the "Select
                // Breed" entry.
                BreedName = BreedSpinner.getSelectedItem().toString();

            }
        });
        Cat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                BreedSpinner.setVisibility(View.GONE);
                BreedName = "Cat";

            }
        });
        Birds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                BreedSpinner.setVisibility(View.GONE);
                BreedName = "Bird";

            }
        });
        // Tapping the address field opens the place picker instead of typing; its result goes to
        // onActivityResult.
        Address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    startActivityForResult(builder.build(Register.this), PLACE_PICKER_REQUEST);
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                }
            }
        });
        GetBreed = new ArrayList<>();
        // The first entry is a placeholder; the submit checks never look at BreedName, so this
        // text can be sent as the breed.
        GetBreed.add("Select Breed");
        GetBreed.add("Afghan Hound");
        GetBreed.add("Akita lun");
        GetBreed.add("Basset Hound");
        GetBreed.add("Beagle");
        GetBreed.add("Bichon Frise");
        GetBreed.add("Black Russian Terrier");
        GetBreed.add("Border Collie");
        GetBreed.add("Boxer");
        GetBreed.add("Bull Terrier");
        GetBreed.add("BullMastiff");
        GetBreed.add("Cane Corso");
        GetBreed.add("Caucasian Shepherd");
        GetBreed.add("Cavalier King Charles Spaniel");
        GetBreed.add("Chihuahua");
        GetBreed.add("Chow Chow");
        GetBreed.add("Cocker Spaniel/English Cocker");
        GetBreed.add("Dacshud");
        GetBreed.add("Dalmation");
        GetBreed.add("Doberman");
        GetBreed.add("Dogo Argentino");
        GetBreed.add("Dogue de Bordeuax\n(French Mastiff)");
        GetBreed.add("French/English Bull Dog");
        GetBreed.add("German Shepherd");
        GetBreed.add("German Spitz");
        GetBreed.add("Golden Retrever");
        GetBreed.add("Great Dane");
        GetBreed.add("Great Pyreness");
        GetBreed.add("Great Swiss Mountain Dog");
        GetBreed.add("Greyhound");
        GetBreed.add("Indian Pariah");
        GetBreed.add("Indian Spitz");
        GetBreed.add("Irish Wolfhound");
        GetBreed.add("Jack Russel");
        GetBreed.add("Kuvasz");
        GetBreed.add("Labrador");
        GetBreed.add("Leonderger");
        GetBreed.add("Lhasa Apso");
        GetBreed.add("Maltese Mini");
        GetBreed.add("Mastiff");
        GetBreed.add("Mainiature Pinscher");
        GetBreed.add("Mainature Schnauzer");
        GetBreed.add("Mudhol Hound");
        GetBreed.add("Neoplitan Mastiff");
        GetBreed.add("Newfoundland");
        GetBreed.add("Other");
        GetBreed.add("Pekingese");
        GetBreed.add("Pomeranian");
        GetBreed.add("Poodle");
        GetBreed.add("Pug");
        GetBreed.add("Rajapalayam");
        GetBreed.add("Rottweiler");
        GetBreed.add("Scottish Deerhound");
        GetBreed.add("Setter");
        GetBreed.add("Sheepdog");
        GetBreed.add("Shih Tzu");
        GetBreed.add("Siberian Husky");
        GetBreed.add("St.Bernard");
        GetBreed.add("Tibean Mastiff");
        GetBreed.add("Weimaraner");
        GetBreed.add("West Highland White Terrier");
        GetBreed.add("Yorkshire Terrier");


        BreedAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, GetBreed);
        BreedAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        BreedSpinner.setAdapter(BreedAdapter);
        // Any spinner selection overwrites BreedName, even after Cat or Bird has been tapped.
        BreedSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                BreedName = adapterView.getItemAtPosition(i).toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Checks the fields in a fixed order and stops at the first failure, which gets an error
        // message and focus. For example, with the name filled and the email empty, only the email
        // error shows. matches("") is true only for an empty string, so a field holding only
        // spaces fails once it is trimmed.
        Signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                names = Name.getText().toString().trim();
                emails = Email.getText().toString().trim();
                // Used only for the empty check here; getParams reads the password field again
                // when the request is built.
                final String passwords = Password.getText().toString().trim();
                mobiles = MobileNo.getText().toString().trim();
                addresss = Address.getText().toString().trim();
                Houseno = houseno.getText().toString().trim();
                citys = City.getText().toString().trim();
                pincodes = PinCode.getText().toString().trim();
                petname = PetName.getText().toString().trim();
                dob = DateOfBirth.getText().toString().trim();

                if( names.matches(""))
                {
                    Name.setError("Please enter your name");
                    requestFocus(Name);
                }
                else if( emails.matches(""))
                {
                    Email.setError("Please enter your email id");
                    requestFocus(Email);
                }
               else if (!checkEmail())
                {
                    return;
                }
                else if( passwords.matches(""))
                {
                    Password.setError("Please enter your password");
                    requestFocus(Password);
                }
                else if( mobiles.matches(""))
                {
                    MobileNo.setError("Please enter your mobile no");
                    requestFocus(MobileNo);
                }
                else if( addresss.matches(""))
                {
                    Address.setError("Please enter your house address");
                    requestFocus(Address);
                }
                else if( Houseno.matches(""))
                {
                    houseno.setError("Please enter your house / flat no");
                    requestFocus(houseno);
                }
                else if( citys.matches(""))
                {
                    City.setError("Please enter your City");
                    requestFocus(City);
                }
                else if( pincodes.matches(""))
                {
                    PinCode.setError("Please enter your pincode");
                    requestFocus(PinCode);
                }
                else if( petname.matches(""))
                {
                    PetName.setError("Please enter Pet Name");
                    requestFocus(PetName);
                }
                else if (!checkDOB())
                {
                    return;
                }
               else
                {
                    // url must be set before AddMembers, which reads it when it builds the
                    // request.
                    url = "https://registry.example/app/register.php";
                    AddMembers();
                }
            }
        });

    }

    /**
     * The dialog can't be dismissed by tapping outside it. Yes opens the location settings and No
     * only closes it, and neither choice runs the location setup in onCreate again.
     */
    private void buildAlertMessageNoGps() {
        final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setMessage("Your GPS seems to be disabled, do you want to enable it?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                        dialog.cancel();
                    }
                });
        final android.app.AlertDialog alert = builder.create();
        alert.show();

    }
    /**
     * Writes both locationManager and GpsStatus; callers read GpsStatus right after calling it.
     */
    public void GPSStatus()
    {
        locationManager = (LocationManager )getSystemService(Context.LOCATION_SERVICE );
        GpsStatus = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER );

    }
    /**
     * Shows a blocking progress dialog and queues a form POST. The dialog is dismissed on each
     * path back: parsed reply, unparsable reply and network error. The reply's "message" holds the
     * login id on success and the text shown to the user on failure.
     */
    private void AddMembers()
    {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("please wait...");
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String Response) {
                try{
                    JSONObject obj = new JSONObject(Response);

                        // Only the exact string "1" counts as success. A missing "success" or
                        // "message" key throws JSONException, which lands in the catch.
                        if ( obj.getString("success").matches("1"))
                        {
                            // If a login is already stored, a success reply saves nothing and
                            // opens nothing; the activity stays on the form after the dialog
                            // closes.
                            if ( dbf.Countlogin() < 1) {
                                // This local map shadows the field of the same name, so the field
                                // is left untouched.
                                HashMap<String, String> map = new HashMap<String, String>();

                                map.put("kshopid", shopid);
                                map.put("klogId", obj.getString("message"));
                                map.put("kName", names);
                                map.put("kemail", emails);
                                map.put("kmobile", mobiles);
                                map.put("kaddress", addresss);
                                map.put("khouseno", Houseno);
                                map.put("kcity", citys);
                                map.put("kpincode", pincodes);
                                map.put("kci", kci);
                                map.put("kpetname", petname);
                                map.put("kdob", dob);
                                map.put("ksex", sex);
                                map.put("kbreedname", BreedName);
                                dbf.Inserlogin(map);
                                map.clear();
                                Intent in = new Intent(getApplicationContext(), MainMenu.class);
                                // NEW_TASK together with CLEAR_TASK starts MainMenu on a fresh
                                // task and removes this activity, so Back can't return to the
                                // form.
                                in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                in.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                startActivity(in);
                            }


                        }
                    else
                    {
                        Toast toast = Toast.makeText(getApplicationContext(),obj.getString("message"),Toast.LENGTH_LONG);
                        toast.setGravity( Gravity.CENTER_HORIZONTAL |  Gravity.CENTER_VERTICAL, 0, 0);
                        toast.show();

                    }

                    mProgressDialog.dismiss();
                }
                catch (JSONException e) {
                    e.printStackTrace();
                    mProgressDialog.dismiss();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mProgressDialog.dismiss();
                Toast toast = Toast.makeText(getApplicationContext(),"Oops Network Connection Error. Try again",Toast.LENGTH_LONG);
                toast.setGravity( Gravity.CENTER_HORIZONTAL |  Gravity.CENTER_VERTICAL, 0, 0);
                toast.show();
            }
        })

        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("name", names);
                params.put("email", emails);
                params.put("password", Password.getText().toString().trim());
                params.put("mobile", mobiles);
                params.put("address",addresss);
                params.put("houseno", Houseno);
                params.put("city", citys);
                params.put("pincode", pincodes);
                params.put("kci", kci);
                params.put("petname", petname);
                params.put("dateofbirth", dob);
                params.put("sex", sex);
                params.put("breedname", BreedName);
                // lat and lng stay 0.0 unless a place was picked or onConnected geocoded the last
                // known location, in which case "0.0" is sent.
                params.put("lat", String.valueOf(lat));
                // The longitude is sent under the key "log".
                params.put("log", String.valueOf(lng));
                params.put("shop_id", shopid);
                return params;
            }


        };
        // Sends the request through the shared MyVolley queue; the listeners above receive the
        // reply.
        MyVolley.getInstance(this).addToRequestQueue(stringRequest);
    }
    private boolean checkEmail() {
        String email = Email.getText().toString().trim();

        if (email.isEmpty() || !isValidEmail(email)) {
           Email.setError("Please enter a Valid Email");
            requestFocus(Email);
            return false;

        }

        return true;
    }
    private boolean checkDOB()
    {
        try {


            // The trimmed text is split, as it is sent. Any input with fewer than two
            // '/'-separated numeric parts, including an empty field, throws and lands in the
            // catch, which marks the field and returns false.
            String dateParts[] =  DateOfBirth.getText().toString().trim().split("/");
            // Example: "12/05/2019" gives day = 12 and month = 5, checked below against 31 and 12;
            // the third part is never read.
            int day = Integer.parseInt(dateParts[0]);

            int month = Integer.parseInt(dateParts[1]);

            boolean  validDate = false;
            // Example: "32/1" and "1/13" are rejected, while "31/12" passes.
            if(day >= 32 || month >= 13)

            {
                validDate = false;
            }
            else
            {
                validDate = true;
            }

            if (DateOfBirth.getText().toString().trim().isEmpty() ||  validDate == false )
             {
                DateOfBirth.setError("Enter valid Date of Birth");
                requestFocus(DateOfBirth);
                // This second call replaces the message set two lines above, so the user sees
                // "Valid Input Required".
                DateOfBirth.setError("Valid Input Required");
                return false;
            }
            // Clears an error left by an earlier failed check.
            DateOfBirth.setError(null);
            return true;
        }
        catch (Exception e)
        {
            DateOfBirth.setError("Valid Input Required");
            requestFocus(DateOfBirth);
            return false;
        }
    }

    private static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
    /**
     * The keyboard is forced visible only when the view actually takes focus; the soft-input mode
     * then stays set on the window.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }
    protected  void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if(requestCode == PLACE_PICKER_REQUEST && resultCode ==RESULT_OK)
        {
            // Address gets the picked place's address text; lat and lng come from the place's
            // coordinates and feed the geocode lookup that follows.
            final  Place place = PlacePicker.getPlace(Register.this,data);
            Address.setText(String.format("%s", place.getAddress()));
            // City gets the place's Locale in its toString form, and the geocode reply that
            // follows overwrites it if that reply has a district entry.
            if(place.getLocale()!=null) {
                City.setText(place.getLocale().toString());
            }
            lat = place.getLatLng().latitude;
            lng = place.getLatLng().longitude;
            GettingCurrentLocation();
        }
    }
    /**
     * Fills City and PinCode from the Geocoding web service for the lat/lng just picked; runs
     * after every successful place pick.
     */
    private void GettingCurrentLocation()
    {

        // This dialog is dismissed at the end of the method, before the request is queued, so it
        // does not stay up while the lookup runs.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage("please wait...");
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
        // lat and lng are joined as Java prints doubles, e.g. 12.97 and 77.59 give
        // latlng=12.97,77.59.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://maps.googleapis.com/maps/api/geocode/json?latlng=" + lat + "," + lng, new Response.Listener<String>() {
            @Override
            public void onResponse(String Response) {
                try{

                    JSONObject obj1 = new JSONObject(Response);
                    // Any status other than OK leaves the fields unchanged. Only the first result
                    // is read, and only the first type of each address component is checked.
                    if (obj1.getString("status").equalsIgnoreCase("OK")) {

                        JSONArray resultArray = obj1.getJSONArray("results");
                        JSONObject rec = resultArray.getJSONObject(0);
                        JSONArray typesArray = rec.getJSONArray("address_components");

                        for(int i = 0; i < typesArray.length(); i++) {
                            JSONObject address = typesArray.getJSONObject(i);
                            String long_name = address.getString("long_name");
                            JSONArray types = address.getJSONArray("types");
                            String typeName = types.getString(0);

                            // Example: a component whose types start with "postal_code" fills
                            // PinCode. If several components match, the last one wins.
                            if(typeName.equalsIgnoreCase("administrative_area_level_2"))
                                City.setText(long_name);
                            if(typeName.equalsIgnoreCase("postal_code"))
                                PinCode.setText(long_name);
                        }
                    }

                }
                catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            // Network errors are ignored and leave City and PinCode as they were.
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
        mProgressDialog.dismiss();
        MyVolley.getInstance(this).addToRequestQueue(stringRequest);

    }

    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The location item opens the same place picker as the address field; every other item,
        // such as the up arrow, leaves the screen.
        if( item.getItemId() == R.id.mylocation)
        {

            try {
                startActivityForResult(builder.build(Register.this), PLACE_PICKER_REQUEST);
            } catch (GooglePlayServicesRepairableException e) {
                e.printStackTrace();
            } catch (GooglePlayServicesNotAvailableException e) {
                e.printStackTrace();
            }
        }
        else
            {
                onBackPressed();
                finish();
            }
        return super.onOptionsItemSelected(item);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.myicons, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult)
    {
        // Reached by both API clients, since each registers this activity as its failure listener.
        Toast.makeText(this, "Connection failed", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onConnected(Bundle bundle)
    {

        // The log tag is MainActivity's simple name, not this class's.
        Log.i(MainActivity.class.getSimpleName(), "Connected to Google Play Services!");

        // Without the coarse-location permission, a connection fills nothing; nothing in this
        // activity retries after the permission is granted.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)
        {

            Location lastLocation = LocationServices.FusedLocationApi.getLastLocation(
                    googleApiClient);
            // No cached location yet: nothing to fill in
            if (lastLocation == null) {
                return;
            }
            Geocoder gc = new Geocoder(this);

            try {
                // This lookup uses the Geocoder's own default locale, while getAddress passes
                // Locale.getDefault() explicitly.
                List<Address> address = gc.getFromLocation(lastLocation.getLatitude(),lastLocation.getLongitude(),1);
                if (address == null || address.isEmpty()) {
                    return;
                }
                // lat and lng come from the geocoded address, not directly from the device fix.
                lat = address.get(0).getLatitude();
                lng = address.get(0).getLongitude();
                City.setText(address.get(0).getLocality());
                // Runs a second reverse lookup on the geocoded coordinates to fill Address and
                // PinCode; its return value is not used.
                getAddress(this, lat, lng);

            } catch (IOException e) {
                e.printStackTrace();
            }

        }

    }
    /**
     * Returns the first address line, or null when no address or an IOException comes back; in
     * those cases Address and PinCode are left unchanged.
     */
    public String getAddress(Context ctx, double latitude, double longitude) {
        String fulladdress = null;
        try {
            Geocoder geocoder = new Geocoder(ctx, Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses.size() > 0) {
                Address address = addresses.get(0);
                fulladdress = address.getAddressLine(0);
                Address.setText(fulladdress);
                PinCode.setText(address.getPostalCode());
            }
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
        }
        return fulladdress;
    }

    @Override
    public void onConnectionSuspended(int i) {

    }
}
