/*
 * Tests the sign-up form. A valid form is stored as the member row and opens MainMenu with the
 * task cleared. The field checks stop at the first bad field. Address, city and pin are filled
 * either from a picked place plus geocoding, or at start from the last known location.
 * AnsweringGeocoder replaces Geocoder's reverse lookup only in the test configured with it, and
 * returns whatever list is put in answer. The tests wait wherever filling or saving happens off
 * the main thread.
 */
package renmetia.wowpets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.android.gms.location.places.ui.PlacePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import renmetia.wowpets.Database.databasedb;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    /** Robolectric's Geocoder answers per instance; Register makes its own, so answer for all. */
    @Implements(Geocoder.class)
    public static class AnsweringGeocoder {
        /**
         * Static so that every Geocoder instance returns the same list. The list must be set
         * before the activity is built.
         */
        static List<Address> answer;

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            return answer;
        }
    }

    private static void set(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Returns a String typed as CharSequence, which callers compare with assertEquals or
     * contentEquals.
     */
    private static CharSequence text(Activity a, int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    private static CharSequence error(Activity a, int id) {
        return ((EditText) a.findViewById(id)).getError();
    }

    /**
     * Fills every text field with valid values except email and date of birth, which the tests
     * vary to trigger the checks.
     */
    private static void fill(Activity a, String email, String dob) {
        set(a, R.id.edName, "Tara Sen");
        set(a, R.id.edEmail, email);
        set(a, R.id.edPasswords, "pw123");
        set(a, R.id.edMobile, "9845012345");
        set(a, R.id.edHomeAddress, "7 Brigade Road");
        set(a, R.id.edHouseNo, "2A");
        set(a, R.id.edCity, "Bengaluru");
        set(a, R.id.edPinCode, "560001");
        set(a, R.id.edPetName, "Bruno");
        set(a, R.id.edDateofBirth, dob);
    }

    @Test
    public void signUpIsStoredAndOpensMainMenu() {
        Register reg = Robolectric.setupActivity(Register.class);
        databasedb db = new databasedb(reg);
        String email = "tara" + System.nanoTime() + "@example.com";
        // The leading space in the date is expected to be trimmed, so the stored dob is
        // "12/05/2019".
        fill(reg, email, " 12/05/2019");
        ((Spinner) reg.findViewById(R.id.spBreedName)).setSelection(4);
        // Idling runs the spinner's selection callback before the buttons are pressed.
        shadowOf(Looper.getMainLooper()).idle();
        // Dog after Cat takes the spinner's breed back.
        reg.findViewById(R.id.btnCat).performClick();
        reg.findViewById(R.id.btnDog).performClick();
        reg.findViewById(R.id.btnSubmit).performClick();
        TestSupport.waitFor(() -> db.Countlogin() == 1);

        HashMap<String, String> row = db.getlogin();
        // logId comes from the server, so the test only checks that it is all digits.
        assertTrue(row.get("logId").matches("[0-9]+"));
        assertEquals(email, row.get("email"));
        assertEquals("Beagle", row.get("breedname"));
        assertEquals("12/05/2019", row.get("dob"));
        Intent next = shadowOf(reg).getNextStartedActivity();
        assertEquals(MainMenu.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void formChecksMarkTheFirstBadField() {
        Register reg = Robolectric.setupActivity(Register.class);
        // With an empty form, the error lands on the name, the first field checked.
        reg.findViewById(R.id.btnSubmit).performClick();
        assertNotNull(error(reg, R.id.edName));

        fill(reg, "tara.example.com", "12/05/2019");
        reg.findViewById(R.id.btnSubmit).performClick();
        // With the name valid and no "@" in the email, the error moves to the email field.
        assertNotNull(error(reg, R.id.edEmail));

        fill(reg, "tara@example.com", "45/13/2019");
        reg.findViewById(R.id.btnSubmit).performClick();
        // 45/13/2019 has no such day or month, so the date field gets the exact text "Valid Input
        // Required".
        assertEquals("Valid Input Required", error(reg, R.id.edDateofBirth));
    }

    @Test
    public void pickedPlaceFillsAddressThenCityAndPinFromGeocoding() {
        Register reg = Robolectric.setupActivity(Register.class);
        // Tapping the address field starts the place picker for a result instead of allowing
        // typing.
        reg.findViewById(R.id.edHomeAddress).performClick();
        ShadowActivity shadow = shadowOf(reg);
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        assertEquals(PlacePicker.ACTION_PICK_PLACE, picker.getAction());

        // receiveResult delivers the picker's reply. The address is filled from EXTRA_ADDRESS at
        // once, but city and pin come later from geocoding the coordinates, hence the wait on the
        // pin.
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putExtra(PlacePicker.EXTRA_ADDRESS, "Cubbon Park, Bengaluru")
                .putExtra(PlacePicker.EXTRA_LATITUDE, 12.97)
                .putExtra(PlacePicker.EXTRA_LONGITUDE, 77.59));
        assertEquals("Cubbon Park, Bengaluru", text(reg, R.id.edHomeAddress));
        TestSupport.waitFor(() -> "560001".contentEquals(text(reg, R.id.edPinCode)));
        assertEquals("Bengaluru", text(reg, R.id.edCity));
    }

    @Test
    @Config(shadows = AnsweringGeocoder.class)
    public void lastKnownLocationFillsCityAddressAndPin() {
        Application app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted and GPS is enabled with a last known fix, so
        // Register can find a location at start without any user action.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager lm = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        lm.setLocationEnabled(true);
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(13.08);
        here.setLongitude(80.27);
        lm.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Address found = new Address(Locale.getDefault());
        found.setLocality("Chennai");
        found.setAddressLine(0, "Anna Salai, Chennai");
        found.setPostalCode("600002");
        found.setLatitude(13.08);
        found.setLongitude(80.27);
        // Geocoding that fix returns this single address, whose locality, first address line and
        // postal code are expected in the form.
        AnsweringGeocoder.answer = Collections.singletonList(found);

        Register reg = Robolectric.setupActivity(Register.class);
        // The form fills after setup with no tap, so the test waits until the pin appears.
        TestSupport.waitFor(() -> "600002".contentEquals(text(reg, R.id.edPinCode)));
        assertEquals("Chennai", text(reg, R.id.edCity));
        assertEquals("Anna Salai, Chennai", text(reg, R.id.edHomeAddress));
    }
}
