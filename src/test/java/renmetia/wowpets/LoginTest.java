/*
 * Drives the Login screen with typed credentials and checks what follows the server's reply. A
 * good login stores one member row and opens MainMenu as a new task. A rejected login toasts the
 * server's text and stores nothing. A blank password is caught before anything is sent. login and
 * db are instance fields, and JUnit creates a new instance for each test, so every test starts on
 * a fresh Login.
 */
package renmetia.wowpets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import renmetia.wowpets.Database.databasedb;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private final Login login = Robolectric.setupActivity(Login.class);
    private final databasedb db = new databasedb(login);

    private void logIn(String email, String password) {
        ((EditText) login.findViewById(R.id.edLoginEmail)).setText(email);
        ((EditText) login.findViewById(R.id.edLoginPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
    }

    @Test
    public void logInStoresTheServersMemberAndOpensMainMenu() {
        logIn("asha@example.com", "secret1");
        // Login is handled in the background, and the row count reaching 1 is the sign that the
        // reply was stored.
        TestSupport.waitFor(() -> db.Countlogin() == 1);

        HashMap<String, String> row = db.getlogin();
        // The stored row carries the server's member fields: logId, shopid, Name and email.
        assertEquals("1", row.get("logId"));
        assertEquals("1544006", row.get("shopid"));
        assertEquals("Asha Rao", row.get("Name"));
        assertEquals("asha@example.com", row.get("email"));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainMenu.class.getName(), next.getComponent().getClassName());
        // Masking with the two flags ignores any other flags on the intent. Both NEW_TASK and
        // CLEAR_TASK must be set so that Back from MainMenu cannot return to Login.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                next.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    @Test
    public void wrongPasswordToastsTheServersMessageAndStoresNothing() {
        logIn("asha@example.com", "secret2");
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("Invalid email or password", ShadowToast.getTextOfLatestToast());
        assertEquals(0, db.Countlogin());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyPasswordMarksTheFieldAndRegisterIsOneTapAway() {
        // Two spaces count as empty, so the password field gets an error. The test then checks
        // that Register is still reachable from the same screen.
        logIn("asha@example.com", "  ");

        assertNotNull(((EditText) login.findViewById(R.id.edLoginPassword)).getError());
        login.findViewById(R.id.btnRegister).performClick();
        assertEquals(Register.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
