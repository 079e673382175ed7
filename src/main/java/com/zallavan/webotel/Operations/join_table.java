/*
 * Lets the user pick an occupied restaurant table and a second table to join it with, then sends
 * the join to the server. onCreate calls getJSONUrl, which blocks, to fetch the occupied tables
 * and fills the first spinner from MyArrList. Each later choice there rebuilds MyArrList2, without
 * the chosen table, for the second spinner. The two spinner listeners set selected_table_ID and
 * transfer_table_ID. The transfer button sends those IDs with the credential object jobj from
 * onCreate in an asynchronous Volley request, and the reply's msg field leads to login, a reload
 * of this screen or a success toast.
 */
package com.zallavan.webotel.Operations;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.Gravity;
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

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fevziomurtekin.customprogress.Dialog;
import com.fevziomurtekin.customprogress.Type;
import com.mxn.soul.flowingdrawer_core.ElasticDrawer;
import com.mxn.soul.flowingdrawer_core.FlowingDrawer;
import com.zallavan.webotel.BasePages.login;
import com.zallavan.webotel.BasicOrder.CustomRequest;
import com.zallavan.webotel.BasicOrder.NavigationMenuList_Second;
import com.zallavan.webotel.BasicOrder.RestaurantView;
import com.zallavan.webotel.BasicOrder.VolleyLibrary;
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

public class join_table extends AppCompatActivity {
    Spinner spinner_selectTable, spinner_shiftOrder;
    Button transfer;
    String select_Name,transfer_name;

    ArrayList<HashMap<String, String>> MyArrList,MyArrList2;
    SimpleAdapter sAdap,sAdap2;

    /**
     * Both IDs stay null until the spinner listeners assign them, and the transfer button only
     * sends a request once both are set.
     */
    String selected_table_ID = null,transfer_table_ID = null;
    JSONObject jobj;
    Dialog progressbar;
    Cursor cursor;
    TextView title_selectTable, title_shiftOrder,fix_table;
    /**
     * Starts true so that the first onItemSelected of the table spinner is skipped. Without this,
     * the spinner's initial default selection would fill the second spinner before the user
     * chooses anything.
     */
    private boolean isSpinnerInitial = true;
    Integer introle;
    private FlowingDrawer mDrawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_table);
        // Allows network access on the main thread, because getJSONUrl runs a blocking HTTP GET
        // directly inside onCreate.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);

        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.ic_menu);
        actionBar.setDisplayHomeAsUpEnabled(true);

        progressbar = (Dialog) findViewById(R.id.progress);
        progressbar.settype(Type.SPINNER);
        progressbar.setdurationTime(100);

        title_selectTable = (TextView) findViewById(R.id.tv_select);
        title_shiftOrder = (TextView) findViewById(R.id.shift_tv);

        transfer = (Button) findViewById(R.id.transfer_btn);
        spinner_selectTable = (Spinner) findViewById(R.id.sp_table_id);
        spinner_shiftOrder = (Spinner) findViewById(R.id.sp_shift_no);

        MyArrList = new ArrayList<HashMap<String, String>>();
        MyArrList2 = new ArrayList<HashMap<String, String>>();
        SharedPreferences sharedPreferences1 = this.getApplicationContext().getSharedPreferences("MyPref1", MODE_PRIVATE);

        // If IsPay is missing, Integer.valueOf receives null and throws NumberFormatException, so
        // onCreate stops here.
        introle = Integer.valueOf(sharedPreferences1.getString("IsPay",null));

        mDrawer = (FlowingDrawer) findViewById(R.id.drawerlayout);
        mDrawer.setTouchMode(ElasticDrawer.TOUCH_MODE_BEZEL);
        // Runs after the action bar setup above and installs a navigation listener that toggles
        // the drawer, so the menu icon opens the menu instead of acting as up navigation.
        setupToolbar();
        setupMenu();

        ImageView menuBack = (ImageView) findViewById(R.id.back_tool);
        menuBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(),RestaurantView.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        try {
            SharedPreferences sharedPreferences = this.getApplicationContext().getSharedPreferences("MyPref1", MODE_PRIVATE);
            String lid = sharedPreferences.getString("User", null);
            String pass = sharedPreferences.getString("Password", null);
            ArrayList<HashMap<String, String>> uloginList = new ArrayList<HashMap<String, String>>();
            HashMap<String, String> ulogin = new HashMap<>();
            ulogin.put("userid", pass);
            ulogin.put("userpassword", lid);
            uloginList.add(ulogin);
            List<JSONObject> jsonlistuserLogin = new ArrayList<JSONObject>();
            // The list holds exactly one map, so the loop runs once and leaves jobj holding that
            // credential object. The transfer request later in this method reuses it.
            for (HashMap<String, String> entry : uloginList) {
                //reading the elements from my custom array
                jobj = new JSONObject(entry);
                jsonlistuserLogin.add(jobj);
            }

            SharedPreferences sharedPreferences5 = this.getApplicationContext().getSharedPreferences("MyPref1", MODE_PRIVATE);
            String SERVER_URL = sharedPreferences5.getString("SERVER_URL", null);

            // getJSONUrl returns an empty string on a non-200 status or an I/O failure. JSONArray
            // then throws JSONException, the catch at the end skips the adapter and both
            // listeners, and the spinners stay empty.
            JSONArray jArrayList = new JSONArray(getJSONUrl("http://"+SERVER_URL+"/Adminwebservices/JSONRestaurant.asmx/JSONGetRestaurantTablesOccupied?ObjUserCredentials=" + URLEncoder.encode(jobj.toString()) + "&TypeID=" + 1));


            for (int i = 0; i < jArrayList.length(); i++) {

                JSONObject json = jArrayList.getJSONObject(i);

                // The placeholder is added only when the array has at least one entry. For
                // example, a server reply with tables T5 and T7 gives MyArrList = [--Select
                // Table-- (ID "0"), T5, T7], and an empty reply gives an empty list with no
                // placeholder.
                if(i==0){
                    HashMap<String, String> map=new HashMap<String,String>();
                    map.put("TableID",String.valueOf(0));
                    map.put("TableName","--Select Table--");

                    MyArrList.add(map);
                }
                HashMap<String, String> map=new HashMap<String,String>();
                map.put("TableID",json.getString("TableID"));
                map.put("TableName",json.getString("TableName"));


                MyArrList.add(map);
            }

            sAdap = new SimpleAdapter(this, MyArrList, R.layout.by_select_table_spinner,
                    new String[] {"TableName"}, new int[] {R.id.spin_selectTable});
            spinner_selectTable.setAdapter(sAdap);

            spinner_selectTable.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View selectedItemView, int position, long id) {
                    if (isSpinnerInitial) {
                        isSpinnerInitial = false; // ignore the first call to onItemSelectedListener
                    } else {

                        // position indexes MyArrList because sAdap was built from it, so choosing
                        // the placeholder sets the ID to "0".
                        selected_table_ID = MyArrList.get(position).get("TableID").toString();
                        select_Name = MyArrList.get(position).get("TableName").toString();

                        // The clone is a new list over the same map objects, so removing an entry
                        // does not touch MyArrList. With the example list, choosing T5 at position
                        // 1 gives MyArrList2 = [placeholder, T7], so a table cannot be joined to
                        // itself. The placeholder stays in this list.
                        MyArrList2 = (ArrayList<HashMap<String, String>>)MyArrList.clone();
                        MyArrList2.remove(position);
                        sAdap2 = new SimpleAdapter(join_table.this, MyArrList2, R.layout.by_transfer_table_spinner,
                                new String[] { "TableName" }, new int[] { R.id.spin_transfer_Table_tv });
                        // A new adapter is attached on every selection, so the second spinner
                        // always shows the list built for the latest first choice.
                        spinner_shiftOrder.setAdapter(sAdap2);
                        sAdap2.notifyDataSetChanged();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            spinner_shiftOrder.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View selectedItemView, int position, long id) {

                    // Reads MyArrList2, so this position refers to the list rebuilt by the first
                    // spinner's listener, not to MyArrList.
                    transfer_table_ID = MyArrList2.get(position).get("TableID").toString();
                    transfer_name = MyArrList2.get(position).get("TableName").toString();

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });


        } catch (JSONException e) {
            e.printStackTrace();
        }

        transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both IDs come only from the spinner listeners. While either is still null, the
                // else branch shows the "Select Table" prompt and nothing is sent.
                if(selected_table_ID!=null && transfer_table_ID!=null && selected_table_ID!="" && transfer_table_ID != ""){

                    progressbar.show();
                    // Navigation to RestaurantView starts before the request is queued. The
                    // response handlers run later and use the application context for their
                    // toasts, so those toasts still appear after this screen is left.
                    Intent intent = new Intent(getApplicationContext(),RestaurantView.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    SharedPreferences sharedPreferences6 = getApplicationContext().getSharedPreferences("MyPref1", MODE_PRIVATE);
                    String SERVER_URL = sharedPreferences6.getString("SERVER_URL", null);

                    // Sends the credential JSON, the table from the first spinner as OldTableID
                    // and the table from the second as NewTableID. Each value is URL-encoded.
                    String url = "http://"+SERVER_URL+"/Adminwebservices/JSONRestaurantpost.asmx/JSONRestaurantJoinTableGet?ObjUserCredentials=" + URLEncoder.encode(jobj.toString()) + "&OldTableID=" + URLEncoder.encode(selected_table_ID) + "&NewTableID=" + URLEncoder.encode(transfer_table_ID );

                    HashMap<String, String> params1 = new HashMap<String, String>();
                    CustomRequest jsonObjRequest = new CustomRequest(Request.Method.GET, url, params1, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.e("success", response.toString());
                            progressbar.setVisibility(View.GONE);

                            try {

                                String msg = response.getString("msg");
                                // The reply's msg field selects the outcome: "loginfailed" opens
                                // login, "failed" reloads this screen with a warning, and any
                                // other value counts as success. A reply without msg throws
                                // JSONException, which is only printed.
                                if(msg.equals("loginfailed"))
                                {

                                    Intent loginPage = new Intent(getApplicationContext(),login.class);
                                    startActivity(loginPage);
                                }
                                else if(msg.equals("failed")){
                                    // Finishing and relaunching with the same intent rebuilds the
                                    // screen, so the occupied-table list is fetched from the
                                    // server again.
                                    Intent i = getIntent();
                                    finish();
                                    startActivity(i);

                                    Toast toast= Toast.makeText(getApplicationContext(),
                                            "Sorry..!Selection Invalid please check", Toast.LENGTH_LONG);
                                    toast.setGravity(Gravity.TOP, 0, 0);
                                    toast.show();
                                }
                                else
                                {
                                    Toast.makeText(getApplicationContext(),"Successfully Joined..!",Toast.LENGTH_SHORT).show();

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();

                            }

                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Any Volley failure, such as a timeout or an error status, ends here.
                            // Only a generic network message is shown and both selected IDs are
                            // kept.
                            Log.e("error", error.toString());
                            progressbar.setVisibility(View.GONE);
                            Toast.makeText(join_table.this, "Network Problem!", Toast.LENGTH_SHORT).show();

                        }
                    });

                    // Adding request to request queue
                    VolleyLibrary.getInstance(join_table.this).addToRequestQueue(jsonObjRequest, "" ,false);

                }else{
                    Toast toast= Toast.makeText(getApplicationContext(),
                            "Select Table !!!", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.TOP, 0, 0);
                    toast.show();
                }

            }
        });

    }


    /**
     * Runs a blocking GET and returns the concatenated body lines, or an empty string when the
     * status is not 200 or the request throws. While doing this it also parses the body as an
     * object to check msg, so a "loginfailed" reply opens login but is still returned to the
     * caller.
     */
    public String getJSONUrl(String url) {
        StringBuilder builder = new StringBuilder();
        HttpClient client = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(String.valueOf(url));
        try {
            HttpResponse response = client.execute(httpGet);
            StatusLine statusLine = response.getStatusLine();
            int statusCode = statusLine.getStatusCode();
            if (statusCode == HttpStatus.SC_OK) {
                HttpEntity entity = response.getEntity();
                InputStream content = entity.getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(content));
                String line;
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
            } else {
                // The builder stays empty here, so the JSONObject parse below throws
                // JSONException, which is caught, and the method returns "".
                Toast.makeText(getApplicationContext(), "Data not found..", Toast.LENGTH_SHORT).show();
            }

            String getresponse =builder.toString();
            // A body that is a JSON array, as the caller in onCreate expects, makes this
            // constructor throw JSONException. The exception is caught and the unchanged body is
            // still returned, so the login check applies only to object replies.
            JSONObject jsonObjecttxndetail = new JSONObject(getresponse);
            String msg = jsonObjecttxndetail.getString("msg");
            if(msg.equals("loginfailed")){
                Intent intent=new Intent(getApplicationContext(),login.class);
                startActivity(intent);
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // log only the address without the query, which carries the credentials
        Log.e("String :", url.toString().split("\\?")[0]);
        return builder.toString();
    }

    @Override
    public void onBackPressed() {

        // Back always goes to RestaurantView, clearing activities above an existing instance,
        // rather than simply finishing this screen.
        Intent intent = new Intent(getApplicationContext(),RestaurantView.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Sets the toolbar as action bar again and makes its navigation icon toggle the drawer. Call
     * it after mDrawer is assigned, because the listener uses that field.
     */
    protected void setupToolbar() {
        Toolbar toolBar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolBar);
        toolBar.setNavigationIcon(R.drawable.ic_menu);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDrawer.toggleMenu();
            }
        });
    }
    private void setupMenu() {
        FragmentManager fm = this.getSupportFragmentManager();
        NavigationMenuList_Second menu = (NavigationMenuList_Second) fm.findFragmentById(R.id.id_container_menu);
        // The menu fragment is added only if the container has none yet, so a recreated activity
        // does not get a second copy.
        if (menu == null) {
            fm.beginTransaction()
                    .add(R.id.id_container_menu, new NavigationMenuList_Second())
                    .commit();
        }
    }
}
