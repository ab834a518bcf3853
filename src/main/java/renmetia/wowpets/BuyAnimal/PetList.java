/*
 * Lists pets from a shop's backend feed in a grid, filtered by animal type and by sale or
 * adoption. Every filter tap, and onCreate itself, empties the grid list, builds the feed URL from
 * the stored shop id, the current type and the adop value, and starts an AsyncHttpTask while a
 * progress bar shows. Each task fetches the JSON and parses it into its own list off the UI
 * thread. Back on the UI thread, only the task started last merges its items into the grid or
 * swaps in the failure layout. Tapping a pet or the sell button hands the current type and adop
 * value to the next screen.
 */
package renmetia.wowpets.BuyAnimal;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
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
import renmetia.wowpets.SellPets.SellPetActivity;

public class PetList extends AppCompatActivity {

    private static final String TAG = PetList.class.getSimpleName();
    ImageButton Dog,Cat,Birds;
    Button Sale,Adoption,SellPet;
    /**
     * Created at field initialization with this activity as context; only read in onCreate for the
     * login record.
     */
    databasedb dbf = new databasedb(this);
    /**
     * type and adoption hold the current filters; every URL and the extras passed on a pet tap
     * read them.
     */
    String shopid,FEED_URL,user,Names,email,type;
    HashMap<String, String> map;
    /**
     * gridlayout holds the grid, and layouthide is the layout shown instead when a load fails;
     * onPostExecute sets them opposite to each other.
     */
    LinearLayout layouthide,gridlayout;
    private ProgressBar mProgressBar;

    private GridView mGridView;
    private ArrayList<PetClass> mGridData;
    private Adapters mGridAdapter;
    RadioGroup RadioType;
    String adoption;
    // The load whose pets the grid is to show: a tap while another load runs replaces it.
    private AsyncHttpTask latest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pet_list);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        // shopid is the only value here used in the feed URL. Without a login row it stays null
        // and is written as "null" into every URL.
        if (dbf.Countlogin() > 0) {
            map = dbf.getlogin();
            user = map.get("logId");
            Names = map.get("Name");
            email = map.get("email");
            shopid = map.get("shopid");
        }
        layouthide=(LinearLayout)findViewById(R.id.Layouthide);
        gridlayout=(LinearLayout)findViewById(R.id.gridLayout);
        mGridView = (GridView) findViewById(R.id.gridviewDogList);
        // The same list goes to the adapter and is kept here. Background tasks never touch it;
        // only onPostExecute adds to it.
        mGridData = new ArrayList<>();
        mGridAdapter = new Adapters(this, R.layout.custom_pet_animal, mGridData);
        mGridView.setAdapter(mGridAdapter);
        // Defaults for the first load in onCreate: dogs and sale listings ("1").
        type = "Dog";
        adoption = "1";
        Dog = (ImageButton) findViewById(R.id.btnDog);
        Cat = (ImageButton) findViewById(R.id.btnCat);
        Birds = (ImageButton) findViewById(R.id.btnBirds);
        Sale = (Button) findViewById(R.id.btnSale);
        Adoption = (Button) findViewById(R.id.btnAdoption);
        SellPet=(Button)findViewById(R.id.btnSellPets);

        // Marks sale as the active filter to match adoption = "1"; the two buttons swap DarkOrange
        // and Gray on each tap.
        Sale.setBackgroundColor(getResources().getColor(R.color.DarkOrange));

        Sale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adoption = "1";
                Sale.setBackgroundColor(getResources().getColor(R.color.DarkOrange));
                Adoption.setBackgroundColor(getResources().getColor(R.color.Gray));
                // Both clears run before the new task so the grid empties right away and rows from
                // the earlier load never mix with the new ones.
                mGridAdapter.clear();
                mGridData.clear();
                FEED_URL = "http://petshop-backend.example/api/petlist.php?shopid=" + shopid + "&type=" + type + "&adop=" + adoption;
                // Executing a new task makes it latest in onPreExecute, so an older load still
                // running is dropped when it finishes.
                new AsyncHttpTask().execute(FEED_URL);
                mProgressBar.setVisibility(View.VISIBLE);
            }
        });

        Adoption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Sale.setBackgroundColor(getResources().getColor(R.color.Gray));
                Adoption.setBackgroundColor(getResources().getColor(R.color.DarkOrange));
                // Adoption is "2". parseResult stores this on each item, which makes the adapter
                // hide the price row.
                adoption = "2";
                mGridAdapter.clear();
                mGridData.clear();
                FEED_URL = "http://petshop-backend.example/api/petlist.php?shopid=" + shopid + "&type=" + type + "&adop=" + adoption;
                new AsyncHttpTask().execute(FEED_URL);
                mProgressBar.setVisibility(View.VISIBLE);
            }
        });

        Dog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGridAdapter.clear();
                mGridData.clear();
                type = "Dog";
                // The type is written literally into this URL, the same value as type just set;
                // adop keeps whatever Sale or Adoption last chose.
                FEED_URL = "http://petshop-backend.example/api/petlist.php?shopid=" + shopid + "&type=Dog&adop=" + adoption;
                new AsyncHttpTask().execute(FEED_URL);
                mProgressBar.setVisibility(View.VISIBLE);
            }
        });

        Cat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGridAdapter.clear();
                mGridData.clear();
                type = "Cat";
                FEED_URL = "http://petshop-backend.example/api/petlist.php?shopid=" + shopid + "&type=Cat&adop=" + adoption;
                new AsyncHttpTask().execute(FEED_URL);
                mProgressBar.setVisibility(View.VISIBLE);
            }
        });

        Birds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mGridAdapter.clear();
                mGridData.clear();
                type = "Bird";
                FEED_URL = "http://petshop-backend.example/api/petlist.php?shopid=" + shopid + "&type=Bird&adop=" + adoption;
                new AsyncHttpTask().execute(FEED_URL);
                mProgressBar.setVisibility(View.VISIBLE);

            }
        });

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the adapter's list, so position follows the order in which
                // items were added from the feed.
                PetClass item = (PetClass) parent.getItemAtPosition(position);

                Intent intent = new Intent(PetList.this, Single_animals.class);
                // Type and adoption are the filters current at tap time. They match the shown list
                // because any filter change empties and reloads it.
                intent.putExtra("pet", type);
                intent.putExtra("kid", item.getid());
                intent.putExtra("imageurl", item.getimage());
                intent.putExtra("total", item.getprice());
                intent.putExtra("name", item.getname());
                intent.putExtra("gender", item.getsex());
                intent.putExtra("kci", item.getKCI());
                intent.putExtra("adaption",adoption);
                startActivity(intent);
            }
        });

        SellPet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(), SellPetActivity.class);
                // The adop value is passed under the key "sale", along with the current type.
                i.putExtra("sale", adoption);
                i.putExtra("type", type);
                startActivity(i);
            }
        });

        // First load with the default filters, using the same URL format as the buttons.
        FEED_URL = "http://petshop-backend.example/api/petlist.php?shopid=" + shopid + "&type=" + type + "&adop=" + adoption;
        new AsyncHttpTask().execute(FEED_URL);
        mProgressBar.setVisibility(View.VISIBLE);

    }

    /**
     * Reads the whole body line by line and joins the lines with no separator, so newlines are
     * dropped; a JSON reply parses the same without them. The stream is closed in finally even
     * when reading throws.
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
            // Close stream
            if (null != stream) {
                stream.close();
            }
        }
        return result;
    }

    /**
     * Parsing the feed results into the given list; a reply that is not the expected JSON throws
     */
    private void parseResult(String result, ArrayList<PetClass> items) throws JSONException {
        // Throws JSONException when the body is not a JSON object; doInBackground catches it and
        // reports failure.
        JSONObject response = new JSONObject(result);
        // Pets are in the "posts" array. optString gives "" for any missing field, so an entry
        // with absent keys is still added with empty text.
        JSONArray posts = response.optJSONArray("posts");

        for (int i = 0; i < posts.length(); i++) {
            JSONObject post = posts.optJSONObject(i);
            String id = post.optString("ksno");
            String title = post.optString("kname");
            String sex = post.optString("ksex");
            String kci=post.optString("kci");
            String price = post.optString("kprice");
            String status = post.optString("kstatus");
            String date = post.optString("kdate");
            String imageurl = post.optString("kimage");
            PetClass item = new PetClass();

            item.setid(id);
            item.setname(title);
            item.setsex(sex);
            item.setKCI(kci);
            item.setprice(price);
            item.setstatus(status);
            item.setdate(date);
            // Stores the adop value the activity holds when parsing runs; the adapter reads it to
            // show or hide the price.
            item.setCheck(adoption);
            // matches("") is true only for the empty string, so a missing or empty kimage leaves
            // the image unset.
            if (!imageurl.matches(""))
                item.setimage(imageurl);

            items.add(item);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The cart item opens the order list; any other item, including the home button, goes
        // back.
        if (id == R.id.mybutton) {
            startActivity(new Intent(getApplicationContext(), OrderItem.class));
        } else {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.mymenu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Async task class to get json by making HTTP call
     */
    public class AsyncHttpTask extends AsyncTask<String, Void, Integer> {
        // Filled on the background thread; mGridData, which the grid reads, changes on the UI thread.
        private final ArrayList<PetClass> items = new ArrayList<>();

        /**
         * Runs on the UI thread inside execute(), before the background work, so latest names the
         * task started most recently.
         */
        @Override
        protected void onPreExecute() {
            latest = this;
        }

        @Override
        protected Integer doInBackground(String... params) {


            // Stays 0 unless the reply is HTTP 200 and parses. Any exception, from the network or
            // from parsing, is caught and leaves 0, so items partly filled before a throw are
            // never merged.
            Integer result = 0;

            HttpClient httpClient = new DefaultHttpClient();
            try {
                HttpGet httpGet = new HttpGet(params[0]);
                HttpResponse httpResponse = httpClient.execute(httpGet);

                if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    String response = streamToString(httpResponse.getEntity().getContent());
                    parseResult(response, items);
                    result = 1; // Successful
                } else {
                    result = 0; // Failed
                }
            } catch (Exception e) {
            } finally {
                // Shuts down this task's own client whether the request succeeded or threw; each
                // task creates a new one.
                httpClient.getConnectionManager().shutdown();
            }

            return result;
        }


        @Override
        protected void onPostExecute(Integer result) {
            //  Download complete. Let us update UI
            if (this != latest) {
                // A task superseded by a later tap drops its items and leaves the progress bar to
                // the newer task.
                return;
            }

            if (result == 1) {
                // Adds to the list the adapter already holds, which the tap that started this task
                // emptied, then redraws.
                mGridData.addAll(items);
                mGridAdapter.setGridData(mGridData);
                gridlayout.setVisibility(View.VISIBLE);
                layouthide.setVisibility(View.GONE);

            } else {
                // On failure the grid is hidden and the fallback layout is shown; mGridData stays
                // empty from the clear before the load.
                gridlayout.setVisibility(View.GONE);
                layouthide.setVisibility(View.VISIBLE);
            }
            // Hidden only by the latest task, which ends the progress shown when that task was
            // started.
            mProgressBar.setVisibility(View.GONE);
        }
    }

}
