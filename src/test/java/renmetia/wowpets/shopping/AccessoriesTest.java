package renmetia.wowpets.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import renmetia.wowpets.Database.databasedb;
import renmetia.wowpets.Login;
import renmetia.wowpets.Payment.OrderItem;
import renmetia.wowpets.R;
import renmetia.wowpets.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class AccessoriesTest {

    private static <T extends Activity> T open(Class<T> c, Intent in) {
        return Robolectric.buildActivity(c, in).setup().get();
    }

    /** An item id no earlier run has put in a cart (the server may outlive one Maven run). */
    private static String fresh() {
        return String.valueOf(System.nanoTime());
    }

    /** SingleAccessoruie for an accessory, once Check_item has answered. */
    private static SingleAccessoruie single(String user, String id, String name, String price) {
        TestSupport.storeMember(RuntimeEnvironment.getApplication(), user);
        Intent in = new Intent(RuntimeEnvironment.getApplication(), SingleAccessoruie.class)
                .putExtra("kuser", user).putExtra("shopid", "1544006").putExtra("Pet", "Dog")
                .putExtra("id", id).putExtra("name", name).putExtra("total", price)
                .putExtra("imageurl", "http://petstore.example/images/acc601.png");
        final SingleAccessoruie a = open(SingleAccessoruie.class, in);
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return a;
    }

    private static JSONArray cart(String user) throws Exception {
        return new JSONObject(TestSupport.get("http://shop.example/shop/order_list.php?shopid=1544006&user=" + user))
                .getJSONArray("posts");
    }

    private static OrderItem orderItem() {
        final OrderItem o = open(OrderItem.class, new Intent(RuntimeEnvironment.getApplication(), OrderItem.class));
        final TextView total = o.findViewById(R.id.txtTotal);
        TestSupport.waitFor(() -> total.getText().length() > 0);
        return o;
    }

    @Test
    public void categoryListsItsAccessoriesAndOpensOne() {
        TestSupport.storeMember(RuntimeEnvironment.getApplication(), "4");
        AccessoriesList list = open(AccessoriesList.class, new Intent());
        final GridView g = list.findViewById(R.id.gridviewfdList);
        TestSupport.waitFor(() -> g.getAdapter().getCount() == 2);
        assertEquals("Collars and Leashes", ((classAclist) g.getAdapter().getItem(0)).getname());
        g.performItemClick(null, 0, 0);
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals("61", next.getStringExtra("id"));

        Accessories acc = open(Accessories.class, next);
        assertEquals("Collars and Leashes", ((TextView) acc.findViewById(R.id.txpetfood)).getText().toString());
        final GridView g2 = acc.findViewById(R.id.gridviewfdList);
        TestSupport.waitFor(() -> g2.getAdapter().getCount() == 3);
        AccCalss leash = (AccCalss) g2.getAdapter().getItem(1);
        assertEquals("Leather Leash", leash.getname());
        g2.performItemClick(null, 1, 1);
        next = shadowOf(acc).getNextStartedActivity();
        assertEquals(SingleAccessoruie.class.getName(), next.getComponent().getClassName());
        assertEquals("602", next.getStringExtra("id"));
        assertEquals("450", next.getStringExtra("total"));
        assertEquals("Brown", next.getStringExtra("Colour"));
        assertEquals("4", next.getStringExtra("kuser"));
        assertEquals("1544006", next.getStringExtra("shopid"));
    }

    @Test
    public void addedAccessoryShowsInTheCartWithQuantityAndTotalAndIsNotAddedTwice() throws Exception {
        String id = fresh();
        SingleAccessoruie a = single("4", id, "Nylon Collar", "250");
        a.findViewById(R.id.btnIncreaseFd).performClick();
        a.findViewById(R.id.btnIncreaseFd).performClick();
        a.findViewById(R.id.btnCardFd).performClick();
        TestSupport.waitFor(() -> "Added to cart".equals(ShadowToast.getTextOfLatestToast()));

        JSONArray posts = cart("4");
        double sum = 0;
        for (int i = 0; i < posts.length(); i++) {
            sum += posts.getJSONObject(i).getDouble("price") * posts.getJSONObject(i).getDouble("qity");
        }
        OrderItem o = orderItem();
        ListView rows = o.findViewById(R.id.listOrder);
        assertEquals(posts.length(), rows.getAdapter().getCount());
        boolean listed = false;
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            listed |= rows.getAdapter().getItem(i).equals("Nylon Collar  x 3  Rs.250");
        }
        assertTrue(listed);
        assertEquals("Total Rs." + (long) sum, ((TextView) o.findViewById(R.id.txtTotal)).getText().toString());

        SingleAccessoruie again = single("4", id, "Nylon Collar", "250");
        assertEquals("Added to Cart", ((Button) again.findViewById(R.id.btnCardFd)).getText().toString());
        again.findViewById(R.id.btnCardFd).performClick();
        assertEquals("Already Added", ShadowToast.getTextOfLatestToast());
        assertEquals(posts.length(), cart("4").length());
    }

    @Test
    public void withTheNetworkDownTheAddIsToldAndNotMarkedSoALaterTapAddsIt() {
        String id = fresh();
        SingleAccessoruie[] a = new SingleAccessoruie[1];
        TestSupport.offline(() -> {
            a[0] = single("4", id, "Rope Toy", "120");
            a[0].findViewById(R.id.btnCardFd).performClick();
            TestSupport.waitFor(() -> "Oops Network Connection Error. Try again".equals(ShadowToast.getTextOfLatestToast()));
        });
        Button add = a[0].findViewById(R.id.btnCardFd);
        assertNotEquals("Added to Cart", add.getText().toString());
        add.performClick();
        TestSupport.waitFor(() -> "Added to cart".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Added to Cart", add.getText().toString());
    }

    @Test
    public void buyNowAddsThenOpensTheCart() throws Exception {
        String id = fresh();
        final SingleAccessoruie a = single("4", id, "Steel Bowl", "199");
        a.findViewById(R.id.btnBuysFd).performClick();
        assertEquals(OrderItem.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        TestSupport.waitFor(() -> {
            try {
                return cart("4").toString().contains("\"item\":\"" + id + "\"");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void refusedSessionLogsOutToLogin() {
        final SingleAccessoruie a = single("999", "605", "Seed Cup", "99");
        a.findViewById(R.id.btnCardFd).performClick();
        TestSupport.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(Login.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals(0, new databasedb(a).Countlogin());
        assertEquals("Session expired, please log in again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyCartSaysSo() {
        TestSupport.storeMember(RuntimeEnvironment.getApplication(), "1");
        OrderItem o = orderItem();
        assertEquals("Your cart is empty", ((TextView) o.findViewById(R.id.txtTotal)).getText().toString());
        assertEquals(0, ((ListView) o.findViewById(R.id.listOrder)).getAdapter().getCount());
    }
}
