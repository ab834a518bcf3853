/*
 * Drives the pet-market screens: PetList shows pets by sale or adoption tab and by pet type,
 * Single_animals sends a purchase request, and SellPetActivity lists a new pet. Lists load off the
 * main thread, so each step waits until the progress bar is GONE, or until a toast appears, before
 * it reads anything. The grid's adapter holds PetClass items, and the tests mostly check their
 * names. The request test also reads the server's requests and pushes feeds through
 * TestSupport.get. It does this to confirm that the order was recorded and that one push was
 * added.
 */
package renmetia.wowpets.BuyAnimal;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static renmetia.wowpets.TestSupport.get;
import static renmetia.wowpets.TestSupport.waitFor;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import org.robolectric.RuntimeEnvironment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import renmetia.wowpets.Database.databasedb;
import renmetia.wowpets.R;
import renmetia.wowpets.SellPets.SellPetActivity;
import renmetia.wowpets.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class PetListTest {
    /**
     * Push feed queried with the same number that the requests query uses as shopid. The request
     * test counts its posts before and after ordering.
     */
    private static final String PUSHES = "http://petstore.example/app/FcmExample/pushes.php?email=1544006";

    @Before
    public void signIn() {
        // The request test expects the recorded request's user to be this id, "2".
        TestSupport.storeMember(RuntimeEnvironment.getApplication(), "2");
    }

    private static PetList open() {
        PetList list = Robolectric.setupActivity(PetList.class);
        // The progress bar going GONE is the only signal the test uses that the grid has its data.
        waitFor(() -> list.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        return list;
    }

    private static void tap(PetList list, int button) {
        list.findViewById(button).performClick();
        // Each tab or type button starts a new load, so names() can only be trusted after the same
        // wait.
        waitFor(() -> list.findViewById(R.id.progressBar).getVisibility() == View.GONE);
    }

    private static List<String> names(PetList list) {
        GridView grid = list.findViewById(R.id.gridviewDogList);
        List<String> names = new ArrayList<>();
        // Walks the adapter rather than the visible child views, so pets scrolled off screen are
        // counted too.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(((PetClass) grid.getAdapter().getItem(i)).getname());
        }
        return names;
    }

    private static int priceShown(PetList list) {
        GridView grid = list.findViewById(R.id.gridviewDogList);
        // Builds the first cell's view to read whether the price row is shown: VISIBLE on the sale
        // tabs, GONE on adoption. This needs at least one item in the grid.
        return grid.getAdapter().getView(0, null, grid).findViewById(R.id.layoutPrice).getVisibility();
    }

    private static JSONArray posts(String url) throws Exception {
        // The server's replies are JSON objects that keep their rows under "posts".
        return new JSONObject(get(url)).getJSONArray("posts");
    }

    private static SellPetActivity sellPet(PetList list) {
        list.findViewById(R.id.btnSellPets).performClick();
        // The form is built from the intent that Sell Pets started, so it receives whatever extras
        // the list chose for the current tab and type.
        return Robolectric.buildActivity(SellPetActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    private static String listPet(PetList list) {
        SellPetActivity sell = sellPet(list);
        // nanoTime makes the name unique, so a pet left on the server by an earlier run cannot
        // satisfy the later contains checks.
        String name = "Pet" + System.nanoTime();
        ((EditText) sell.findViewById(R.id.edSellPetName)).setText(name);
        ((EditText) sell.findViewById(R.id.edSellPrice)).setText("4321");
        sell.findViewById(R.id.btnSellSubmit).performClick();
        // The submit is sent in the background, and the form finishes only after the server
        // accepts it. The test waits for that and then checks the toast.
        waitFor(sell::isFinishing);
        assertEquals("Your pet is listed", ShadowToast.getTextOfLatestToast());
        return name;
    }

    @Test
    public void eachTabAndPetTypeListsItsOwnPets() {
        PetList list = open();
        assertTrue(names(list).containsAll(List.of("Rocky", "Daisy")));
        assertFalse(names(list).contains("Tommy"));
        assertEquals(View.VISIBLE, priceShown(list));

        tap(list, R.id.btnCat);
        assertTrue(names(list).containsAll(List.of("Simba", "Misty")));
        assertFalse(names(list).contains("Rocky"));

        // Adoption keeps the type chosen before it: cat adoptees appear, and Simba, a cat for
        // sale, does not.
        tap(list, R.id.btnAdoption);
        assertTrue(names(list).containsAll(List.of("Oreo", "Luna")));
        assertFalse(names(list).contains("Simba"));
        assertEquals(View.GONE, priceShown(list));

        // Changing type while on adoption stays on adoption. Kiwi and Coco show, while Mithu, a
        // bird for sale according to a later test, stays out.
        tap(list, R.id.btnBirds);
        assertTrue(names(list).containsAll(List.of("Kiwi", "Coco")));
        assertFalse(names(list).contains("Oreo"));
        assertFalse(names(list).contains("Mithu"));
    }

    @Test
    public void aRequestIsConfirmedRecordedWithItsPushAndReturnsToPetList() throws Exception {
        PetList list = open();
        tap(list, R.id.btnCat);
        GridView grid = list.findViewById(R.id.gridviewDogList);
        // Clicking Simba's position opens Single_animals, which is built from the started intent
        // so it gets that pet's details.
        grid.performItemClick(null, names(list).indexOf("Simba"), 0);
        Single_animals pet = Robolectric.buildActivity(Single_animals.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // The unique message lets the loop below pick this request out of all the rows on the
        // server.
        String message = "For Ben " + System.nanoTime();
        ((EditText) pet.findViewById(R.id.edMessage)).setText(message);
        // Counted before ordering, so the new push is expected at index pushes, the first position
        // past the old end.
        int pushes = posts(PUSHES).length();

        pet.findViewById(R.id.btnBuysAn).performClick();
        // Buying first asks for confirmation, and only the positive button sends the request.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the progress dialog show while the send is still in flight.
        shadowOf(getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("Your request has been sent", ShadowToast.getTextOfLatestToast());
        Intent back = shadowOf(pet).getNextStartedActivity();
        assertEquals(PetList.class.getName(), back.getComponent().getClassName());
        // The scan keeps the last row whose message matches.
        JSONObject recorded = null;
        JSONArray requests = posts("http://petstore.example/app/requests.php?shopid=1544006");
        for (int i = 0; i < requests.length(); i++) {
            if (message.equals(requests.getJSONObject(i).optString("message"))) recorded = requests.getJSONObject(i);
        }
        assertNotNull(recorded);
        // The recorded row ties the request to user "2", item "5", and Simba's name and price.
        assertEquals("2", recorded.getString("user"));
        assertEquals("5", recorded.getString("item"));
        assertEquals("Simba", recorded.getString("pet_name"));
        assertEquals("8000", recorded.getString("price"));
        // The push is sent separately, so the test waits for the feed to grow. The condition
        // cannot throw checked exceptions, so a JSON or network failure is rethrown as
        // AssertionError.
        waitFor(() -> {
            try {
                return posts(PUSHES).length() > pushes;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals("You have received one order",
                posts(PUSHES).getJSONObject(pushes).getString("message"));
    }

    @Test
    public void anOrderThatCannotBeSentSaysSoAndStaysOnThePet() {
        // Built directly from the pet's extras, so no list load is needed before the offline
        // block.
        Single_animals pet = Robolectric.buildActivity(Single_animals.class, new Intent().putExtra("pet", "Cat")
                .putExtra("kid", "5").putExtra("total", "8000").putExtra("imageurl", "").putExtra("name", "Simba")
                .putExtra("gender", "Male").putExtra("kci", "Yes").putExtra("adaption", "1")).setup().get();
        // Inside TestSupport.offline the send is expected to fail. The failure must show the
        // network-error toast, close the progress dialog and start no screen.
        TestSupport.offline(() -> {
            pet.findViewById(R.id.btnBuysAn).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor(() -> "Oops Network Connection Error. Try again".equals(ShadowToast.getTextOfLatestToast()));
        });
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(pet).getNextStartedActivity());
    }

    @Test
    public void aTapWhileAListLoadsShowsOnlyTheLastTappedPets() {
        PetList list = open();
        // Cat is tapped without waiting, so its load may still be running when Birds is tapped.
        // The grid must end up with only birds and never show Simba.
        list.findViewById(R.id.btnCat).performClick();
        tap(list, R.id.btnBirds);
        assertTrue(names(list).containsAll(List.of("Mithu", "Sunny")));
        assertFalse(names(list).contains("Simba"));
    }

    @Test
    public void aPetPutUpForSaleOrAdoptionShowsUnderItsTypeAndTab() {
        PetList list = open();
        tap(list, R.id.btnCat);
        // listPet lists under the current selection, cats for sale here, and the cat list must
        // show the new name after a reload.
        String cat = listPet(list);
        tap(list, R.id.btnCat);
        assertTrue(names(list).contains(cat));

        tap(list, R.id.btnBirds);
        tap(list, R.id.btnAdoption);
        // A form opened from the adoption tab hides the price layout.
        assertEquals(View.GONE, sellPet(list).findViewById(R.id.layoutSellPrice).getVisibility());
        String bird = listPet(list);
        tap(list, R.id.btnAdoption);
        assertTrue(names(list).contains(bird));
        assertFalse(names(list).contains(cat));
        // Still on adoption, now with cats: neither the cat for sale nor the adopted bird appears,
        // so a listing shows only under its own tab and type.
        tap(list, R.id.btnCat);
        assertFalse(names(list).contains(cat));
        assertFalse(names(list).contains(bird));
    }

    @Test
    public void emptyNameIsMarkedAndARefusedSessionToastsTheServersMessage() {
        new databasedb(RuntimeEnvironment.getApplication()).deletelogin();
        // Member "999" is expected to be refused by the server, and the toast carries the server's
        // own text.
        TestSupport.storeMember(RuntimeEnvironment.getApplication(), "999");
        SellPetActivity sell = Robolectric.buildActivity(SellPetActivity.class,
                new Intent().putExtra("sale", "1").putExtra("type", "Dog")).setup().get();
        EditText name = sell.findViewById(R.id.edSellPetName);
        // With the name empty, the field is marked before anything is sent.
        sell.findViewById(R.id.btnSellSubmit).performClick();
        assertNotNull(name.getError());

        name.setText("Bolt");
        sell.findViewById(R.id.btnSellSubmit).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Session expired, please log in again", ShadowToast.getTextOfLatestToast());
        // After the refusal the form stays open, so the user can try again.
        assertFalse(sell.isFinishing());
    }
}
