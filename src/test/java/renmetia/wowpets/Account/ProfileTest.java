/*
 * Checks, under Robolectric, that Profile shows the stored member's details and that EditProfile
 * writes changes back to the local login table. setUp stores member "1" before each test. The edit
 * helper fills one field and presses Save. Each test then reads the result from a Profile built
 * from the intent that EditProfile started, or straight from databasedb. A refused edit must start
 * nothing and leave the stored row as it was.
 */
package renmetia.wowpets.Account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import renmetia.wowpets.Database.databasedb;
import renmetia.wowpets.R;
import renmetia.wowpets.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private databasedb db;

    @Before
    public void setUp() {
        // Opened on the application context so the test can read back the rows the screens write.
        db = new databasedb(RuntimeEnvironment.getApplication());
        TestSupport.storeMember(RuntimeEnvironment.getApplication(), "1");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens EditProfile, sets field id to value and presses Save. */
    private static EditProfile edit(Intent in, int id, String value) {
        EditProfile e = Robolectric.buildActivity(EditProfile.class, in).setup().get();
        ((EditText) e.findViewById(id)).setText(value);
        e.findViewById(R.id.btnSave).performClick();
        return e;
    }

    @Test
    public void profileShowsTheStoredMember() {
        Profile p = Robolectric.setupActivity(Profile.class);
        // Each label joins a caption and the stored value, for example "Name : " followed by the
        // member's name.
        assertEquals("Name : Asha Rao", text(p, R.id.txtNamesPr));
        assertEquals("Email id : asha@example.com", text(p, R.id.txtMailPr));
        assertEquals("Pincode : 560001", text(p, R.id.txtZipCodePr));
        assertEquals("Breed : Beagle", text(p, R.id.txtBreed));
    }

    @Test
    public void editIsSavedAndShownOnProfile() {
        Profile p = Robolectric.setupActivity(Profile.class);
        p.findViewById(R.id.btnEdit).performClick();
        // getNextStartedActivity pops the intent that the Edit button started, so the test can
        // drive the real editor with it.
        Intent in = shadowOf(p).getNextStartedActivity();
        assertEquals(EditProfile.class.getName(), in.getComponent().getClassName());
        EditProfile e = edit(in, R.id.edPetName, "Bruno");
        assertEquals("Asha Rao", text(e, R.id.edName));
        // Saving finishes the editor and starts a new Profile instead of returning to the old one.
        // That Profile is built from the started intent to show that the new pet name appears and
        // that untouched fields survive.
        assertTrue(e.isFinishing());
        Intent back = shadowOf(e).getNextStartedActivity();
        assertEquals(Profile.class.getName(), back.getComponent().getClassName());
        Profile shown = Robolectric.buildActivity(Profile.class, back).setup().get();
        assertEquals("Pet Name : Bruno", text(shown, R.id.txtPetName));
        assertEquals("Name : Asha Rao", text(shown, R.id.txtNamesPr));
    }

    @Test
    public void editReachesAMemberStoredAgainAfterLogout() {
        // Deleting and re-storing the member checks that the edit targets whatever row is stored
        // now. Countlogin staying at 1 shows that the save updated that row instead of adding a
        // second one.
        db.deletelogin();
        TestSupport.storeMember(RuntimeEnvironment.getApplication(), "1");
        edit(new Intent(RuntimeEnvironment.getApplication(), EditProfile.class), R.id.edCity, "Chennai");
        assertEquals("Chennai", db.getlogin().get("city"));
        assertEquals(1, db.Countlogin());
    }

    @Test
    public void emptyRequiredFieldIsRefused() {
        // A single space counts as empty: the field gets an error, no screen starts, and both the
        // city and the mobile number keep their stored values.
        EditProfile e = edit(new Intent(RuntimeEnvironment.getApplication(), EditProfile.class), R.id.edMobile, " ");
        assertNotNull(((EditText) e.findViewById(R.id.edMobile)).getError());
        assertNull(shadowOf(e).getNextStartedActivity());
        assertEquals("Bengaluru", db.getlogin().get("city"));
        assertEquals("9845010000", db.getlogin().get("mobile"));
    }
}
