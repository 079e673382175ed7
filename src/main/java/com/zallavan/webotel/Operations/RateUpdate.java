/*
 * Screen for changing the sale rates of items on a kitchen order ticket (KOT). onCreate loads the
 * occupied tables into a spinner. Search lists the chosen table's KOT numbers as buttons. Tapping
 * a button loads that KOT's items into a list with editable rates. The record button checks the
 * entered rates against each item's price and, if none is lower, sends them in one request before
 * opening the bill screen. The credential object jobj, the selected tableId/name, listArray,
 * adapter and mKotNo are shared across these steps, so the steps must run in that order.
 */
package com.zallavan.webotel.Operations;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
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
import androidx.fragment.app.FragmentManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fevziomurtekin.customprogress.Dialog;
import com.fevziomurtekin.customprogress.Type;
import com.mxn.soul.flowingdrawer_core.ElasticDrawer;
import com.mxn.soul.flowingdrawer_core.FlowingDrawer;
import com.zallavan.webotel.Adapter.KotListAdapter;
import com.zallavan.webotel.BasePages.login;
import com.zallavan.webotel.BasicOrder.CustomRequest;
import com.zallavan.webotel.BasicOrder.ItemQuantityBean;
import com.zallavan.webotel.BasicOrder.NavigationMenuList_Second;
import com.zallavan.webotel.BasicOrder.RestaurantView;
import com.zallavan.webotel.BasicOrder.VolleyLibrary;
import com.zallavan.webotel.BasicOrder.printBill;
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
 * Table and KOT lookups use synchronous Apache HttpClient calls on the UI thread through
 * getJSONUrl. The final rate update goes through a Volley queue instead.
 */
public class RateUpdate extends AppCompatActivity implements View.OnClickListener{
    TextView tableno;
    String tableId = "0",name; // "0", the placeholder's id, until a table is chosen
    String str_kot ;
    Spinner spinner;
    LinearLayout layout;
    Button search, mRecord;
    String item_id, item_code, item_description, item_qty,salesPrice,rateaupdate;
    /**
     * Holds the rows of the KOT now shown. Positions here match the list adapter's positions,
     * which the record handler relies on when it pairs listArray.get(i) with the adapter's entry
     * for row i.
     */
    ArrayList<KotBeanData> listArray;
    KotListAdapter adapter;
    JSONObject c = null;
    Dialog progressbar;
    /**
     * Stays -1 until a KOT button is tapped. The record handler does nothing while it is -1, which
     * also keeps it from touching adapter before updateListView has created it.
     */
    Integer mKotNo = -1;
    ListView ItemList;
    ImageView backontoolbar;
    /**
     * The credential object, built once in onCreate and URL-encoded into the query string of every
     * request this screen makes.
     */
    JSONObject jobj;
    private FlowingDrawer mDrawer;
    Integer introle;
    int counter = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rate_updates);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.ic_menu);
        progressbar = (Dialog) findViewById( R.id.progress );
        progressbar.settype( Type.SPINNER );
        progressbar.setdurationTime(100);
        // permitAll lets getJSONUrl block on network I/O on the main thread. Without it, newer
        // Android versions throw NetworkOnMainThreadException from client.execute.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD)
        {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        SharedPreferences prfs = getApplicationContext().getSharedPreferences("MyPref1", MODE_PRIVATE);
        String isrole = prfs.getString("IsPay", null);
        // A missing or non-numeric IsPay preference makes Integer.valueOf throw
        // NumberFormatException here, before the rest of the screen is built.
        introle = Integer.valueOf(isrole);

        actionBar.setDisplayHomeAsUpEnabled(true);
        mDrawer = (FlowingDrawer)findViewById(R.id.drawerlayout);
        mDrawer.setTouchMode(ElasticDrawer.TOUCH_MODE_BEZEL);

        // setupToolbar installs the toolbar again and gives its navigation icon a drawer toggle.
        // It must run after mDrawer is assigned, because the listener reads that field.
        setupToolbar();
        setupMenu();

        spinner = (Spinner) findViewById(R.id.sp_table_id);
        search = (Button) findViewById(R.id.btn_search);
        layout = (LinearLayout) findViewById(R.id.rl4);

        mRecord = (Button) findViewById(R.id.record1);
        backontoolbar = (ImageView) findViewById(R.id.back_tool);
        mRecord.setOnClickListener(this);
        backontoolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent io = new Intent(getApplicationContext(), RestaurantView.class);
                io.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(io);
            }
        });

        SharedPreferences preferences = getApplicationContext().getSharedPreferences("MyPref1", MODE_PRIVATE);
        String User123 = preferences.getString("User", null);
        String Password123 = preferences.getString("Password", null);

        ArrayList<HashMap<String, String>> userLoginList = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> map2 = new HashMap<String, String>();

        map2.put("userid",Password123);
        map2.put("userpassword",User123);
        userLoginList.add(map2);

        List<JSONObject> list_users = new ArrayList<>();
        jobj = null;
        // The list holds exactly one map, so after this loop jobj is that single credential
        // object.
        for (HashMap<String, String> hashMap : userLoginList) {
            jobj = new JSONObject(hashMap);
            list_users.add(jobj);
        }
        listArray = new ArrayList<KotBeanData>();
        try {
            SharedPreferences prfs123 = getApplicationContext().getSharedPreferences("MyPref1", MODE_PRIVATE);
            String surl = prfs123.getString("SERVER_URL",null);
             // getJSONUrl returns the raw body. If it is empty or not a JSON array, the JSONArray
             // constructor throws, the catch below swallows it, and the spinner gets no adapter.
             String first = "http://" + surl +"/Adminwebservices/JSONRestaurant.asmx/JSONGetRestaurantTablesOccupied?ObjUserCredentials="+ URLEncoder.encode(jobj.toString())+"&TypeID=2";
            JSONArray servicelist = new JSONArray(getJSONUrl(first));

            final ArrayList<HashMap<String, String>> MyArrList = new ArrayList<HashMap<String, String>>();
            for (int k = 0; k<servicelist.length(); k ++) {
                JSONObject responsedataobject = servicelist.getJSONObject(k);
                // The placeholder is added only while reading the first server row. An empty
                // response therefore yields no rows at all. For example, three tables give four
                // entries, and position 0 carries TableID "0".
                if (k == 0) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("TableID", String.valueOf(0));
                    map.put("TableName", "--Select--");
                    MyArrList.add(map);
                }
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("TableID", responsedataobject.getString("TableID"));
                map.put("TableName", responsedataobject.getString("TableName"));

                MyArrList.add(map);

            }
            SimpleAdapter sAdap;
            sAdap = new SimpleAdapter(RateUpdate.this, MyArrList, R.layout.by_table_spinner,
                    new String[] {"TableName"}, new int[] {R.id.spin_bytable});
            spinner.setAdapter(sAdap);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                    // The spinner adapter was built from MyArrList, so the selected position
                    // indexes it directly.
                    tableId = MyArrList.get(position).get("TableID").toString();
                    name = MyArrList.get(position).get("TableName").toString();
                }

                public void onNothingSelected(AdapterView<?> arg0) {
                    Toast.makeText(RateUpdate.this, "Your Selected : Nothing", Toast.LENGTH_SHORT).show();
                }
            });

        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Old KOT buttons and rows are removed first, so repeated searches do not stack
                // results.
                layout.removeAllViews();
                listArray.clear();
                // tableId is still "0" if the user never changed the spinner, and parseInt would
                // throw on a non-numeric TableID from the server.
                String searchbytable = "http://" + getApplicationContext().getSharedPreferences("MyPref1", MODE_PRIVATE).getString("SERVER_URL", null) +"/Adminwebservices/JSONRestaurant.asmx/JSONGetRestaurantKotsByTableID?ObjUserCredentials="+ URLEncoder.encode(jobj.toString())+"&TableID="+Integer.parseInt(tableId);
                int id=0;
                try {
                    JSONArray servicelist = new JSONArray(getJSONUrl(searchbytable));
                    Button[] tv = new Button[servicelist.length()];
                    for (int i = 0; i < servicelist.length(); i++) {
                        // An empty TextView is added before each button to act as a spacer between
                        // KOT buttons.
                        TextView textView1 = new TextView(getApplicationContext());
                        textView1.setText("  ");
                        textView1.setPadding(2, 2, 2, 2);

                        JSONObject responsedataobject = servicelist.getJSONObject(i);
                        str_kot = responsedataobject.getString("KotNo");
                        tv[i] = new Button(getApplicationContext());
                        tv[i].setText(str_kot);
                        // View ids restart at 0 on every search. The KOT number itself travels in
                        // the tag, which is what the click handler reads.
                        tv[i].setId(id);
                        tv[i].setGravity(Gravity.CENTER);
                        tv[i].setTag(str_kot);
                        tv[i].setBackgroundResource(R.drawable.table_lines);
                        tv[i].setPadding(2, 2, 2, 2);
                        tv[i].setTextColor(Color.BLACK);
                        layout.addView(textView1);
                        layout.addView(tv[i]);
                        tv[i].setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The order here matters: clear the rows, fetch the KOT's rows,
                                // remember the KOT number, and only then build a new adapter over
                                // the filled list.
                                listArray.clear();
                                getListData(v.getTag().toString());
                                // KotNo must be numeric. A non-numeric tag throws
                                // NumberFormatException, just as getListData's parseInt does.
                                mKotNo = Integer.valueOf(v.getTag().toString());
                                updateListView();
                            }
                        });
                        id++;
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }
                // the query string carries the user credentials, so only the path is logged
                Log.e("String :", searchbytable.split("\\?")[0]);

            }
        });

    }

    /**
     * Appends one KotBeanData per returned item to listArray without clearing it, so callers clear
     * it first. SalesPrice is passed in two constructor positions, and Amount fills the other
     * price field.
     */
    public void getListData(String kotNo) {
        String stringurl = "http://" + getApplicationContext().getSharedPreferences("MyPref1", MODE_PRIVATE).getString("SERVER_URL", null) +"/Adminwebservices/JSONRestaurant.asmx/JSONGetRestaurantOrderDataByKOT?ObjUserCredentials="+ URLEncoder.encode(jobj.toString())+"&KOTNo=" + Integer.parseInt(kotNo);
        try {
            // ItemList is looked up only here, so updateListView depends on getListData having run
            // at least once.
            ItemList = (ListView) findViewById(R.id.list_by_table);
            JSONArray servicelist = new JSONArray(getJSONUrl(stringurl));
            for (int i = 0; i < servicelist.length(); i++) {
                JSONObject responsedataobject = servicelist.getJSONObject(i);
                item_id = responsedataobject.getString("ItemTypeID");
                item_code = responsedataobject.getString("Code");
                item_qty = responsedataobject.getString("Qty");
                salesPrice = responsedataobject.getString("SalesPrice");
                rateaupdate = responsedataobject.getString("Amount");
                item_description = responsedataobject.getString("MenuDescription");
                KotBeanData kb = new KotBeanData(item_id, item_code, item_description, item_qty,salesPrice,rateaupdate,salesPrice,false);
                listArray.add(kb);
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("String :", stringurl.split("\\?")[0]);
    }

    public void updateListView() {
        adapter = new KotListAdapter(this, R.layout.list_setting_items_rateupdate, listArray);
        ItemList.setAdapter(adapter);
    }

    /**
     * Performs a blocking GET and joins the body's lines without separators. A non-200 status
     * leaves the body empty and shows a toast, and an IOException is printed and swallowed. Either
     * way the result is "".
     */
    public String getJSONUrl(String url) {
        StringBuilder str = new StringBuilder();
        HttpClient client = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(url);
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
                    str.append(line);
                }
            } else {
                Toast.makeText(getApplicationContext(), "Please select table", Toast.LENGTH_SHORT).show();
            }
            // Array responses make this JSONObject constructor throw, which the catch below
            // swallows. The msg checks therefore act only when the server answers with an object,
            // and callers then fail to parse that object as an array.
            String success = new JSONObject(str.toString()).getString("msg");
            if (success.equals("loginfailed")) {
                Intent lg = new Intent(getApplicationContext(), login.class);
                startActivity(lg);
            }
            else
            {
                if(success.equals("failed"))
                {

                    // Finishing and restarting with the same intent reloads the screen from
                    // scratch, which re-runs the table fetch in onCreate.
                    Intent in=getIntent();

                    finish();
                    startActivity(in);

                    Toast.makeText(getApplicationContext(),"Please Select Correctly..!",Toast.LENGTH_SHORT).show();
                }
                else
                {

                    Toast.makeText(getApplicationContext(),"Successfully rate updated..!",Toast.LENGTH_SHORT).show();
                }

            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("String :", url.split("\\?")[0]);
        // The same text is returned whether or not msg was found, and "" on any failure. Callers
        // turn "" into a caught JSONException.
        return str.toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.record1:
                if(mKotNo!=-1) {
                    ItemQuantityBean.itemWithRate.clear();
                    // The adapter's map is keyed by row position. Rows with no entry are skipped
                    // by the check below.
                    HashMap<Integer,String> qtyandRatearray = adapter.getListArray();
                    boolean isGreater = true;
                    for (int i=0;i<listArray.size();i++) {
                        KotBeanData k = listArray.get(i);
                        // Example: a price of 100 with an entered rate of 90 clears isGreater and
                        // records the item code. An entered 100 passes, because only strictly
                        // lower values fail. A decimal such as "12.5" makes Integer.valueOf throw
                        // NumberFormatException.
                        if (qtyandRatearray.containsKey(i)) {
                            // an emptied rate box is below any price
                            if (qtyandRatearray.get(i).isEmpty() || Integer.valueOf(qtyandRatearray.get(i)) < Integer.valueOf(k.getmConstantPrice())) {
                                isGreater = false;
                                ItemQuantityBean.itemWithRate.put(k.getmItemCode(),qtyandRatearray.get(i));
                            }
                        }
                    }
                    // The list is redrawn only after the static itemWithRate map has been cleared
                    // and refilled for this attempt.
                    adapter.notifyDataSetChanged();
                    // Nothing is sent if any row's rate is below its price. The user stays on the
                    // list to correct it.
                    if (isGreater == true) {
                            progressbar.show();
                            JSONArray inner_post = new JSONArray();
                            HashMap<Integer, String> qtyandrate = adapter.getListArray();
                            for (int i = 0; i < listArray.size(); i++) {
                                try {
                                    KotBeanData kb = listArray.get(i);
                                    JSONObject obj = new JSONObject();

                                    // The rate sent is read from each row's edit box through the
                                    // adapter, one row at a time, rather than from the map checked
                                    // above.
                                    String rate = adapter.getValueFromEditText(i);
                                    obj.put("KotNo", mKotNo.toString());
                                    obj.put("ItemTypeID", kb.getmItemId());
                                    obj.put("Qty", kb.getmItemQuantity());
                                    obj.put("SalesPrice", rate);
                                    inner_post.put(obj);

                                } catch (JSONException e) {
                                }
                            }
                            SharedPreferences prfs = getApplicationContext().getSharedPreferences("MyPref1", MODE_PRIVATE);
                            String surl = prfs.getString("SERVER_URL", null);
                            HashMap<String, String> params = new HashMap<String, String>();
                            // The whole item array is URL-encoded into a GET query parameter, and
                            // the params map stays empty.
                            String third = "http://" + surl + "/Adminwebservices/JSONRestaurantpost.asmx/JSONRestaurantRateUpdateGet?ObjUserCredentials=" + URLEncoder.encode(jobj.toString()) + "&ObjTransactionData=" + URLEncoder.encode(inner_post.toString());
                            CustomRequest jsObjRequest = new CustomRequest(com.android.volley.Request.Method.GET, third, params,
                                    new Response.Listener<JSONObject>() {

                                        @Override
                                        public void onResponse(JSONObject response) {
                                            Log.e("success", response.toString());
                                            // Both listeners hide the spinner, so it stops whether
                                            // the request succeeds or fails.
                                            progressbar.setVisibility(View.GONE);
                                            try {
                                                String msgK = response.getString("msg");
                                                if (msgK.equals("loginfailed")) {
                                                    Intent lg = new Intent(getApplicationContext(), login.class);
                                                    startActivity(lg);
                                                } else {
                                                    if (msgK.equals("failed")) {
                                                        Toast.makeText(getApplicationContext(), "Unsuccessfully Updated..!", Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        Toast.makeText(getApplicationContext(), "Successfully Updated", Toast.LENGTH_SHORT).show();
                                                        // the bill opens once the new rates are stored
                                                        Intent intent = new Intent(getApplicationContext(), printBill.class);
                                                        Bundle bndl = new Bundle();
                                                        // The table id and name chosen in the spinner go to
                                                        // the bill screen under the keys tblid and tblname.
                                                        bndl.putString("tblid", tableId);
                                                        bndl.putString("tblname", name);
                                                        intent.putExtras(bndl);
                                                        startActivity(intent);
                                                    }

                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                        }
                                    }, new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    Log.e("error", error.toString());
                                    progressbar.setVisibility(View.GONE);
                                    Toast.makeText(RateUpdate.this, "Network Problem!", Toast.LENGTH_SHORT).show();

                                }
                            });
                            // Volley runs the request off the main thread and, by default,
                            // delivers the response callbacks back on it, so the UI calls inside
                            // them are made on the main thread.
                            VolleyLibrary.getInstance(this).addToRequestQueue(jsObjRequest, "", false);
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        Intent io= new Intent(getApplicationContext(),RestaurantView.class);
        io.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(io);

    }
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
    private void setupMenu() {
        FragmentManager fm = getSupportFragmentManager();
        NavigationMenuList_Second mMenuFragment =
                (NavigationMenuList_Second)fm.findFragmentById(R.id.id_container_menu);
        // The fragment manager may already hold the menu fragment after a recreation, and adding
        // it only when none is found keeps a second copy from stacking in the container.
        if (mMenuFragment == null) {
            mMenuFragment = new NavigationMenuList_Second();
            fm.beginTransaction().add(R.id.id_container_menu, mMenuFragment).commit();
        }
    }
}
