/*
 * Shows a grid of shop products for one category and opens a product's detail screen on tap.
 * onCreate reads the category code, item id and stored login. For codes 1 and 2 it fetches the
 * product list at once; for codes 3 to 5 it shows Dog, Cat and Birds buttons, and each one fetches
 * a pet-type sub list. Each fetch runs in an AsyncHttpTask, which downloads the JSON and parses it
 * through parseResult into its own list. Back on the UI thread the task appends that list to
 * mGridData, the list FoodListAdapter draws from. Query values pass through encodeParam before
 * they go into a URL.
 */
package renmetia.wowpets.shopping;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import renmetia.wowpets.Database.databasedb;
import renmetia.wowpets.Payment.OrderItem;
import renmetia.wowpets.R;

public class FoodList extends AppCompatActivity {
    String itemName, id;
    private GridView mGridView;
    private ProgressBar mProgressBar;
    /**
     * Set only for codes 3 to 5; the Dog, Cat and Birds buttons send it as the itemid of their
     * request.
     */
    String value;
    private FoodListAdapter mGridAdapter;
    /**
     * Shared with mGridAdapter: onPostExecute appends to it and the pet-type button handlers empty
     * it.
     */
    private ArrayList<FoodListClass> mGridData;
    String FEED_URL;
    private static final String TAG = FoodList.class.getSimpleName();
    LinearLayout ButtonLayout;
    LinearLayout FoodLayout;
    ImageButton Dog,Cat,Birds,Back,MyCarts;
    /**
     * Built when the activity object is constructed, with the activity as its context; onCreate
     * reads the saved login from it.
     */
    databasedb dbf=new databasedb(this);
    HashMap<String, String> map;
    String code, user, shopid;
    TextView ProductTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_list);
        ProductTitle=(TextView)findViewById(R.id.txpetfood);
        MyCarts=(ImageButton)findViewById(R.id.mycarts);
        Back=(ImageButton)findViewById(R.id.btnBk);
        Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        MyCarts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in=new Intent(FoodList.this,OrderItem.class);
                startActivity(in);
            }
        });
        itemName = getIntent().getStringExtra("kname");
        // For codes 1 and 2 this id is sent as itemid in the list request.
        id = getIntent().getStringExtra("kid");
        ButtonLayout=(LinearLayout) findViewById(R.id.buttonLayout);
        FoodLayout=(LinearLayout) findViewById(R.id.FoodListLayout);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBarfd);
        Dog = (ImageButton) findViewById(R.id.btnDog);
        Cat = (ImageButton) findViewById(R.id.btnCat);
        Birds = (ImageButton) findViewById(R.id.btnBirds);
        // Chooses the category branch below and is passed on to the detail screen.
        code = getIntent().getStringExtra("code");
        // Read the stored login, if any
        // With no stored login, user and shopid stay null, and encodeParam then sends the text
        // "null" as shopid.
        if (dbf.Countlogin() > 0) {
            map = dbf.getlogin();
            user = map.get("logId");
            shopid = map.get("shopid");
        }
        // Set up the screen for the selected category
        if (code.matches("1")) {
            setTitle("Pet Food");
            ButtonLayout.setVisibility(View.GONE);
            FoodLayout.setVisibility(View.VISIBLE);
            FEED_URL = "http://storefront.example/shop/food_details_list.php?shopid="+encodeParam(shopid)+"&itemid=" + encodeParam(id);
            // The task's result is delivered only after onCreate returns, and by then mGridData
            // and mGridAdapter below exist; onPostExecute uses both.
            new AsyncHttpTask().execute(FEED_URL);
            mProgressBar.setVisibility(View.VISIBLE);

        } else if (code.matches("2")) {
            setTitle("Grooming Supplies");
            ButtonLayout.setVisibility(View.GONE);
            FoodLayout.setVisibility(View.VISIBLE);
            FEED_URL = "http://storefront.example/shop/food_details_list.php?shopid="+encodeParam(shopid)+"&itemid=" + encodeParam(id);
            new AsyncHttpTask().execute(FEED_URL);
            mProgressBar.setVisibility(View.VISIBLE);

        } else if (code.matches("3")) {
            setTitle("Treats");
            ButtonLayout.setVisibility(View.VISIBLE);
            FoodLayout.setVisibility(View.GONE);
            // These codes wait for a pet-type button instead of fetching now; value becomes the
            // itemid of that later request.
            value = "721";

        } else if (code.matches("4")) {
            setTitle("Food supplement");
            ButtonLayout.setVisibility(View.VISIBLE);
            FoodLayout.setVisibility(View.GONE);
            value = "722";
        } else if (code.matches("5")) {
            setTitle("Toys");
            value = "723";
            ButtonLayout.setVisibility(View.VISIBLE);
            FoodLayout.setVisibility(View.GONE);
        }


        // Initialize with empty data and set adapter
        mGridView = (GridView) findViewById(R.id.gridviewfdList);
        // This list is the one the adapter holds, so items that the task adds to it are what the
        // grid shows.
        mGridData = new ArrayList<>();
        mGridAdapter = new FoodListAdapter(this, R.layout.custom_food_list, mGridData);
        mGridView.setAdapter(mGridAdapter);

        // On item click open the product details
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The listener's id parameter hides the activity's id field, so the detail screen
                // gets the tapped item's own id through item.getid().
                FoodListClass item = (FoodListClass) parent.getItemAtPosition(position);
                Intent in = new Intent(FoodList.this, Single_petfood.class);
                in.putExtra("kuser",user);
                in.putExtra("Pet",item.gettype());
                in.putExtra("name",item.getname());
                in.putExtra("shopid", shopid);
                in.putExtra("imageurl",item.getimage());
                in.putExtra("kid",item.getid());
                in.putExtra("fooditem",item.getfooditem());
                in.putExtra("code",code);
                startActivity(in);
            }
        });

        // Dog button on click
        Dog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FoodLayout.setVisibility(View.VISIBLE);
                ButtonLayout.setVisibility(View.GONE);
                // The task appends and never clears, so the previous results are removed before a
                // new fetch.
                mGridAdapter.clear();
                mGridData.clear();
                // Example: with value 721 and shopid 5, this requests
                // food_details_sub_list.php?itemid=721&shopid=5&type=Dog.
                FEED_URL = "http://storefront.example/shop/food_details_sub_list.php?itemid=" + encodeParam(value) + "&shopid="+encodeParam(shopid)+"&type=Dog";
                new AsyncHttpTask().execute(FEED_URL);
                mProgressBar.setVisibility(View.VISIBLE);

            }
        });

        // Cat button on click
        Cat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FoodLayout.setVisibility(View.VISIBLE);
                ButtonLayout.setVisibility(View.GONE);
                mGridAdapter.clear();
                mGridData.clear();
                FEED_URL = "http://storefront.example/shop/food_details_sub_list.php?itemid=" + encodeParam(value) + "&shopid="+encodeParam(shopid)+"&type=Cat";
                new AsyncHttpTask().execute(FEED_URL);
                mProgressBar.setVisibility(View.VISIBLE);
            }
        });

        // Birds button on click
        Birds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FoodLayout.setVisibility(View.VISIBLE);
                ButtonLayout.setVisibility(View.GONE);
                mGridAdapter.clear();
                mGridData.clear();
                // Unlike the button's name, the type sent here is the singular Bird.
                FEED_URL = "http://storefront.example/shop/food_details_sub_list.php?itemid=" + encodeParam(value) + "&shopid="+encodeParam(shopid)+"&type=Bird" ;
                new AsyncHttpTask().execute(FEED_URL);
                mProgressBar.setVisibility(View.VISIBLE);
            }
        });

    }


    /**
     * URLEncoder.encode percent-encodes reserved characters and turns spaces into plus signs, so
     * "a b&c" becomes "a+b%26c" and cannot split the query. Every Java platform must support
     * UTF-8, so the empty-string fallback is not expected to run.
     */
    private static String encodeParam(String param) {
        try {
            return URLEncoder.encode(String.valueOf(param), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    /**
     * Reads the whole body line by line in the platform default charset. readLine drops line
     * breaks, so the lines are joined with nothing between them; JSON still parses, because breaks
     * between its tokens are only whitespace. The stream is closed in finally even when a read
     * fails.
     */
    String streamToString(InputStream stream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(stream));
        String line;
        String result = "";
        try {
            while ((line = bufferedReader.readLine()) != null) {
                result += line;
            }
        } finally {
            if (stream != null) {
                stream.close();
            }
        }
        return result;
    }

    /**
     * Runs on the background thread and appends to the task's own list. Malformed JSON throws a
     * JSONException and a missing "posts" array a NullPointerException, which the task catches and
     * turns into "No Data".
     */
    private void parseResult(String result, ArrayList<FoodListClass> items) throws JSONException {
        JSONObject response = new JSONObject(result);
        JSONArray posts = response.optJSONArray("posts");

        for (int i = 0; i < posts.length(); i++) {
            JSONObject post = posts.optJSONObject(i);
            // optString gives an empty string for a missing key, so each field is at worst empty
            // rather than null.
            String id = post.optString("ksno");
            String title = post.optString("kname");
            String type = post.optString("ktype");
            String brand = post.optString("kbrand");
            String video = post.optString("kvideo");
            String fooditem = post.optString("itemid");
            String image = post.optString("kimage");
            String price = post.optString("kprice");
            String MRP = post.optString("kmrp");
            FoodListClass item = new FoodListClass();
            item.setid(id);
            item.setname(title);
            item.settype(type);
            item.setbrand(brand);
            item.setfooditem(fooditem);
            item.setvideo(video);
            item.setprice(price);
            item.setMRP(MRP);
            // An empty kimage leaves the item's image unset instead of storing an empty string.
            if (!image.matches("")) {
                item.setimage(image);
            }
            items.add(item);
        }
    }


    /**
     * Fetches one URL and parses it, adding the items to mGridData on the UI thread. It reports 1
     * only for HTTP 200 with no exception thrown; anything else reports 0.
     */
    public class AsyncHttpTask extends AsyncTask<String, Void, Integer> {
        // Filled on the background thread; mGridData, which the grid reads, changes on the UI thread.
        private final ArrayList<FoodListClass> items = new ArrayList<>();

        @Override
        protected Integer doInBackground(String... params) {
            Integer result = 0;
            // A fresh client is made for each task. The finally block shuts its connection manager
            // down, so connections are released whether the request succeeds, fails or throws.
            HttpClient httpclient = new DefaultHttpClient();
            try {

                /* for Get request */
                HttpGet httpget = new HttpGet(params[0]);
                HttpResponse response = httpclient.execute(httpget);
                int statusCode = response.getStatusLine().getStatusCode();
                // Only status 200 reads and parses the body. Any other status, other 2xx codes
                // included, reports 0 without reading it.
                if (statusCode == HttpStatus.SC_OK) {
                    String response_string = streamToString(response.getEntity().getContent());
                    parseResult(response_string, items);
                    result = 1; // Successful
                } else {
                    result = 0; //"Failed
                }
            } catch (Exception e) {
            } finally {
                httpclient.getConnectionManager().shutdown();
            }
            return result;
        }


        @Override
        protected void onPostExecute(Integer result) {
            /* Download complete. Lets update UI */
            if (result == 1) {
                // This runs on the UI thread, so the grid's list changes only there. Results are
                // appended, so a task that finishes later adds its items after those already
                // shown.
                mGridData.addAll(items);
                // The list passed is the one the adapter already holds, so the call's effect is
                // notifyDataSetChanged, which redraws the grid.
                mGridAdapter.setGridData(mGridData);
            } else {
                // Shown for a non-200 status, a network error, malformed JSON or a missing "posts"
                // array.
                Toast.makeText(FoodList.this, "No Data", Toast.LENGTH_SHORT).show();
            }
            // Hidden whichever way the task ends.
            mProgressBar.setVisibility(View.GONE);
        }
    }
}
