/*
 * Screen where a table's guest count and serving staff member are chosen before the menu card
 * opens. onCreate wires the toolbar, the drawer holding NavigationMenuList_Second and the count
 * stepper. It then fetches the server list synchronously on the UI thread through getJSONUrl,
 * using the credentials and host stored in MyPref1. The parsed list feeds a spinner whose
 * selection listener writes ServerID, which the Next button checks before passing the table name,
 * table id, guest count and ServerID to menucard. The shared ItemQuantityBean maps are emptied on
 * entry and again before leaving, so the menu card begins with no items.
 */
package com.zallavan.webotel.BasicOrder;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.mxn.soul.flowingdrawer_core.ElasticDrawer;
import com.mxn.soul.flowingdrawer_core.FlowingDrawer;
import com.zallavan.webotel.BasePages.login;
import com.zallavan.webotel.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectServer extends AppCompatActivity {


    Button Next;
    Spinner spin;
    String ServerID;
    /**
     * Guest count shown in the person field. The stepper never lets it drop below 1.
     */
    int count = 2;
    ImageView minus, plus;
    TextView table, no, id, t2, t3, t4;
    Integer introle;
    private FlowingDrawer mDrawer;


    JSONObject obj = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restaurant_view);
        Toolbar toolbarLight = (Toolbar) findViewById(R.id.toolbar);
        toolbarLight.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbarLight);
        final ActionBar ab = getSupportActionBar();
        ab.setHomeAsUpIndicator(R.drawable.ic_menu);
        ab.setDisplayHomeAsUpEnabled(true);

        ItemQuantityBean.passItem.clear();
        // Allows network I/O on the main thread for every API level above Gingerbread. Without it,
        // StrictMode would reject the blocking fetch below.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        SharedPreferences sharedPreferences3 = getApplicationContext().getSharedPreferences("MyPref1", MODE_PRIVATE);
        introle = Integer.valueOf(sharedPreferences3.getString("IsPay", null));


        mDrawer = (FlowingDrawer) findViewById(R.id.drawerlayout);
        mDrawer.setTouchMode(ElasticDrawer.TOUCH_MODE_BEZEL);
        // setupToolbar sets the same toolbar again and points its navigation icon at the drawer,
        // replacing the home-as-up behaviour set just above.
        setupToolbar();
        setupMenu();

        ImageView back = (ImageView) findViewById(R.id.back_tool);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        t2 = (TextView) findViewById(R.id.textTable);
        t3 = (TextView) findViewById(R.id.textServer);
        t4 = (TextView) findViewById(R.id.or);
        t4 = (TextView) findViewById(R.id.or);
        table = (TextView) findViewById(R.id.EditTable);
        spin = (Spinner) findViewById(R.id.sp_table_id);

        Next = (Button) findViewById(R.id.next);
        no = (TextView) findViewById(R.id.editPerson);

        Bundle b = getIntent().getExtras();


        // The launching intent must carry extras with tblname and tblid. getExtras returns null
        // otherwise, and this line would fail.
        table.setText(b.getCharSequence("tblname"));
        // Captured by the Next listener and forwarded unchanged.
        String tableId = b.getString("tblid");





        plus = (ImageView) findViewById(R.id.plus_restaurant);
        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No upper bound is applied to the count.
                count++;
                no.setText(Integer.toString(count));
                no.setText("" + count);
            }

        });

        minus = (ImageView) findViewById(R.id.minus_restaurant);
        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decrements only from 2 upward, so 1 is the lowest value. From 2 one tap gives 1,
                // and a further tap at 1 leaves it unchanged.
                if (count >= 2) {
                    count--;
                    no.setText(Integer.toString(count));
                    no.setText("" + count);
                }
            }

        });

        Next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // no server list loaded yet counts as nothing selected
                if (ServerID != null && !(ServerID.equals("0"))) {

                    // Both shared maps are emptied so the menu card opens with no carried-over
                    // items or quantities.
                    ItemQuantityBean.previewItemQuantity.clear();
                    ItemQuantityBean.passItem.clear();
                    Intent intent = new Intent(SelectServer.this, menucard.class);
                    String tablename = table.getText().toString();
                    String persons = no.getText().toString();
                    String server = ServerID;
                    Bundle b = new Bundle();
                    // person carries the text of the person field rather than the count field, so
                    // both must stay in step.
                    b.putString("tblname", tablename);
                    b.putString("person", persons);
                    b.putString("tblid", tableId);
                    b.putString("ServerID", server);
                    intent.putExtras(b);
                    SelectServer.this.overridePendingTransition(0, 0);
                    startActivity(intent);
                } else {

                    Toast.makeText(getApplicationContext(), "Please Select Server", Toast.LENGTH_SHORT).show();
                }
            }
        });


    try

    {
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("MyPref1", MODE_PRIVATE);
        String loginId = sharedPreferences.getString("User", null);
        String password = sharedPreferences.getString("Password", null);

        // Builds a one-entry credential map from the stored User and Password values, which is
        // turned into the JSON object sent in the query.
        ArrayList userList = new ArrayList();
        HashMap<String, String> map = new HashMap<>();
        map.put("userid", password);
        map.put("userpassword", loginId);
        userList.add(map);

        List list = new ArrayList();

        // The list always holds exactly one map, so after the loop obj is non-null and holds that
        // map as JSON.
        for (HashMap row : (ArrayList<HashMap>) userList) {
            obj = new JSONObject(row);
            list.add(obj);
        }

        SharedPreferences sharedPreferences4 = getApplicationContext().getSharedPreferences("MyPref1", MODE_PRIVATE);
        String ip = sharedPreferences4.getString("SERVER_URL", null);
        // The whole response body must be a JSON array. An empty body from a failed request makes
        // this throw JSONException, which skips the spinner setup and leaves ServerID null.
        JSONArray serverArray = new JSONArray(getJSONUrl("http://" + ip + "/Adminwebservices/JSONRestaurant.asmx/JSONGetRestaurantServers?ObjUserCredentials=" + URLEncoder.encode(obj.toString())));

        final ArrayList MyArrList = new ArrayList();
        for (int i = 0; i < serverArray.length(); i++) {
            JSONObject row = serverArray.getJSONObject(i);
            // The placeholder is added only while the first row is processed, so an empty array
            // yields an empty list with no placeholder. With two servers A and B, the list becomes
            // -Select- (id 0), A, B.
            if (i == 0) {
                HashMap<String, String> map1 = new HashMap<>();
                map1.put(Config.TAG_SERVER, String.valueOf(0));
                map1.put(Config.TAG_NAME1, "-Select-");
                MyArrList.add(map1);
            }
            HashMap<String, String> map2 = new HashMap<>();
            map2.put(Config.TAG_SERVER, row.getString(Config.TAG_SERVER));
            map2.put(Config.TAG_NAME1, row.getString(Config.TAG_NAME1));
            MyArrList.add(map2);

        }

        // Shows each entry's Name in the ColServerID view of the row layout. The ServerID value
        // stays in the map for the listener.
        SimpleAdapter adapter = new SimpleAdapter(this, MyArrList, R.layout.simple_spinner,
                new String[]{Config.TAG_NAME1}, new int[]{R.id.ColServerID});
        spin.setPrompt("Select");
        spin.setAdapter(adapter);

        spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(
                    AdapterView<?> arg0, View arg1, int position, long id) {

                // position indexes MyArrList directly because the adapter is built from that same
                // list. The Spinner reports its initial position 0 after the adapter is set, so
                // ServerID starts as 0 and Next refuses it until a real server is picked.
                ServerID = ((HashMap) MyArrList.get(position)).get(Config.TAG_SERVER).toString();
                String name = ((HashMap) MyArrList.get(position)).get(Config.TAG_NAME1).toString();

            }

            public void onNothingSelected(AdapterView<?> arg0) {
                Toast.makeText(SelectServer.this, "Your Selected : Nothing", Toast.LENGTH_SHORT).show();

            }
        });
    }catch(
    JSONException e)

    {
        // A parse error only prints the trace. The activity stays open with whatever widgets were
        // already set up.
        e.printStackTrace();
    }
}

    /**
     * Performs a blocking GET and returns the body with its line breaks dropped, since readLine
     * strips them and nothing is appended between lines. On a non-200 status it shows a toast and
     * returns an empty string. Protocol and I/O errors are printed, and whatever was read so far
     * is returned.
     */
    public String getJSONUrl(String url) {
        StringBuilder str = new StringBuilder();
        HttpClient client = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(String.valueOf(url)); // Set the action you want to do
        try {
            HttpResponse response = client.execute(httpGet); // Executeit
            StatusLine statusLine = response.getStatusLine();
            int statusCode = statusLine.getStatusCode();
            if (statusCode == HttpStatus.SC_OK) { // Status OK
                HttpEntity entity = response.getEntity();
                InputStream content = entity.getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(content));
                String line;
                while ((line = reader.readLine()) != null) {
                    str.append(line);
                }
            } else {
                Toast.makeText(getApplicationContext(), "Server not found..", Toast.LENGTH_SHORT).show();
            }

            // The msg check applies only to bodies that parse as a JSON object. For any other
            // body, including a JSON array, the JSONException is caught and the text is still
            // returned.
            JSONObject jj = new JSONObject(str.toString());
            String msg = jj.getString("msg");

            // A loginfailed message opens the login screen but does not stop the method from
            // returning the body.
            if (msg.equals("loginfailed")) {
                Intent intent = new Intent(getApplicationContext(), login.class);
                startActivity(intent);
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // the query carries the user credentials, so only the address part is logged
        Log.e("String :", url.split("\\?", 2)[0]);
        return str.toString();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }




    /**
     * Taps on the navigation icon open or close the flowing drawer.
     */
    protected void setupToolbar() {
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_menu);


        toolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDrawer.toggleMenu();
            }
        });

    }


    private void setupMenu() {

        FragmentManager fm = getSupportFragmentManager();
        NavigationMenuList_Second mFragment = (NavigationMenuList_Second) fm.findFragmentById(R.id.id_container_menu);
        // Reuses a fragment already in the container, as after recreation, so only one menu
        // instance is added.
        if (mFragment == null) {
            mFragment = new NavigationMenuList_Second();
            fm.beginTransaction().add(R.id.id_container_menu, mFragment).commit();
        }

    }

}
