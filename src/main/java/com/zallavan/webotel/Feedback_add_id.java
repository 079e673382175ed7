/*
 * Lets the user pick a table or type an order number before moving to the feedback screen. On
 * creation it reads the saved login and server host from MyPref1 and sends the credentials as
 * URL-encoded JSON in a blocking GET to the restaurant web service. It fills a spinner with the
 * returned tables, headed by a placeholder with id 0. Spinner selections update tableId and name.
 * The Next button requires at least one of table or order number, stores both in MyPrefID and
 * starts the feedback activity. A drawer fragment and a toolbar toggle complete the screen.
 */
package com.zallavan.webotel;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.basgeekball.awesomevalidation.AwesomeValidation;
import com.basgeekball.awesomevalidation.ValidationStyle;
import com.mxn.soul.flowingdrawer_core.ElasticDrawer;
import com.mxn.soul.flowingdrawer_core.FlowingDrawer;
import com.zallavan.webotel.BasePages.login;
import com.zallavan.webotel.BasicOrder.NavigationMenuList_Second;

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


public class Feedback_add_id extends AppCompatActivity {

    /**
     * Read by the toolbar's navigation click listener, so it is assigned before setupToolbar runs.
     */
    private FlowingDrawer mDrawer;
    EditText TableId, OrderId;
    String name;

    Spinner spinner;
    /**
     * Id of the chosen table; "0" stands for the placeholder row or no choice, and is the value
     * the Next check tests.
     */
    String tableId = "0";
    ImageButton Next;

    JSONObject credentialsJson;

    AwesomeValidation awesomeValidation;

    Integer isPay;
    String[] Code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_add_id);
        // Lifts the main-thread policy so the synchronous HTTP request that getJSONUrl makes
        // during onCreate is not rejected by StrictMode.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.ic_menu);
        actionBar.setDisplayHomeAsUpEnabled(true);
        awesomeValidation = new AwesomeValidation(ValidationStyle.BASIC);

        OrderId = (EditText) findViewById(R.id.orderid);
        Next = (ImageButton) findViewById(R.id.next_feed);

        spinner = (Spinner) findViewById(R.id.sp_table_id);

        SharedPreferences prefs = getApplicationContext().getSharedPreferences("MyPref1", MODE_PRIVATE);
        String User = prefs.getString("User", null);
        String Password = prefs.getString("Password", null);

        String Pay = prefs.getString("IsPay", null);
        // IsPay must be stored as numeric text; Integer.valueOf throws NumberFormatException when
        // the key is missing or not a number, ending onCreate here.
        isPay = Integer.valueOf(Pay);

        mDrawer = (FlowingDrawer) findViewById(R.id.drawerlayout);
        mDrawer.setTouchMode(ElasticDrawer.TOUCH_MODE_BEZEL);
        setupToolbar();
        setupMenu();

        // The credentials form a one-entry list of maps, so the loop below runs once and leaves
        // credentialsJson as that single JSON object, which is then encoded into the query string.
        ArrayList<HashMap<String, String>> userList = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("userid", Password);
        map.put("userpassword", User);

        userList.add(map);

        List<JSONObject> jsonObjectArray = new ArrayList<JSONObject>();

        credentialsJson = null;
        for (HashMap<String, String> hMap : userList) {
            credentialsJson = new JSONObject(hMap);
            jsonObjectArray.add(credentialsJson);
        }
        try {
            SharedPreferences pref10 = getApplicationContext().getSharedPreferences("MyPref1", MODE_PRIVATE);
            String strserverurl = pref10.getString("SERVER_URL", null);
            String text_data = getJSONUrl("http://"+strserverurl+"/Adminwebservices/JSONRestaurant.asmx/JSONGetRestaurantTablesOccupied?ObjUserCredentials=" + URLEncoder.encode(credentialsJson.toString()) +"&TypeID=1");
            // getJSONUrl returns an empty string when the request fails, which makes this
            // constructor throw JSONException; the catch below then leaves the spinner without an
            // adapter.
            JSONArray my_array = new JSONArray(text_data);
            // a advances together with k, so each array element is read once, in order.
            int a = 0;
            ArrayList<HashMap<String, String>> MyArrList = new ArrayList<HashMap<String, String>>();
            // Example: a reply with two tables yields three rows: --Select-- with id 0, then both
            // tables. An empty array yields no rows, not even the placeholder.
            for (int k = 0; k < my_array.length(); k++) {
                HashMap<String, String> map1;

                final JSONObject json_data = my_array.getJSONObject(a);
                // the first entry is a "--Select--" placeholder with table id 0
                if (k == 0) {
                    map1 = new HashMap<String, String>();
                    map1.put("TableID", String.valueOf(0));
                    map1.put("TableName", "--Select--");
                    MyArrList.add(map1);
                }

                map1 = new HashMap<String, String>();
                map1.put("TableID", json_data.getString("TableID"));
                map1.put("TableName", json_data.getString("TableName"));
                MyArrList.add(map1);

                a++;
            }
            SimpleAdapter sAdap;
            // Only TableName is shown in spin_feedback; TableID rides along in the same map for
            // the selection listener to read.
            sAdap = new SimpleAdapter(this, MyArrList, R.layout.feedback_spinner,
                    new String[] {"TableName"}, new int[] {R.id.spin_feedback});
            spinner.setAdapter(sAdap);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Choosing the --Select-- row sets tableId back to "0", so the Next check
                    // treats it as no table.
                    tableId = ((HashMap<String, String>) parent.getItemAtPosition(position)).get("TableID").toString();
                    name = ((HashMap<String, String>) parent.getItemAtPosition(position)).get("TableName").toString();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    Toast.makeText(Feedback_add_id.this, "Your Selected : Nothing", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }


        Next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String neworderid = OrderId.getText().toString();
                // Blocks only when both are empty. Example: tableId "0" with order "" shows the
                // toast, while tableId "0" with order "15" saves table_id "0" and order_id "15"
                // and moves on.
                if(tableId.equals("0") && neworderid.equals("")){
                    Toast.makeText(Feedback_add_id.this, "Please Select Atleast One Field", Toast.LENGTH_SHORT).show();
                }
                    else {
                    // The feedback activity receives these values through MyPrefID rather than
                    // intent extras. commit writes synchronously, so they are stored before
                    // startActivity runs.
                    SharedPreferences pref7 = Feedback_add_id.this.getSharedPreferences("MyPrefID", MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref7.edit();
                    editor.putString("table_id", "" + tableId.toString());
                    editor.putString("order_id", "" + neworderid.toString());
                    editor.commit();
                    Intent intent = new Intent(getApplicationContext(), feedback.class);
                    Feedback_add_id.this.startActivity(intent);
                }


            }
        });

    }

    /**
     * Runs a blocking GET and returns the body lines joined without newlines, or an empty string
     * when the status is not 200 or the request fails. It also tries to parse the body as a JSON
     * object and opens the login screen when its msg field is loginfailed. A body that is a JSON
     * array, or that lacks msg, throws a JSONException here that is caught and printed, and the
     * text is still returned.
     */
    public String getJSONUrl(String url) {
        StringBuilder str = new StringBuilder();
        HttpClient client = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(String.valueOf(url));
        try {
            HttpResponse response = client.execute(httpGet);
            StatusLine statusLine = response.getStatusLine();
            int statusCode = statusLine.getStatusCode();
            if (statusCode == HttpStatus.SC_OK) {
                HttpEntity entity = response.getEntity();
                InputStream content = entity.getContent();
                // InputStreamReader without a charset decodes the response with the platform
                // default.
                BufferedReader reader = new BufferedReader(new InputStreamReader(content));
                String line;
                while ((line = reader.readLine()) != null) {
                    str.append(line);
                }
            } else {
                Toast.makeText(getApplicationContext(), "Menu List not found..", Toast.LENGTH_SHORT).show();
            }

            // After a non-200 status str is empty, so this throws JSONException and the caught
            // path returns "".
            JSONObject jsonObj = new JSONObject(str.toString());

            String resultMsg = jsonObj.getString("msg");
            if (resultMsg.equals("loginfailed")) {
                startActivity(new Intent(getApplicationContext(), login.class));
            }

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // the query string carries the user credentials, so only the path is logged
        Log.e("String :", url.split("\\?")[0]);

        return str.toString();
    }

    /**
     * Calls setSupportActionBar again on the same toolbar and replaces the navigation click, so
     * the icon opens and closes the drawer instead of acting as up navigation.
     */
    protected void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(R.drawable.ic_menu);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawer.toggleMenu();
            }
        });

    }

    /**
     * Checks for an attached menu fragment first, so a recreated activity whose fragments the
     * manager restored does not get a second copy in the container.
     */
    private void setupMenu() {
        FragmentManager fm = getSupportFragmentManager();
        NavigationMenuList_Second mFragment = (NavigationMenuList_Second) fm.findFragmentById(R.id.id_container_menu);
        if (mFragment == null) {
            mFragment = new NavigationMenuList_Second();
            fm.beginTransaction().add(R.id.id_container_menu, mFragment).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }
}
