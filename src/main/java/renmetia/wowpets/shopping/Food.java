/*
 * Shows one shopping section chosen by the "code" extra. Codes 2 and 5 fetch the Dog list at once
 * and show the grid. Codes 1, 3 and 4 first show the Dog, Cat and Bird buttons and fetch only
 * after one is tapped. Every fetch goes through AsyncHttpTask, which parses the "posts" array into
 * ItemClass items off the UI thread and appends them to mGridData in onPostExecute. Tapping an
 * item opens FoodList with its id, name and the section code.
 */
package renmetia.wowpets.shopping;

import android.app.ProgressDialog;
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

public class Food extends AppCompatActivity {

    private static final String TAG = Food.class.getSimpleName();

    private GridView mGridView;
    private ProgressBar mProgressBar;
   private ItemAdapter mGridAdapter;
    private ArrayList<ItemClass> mGridData;
    String FEED_URL;
    TextView Titles;
    ImageButton Dog,Cat,Birds;
    LinearLayout ButtonLayout,FoodLayout;
    ImageButton Back;
    String code;

    String shopid;

    HashMap<String, String> map;

    /**
     * Built with the activity as context; only the shop id is read from its login row.
     */
    databasedb dbf = new databasedb(this);


    private ProgressDialog mProgressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food);
        Titles =findViewById(R.id.txpetfood);


        Back = findViewById(R.id.btnBk);

        Back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        ButtonLayout =findViewById(R.id.buttonLayout);
        FoodLayout =findViewById(R.id.FoodListLayout);
        mProgressBar =(ProgressBar) findViewById(R.id.progressBarfd);
        if (dbf.Countlogin()>0){
            map = dbf.getlogin();
            shopid = map.get("shopid");
        }

        mGridView = (GridView) findViewById(R.id.gridviewfdList);
        mGridData = new ArrayList<>();
        // The code selects the title, the visible layout and whether a fetch starts now.
        code = getIntent().getStringExtra("code");

        // matches is a whole-string regex test, so only the exact text "1" selects this branch,
        // not "11".
        if (code.matches("1")){
        Titles.setText("Pet Food");
          // Codes 1, 3 and 4 build the adapter but start no download; the grid stays empty until a
          // pet-type button is tapped.
          mGridAdapter = new ItemAdapter(this, R.layout.custom_title_item, mGridData);
            ButtonLayout.setVisibility(View.VISIBLE);
            FoodLayout.setVisibility(View.GONE);
        }else
            if (code.matches("2")){
                Titles.setText("Grooming Supplies");
                ButtonLayout.setVisibility(View.GONE);
                FoodLayout.setVisibility(View.VISIBLE);
                mGridAdapter = new ItemAdapter(this, R.layout.custom_title_item, mGridData);

                // For example, code 2 with shopid 7 requests value=2&shopid=7&type=Dog.
                FEED_URL = "http://petstore.example/shop/food.php?value="+code+"&shopid="+shopid+"&type=" + "Dog";
                //Start download
                new AsyncHttpTask().execute(FEED_URL);
                mProgressBar.setVisibility(View.VISIBLE);
            }else
                    if (code.matches("3")){
                        Titles.setText("Treats");
                        mGridAdapter = new ItemAdapter(this, R.layout.custom_title_item, mGridData);
                        ButtonLayout.setVisibility(View.VISIBLE);
                        FoodLayout.setVisibility(View.GONE);
                    }  else
                        if (code.matches("4")){
                            // Behaves like codes 1 and 3: buttons first, with the fetch deferred
                            // to a click.
                            Titles.setText("Food supplement");
                            mGridAdapter = new ItemAdapter(this, R.layout.custom_title_item, mGridData);

                            ButtonLayout.setVisibility(View.VISIBLE);
                            FoodLayout.setVisibility(View.GONE);
                        }else
                            if (code.matches("5")){
                                Titles.setText("Toys");
                                ButtonLayout.setVisibility(View.GONE);
                                FoodLayout.setVisibility(View.VISIBLE);

                                // Code 5 is the only section that uses the custom_gridview_menu
                                // cell layout.
                                mGridAdapter = new ItemAdapter(this, R.layout.custom_gridview_menu, mGridData);
                                // Like code 2, toys start with the Dog list.
                                FEED_URL = "http://petstore.example/shop/food.php?value="+code+"&shopid="+shopid+"&type=" + "Dog";
                                //Start download
                                new AsyncHttpTask().execute(FEED_URL);
                                mProgressBar.setVisibility(View.VISIBLE);
                            }

        // Runs after every branch, so the grid holds whichever adapter the code chose.
        mGridView.setAdapter(mGridAdapter);

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            /**
             * This overridden method will be triggered when any grid item is selected.
             * parent = gridView ; view = view which is selected; position = position of the image which is selected ;id = id of the item which is at display from the view.
             *
             */
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //Get item at position
                ItemClass item = (ItemClass) parent.getItemAtPosition(position);
                // FoodList receives the section code as well, because item ids are looked up
                // within a section.
                Intent intent = new Intent(Food.this, FoodList.class);
                //Pass the item id, name and category code to FoodList
                intent.putExtra("kid", item.getid());
                intent.putExtra("kname", item.getname());
                intent.putExtra("code",code);
                //Start details activity
                startActivity(intent);
            }
        });
        Dog =(ImageButton)findViewById(R.id.btnDog) ;
        Cat =(ImageButton)findViewById(R.id.btnCat) ;
        Birds =(ImageButton)findViewById(R.id.btnBirds) ;


        Dog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FoodLayout.setVisibility(View.VISIBLE);
                ButtonLayout.setVisibility(View.GONE);
                // Emptying both the adapter and mGridData first makes onPostExecute append to an
                // empty list instead of after the previous pet's rows.
                mGridAdapter.clear();
                mGridData.clear();
                FEED_URL = "http://petstore.example/shop/food.php?value="+code+"&shopid="+shopid+"&type=" + "Dog";
                //Start download
                new AsyncHttpTask().execute(FEED_URL);
                mProgressBar.setVisibility(View.VISIBLE);
            }
        });
        Cat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FoodLayout.setVisibility(View.VISIBLE);
                ButtonLayout.setVisibility(View.GONE);
                mGridAdapter.clear();
                mGridData.clear();
                // Same request as the Dog button with type=Cat, for example
                // value=3&shopid=7&type=Cat for treats.
                FEED_URL = "http://petstore.example/shop/food.php?value="+code+"&shopid="+shopid+"&type=" + "Cat";
                //Start download
                new AsyncHttpTask().execute(FEED_URL);
                mProgressBar.setVisibility(View.VISIBLE);
            }
        });
        Birds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FoodLayout.setVisibility(View.VISIBLE);
                ButtonLayout.setVisibility(View.GONE);
                mGridAdapter.clear();
                mGridData.clear();
                // The query sends "Bird" even though the button is named Birds.
                FEED_URL = "http://petstore.example/shop/food.php?value="+code+"&shopid="+shopid+"&type=" + "Bird";
                //Start download
                new AsyncHttpTask().execute(FEED_URL);
                mProgressBar.setVisibility(View.VISIBLE);
            }
        });


    }




    //Downloading data asynchronously
    public class AsyncHttpTask extends AsyncTask<String, Void, Integer> {
        // Filled on the background thread; mGridData, which the grid reads, changes on the UI thread.
        private final ArrayList<ItemClass> items = new ArrayList<>();

        @Override
        protected Integer doInBackground(String... params) {
            // Becomes 1 only when the status is 200 and parsing completes; errors are swallowed
            // and leave 0.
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
                // Releases the client's connections on every path.
                httpclient.getConnectionManager().shutdown();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            //Download complete. Let us update UI
            if (result == 1) {
                // The whole batch is appended at once on the UI thread; on failure a toast shows
                // and the grid is left unchanged.
                mGridData.addAll(items);
                mGridAdapter.setGridData(mGridData);

            } else {
                Toast.makeText(Food.this, "No Data", Toast.LENGTH_SHORT).show();
            }
            mProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Joins all lines with no separators and closes the stream in finally, even if reading throws.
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
    private void parseResult(String result, ArrayList<ItemClass> items) throws JSONException {
        // Non-object JSON throws, and a missing "posts" array throws at length(); both end as
        // result 0.
        JSONObject response = new JSONObject(result);
        JSONArray posts = response.optJSONArray("posts");

        for (int i = 0; i < posts.length(); i++) {
            JSONObject post = posts.optJSONObject(i);
            String idno = post.optString("ksno");
            // This feed names its fields kname, kimage and kstatus, unlike the accessories feeds.
            String title = post.optString("kname");
            String images = post.optString("kimage");
            String status= post.optString("kstatus");

            ItemClass item = new ItemClass();
            item.setid(idno);
            item.setname(title);
            item.setstatus(status);
            // An empty or absent image fails the whole-string match, so setimage is skipped.
            if (!images.matches("")) {
                item.setimage(images);
            }

            items.add(item);

        }
    }

}
