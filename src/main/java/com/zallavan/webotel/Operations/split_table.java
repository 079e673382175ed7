/*
 * An Android screen for splitting a restaurant table's order. At start it fetches occupied tables
 * and destination tables into two spinners, using blocking GET calls on the main thread. The
 * search button lists the chosen table's KOT numbers as buttons. Tapping one loads that KOT's
 * items into a list where each row has quantity steppers and a checkbox. The record button sends
 * the checked rows, with their quantities, to the chosen destination table as one split request.
 * The listeners share the fields jobj (credentials), selectedTableId, extraTableId, mKotNo and
 * listArray, so the steps only work in order: choose a table, search, tap a KOT, check rows, pick
 * a destination, record.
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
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

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fevziomurtekin.customprogress.Dialog;
import com.fevziomurtekin.customprogress.Type;
import com.mxn.soul.flowingdrawer_core.ElasticDrawer;
import com.mxn.soul.flowingdrawer_core.FlowingDrawer;
import com.zallavan.webotel.Adapter.KotListSplitAdapter;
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

public class split_table extends AppCompatActivity implements View.OnClickListener {
    ListView ItemList;
    KotListSplitAdapter adapter;
    Spinner spinner,spinner2;
    LinearLayout layout;
    Button search,mRecord;
    String selectedTableId = "0",kotNo,extraTableId,name; // "0", the placeholder's id, until a table is chosen
    /**
     * Holds the rows of the KOT that was tapped last. The search handler and each KOT button clear
     * it, and the three row listeners and onClick read it by list position.
     */
    ArrayList<KotBeanSplitData> listArray;
    TextView tableno;
    /**
     * The credentials JSON built in onCreate. Every request sends it as ObjUserCredentials.
     */
    JSONObject jobj;
    /**
     * Stays -1 until a KOT button is tapped. onClick sends nothing while it is -1.
     */
    int mKotNo = -1;
    String item_code,item_id,item_qty;
    Integer IsCheck,introle;
    Dialog progressbar;
    CheckBox checkBox;

    private FlowingDrawer mDrawer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_split_table);

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.ic_menu);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // A spinner-type progress view from the customprogress library. It is shown before the
        // split request and hidden in both Volley callbacks.
        progressbar = (Dialog) findViewById(R.id.progress);
        progressbar.settype(Type.SPINNER);
        progressbar.setdurationTime(100);
        spinner = (Spinner) findViewById(R.id.sp_table_id);;
        spinner2 = (Spinner)findViewById(R.id.spinner_extra_table);
        search=(Button)findViewById(R.id.btn_search);
        layout = (LinearLayout)findViewById(R.id.rl4);
        mRecord = (Button)findViewById(R.id.record);
        ItemList = (ListView)findViewById(R.id.list_by_table);
        // permitAll lets the synchronous getJSONUrl calls below do network work on the UI thread.
        // Without it, Android from Honeycomb on throws NetworkOnMainThreadException.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("MyPref1", MODE_PRIVATE);
        // Requires IsPay to be stored as a decimal string, because Integer.valueOf throws
        // NumberFormatException on null or non-numeric text.
        introle=Integer.valueOf(prefs.getString("IsPay",null));

        mDrawer = (FlowingDrawer) findViewById(R.id.drawerlayout);
        // With bezel mode the drawer only opens from an edge swipe or the toolbar toggle set in
        // setupToolbar.
        mDrawer.setTouchMode(ElasticDrawer.TOUCH_MODE_BEZEL);
        setupToolbar();
        setupMenu();

        ImageView back=(ImageView)findViewById(R.id.back_tool);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        SharedPreferences prefs3 = getApplicationContext().getSharedPreferences("MyPref1",MODE_PRIVATE);

        String user = prefs3.getString("User",null);
        String pswd = prefs3.getString("Password",null);

        ArrayList<HashMap<String, String>> arrList = new ArrayList<>();
        HashMap<String, String> arrayMap;
        arrayMap = new HashMap<>();
        arrayMap.put("userid", pswd);
        arrayMap.put("userpassword", user);
        arrList.add(arrayMap);

        // arrList holds exactly one map, so the loop runs once and jobj ends as that map's JSON.
        // Later requests read jobj, so this must run before any of them.
        jobj = null;
        List<JSONObject> jarrList = new ArrayList<>();
        for (HashMap<String, String> aList : arrList) {
            jobj = new JSONObject(aList);
            jarrList.add(jobj);
        }

        mRecord.setOnClickListener(this);
        listArray = new ArrayList<>();
        try {
            SharedPreferences prefs1 = getApplicationContext().getSharedPreferences("MyPref1", MODE_PRIVATE);
            String server = prefs1.getString("SERVER_URL", null);
            // The call blocks until the response arrives. If the GET fails, getJSONUrl returns an
            // empty string, the JSONArray constructor throws JSONException, and that is caught
            // below, leaving the spinner with no adapter.
            JSONArray json = new JSONArray(getJSONUrl("http://" + server + "/Adminwebservices/JSONRestaurant.asmx/JSONGetRestaurantTablesOccupied?ObjUserCredentials=" + URLEncoder.encode(jobj.toString())+"&TypeID=1"));
            ArrayList<HashMap<String, String>> MyArrList11 = new ArrayList<>();
            HashMap<String, String> map11;

            for (int i = 0; i < json.length(); i++) {

                JSONObject item_ = json.getJSONObject(i);

                // The placeholder is added only before the first real row, so an empty response
                // gives an empty spinner. For example, three tables from the server make four
                // rows, and position 0 is "--Select--" with id 0.
                if (i == 0) {
                    map11 = new HashMap<>();
                    map11.put("TableID", String.valueOf(0));
                    map11.put("TableName","--Select--");
                    MyArrList11.add(map11);
                }
                map11 = new HashMap<>();
                map11.put("TableID", item_.getString("TableID"));
                map11.put("TableName", item_.getString("TableName"));

                MyArrList11.add(map11);

            }
            SimpleAdapter mSchedule11 = new SimpleAdapter(this, MyArrList11, R.layout.by_table_spinner,
                    new String[]{"TableName"}, new int[]{R.id.spin_bytable});

            spinner.setAdapter(mSchedule11);
            // Setting the adapter makes the spinner report position 0, so selectedTableId and name
            // start as the placeholder's values until the user picks a table.
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    selectedTableId = MyArrList11.get(position).get("TableID").toString();
                    name = MyArrList11.get(position).get("TableName").toString();
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    Toast.makeText(split_table.this, "Your Selected : " + "Nothing", Toast.LENGTH_SHORT).show();
                }

            });
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        // get data table extra
        try {
            SharedPreferences prefs3sts = getApplicationContext().getSharedPreferences("MyPref1", MODE_PRIVATE);
            String server = prefs3sts.getString("SERVER_URL", null);
            // Unlike the occupied-table call, no TypeID is sent. The rows use the key "TableId",
            // not "TableID", which is why the listener below reads that key.
            JSONArray json = new JSONArray(getJSONUrl("http://" + server + "/Adminwebservices/JSONRestaurant.asmx/JSONGetRestaurantTablesExtra?ObjUserCredentials=" + URLEncoder.encode(jobj.toString())));
            ArrayList<HashMap<String, String>> MyArrList12 = new ArrayList<>();
            HashMap<String, String> map12;

            for (int i = 0; i < json.length(); i++) {

                JSONObject item1 = json.getJSONObject(i);

                // Id 0 marks the "-Move To Table-" placeholder. onClick refuses to send a split
                // while extraTableId is null or "0".
                if (i == 0) {
                    map12 = new HashMap<>();
                    map12.put("TableId", String.valueOf(0));
                    map12.put("TableName","-Move To Table-");
                    MyArrList12.add(map12);
                }
                map12 = new HashMap<>();
                map12.put("TableId", item1.getString("TableId"));
                map12.put("TableName", item1.getString("TableName"));

                MyArrList12.add(map12);

            }
            SimpleAdapter mSchedule12 = new SimpleAdapter(this, MyArrList12, R.layout.by_table_spinner_extra,
                    new String[]{"TableName"}, new int[]{R.id.spin_extraTable});

            spinner2.setAdapter(mSchedule12);
            spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // This is the NewTableID used in every row of the split request.
                    extraTableId = MyArrList12.get(position).get("TableId").toString();

                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    Toast.makeText(split_table.this, "Your Selected : " + "Nothing", Toast.LENGTH_SHORT).show();
                }

            });
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        // Rebuilds the KOT button row for the table chosen in the first spinner.
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing both the old buttons and the old item rows stops a previous table's
                // KOTs or items from staying on screen.
                layout.removeAllViews();
                listArray.clear();

                SharedPreferences prefs2 = getApplicationContext().getSharedPreferences("MyPref1", MODE_PRIVATE);
                String server = prefs2.getString("SERVER_URL", null);
                // selectedTableId must be numeric for parseInt. If the placeholder is still
                // selected, "0" is sent as the TableID.
                String urlString = "http://" + server + "/Adminwebservices/JSONRestaurant.asmx/JSONGetRestaurantKotsByTableID?ObjUserCredentials=" + URLEncoder.encode(jobj.toString()) + "&TableID=" + (Integer.parseInt(selectedTableId));
                try {
                    JSONArray jArr = new JSONArray(getJSONUrl(urlString));
                    // Each button's id is its index, and its tag is the KotNo string. The tap
                    // handler reads the tag back as the KOT number.
                    Button[] button = new Button[jArr.length()];

                    for (int i = 0; i < jArr.length(); i++) {
                        // An empty padded TextView goes before each button as a spacer in the row.
                        TextView tv = new TextView(getApplicationContext());
                        tv.setText("  ");
                        tv.setPadding(2,2,2,2);
                        JSONObject jobj1 = jArr.getJSONObject(i);
                        kotNo = jobj1.getString("KotNo");
                        button[i] = new Button(getApplicationContext());
                        button[i].setText(kotNo);
                        button[i].setId(i);
                        button[i].setGravity(Gravity.CENTER);
                        button[i].setTag(kotNo);
                        button[i].setBackgroundResource(R.drawable.table_lines);
                        button[i].setPadding(2, 2, 2, 2);
                        button[i].setTextColor(Color.BLACK);

                        layout.addView(tv);
                        layout.addView(button[i]);

                        button[i].setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The list is cleared first because getListData only appends.
                                // mKotNo is set from the same tag, so a non-numeric KotNo would
                                // make Integer.valueOf throw after the items load.
                                listArray.clear();
                                getListData(view.getTag().toString());
                                mKotNo = Integer.valueOf(view.getTag().toString());
                                updateListView();
                            }
                        });

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // log without the query string, which carries the user credentials
                Log.e("String :", urlString.split("\\?")[0]);
            }
        });
    }

    /**
     * Fetches one KOT's items with a blocking GET and appends one bean per row to listArray. It
     * does not clear the list or refresh the adapter, so the caller must do both.
     */
    public void getListData(String kotNo) {
        SharedPreferences prefs3 = getApplicationContext().getSharedPreferences("MyPref1", MODE_PRIVATE);
        String server = prefs3.getString("SERVER_URL", null);
        String urlString = "http://" + server + "/Adminwebservices/JSONRestaurant.asmx/JSONGetRestaurantOrderDataByKOT?ObjUserCredentials=" + URLEncoder.encode(jobj.toString()) + "&KOTNo=" + Integer.parseInt(kotNo);
        try {
            JSONArray json = new JSONArray(getJSONUrl(urlString.toString()));

            for (int i = 0; i < json.length(); i++) {
                JSONObject json_data = json.getJSONObject(i);
                item_id = json_data.getString("ItemTypeID");
                item_code = json_data.getString("Code");
                item_qty = json_data.getString("Qty");

                // The server's Qty is passed as both the editable quantity and the limit that
                // getmConstantQuantity returns. Each row starts unchecked.
                KotBeanSplitData item = new KotBeanSplitData(item_id,item_code,item_qty, item_qty, false);
                listArray.add(item);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("String :", urlString.split("\\?")[0]);
    }

    public void updateListView() {
        // A new adapter is built on every call and given the three row listeners. They locate
        // their row through ItemList's position lookup.
        adapter = new KotListSplitAdapter(this, R.layout.list_setting_items_split, listArray, mAddClickListener, mSubtractClickListener,mCheckListener);
        ItemList.setAdapter(adapter);
    }

    /**
     * Adds one to the quantity shown in the tapped row and stores it in the bean, but never past
     * the row's original quantity. For example, with an original quantity of 3 and 2 shown, cnt is
     * 3 and is accepted; with 3 shown, cnt is 4 and the row stays at 3.
     */
    private final View.OnClickListener mAddClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            int position = ItemList.getPositionForView(view);

            if (position != AdapterView.INVALID_POSITION) {

                // Reads the current count from the sibling edit_qty view in the same row, so that
                // view's text must be numeric.
                TextView et = (TextView) ((ViewGroup) view.getParent()).findViewById(R.id.edit_qty);
                int cnt = Integer.parseInt(et.getText().toString()) + 1;

                if(cnt<= Integer.valueOf(listArray.get(position).getmConstantQuantity()))
                {
                    listArray.get(position).setmItemQuantity(String.valueOf(cnt));
                    et.setText("" + cnt);
                }
                adapter.notifyDataSetChanged();
            }

        }

    };
    /**
     * Subtracts one, with a floor of 1. For example, 2 becomes 1, but at 1 cnt would be 0 and
     * nothing changes, so a row's quantity cannot reach zero. A row is left out of the split by
     * unchecking it instead.
     */
    private final View.OnClickListener mSubtractClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            int position = ItemList.getPositionForView(view);

            if (position != AdapterView.INVALID_POSITION) {

                TextView et =(TextView) ((ViewGroup) view.getParent()).findViewById(R.id.edit_qty);

                int cnt = Integer.parseInt(et.getText().toString()) - 1;
                if(cnt >=1)
                {
                    listArray.get(position).setmItemQuantity(String.valueOf(cnt));
                    et.setText("" + cnt);
                    adapter.notifyDataSetChanged();
                }
            }

        }

    };

    /**
     * Copies the row checkbox's state into the bean's checked flag. onClick uses that flag to
     * decide which rows to send.
     */
    private final View.OnClickListener mCheckListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            ViewGroup vg = (ViewGroup) view.getParent();
            CheckBox cb = (CheckBox) vg.findViewById(R.id.checkBox);
            int position = ItemList.getPositionForView(view);
            if (cb.isChecked()){
                listArray.get(position).setCheckedItem(true);
                IsCheck = 1;
                adapter.notifyDataSetChanged();
            }
            else {
                listArray.get(position).setCheckedItem(false);
                IsCheck = 0;
                adapter.notifyDataSetChanged();
            }

        }
    };


    /**
     * Performs a blocking HTTP GET and returns the body as one string, with lines joined and no
     * separators. It returns an empty string on a non-200 status or an I/O error. It also tries to
     * read the body as a JSON object with a "msg" field. The table and KOT calls return arrays, so
     * that parse throws JSONException, which is caught and skips the toasts. The body is returned
     * in every case.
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
                BufferedReader reader = new BufferedReader(new InputStreamReader(content));
                String line;
                while ((line = reader.readLine()) != null) {
                    str.append(line);
                }
            } else {
                // On a non-200 status, str stays empty, so the JSONObject parse below fails and
                // the caller gets an empty string.
                Toast.makeText(getApplicationContext(), "Please select table", Toast.LENGTH_SHORT).show();
            }
            JSONObject json = new JSONObject(str.toString());
            String msg = json.getString("msg");
            // A "loginfailed" reply opens the login screen. Any other msg except "failed" shows
            // the success toast.
            if (msg.equals("loginfailed")) {
                Intent intent = new Intent(getApplicationContext(), login.class);
                startActivity(intent);
            } else if(msg.equals("failed")){
                Toast.makeText(getApplicationContext(), "Unsuccessfully split..!", Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(getApplicationContext(), "Successfully split..!", Toast.LENGTH_SHORT).show();
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only the part before "?" is logged, so the encoded credentials stay out of the log.
        Log.e("String :", url.split("\\?")[0]);
        return str.toString();
    }



    @Override
    public void onBackPressed() {
        // Back goes to RestaurantView with CLEAR_TOP, so the activities stacked above it are
        // removed instead of just returning to the previous screen.
        Intent intent=new Intent(getApplicationContext(),RestaurantView.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.record) {
            // Nothing happens until a KOT button has set mKotNo.
            if (mKotNo != -1) {

                JSONArray jArray;
                jArray = new JSONArray();
                // Builds one JSON object for each checked row. For example, with three rows and
                // rows 0 and 2 checked, two objects are sent. Each carries that row's current Qty,
                // the KOT number, ItemTypeID, the old and new table ids, and IsCheck "1".
                for (int loop = 0; loop < listArray.size(); loop++) {

                    try {
                        KotBeanSplitData data = listArray.get(loop);
                        boolean checked = data.getCheckedItem();
                        if(checked == true)
                        {

                            IsCheck = 1;
                            JSONObject json = new JSONObject();
                            json.put("Qty", data.getmItemQuantity());
                            json.put("KotNo", String.valueOf(mKotNo));
                            json.put("ItemTypeID", data.getmItemId());
                            json.put("OldTableID", selectedTableId);
                            json.put("NewTableID", extraTableId);
                            json.put("IsCheck",IsCheck.toString());
                            jArray.put(json);
                        }
                        else
                        {
                            IsCheck = 0;
                        }


                    } catch (JSONException e) {

                    }
                }

                // The array is built before this check. When no real destination is chosen, a
                // toast is shown at the top and nothing is sent.
                if (extraTableId == null || String.valueOf(0).equals(extraTableId)) {
                    Toast toast = Toast.makeText(getApplicationContext(), "Please Choose Extra Table ..!", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.TOP, 0, 0);
                    toast.show();
                } else {

                    progressbar.show();
                    SharedPreferences prefs2 = getApplicationContext().getSharedPreferences("MyPref1", MODE_PRIVATE);
                    String server = prefs2.getString("SERVER_URL", null);
                    HashMap<String, String> params = new HashMap<>();
                    // The whole transaction array is URL-encoded into the query string of a GET
                    // request.
                    String urlString = "http://" + server + "/Adminwebservices/JSONRestaurantpost.asmx/JSONRestaurantSplitTableGet?ObjUserCredentials=" + URLEncoder.encode(jobj.toString()) + "&ObjTransactionData=" + URLEncoder.encode(jArray.toString());

                    // The screen restarts through its own intent, with the source table id and
                    // name added as extras, before the request is queued. The Volley callbacks
                    // below then run on this finished instance.
                    Intent intent = getIntent();
                    finish();
                    Bundle bundle = new Bundle();
                    bundle.putString("tblid", selectedTableId);
                    bundle.putString("tblname",name);
                    intent.putExtras(bundle);
                    startActivity(intent);

                    CustomRequest jsObjRequest = new CustomRequest(Request.Method.GET, urlString, params,
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    Log.e("success", response.toString());

                                    // Both the success and error callbacks hide the progress view.
                                    // The reply's msg picks one of three actions, and any other
                                    // value only logs.
                                    progressbar.setVisibility(View.GONE);
                                    try {
                                        String msg = response.getString("msg");
                                        if (msg.equals("loginfailed")) {
                                            Intent intent = new Intent(getApplicationContext(), login.class);
                                            startActivity(intent);
                                        } else if (msg.equals("failed")) {
                                            Toast.makeText(getApplicationContext(), "Unsuccessfully Split", Toast.LENGTH_SHORT).show();
                                        } else if (msg.equals("success")) {
                                            Toast.makeText(getApplicationContext(), "Successfully Split", Toast.LENGTH_SHORT).show();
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

                            Toast.makeText(split_table.this, "Network Problem!", Toast.LENGTH_SHORT).show();
                        }
                    });
                    // The request goes onto the shared Volley queue from VolleyLibrary's
                    // singleton. Its reply arrives asynchronously through the listeners above.
                    VolleyLibrary.getInstance(this).addToRequestQueue(jsObjRequest, "", false);
                }
            }
        }
    }

    /**
     * Makes the toolbar's navigation icon open and close the flowing drawer. It runs after
     * onCreate has already set this toolbar as the action bar.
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

    private void setupMenu() {
        FragmentManager fm = getSupportFragmentManager();
        NavigationMenuList_Second mMenuFragment = (NavigationMenuList_Second) fm
                .findFragmentById(R.id.id_container_menu);
        // The menu fragment is added only when the container does not already hold one, so
        // recreating the activity does not add a second copy.
        if (mMenuFragment == null) {
            mMenuFragment = new NavigationMenuList_Second();
            fm.beginTransaction().add(R.id.id_container_menu, mMenuFragment)
                    .commit();
        }
    }
}
