package renmetia.wowpets.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import renmetia.wowpets.Database.databasedb;
import renmetia.wowpets.Login;
import renmetia.wowpets.Payment.OrderItem;
import renmetia.wowpets.R;
import renmetia.wowpets.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class FoodTest {

    @Before
    public void setUp() {
        TestSupport.storeMember(RuntimeEnvironment.getApplication(), "3");
    }

    private static <T extends Activity> T open(Class<T> c, String... extras) {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), c);
        for (int i = 0; i < extras.length; i += 2) in.putExtra(extras[i], extras[i + 1]);
        return Robolectric.buildActivity(c, in).setup().get();
    }

    /** Waits for the grid to fill and returns its adapter. */
    private static ListAdapter grid(Activity a) {
        final GridView g = a.findViewById(R.id.gridviewfdList);
        TestSupport.waitFor(() -> g.getAdapter().getCount() > 0);
        return g.getAdapter();
    }

    private static void click(Activity a, int position) {
        GridView g = a.findViewById(R.id.gridviewfdList);
        g.performItemClick(null, position, position);
    }

    @Test
    public void petFoodAsksThePetTypeThenListsItsSubCategories() {
        Food a = open(Food.class, "code", "1");
        assertEquals(View.VISIBLE, a.findViewById(R.id.buttonLayout).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.FoodListLayout).getVisibility());
        a.findViewById(R.id.btnCat).performClick();
        ListAdapter g = grid(a);
        assertEquals(1, g.getCount());
        assertEquals("Cat Dry Food", ((ItemClass) g.getItem(0)).getname());
        click(a, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(FoodList.class.getName(), next.getComponent().getClassName());
        assertEquals("102", next.getStringExtra("kid"));
        assertEquals("1", next.getStringExtra("code"));
    }

    @Test
    public void groomingListsDogSubCategoriesAtOnce() {
        Food a = open(Food.class, "code", "2");
        assertEquals(View.GONE, a.findViewById(R.id.buttonLayout).getVisibility());
        assertEquals("Dog Shampoos", ((ItemClass) grid(a).getItem(0)).getname());
    }

    @Test
    public void subCategoryListsItsProductsAndOpensOne() {
        FoodList a = open(FoodList.class, "code", "1", "kid", "101", "kname", "Dog Dry Food");
        ListAdapter g = grid(a);
        assertEquals(2, g.getCount());
        click(a, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(Single_petfood.class.getName(), next.getComponent().getClassName());
        assertEquals("1001", next.getStringExtra("kid"));
        assertEquals("Puppy Kibble 3kg", next.getStringExtra("name"));
        assertEquals("3", next.getStringExtra("kuser"));
        assertEquals("1544006", next.getStringExtra("shopid"));
        assertEquals("Dog", next.getStringExtra("Pet"));
    }

    @Test
    public void treatsAskThePetTypeAndListThatTypesTreats() {
        FoodList a = open(FoodList.class, "code", "3", "kid", "301");
        assertEquals(View.VISIBLE, a.findViewById(R.id.buttonLayout).getVisibility());
        a.findViewById(R.id.btnBirds).performClick();
        ListAdapter g = grid(a);
        assertEquals(1, g.getCount());
        assertEquals("Honey Sticks", ((FoodListClass) g.getItem(0)).getname());
    }

    private static Single_petfood product(String user, JSONObject p) throws Exception {
        final Single_petfood a = open(Single_petfood.class, "kuser", user, "Pet", p.getString("ktype"),
                "name", p.getString("kname"), "shopid", "1544006", "imageurl", p.getString("kimage"),
                "kid", p.getString("ksno"), "fooditem", p.getString("itemid"), "code", "1");
        TestSupport.waitFor(() -> a.findViewById(R.id.btnCardFd).isEnabled());
        return a;
    }

    /** The rows of member 3's cart for item kid. */
    private static int inCart(String kid) throws Exception {
        JSONArray posts = new JSONObject(TestSupport.get(
                "http://shop.example/shop/order_list.php?shopid=1544006&user=3")).getJSONArray("posts");
        int n = 0;
        for (int i = 0; i < posts.length(); i++) {
            if (posts.getJSONObject(i).getString("item").equals(kid)) {
                n++;
                assertEquals("Food", posts.getJSONObject(i).getString("title"));
                assertEquals("2", posts.getJSONObject(i).getString("qity"));
            }
        }
        return n;
    }

    /** A product that is not yet in member 3's cart (the server may have served other runs). */
    private static JSONObject fresh() throws Exception {
        int kid = 1001;
        while (inCart(String.valueOf(kid)) > 0) kid++;
        return new JSONObject(TestSupport.get("http://storefront.example/shop/food_details.php?shopid=1544006&kid="
                + kid)).getJSONArray("posts").getJSONObject(0);
    }

    @Test
    public void productShowsBackendPriceAndIsAddedToTheCartOnce() throws Exception {
        JSONObject p = fresh();
        Single_petfood a = product("3", p);
        assertEquals("Price Rs." + p.getString("kprice"), ((TextView) a.findViewById(R.id.txtPriceFd)).getText().toString());
        assertEquals("MRP " + p.getString("kmrp"), ((TextView) a.findViewById(R.id.txtMrps)).getText().toString());
        a.findViewById(R.id.btnIncreaseFd).performClick();
        a.findViewById(R.id.btnIncreaseFd).performClick();
        a.findViewById(R.id.btndecreaseFd).performClick();
        a.findViewById(R.id.btnCardFd).performClick();
        TestSupport.waitFor(() -> "Added to cart".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, inCart(p.getString("ksno")));

        Single_petfood again = product("3", p);
        assertEquals("Added to Cart", ((TextView) again.findViewById(R.id.btnCardFd)).getText().toString());
        again.findViewById(R.id.btnCardFd).performClick();
        assertEquals("Already Added", ShadowToast.getTextOfLatestToast());
        assertEquals(1, inCart(p.getString("ksno")));
    }

    @Test
    public void buyNowAddsThenOpensTheCart() throws Exception {
        JSONObject p = fresh();
        final Single_petfood a = product("3", p);
        a.findViewById(R.id.btnIncreaseFd).performClick();
        a.findViewById(R.id.btnBuysFd).performClick();
        final Intent[] next = new Intent[1];
        TestSupport.waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(OrderItem.class.getName(), next[0].getComponent().getClassName());
        assertEquals(1, inCart(p.getString("ksno")));
    }

    @Test
    public void refusedSessionLogsOutToLogin() throws Exception {
        final Single_petfood a = product("999", fresh());
        a.findViewById(R.id.btnCardFd).performClick();
        final Intent[] next = new Intent[1];
        TestSupport.waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(Login.class.getName(), next[0].getComponent().getClassName());
        assertTrue((next[0].getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals(0, new databasedb(a).Countlogin());
    }
}
