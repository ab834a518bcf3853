package renmetia.wowpets.Service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import renmetia.wowpets.Database.databasedb;
import renmetia.wowpets.Login;
import renmetia.wowpets.R;
import renmetia.wowpets.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class ServiceRequestTest {

    private static <T extends Activity> T open(Class<T> c, String user, int... ticks) {
        TestSupport.storeMember(RuntimeEnvironment.getApplication(), user);
        T a = Robolectric.setupActivity(c);
        for (int id : ticks) a.findViewById(id).performClick();
        a.findViewById(R.id.btnAppTraining).performClick();
        return a;
    }

    private static JSONArray records() throws Exception {
        return new JSONObject(TestSupport.get("https://shop.example/service/requests.php?user=5")).getJSONArray("posts");
    }

    /** Books, waits for the confirmation and returns the server's newest record for member 5. */
    private static JSONObject booked(Class<? extends Activity> c, int... ticks) throws Exception {
        int before = records().length();
        Activity a = open(c, "5", ticks);
        TestSupport.waitFor(() -> a.findViewById(R.id.layoutCatHide).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.layoutCat).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.btnAppTraining).getVisibility());
        JSONArray r = records();
        assertEquals(before + 1, r.length());
        return r.getJSONObject(r.length() - 1);
    }

    @Test
    public void oneGroomingServiceIsPostedWithoutTheZeroMarker() throws Exception {
        JSONObject r = booked(Brooming.class, R.id.check1);
        assertEquals("Basic bath-", r.getString("title"));
        assertEquals("Grooming", r.getString("sub"));
    }

    @Test
    public void trainingPostsItsTickedServices() throws Exception {
        JSONObject r = booked(Training.class, R.id.check1, R.id.check4);
        assertEquals("Puppy Training-Obedience-", r.getString("title"));
        assertEquals("Training", r.getString("sub"));
    }

    @Test
    public void nothingTickedPostsNothing() throws Exception {
        int before = records().length();
        Brooming a = open(Brooming.class, "5");
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.layoutCat).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.layoutCatHide).getVisibility());
        assertEquals(before, records().length());
    }

    @Test
    public void aBookingThatCannotBeSentShowsTheListAgainAndSaysSo() {
        for (Class<? extends Activity> c : List.of(Brooming.class, Training.class)) {
            ShadowToast.reset();
            TestSupport.offline(() -> {
                Activity a = open(c, "5", R.id.check2);
                TestSupport.waitFor(() -> a.findViewById(R.id.layoutCat).getVisibility() == View.VISIBLE);
            });
            assertEquals("Oops Network Connection Error. Try again", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void refusedSessionLogsOutToLogin() {
        Brooming a = open(Brooming.class, "999", R.id.check2);
        TestSupport.waitFor(() -> new databasedb(a).Countlogin() == 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(Login.class.getName(), next.getComponent().getClassName());
    }
}
