/*
 * Checks the app's routing. MainActivity finishes at once and starts Login or MainMenu depending
 * on whether a member is stored. MainMenu opens each feature screen with the extras that screen
 * reads. started() and click() both pop the next started intent and compare its component's class
 * name with the expected activity.
 */
package renmetia.wowpets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import renmetia.wowpets.Account.Profile;
import renmetia.wowpets.BuyAnimal.PetList;
import renmetia.wowpets.Payment.OrderItem;
import renmetia.wowpets.Service.Brooming;
import renmetia.wowpets.Service.Training;
import renmetia.wowpets.shopping.AccessoriesList;
import renmetia.wowpets.shopping.Food;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private Intent started(Class<?> activity) {
        // setup() runs the whole launch, so the routing choice and finish() have both happened
        // before the assertions.
        MainActivity start = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(start.isFinishing());
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(activity.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void startOpensLoginWithoutStoredMember() {
        // storeMember is not called in this test, so MainActivity finds no member.
        started(Login.class);
    }

    @Test
    public void startOpensMainMenuForStoredMember() {
        TestSupport.storeMember(RuntimeEnvironment.getApplication(), "1");
        started(MainMenu.class);
    }

    private Intent click(MainMenu menu, int button, Class<?> activity) {
        menu.findViewById(button).performClick();
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(activity.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void mainMenuOpensEachScreenWithItsExtras() {
        MainMenu menu = Robolectric.buildActivity(MainMenu.class).setup().get();
        click(menu, R.id.btnPets, PetList.class);
        click(menu, R.id.btnAccessories, AccessoriesList.class);
        click(menu, R.id.btnProfile, Profile.class);
        // Brooming and Training receive their title in the "knames" extra.
        assertEquals("Grooming", click(menu, R.id.btnGrooming, Brooming.class).getStringExtra("knames"));
        assertEquals("Training", click(menu, R.id.btnTraining, Training.class).getStringExtra("knames"));
        // Each of the five buttons opens Food, and they are told apart by "code" "1" to "5" in
        // this array's order. For example, btnTreats, at index 2, sends "3".
        int[] food = {R.id.btnPetFood, R.id.btnGroomingSupplies, R.id.btnTreats, R.id.btnSupplement, R.id.btnToys};
        for (int i = 0; i < food.length; i++) {
            assertEquals(String.valueOf(i + 1), click(menu, food[i], Food.class).getStringExtra("code"));
        }
        // The options menu item opens OrderItem.
        shadowOf(menu).clickMenuItem(R.id.mybutton);
        assertEquals(OrderItem.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }
}
