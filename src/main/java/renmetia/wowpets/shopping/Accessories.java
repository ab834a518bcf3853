/*
 * Lists the accessories of one category for the logged-in shop. onCreate reads the category id and
 * name from the launching intent and the user and shop id from the local login table. It then
 * backs the grid with an empty mGridData and starts AsyncHttpTask on the category feed. The task
 * downloads on a background thread, parseResult turns each "posts" entry into an AccCalss, and
 * onPostExecute appends those items on the UI thread. Tapping a cell opens SingleAccessoruie with
 * that item's fields as extras.
 */
package renmetia.wowpets.shopping;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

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
import renmetia.wowpets.R;

public class Accessories extends AppCompatActivity {

    private static final String TAG = Accessories.class.getSimpleName();

    private GridView mGridView;
    private ProgressBar mProgressBar;
    String itemID,itemName,type,user;
    TextView ProductTitle;
    ImageButton Back;
    private AccAdapter mGridAdapter;
    private ArrayList<AccCalss> mGridData;
    String FEED_URL;
    HashMap<String, String> map;
    String shopid;

    /**
     * Built at field initialisation with the activity as its context; it is queried only in
     * onCreate.
     */
    databasedb dbf = new databasedb(this);



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accessories);
        ProductTitle = findViewById(R.id.txpetfood);
        Back = findViewById(R.id.btnBk);

        Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The "name" and "id" extras are the ones AccessoriesList puts when a category cell is
        // tapped.
        itemName = getIntent().getStringExtra("name");
        ProductTitle.setText(itemName);
        itemID = getIntent().getStringExtra("id");
        // With no login row, user and shopid stay null. String concatenation then writes the text
        // null into the feed query, and the extras carry null.
        if (dbf.Countlogin()>0){
            map = dbf.getlogin();
            user = map.get("logId");
            shopid = map.get("shopid");
        }
        //Initialize with empty data
        mProgressBar =(ProgressBar) findViewById(R.id.progressBarfd);
        mGridView = (GridView) findViewById(R.id.gridviewfdList);
        mGridData = new ArrayList<>();
        // The adapter receives the same list object that onPostExecute later fills, so its row
        // count and getView's lookups stay in step.
        mGridAdapter = new AccAdapter(this, R.layout.custom_accessories_list, mGridData);
        mGridView.setAdapter(mGridAdapter);

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //Get item at position
                AccCalss item = (AccCalss) parent.getItemAtPosition(position);

                // Each extra copies one field of the tapped item. "Pet" carries its type and
                // "total" its price, while "kuser" and "shopid" come from the login row.
                Intent intent = new Intent(Accessories.this, SingleAccessoruie.class);
                //Pass the item details to SingleAccessoruie
                intent.putExtra("kuser", user);
                intent.putExtra("Pet", item.getType());
                intent.putExtra("id", item.getid());
                intent.putExtra("name", item.getname());
                intent.putExtra("shopid", shopid);
                intent.putExtra("imageurl", item.getimage());
                intent.putExtra("total",item.getprice());
                intent.putExtra("Colour",item.getColour());
                intent.putExtra("Suitable",item.getsuitable());
                intent.putExtra("mrp",item.getmrp());
                intent.putExtra("offer",item.getoffer());


                //Start details activity
                startActivity(intent);
            }
        });

            // For example, shopid 7 and category id 3 give a query ending in shopid=7&Type=3.
            FEED_URL = "http://petstore.example/shop/get_accessories.php?shopid="+ shopid+"&Type="+itemID;
             new AsyncHttpTask().execute(FEED_URL);
        // Showing the bar after execute is fine, because onPostExecute runs later on the UI thread
        // and hides it again.
        mProgressBar.setVisibility(View.VISIBLE);


    }
    //Downloading data asynchronously
    public class AsyncHttpTask extends AsyncTask<String, Void, Integer> {
        // Filled on the background thread; mGridData, which the grid reads, changes on the UI thread.
        private final ArrayList<AccCalss> items = new ArrayList<>();

        @Override
        protected Integer doInBackground(String... params) {
            // The result becomes 1 only after parsing completes, so a non-200 status, a network
            // error or a JSON error all leave it at 0.
            Integer result = 0;
            // Create Apache HttpClient
            HttpClient httpclient = new DefaultHttpClient();
            try {
                HttpResponse httpResponse = httpclient.execute(new HttpGet(params[0]));
                int statusCode = httpResponse.getStatusLine().getStatusCode();

                if (statusCode == HttpStatus.SC_OK) {
                    String response = streamToString(httpResponse.getEntity().getContent());
                    parseResult(response, items);
                    result = 1; // Successful
                } else {
                    result = 0; //"Failed
                }
            } catch (Exception e) {
            } finally {
                // Runs on every path, including when an exception was swallowed, so the client's
                // connections are released.
                httpclient.getConnectionManager().shutdown();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            //Download complete. Let us update UI
            if (result == 1) {
                // Items are appended only after a fully successful run. On failure the parsed
                // items are dropped, earlier rows stay, and a toast reports the failure.
                mGridData.addAll(items);
                mGridAdapter.setGridData(mGridData);

            } else {
                Toast.makeText(Accessories.this, "No Data", Toast.LENGTH_SHORT).show();
            }
            mProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Joins the body's lines with no line breaks, which JSON does not need between tokens. The
     * finally block closes the stream even when reading fails.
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
    //Parsing the feed results and get the list
    private void parseResult(String result, ArrayList<AccCalss> items) throws JSONException {
        // A body that is not a JSON object throws JSONException. A missing "posts" array gives
        // null, whose length() call throws. Either way control lands in doInBackground's catch
        // with result 0.
        JSONObject response = new JSONObject(result);
        JSONArray posts = response.optJSONArray("posts");


        for (int i = 0; i < posts.length(); i++) {
            JSONObject post = posts.optJSONObject(i);
            // optString returns empty text for an absent key, so every field handed to the setters
            // is non-null.
            String idno = post.optString("ksno");
            String title = post.optString("name");
            String price = post.optString("price");
            String color = post.optString("Color");
            String type = post.optString("Pet_Type");
            String suitable = post.optString("Suitable");
            String image = post.optString("image");
            String mrp = post.optString("mrp");
            String offer = post.optString("offer");

            AccCalss item = new AccCalss();
            item.setid(idno);
            item.setname(title);
            item.setprice(price);
            item.setColour(color);
            item.setType(type);
            item.setsuitable(suitable);
            item.setmrp(mrp);
            item.setoffer(offer);

            // matches("") is a whole-string regex match, true only for empty text, so setimage
            // runs only when the feed supplies an image.
            if (!image.matches("")) {
                item.setimage(image);

            }

            items.add(item);

        }
    }


}
