/*
 * Lets staff pick an occupied table, list its KOTs, change item quantities on one KOT and send the
 * edited KOT back to the server. onResume fills the table spinner from the server. The search
 * button adds one button per KOT of the chosen table, and tapping one loads its items into
 * listArray, which backs the list adapter whose plus and minus listeners edit quantities in place.
 * The Record button turns listArray into a JSON array tagged with mKotNo, opens the bill print
 * screen and sends the edit. Every server call is a blocking HTTP GET to SERVER_URL from the
 * MyPref1 preferences, with the user credentials as a JSON query parameter, and most go through
 * getJSONUrl, which also reacts to a msg field in the reply.
 */
package com.zallavan.webotel.Operations;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.zallavan.webotel.Adapter.KotRateListAdapter;
import com.zallavan.webotel.BasePages.login;
import com.zallavan.webotel.BasicOrder.RestaurantView;
import com.zallavan.webotel.BasicOrder.printBill;
import com.zallavan.webotel.Feedback_add_id;
import com.zallavan.webotel.PaymentType.sales_report;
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

/**
 * Implements View.OnClickListener only for the Record button, which onResume registers with this
 * activity; the quantity buttons use the two listener fields instead.
 */
public class KotEdit extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "rate_update";
    /**
     * Number of the KOT whose items are loaded; -1 means none has been opened yet, and onClick
     * then ignores Record taps.
     */
    int mKotNo = -1;
    /**
     * Credentials object rebuilt in every onResume and URL-encoded into each request; the search,
     * KOT and Record handlers read this field at click time, so they send the latest one.
     */
    JSONObject userCredentials;
    Button search;
    ImageView backontoolbar;
    ProgressDialog pDialog;
    Spinner spinner;
    String selectedTableId = "0", name; // "0", the placeholder's id, until a table is chosen
    LinearLayout layout;
    String kotNumber, kotTableName;
    /**
     * Rows of the open KOT; the list adapter and both quantity listeners share this one list by
     * position, so it is cleared and refilled rather than replaced.
     */
    ArrayList<KotBeanDataRate> listArray;
    ListView ItemList;
    Button mRecord;
    DrawerLayout mDrawerLayout;

    /**
     * Role code from the IsPay preference: the drawer allows the sales report only for 1 and
     * refuses several other screens for 4.
     */
    Integer userRole;
    /**
     * BilledTableID comes from the KOtEditSendBilledTableID preferences; isbilledstatus holds the
     * IsBilled value of the chosen spinner row, starting at "0" so the search test fails until a
     * billed table is picked.
     */
    String BilledTableID,isbilledstatus = "0";
    /**
     * IntegerIsShowPrintButtonInApp is the printbill preference parsed in onCreate; the value 1 is
     * one of the conditions for the print-bill redirect on search.
     */
    Integer integer_kot,IntegerIsShowPrintButtonInApp;


    /**
     * Plus button of a row: maps the tapped view back to its list position, raises the shown
     * quantity by one and writes it into the matching listArray row.
     */
    private final View.OnClickListener mAddClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {


            int position = ItemList.getPositionForView(v);
            if (position != AdapterView.INVALID_POSITION) {

                // The count TextView sits in the same row as the button, so it is looked up in the
                // parent rather than by position.
                ViewGroup vwParentRow = (ViewGroup) v.getParent();
                TextView qty =(TextView)vwParentRow.findViewById(R.id.edit_qty);
                String addNmber =qty.getText().toString();
                // parseInt throws NumberFormatException if the count text is not a whole number.
                int intOfAdd = Integer.parseInt(addNmber);
                intOfAdd++;

                // quantity can't go above the ordered quantity
                Integer con_qty = Integer.valueOf(listArray.get(position).getmConstantQuantity());
                // Example: ordered 3, shown 3, a tap gives 4, which exceeds the cap, so neither
                // the row nor the text changes; shown 2 gives 3 and is stored.
                if (intOfAdd <=con_qty)
                {
                    listArray.get(position).setmItemQuantity(String.valueOf(intOfAdd));
                    qty.setText(intOfAdd+"");
                }
                // Redraws the list after every tap, including one refused at the cap.
                adapter.notifyDataSetChanged();
            }

        }
    };
    String item_id, item_Description, item_qty, item_code, item_rate;
    KotRateListAdapter adapter;
    /**
     * Minus button of a row: same lookup as the plus listener, lowering the count by one with zero
     * as the floor.
     */
    private final View.OnClickListener mSubtractClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int position = ItemList.getPositionForView(v);
            if (position != AdapterView.INVALID_POSITION) {

                ViewGroup vwParentRow = (ViewGroup) v.getParent();
                TextView qty =(TextView)vwParentRow.findViewById(R.id.edit_qty);
                String subNmber =qty.getText().toString();
                int intOfSub = Integer.parseInt(subNmber);
                intOfSub--;

                // Example: shown 1 becomes 0 and is kept, so an item can be edited down to
                // nothing; shown 0 would become -1, and the tap is ignored without a redraw.
                if (intOfSub >= 0) {

                    listArray.get(position).setmItemQuantity(String.valueOf(intOfSub));

                    qty.setText(intOfSub+"");


                    adapter.notifyDataSetChanged();

                }



            }

        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the search-by-table layout; each view looked up below must exist in it, or the
        // later calls on the null result throw NullPointerException.
        setContentView(R.layout.activity_search_by_table_no);

        // setting toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);

        // for toolbar image sign change.
        ActionBar ab = getSupportActionBar();
        // The up arrow is replaced by a menu icon; its tap arrives as android.R.id.home and opens
        // the drawer in onOptionsItemSelected.
        ab.setHomeAsUpIndicator(R.drawable.ic_menu);
        ab.setDisplayHomeAsUpEnabled(true);


        // Initializing Views



        spinner = (Spinner) findViewById(R.id.sp_table_id);

        search = (Button) findViewById(R.id.btn_search);

        layout = (LinearLayout) findViewById(R.id.rl4);
        mRecord = (Button) findViewById(R.id.record1);
        ItemList = (ListView) findViewById(R.id.list_by_table);

        backontoolbar = (ImageView) findViewById(R.id.back_tool);


        // Every request in this activity is a blocking GET on the main thread; permitting all lets
        // it run instead of raising NetworkOnMainThreadException on newer Android versions.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }



        SharedPreferences sharedPref = getApplicationContext().getSharedPreferences("KOtEditSendBilledTableID", Context.MODE_PRIVATE);
        // May be null when nothing was stored; it is only read later in the search test.
        BilledTableID = sharedPref.getString("KOtEditBilledTableID", null);


        SharedPreferences sharedPref123 = getApplicationContext().getSharedPreferences("MyPref1", Context.MODE_PRIVATE);
        String paycondition = sharedPref123.getString("IsPay", null);
        SharedPreferences sharedPrefIsShowPrint = getApplicationContext().getSharedPreferences("MyPrefPrintBill", Context.MODE_PRIVATE);
        String sharedPreferenceShowPrint = sharedPrefIsShowPrint.getString("printbill", null);
        // Integer.valueOf throws NumberFormatException when either preference is missing or not a
        // number, so both must be stored before this screen opens.
        IntegerIsShowPrintButtonInApp=Integer.valueOf(sharedPreferenceShowPrint);
        userRole = Integer.valueOf(paycondition);

        // For navigation Drawer
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        NavigationView navigationView = (NavigationView) findViewById(R.id.navigation_view);


        // Role checks gate some entries: role 4 gets a toast instead of the edit, transfer, join,
        // split and rate screens, and the sales report needs role exactly 1; table view, feedback
        // and sign out open for any role.
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                menuItem.setChecked(true);
                mDrawerLayout.closeDrawers();

                switch (menuItem.getItemId()) {

                    case R.id.navigation_dsr:
                        if (userRole == 1) {
                            Intent dsr = new Intent(getApplicationContext(), sales_report.class);
                            startActivity(dsr);
                        } else {
                            Toast.makeText(getApplicationContext(), "Not Authorised", Toast.LENGTH_SHORT).show();
                        }
                        return true;
                    case R.id.navigation_item_byTableNo:
                        if (userRole == 4) {
                            Toast.makeText(getApplicationContext(), "Not Authorised", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent = new Intent(getApplicationContext(), update_kotbot_edit.class);
                            startActivity(intent);
                        }
                        return true;
                    case R.id.navigation_item_Tableview:
                        // CLEAR_TOP closes the activities above an existing RestaurantView in the
                        // task instead of stacking another copy on top.
                        Intent intent2 = new Intent(getApplicationContext(), RestaurantView.class);
                        intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent2);
                        return true;
                    case R.id.navigation_transfer_table:


                        if (userRole == 4) {
                            Toast.makeText(getApplicationContext(), "Not Authorised", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent3 = new Intent(getApplicationContext(), transfer_table.class);
                            startActivity(intent3);
                        }
                        return true;
                    case R.id.navigation_join_table:
                        if (userRole == 4) {
                            Toast.makeText(getApplicationContext(), "Not Authorised", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent4 = new Intent(getApplicationContext(), join_table.class);
                            startActivity(intent4);
                        }
                        return true;
                    case R.id.navigation_split_table:
                        if (userRole == 4) {
                            Toast.makeText(getApplicationContext(), "Not Authorised", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent5 = new Intent(getApplicationContext(), split_table.class);
                            startActivity(intent5);
                        }
                        return true;
                    case R.id.navigation_rate_updates:

                        if (userRole == 4) {
                            Toast.makeText(getApplicationContext(), "Not Authorised", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent intent1 = new Intent(getApplicationContext(), RateUpdate.class);
                            startActivity(intent1);

                        }

                        return true;
                    case R.id.navigation_sign_out:

                        // Sign out removes only the stored user and password; SERVER_URL and the
                        // other MyPref1 entries stay, and commit writes the change before the
                        // login screen starts.
                        SharedPreferences sharedPref = getSharedPreferences("MyPref1", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPref.edit();

                        editor.remove("User");
                        editor.remove("Password");
                        editor.commit();

                        Intent login = new Intent(getApplicationContext(), com.zallavan.webotel.BasePages.login.class);
                        login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(login);
                        finish();
                        return true;
                    case R.id.navigation_feedback:
                        Intent mint = new Intent(getApplicationContext(), Feedback_add_id.class);

                        startActivity(mint);
                        return true;
                }

                // Unmatched items are still reported as handled.
                return true;
            }
        });


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                mDrawerLayout.openDrawer(GravityCompat.START);
                return true;
            // Reports the table view entry as handled without acting on it; only the drawer starts
            // that screen.
            case R.id.navigation_item_Tableview:
                return true;


        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {

        super.onResume();

        // onResume runs on every return to the screen, so these listeners are registered again and
        // the table list below is fetched again each time.
        backontoolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent login = new Intent(getApplicationContext(), RestaurantView.class);
                login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(login);
            }
        });



        mRecord.setOnClickListener(this);
        // Initializing Arraylist to Add, once: the rows shown index it
        if (listArray == null) listArray = new ArrayList<>();
        // Reading from Shared Preferences
        SharedPreferences sharedPref = getApplicationContext().getSharedPreferences("MyPref1", Context.MODE_PRIVATE);
        String userId = sharedPref.getString("User", null);
        String username = sharedPref.getString("Password", null);

        ArrayList<HashMap<String, String>> qList = new ArrayList<HashMap<String, String>>();

        HashMap<String, String> q123 = new HashMap<String, String>();
        q123.put("userid", username);
        q123.put("userpassword", userId);
        qList.add(q123);

        // Building the credentials JSONObject
        List<JSONObject> vlist = new ArrayList<JSONObject>();
        userCredentials = null;
        // The single map becomes one JSON object with the userid and userpassword keys, and the
        // loop leaves userCredentials pointing at it.
        for (HashMap<String, String> hashm : qList) {

            userCredentials = new JSONObject(hashm);
            vlist.add(userCredentials);
        }


        // Fetching table Id in spinner
        try {

            SharedPreferences shared = getApplicationContext().getSharedPreferences("MyPref1", Context.MODE_PRIVATE);
            String server_url = shared.getString("SERVER_URL", null);
            // URLEncoder.encode without a charset uses the platform default encoding for the
            // credentials JSON.
            String url = "http://" + server_url + "/Adminwebservices/JSONRestaurant.asmx/JSONGetRestaurantTablesOccupied?" + "ObjUserCredentials" + "=" + URLEncoder.encode(userCredentials.toString()) + "&" + "TypeID" + "=" + 1;
            // If getJSONUrl returns an empty string after a failed request, JSONArray throws and
            // the catch below leaves the spinner without a new adapter.
            JSONArray jsonArray = new JSONArray(getJSONUrl(url));
            final ArrayList<HashMap<String, String>> MyArrList = new ArrayList<HashMap<String, String>>();

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = jsonArray.getJSONObject(i);
                // The placeholder row with TableID 0 is inserted only while reading the first real
                // row, so an empty reply gives an empty spinner. Example: tables A and B give
                // [--Select--, A, B], and position 2 selects B.
                if (i == 0) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("TableID", String.valueOf(0));
                    map.put("TableName", "--Select--");
                    map.put("IsBilled", String.valueOf(0));

                    MyArrList.add(map);

                }

                HashMap<String, String> map = new HashMap<String, String>();

                map.put("TableID", json.getString("TableID"));
                map.put("TableName", json.getString("TableName"));
                map.put("IsBilled", json.getString("IsBilled"));

                MyArrList.add(map);

            }

            SimpleAdapter adapter = new SimpleAdapter(KotEdit.this, MyArrList, R.layout.by_table_spinner,
                    new String[]{"TableName"}, new int[]{R.id.spin_bytable});

            spinner.setAdapter(adapter);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(final AdapterView<?> parent, View view,
                                           int position, long id) {

                    // Stores the chosen row's id, name and billed flag for the search and Record
                    // actions; picking the placeholder sets them to 0, --Select-- and 0.
                    selectedTableId = MyArrList.get(position).get("TableID").toString();

                    name = MyArrList.get(position).get("TableName").toString();


                    isbilledstatus= MyArrList.get(position).get("IsBilled").toString();
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                    Toast.makeText(KotEdit.this, "Your Selected : " + "Nothing",
                            Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e1) {
            e1.printStackTrace();
        }


        // Search Button Onclick Listener

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the previous KOT buttons and rows before either branch, so a second
                // search never shows stale KOTs.
                layout.removeAllViews();
                listArray.clear();


                // Redirects only when the print setting is 1, the chosen table has a positive
                // IsBilled value and that value differs from the stored BilledTableID;
                // short-circuit && runs the last test only when the first two pass.
                if(IntegerIsShowPrintButtonInApp==1 && Integer.parseInt(isbilledstatus)>0 && !(BilledTableID.equals(isbilledstatus)))
                {

                    Intent intent = new Intent(getApplicationContext(), update_kotbot_editOnPrintBill.class);
                    startActivity(intent);


                    // The IsBilled value is saved under BilledTableID in SendBilledTableID for the
                    // screen just started, a different file and key from those read in onCreate.
                    SharedPreferences sharedPref1 = getSharedPreferences("SendBilledTableID", Context.MODE_PRIVATE);
                   SharedPreferences.Editor editor = sharedPref1.edit();
                            editor.putString("BilledTableID", "" + isbilledstatus.toString());
                            editor.commit();
                }
                else {

                    SharedPreferences shared = getApplicationContext().getSharedPreferences("MyPref1", Context.MODE_PRIVATE);
                    String server_url = shared.getString("SERVER_URL", null);
                    // With the placeholder chosen, the request is sent with TableID 0; parseInt
                    // throws if the id is not numeric.
                    String url = "http://" + server_url + "/Adminwebservices/JSONRestaurant.asmx/JSONGetRestaurantKotsByTableID?" + "ObjUserCredentials" + "=" + URLEncoder.encode(userCredentials.toString()) + "&" + "TableID" + "=" + Integer.parseInt(selectedTableId);

                    try {

                        JSONArray jsonArray = new JSONArray(getJSONUrl(url));


                        // Each KOT adds a blank spacer TextView followed by a button, so the
                        // layout holds two views per KOT; the array is typed TextView but holds
                        // Buttons.
                        final TextView[] myTextViews = new TextView[jsonArray.length()]; // create an empty array;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            TextView rowView = new TextView(getApplicationContext());
                            rowView.setText("  ");
                            rowView.setPadding(2, 2, 2, 2);
                            JSONObject json = jsonArray.getJSONObject(i);

                            kotNumber = json.getString("KotNo");

                            // one button per KOT, tagged with its number
                            myTextViews[i] = new Button(getApplicationContext());
                            myTextViews[i].setText(kotNumber);
                            myTextViews[i].setId(i);

                            myTextViews[i].setGravity(Gravity.CENTER);
                            // The KOT number is kept as the tag, so the click listener can read
                            // which KOT was tapped without the loop variable.
                            myTextViews[i].setTag(kotNumber);
                            myTextViews[i].setBackgroundResource(R.drawable.table_lines);
                            myTextViews[i].setPadding(2, 2, 2, 2);
                            myTextViews[i].setTextColor(Color.BLACK);
                            layout.addView(rowView);
                            layout.addView(myTextViews[i]);

                            myTextViews[i]
                                    .setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The rows must be loaded before updateListView builds
                                            // the adapter over them.
                                            listArray.clear();
                                            getListData(v.getTag().toString());
                                            // Remembers the open KOT for Record; the tag text must
                                            // be numeric for Integer.valueOf.
                                            mKotNo = Integer.valueOf(v.getTag().toString());
                                            updateListView();

                                        }
                                    });
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Only the part before '?' is logged, which leaves the encoded credentials out
                    // of the log.
                    Log.e("String :", url.split("\\?")[0]);

                }
            }
        });

    }

    // Loads the items of a KOT into listArray
    public void getListData(String KotKey) {


        // Appends to listArray without clearing it, so callers clear first; a reply that fails to
        // parse leaves the list as it was.
        SharedPreferences shared = getApplicationContext().getSharedPreferences("MyPref1", Context.MODE_PRIVATE);
        String server_url = shared.getString("SERVER_URL", null);
        // parseInt throws NumberFormatException for a non-numeric KOT number before any request is
        // made.
        String url = "http://" + server_url + "/Adminwebservices/JSONRestaurant.asmx/JSONGetRestaurantOrderDataByKOT?" + "ObjUserCredentials" + "=" + URLEncoder.encode(userCredentials.toString()) + "&" + "KOTNo" + "=" + Integer.parseInt(KotKey);


        try {


            JSONArray jsonArray = new JSONArray(getJSONUrl(url));

            for (int i = 0; i < jsonArray.length(); i++) {


                JSONObject json = jsonArray.getJSONObject(i);

                item_id = json.getString("ItemTypeID");
                item_Description = json.getString("MenuDescription");
                item_code = json.getString("Code");
                item_qty = json.getString("Qty");
                // Qty fills both quantity arguments, giving the editable count and the cap used by
                // the plus button the same starting value.
                KotBeanDataRate sched = new KotBeanDataRate(item_id, item_code, item_Description, item_qty, item_qty);

                listArray.add(sched);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("String :", url.split("\\?")[0]);


    }

    /**
     * Builds a fresh adapter over the shared listArray and attaches both quantity listeners; they
     * call notifyDataSetChanged on whichever adapter this leaves in the field.
     */
    public void updateListView() {
        adapter = new KotRateListAdapter(KotEdit.this, R.layout.list_setting_items, listArray, mAddClickListener, mSubtractClickListener);
        ItemList.setAdapter(adapter);
    }


    /**
     * Returns the raw body of a GET, or an empty string on a non-200 status or a network error,
     * and also reacts to a JSON object reply that carries a msg field.
     */
    public String getJSONUrl(String url) {
        StringBuilder str = new StringBuilder();
        HttpClient client = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(String.valueOf(url));

        try {
            HttpResponse response = client.execute(httpGet);
            StatusLine statusLine = response.getStatusLine();
            int statusCode = statusLine.getStatusCode();
            // Any other status skips reading the body and shows a toast, leaving str empty.
            if (statusCode == HttpStatus.SC_OK) { // Status OK
                HttpEntity entity = response.getEntity();
                InputStream content = entity.getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(content));
                String line;
                while ((line = reader.readLine()) != null) {
                    str.append(line);
                }
            } else {

                Toast.makeText(getApplicationContext(), "Please select table", Toast.LENGTH_SHORT).show();
            }
            // The body is parsed as an object only to read msg; when the service returns an array,
            // or str is empty, this throws JSONException, which is caught, and the body is still
            // returned unchanged.
            String msg = new JSONObject(str.toString()).getString("msg");

            // On loginfailed the login screen is started, but this method still returns the body
            // to its caller.
            if (msg.equals("loginfailed")) {
                Intent heditor = new Intent(getApplicationContext(), login.class);
                startActivity(heditor);

                // don't allow user
            } else if (msg.equals("failed")) {


                // On failed the activity restarts itself with its own intent; finish does not stop
                // this method, which still returns the body to the caller.
                Intent intent1 = getIntent();
                finish();
                startActivity(intent1);
                Toast.makeText(getApplicationContext(), "Please Select Correctly..!", Toast.LENGTH_SHORT).show();

            }


        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("String :", url.split("\\?")[0]);
        return str.toString();
    }

    @Override
    public void onClick(View v) {

        // Only the Record button is routed here; other ids fall through with no action.
        switch (v.getId()) {

            case R.id.record1:

                // Nothing happens until a KOT has been opened, since mKotNo stays -1 until then.
                if (mKotNo != -1) {


                    // Creating Json
                    JSONArray array = new JSONArray();
                    // Every row is sent, including unchanged ones and those reduced to 0, each
                    // tagged with the open KOT number; the description goes in MenuSubTag.
                    for (int i = 0; i < listArray.size(); i++) {
                        try {
                            // Creating JSON Pattern data


                            KotBeanDataRate data = listArray.get(i);

                            JSONObject obj1 = new JSONObject();

                            obj1.put("KotNo", String.valueOf(mKotNo));
                            obj1.put("ItemTypeID", data.getmItemId());
                            obj1.put("Qty", data.getmItemQuantity());
                            obj1.put("MenuSubTag", data.getmItemDescription());

                            array.put(obj1);
                            // Called once per row; it only redraws the list and does not affect
                            // the JSON being built.
                            adapter.notifyDataSetChanged();


                        } catch (JSONException e) {

                        }

                    }
                    if (Integer.valueOf(mKotNo) != null) {

                        // Reading from Shared Preferences
                        SharedPreferences shared = getApplicationContext().getSharedPreferences("MyPref1", Context.MODE_PRIVATE);
                        String server_url = shared.getString("SERVER_URL", null);
                        // The whole edit travels in the query string as URL-encoded JSON,
                        // alongside the credentials.
                        String url = "http://" + server_url + "/Adminwebservices/JSONRestaurantpost.asmx/JSONRestaurantEditKotGet?" + "ObjUserCredentials" + "=" + URLEncoder.encode(userCredentials.toString()) + "&" + "ObjTransactionData" + "=" + URLEncoder.encode(array.toString());

                        // printBill is started with the table id and name before the edit request
                        // is sent, so it opens without waiting for the server's reply.
                        Intent intent = new Intent(getApplicationContext(), printBill.class);
                        Bundle extras = new Bundle();
                        extras.putString("tblid", selectedTableId);
                        extras.putString("tblname", name);
                        intent.putExtras(extras);
                        startActivity(intent);

                        StringBuilder str = new StringBuilder();
                        HttpClient client = new DefaultHttpClient();
                        HttpGet httpGet = new HttpGet(String.valueOf(url));

                        try {
                            // Unlike getJSONUrl, this does not check the status code; the body is
                            // read whatever it is, and the msg field decides the toast.
                            HttpResponse response = client.execute(httpGet);
                            HttpEntity entity = response.getEntity();
                            InputStream content = entity.getContent();
                            BufferedReader reader = new BufferedReader(new InputStreamReader(content));
                            String line;
                            while ((line = reader.readLine()) != null) {
                                str.append(line);
                            }

                            // A body that is not a JSON object, or is empty, throws JSONException
                            // here, which the catch below handles, so neither toast appears.
                            String msg = new JSONObject(str.toString()).getString("msg");

                            if (msg.equals("loginfailed")) {
                                Intent heditor = new Intent(getApplicationContext(), login.class);
                                startActivity(heditor);

                                // don't allow user
                            } else if (msg.equals("failed")) {
                                Toast.makeText(getApplicationContext(), "Unsuccessfully Change..!", Toast.LENGTH_SHORT).show();
                            } else {

                                Toast.makeText(getApplicationContext(), "Successfully Change..!", Toast.LENGTH_SHORT).show();
                            }


                        } catch (ClientProtocolException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        Log.e("String :", url.split("\\?")[0]);


                    } else {

                        Toast.makeText(getApplicationContext(), "Incorrect Data", Toast.LENGTH_LONG)
                                .show();

                    }
                }
                break;


        }

    }

    @Override
    public void onBackPressed() {

        // Back does not call super, so this screen is not simply popped; it always routes to
        // RestaurantView, closing the activities above an existing one in the task.
        Intent login = new Intent(getApplicationContext(), RestaurantView.class);
        login.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(login);
    }
}
