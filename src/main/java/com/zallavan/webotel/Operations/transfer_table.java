/*
 * Moves an open order from one table to another. On each resume the screen builds the login
 * credentials from shared preferences into the jobj field. It fetches the occupied and the
 * available tables with blocking GET calls and fills one spinner from each list. The two spinner
 * listeners store the chosen table ids, and the transfer button sends both ids with the
 * credentials in a Volley request. The credentials block must run before the other two steps,
 * because both encode the jobj it sets into their URLs.
 */
package com.zallavan.webotel.Operations;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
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

public class transfer_table extends AppCompatActivity {
    Spinner spinner_selectTable, spinner_shiftOrder;
    /**
     * Credentials object assigned in onResume's first block. The second fetch and the transfer
     * click both URL-encode this same field, so it has to be set before either of them runs.
     */
    JSONObject jobj;
    private FlowingDrawer mDrawer;
    String str_select = "0", str_transfer = "0"; // "0", the placeholder's id, until a table is chosen
    Button transfer;
    Dialog progressbar;
    TextView fix_table;
    TextView title_selectTable;
    TextView title_shiftOrder;
    Integer introle;

    String defaultTextForSpinner = "Select Table";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_table);
        // Allowing everything lets getJSONUrl's blocking HTTP calls run on the main thread, where
        // StrictMode would otherwise reject network access.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setHomeAsUpIndicator(R.drawable.ic_menu);
        ab.setDisplayHomeAsUpEnabled(true);

        progressbar = findViewById(R.id.progress);
        progressbar.settype(Type.SPINNER);
        progressbar.setdurationTime(100);

        title_selectTable = findViewById(R.id.tv_select);
        title_shiftOrder = findViewById(R.id.shift_tv);
        transfer = findViewById(R.id.transfer_btn);
        spinner_selectTable = (Spinner) findViewById(R.id.sp_table_id);
        spinner_shiftOrder = (Spinner) findViewById(R.id.sp_shift_no);
        SharedPreferences pref123 = getApplicationContext().getSharedPreferences("MyPref1", MODE_PRIVATE);
        String IsPayRole = pref123.getString("IsPay", null);
        // Integer.valueOf throws NumberFormatException when "IsPay" is missing (null) or not
        // numeric, so a numeric string must be stored before this screen opens.
        introle = Integer.valueOf(IsPayRole);

        mDrawer = (FlowingDrawer) findViewById(R.id.drawerlayout);
        mDrawer.setTouchMode(ElasticDrawer.TOUCH_MODE_BEZEL);
        setupToolbar();
        setupMenu();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Set in onResume rather than onCreate, so each return to the screen attaches a fresh
        // listener to the same view.
        ImageView back = findViewById(R.id.back_tool);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        // First block loads the occupied tables (TypeID=1), which are the source side of the
        // transfer.
        try {
            SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref1", MODE_PRIVATE);
            String value2 = pref.getString("User", null);
            String value3 = pref.getString("Password", null);
            ArrayList<HashMap<String, String>> MyList = new ArrayList<HashMap<String, String>>();
            HashMap<String, String> Hashmap = new HashMap<String, String>();
            Hashmap.put("userid", value3);
            Hashmap.put("userpassword", value2);


            MyList.add(Hashmap);
            List<JSONObject> list = new ArrayList<JSONObject>();
            // The list holds exactly one map, so after the loop jobj is the single credentials
            // object.
            for (HashMap<String, String> map : MyList) {
                jobj = new JSONObject(map);
                list.add(jobj);
            }


            SharedPreferences pref2 = getApplicationContext().getSharedPreferences("MyPref1", MODE_PRIVATE);
            String valueUrl = pref2.getString("SERVER_URL", null);

            // This jobj is still the field, because the local jobj declared below is not yet in
            // scope. URL-encoding lets the JSON's braces and quotes travel as one query parameter.
            String jsonVal = getJSONUrl("http://"+valueUrl+"/Adminwebservices/JSONRestaurant.asmx/JSONGetRestaurantTablesOccupied?ObjUserCredentials=" + URLEncoder.encode(jobj.toString()) + "&TypeID=1");

            // If getJSONUrl returned an empty string (non-200 status or a read failure), this
            // throws JSONException. The catch below only prints it, and the spinner is left
            // without an adapter.
            JSONArray arr = new JSONArray(jsonVal);
            // From here to the end of the try block this local shadows the jobj field.
            JSONObject jobj;
            final ArrayList<HashMap<String, String>> MyArrList = new ArrayList<HashMap<String, String>>();


            for (int i = 0; i < arr.length(); i++) {

                jobj = arr.getJSONObject(i);

                // The placeholder is added only while reading the first element. A server list of
                // 3 tables gives 4 rows with "--Select Table--" (id "0") at position 0, while an
                // empty array gives no rows and no placeholder.
                if(i==0){
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("TableID", String.valueOf(0));
                    map.put("TableName", "--Select Table--");
                    MyArrList.add(map);
                }

                HashMap<String, String> map = new HashMap<String, String>();
                map.put("TableID", jobj.getString("TableID"));
                map.put("TableName", jobj.getString("TableName"));
                MyArrList.add(map);
            }

            final SimpleAdapter sAdap;
            sAdap = new SimpleAdapter(transfer_table.this, MyArrList, R.layout.by_select_table_spinner,
                    new String[]{"TableName"}, new int[]{R.id.spin_selectTable});




            spinner_selectTable.setPrompt("Select");
            spinner_selectTable.setAdapter(sAdap);
            spinner_selectTable.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1,
                                           int position, long id) {
                     // The position indexes MyArrList directly because the adapter was built from
                     // this same list in the same order.
                     String getid = MyArrList.get(position).get("TableID").toString();
                     String gettabnmae = MyArrList.get(position).get("TableName").toString();

                    // While the placeholder row is selected this stores "0", the same value the
                    // field starts with.
                    str_select = getid;

                }

                public void onNothingSelected(AdapterView<?> parent) {
                    Toast.makeText(transfer_table.this, "Your Selected : Nothing", Toast.LENGTH_SHORT).show();
                }

            });


        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Second block loads the available tables, the destination side. Its query has no TypeID.
        try {
            SharedPreferences pref2 = getApplicationContext().getSharedPreferences("MyPref1", MODE_PRIVATE);
            String valueUrl = pref2.getString("SERVER_URL", null);

            // As in the first block, this still reads the jobj field, because the local below is
            // not yet declared.
            String jsonVal = getJSONUrl("http://"+valueUrl+"/Adminwebservices/JSONRestaurant.asmx/JSONGetRestaurantTablesAvailable?ObjUserCredentials=" + URLEncoder.encode(jobj.toString()));

            JSONArray arr = new JSONArray(jsonVal);
            JSONObject jobj;

            final ArrayList<HashMap<String, String>> MyArrList = new ArrayList<HashMap<String, String>>();


            for (int i = 0; i < arr.length(); i++) {

                jobj = arr.getJSONObject(i);

                if(i==0){
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("TableID", String.valueOf(0));
                    map.put("TableName", "--Select Table--");
                    MyArrList.add(map);
                }

                HashMap<String, String> map = new HashMap<String, String>();
                map.put("TableID", jobj.getString("TableID"));
                map.put("TableName", jobj.getString("TableName"));
                MyArrList.add(map);
            }

            final SimpleAdapter sAdap;
            sAdap = new SimpleAdapter(transfer_table.this, MyArrList, R.layout.by_transfer_table_spinner,
                    new String[]{"TableName"}, new int[]{R.id.spin_transfer_Table_tv});

            // Uses its own row layout, but the placeholder row and the id mapping work the same
            // way as the source spinner.
            spinner_shiftOrder.setAdapter(sAdap);
            spinner_shiftOrder.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1,
                                           int position, long id) {
                    String getid = MyArrList.get(position).get("TableID").toString();
                    String gettabnmae = MyArrList.get(position).get("TableName").toString();
                    // Read by the transfer click as NewTableID.
                    str_transfer = getid;

                }

                public void onNothingSelected(AdapterView<?> parent) {
                    Toast.makeText(transfer_table.this, "Your Selected : Nothing", Toast.LENGTH_SHORT).show();
                }

            });


        } catch (JSONException e) {
            e.printStackTrace();
        }

          // The click opens RestaurantView with CLEAR_TOP before the request is queued, so the
          // response callbacks run after that navigation has started.
          transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    progressbar.show();
                    Intent intent = new Intent(getApplicationContext(), RestaurantView.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);

                    SharedPreferences pref2 = getApplicationContext().getSharedPreferences("MyPref1", MODE_PRIVATE);
                    String valueUrl = pref2.getString("SERVER_URL", null);
                    // With no choice made, both ids are "0", the placeholder's id, and they are
                    // sent as is.
                    String url = "http://"+valueUrl+"/Adminwebservices/JSONRestaurantpost.asmx/JSONRestaurantTransferTableGet?ObjUserCredentials=" + URLEncoder.encode(jobj.toString()) + "&OldTableID=" + URLEncoder.encode(str_select) + "&NewTableID=" + URLEncoder.encode(str_transfer);
                    HashMap<String, String> headers = new HashMap<>();

                    // The request is given an empty header map, and its success listener receives
                    // the reply already parsed as a JSONObject.
                    CustomRequest jsonOblect = new CustomRequest(Request.Method.GET, url, headers, new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            Log.e("success", response.toString());
                            progressbar.setVisibility(View.GONE);
                            try {
                                // getString throws when "msg" is absent, and the catch only prints
                                // it. "loginfailed" opens the login screen, "failed" restarts this
                                // activity through its own intent, which reloads both spinners and
                                // resets both ids to "0", and any other value is reported as a
                                // success.
                                String getmsg = response.getString("msg");

                                if (getmsg.equals("loginfailed")) {
                                    Intent intent = new Intent(getApplicationContext(), login.class);
                                    startActivity(intent);
                                } else if (getmsg.equals("failed")) {
                                    Intent intent = getIntent();
                                    finish();
                                    startActivity(intent);
                                    Toast.makeText(getApplicationContext(), "Please Select Correctly..!", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(getApplicationContext(), "Successfully Transfered..!", Toast.LENGTH_SHORT).show();
                                }


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e("error", error.toString());
                            // Only hides the progress view and shows a toast; the request is not
                            // retried.
                            progressbar.setVisibility(View.GONE);
                            Toast.makeText(transfer_table.this, "Network Problem!", Toast.LENGTH_SHORT).show();

                        }
                    });

                    // Queued on the app-wide Volley singleton, so the call returns at once and the
                    // listeners above run later.
                    VolleyLibrary.getInstance(transfer_table.this).addToRequestQueue(jsonOblect, "", false);

            }

        });
    }




    /**
     * Back returns to RestaurantView with CLEAR_TOP rather than just finishing this screen.
     */
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), RestaurantView.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Performs a blocking GET and returns the body, or "" when the status is not 200. readLine
     * drops line breaks, so the lines are joined with nothing between them. The body is also
     * parsed as a JSON object only to catch "loginfailed" and open the login screen. A JSON array
     * body makes that parse throw, and the exception is only printed, so array responses still
     * come back unchanged. Any other exception returns whatever text was read before it.
     */
    public String getJSONUrl(String url) {
        // initialize
        StringBuilder str = new StringBuilder();
        HttpClient client = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(String.valueOf(url));

        try {
            // get response
            HttpResponse response = client.execute(httpGet);
            StatusLine statusLine = response.getStatusLine();
            int status = statusLine.getStatusCode();
            if (status == HttpStatus.SC_OK) {
                HttpEntity entity = response.getEntity();
                InputStream content = entity.getContent();
                BufferedReader buffer = new BufferedReader(
                        new InputStreamReader(content));
                String line;
                while ((line = buffer.readLine()) != null) {
                    str.append(line);
                }
            } else {
                // The string stays empty on this path, so the parse below throws and callers
                // receive "".
                Toast.makeText(getApplicationContext(), "Data not found..", Toast.LENGTH_SHORT).show();
            }


            // Parsing here serves only the "loginfailed" check. The returned text does not depend
            // on whether it succeeds.
            JSONObject jobj1 = new JSONObject(str.toString());
            String getmsg = jobj1.getString("msg");

            if (getmsg.equals("loginfailed")) {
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
        // the query string carries the user credentials, so only the path is logged
        int query = url.indexOf('?');
        Log.e("String :", query >= 0 ? url.substring(0, query) : url);
        return str.toString();
    }

    /**
     * The custom navigation listener takes the place of the up action set in onCreate, so the menu
     * icon toggles the drawer instead.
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
     * The menu fragment is added only when the container has none, so a recreated activity, whose
     * fragments come back from saved state, does not get a second copy.
     */
    private void setupMenu() {
        FragmentManager fm = getSupportFragmentManager();
        NavigationMenuList_Second mMenuFragment = (NavigationMenuList_Second) fm.findFragmentById(R.id.id_container_menu);
        if (mMenuFragment == null) {
            fm.beginTransaction()
                    .add(R.id.id_container_menu, mMenuFragment = new NavigationMenuList_Second())
                    .commit();
        }
    }
}
