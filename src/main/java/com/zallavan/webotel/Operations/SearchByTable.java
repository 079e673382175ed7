/*
 * Loads the occupied tables from the restaurant web service into a spinner on each resume, then on
 * Search either opens update_kotbot_editOnPrintBill for a billed table or fetches the table's KOT
 * numbers and adds one button per KOT. Tapping a KOT button fills listArray with that KOT's items
 * and rebinds the list, where plus and minus buttons move each row's quantity between zero and the
 * fetched quantity. The record button sends every row with mKotNo through Volley and, on success,
 * opens printBill for the chosen table. Table, KOT and item lookups use the blocking getJSONUrl,
 * and every request carries the credentials object jobj built in onResume.
 */
package com.zallavan.webotel.Operations;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.Gravity;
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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fevziomurtekin.customprogress.Dialog;
import com.fevziomurtekin.customprogress.Type;
import com.mxn.soul.flowingdrawer_core.ElasticDrawer;
import com.mxn.soul.flowingdrawer_core.FlowingDrawer;
import com.zallavan.webotel.Adapter.KotRateListAdapter;
import com.zallavan.webotel.BasePages.login;
import com.zallavan.webotel.BasicOrder.CustomRequest;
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
import java.util.Map;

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
 * The record button is handled by this activity's own onClick; every other button gets an
 * anonymous listener.
 */
public class SearchByTable extends AppCompatActivity implements
        View.OnClickListener {

    private static final String TAG = "rate_update";
    Spinner spinner;
    Button search,mRecord;
    KotRateListAdapter adapter;
    ImageView backontoolbar;
    LinearLayout layout;
    JSONObject jobj;
    // table id and billed status are "0", the placeholder's, until a table is chosen
    String tableId = "0",name,isbilledstatus = "0",kotNo,item_id,item_code,item_qty,item_rate,item_Description;
    ListView ItemList;
    Integer introle,integer_kot;
    Dialog progressbar;
    ProgressDialog pDialog;
    private FlowingDrawer mDrawer;
    /**
     * Read from preferences in onCreate; a value of 1 sends a billed table to
     * update_kotbot_editOnPrintBill when Search is pressed.
     */
    Integer IntegerIsShowPrintButtonInApp;
    /**
     * Rows of the KOT now shown; the adapter and both quantity listeners share this list, and a
     * list position is an index into it.
     */
    ArrayList<KotBeanDataRate> listArray;
    /**
     * Stays -1 until a KOT button is tapped, and onClick ignores the record button while it is -1.
     */
    int mKotNo = -1;
    String BilledTableID;
    private final View.OnClickListener mAddClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Finds the row holding the tapped plus button; INVALID_POSITION means the view is no
            // longer part of the list, so the tap is dropped.
            int position = ItemList.getPositionForView(v);
            if (position != ListView.INVALID_POSITION) {
                TextView mQtyView = (TextView) ((ViewGroup) v.getParent()).findViewById(R.id.edit_qty);
                // Reads the shown quantity, not the bean; both listeners write the bean and the
                // text together, which keeps them in step.
                int qty = Integer.parseInt(mQtyView.getText().toString());
                int newQty = qty + 1;
                // The constant quantity is the quantity fetched from the server, because
                // getListData passes Qty twice. A row fetched at 3 and lowered to 1 can go back up
                // to 3, and a tap at 3 leaves it at 3.
                int ConstQty = Integer.valueOf(listArray.get(position).getmConstantQuantity());
                if (newQty <= ConstQty) {
                    listArray.get(position).setmItemQuantity(String.valueOf(newQty));
                    mQtyView.setText(newQty + "");
                }
                adapter.notifyDataSetChanged();
            }
        }
    };

    private final View.OnClickListener mSubtractClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = ItemList.getPositionForView(v);
            if (position != ListView.INVALID_POSITION) {
                TextView mQtyView = (TextView) ((ViewGroup) v.getParent()).findViewById(R.id.edit_qty);
                int qty = Integer.parseInt(mQtyView.getText().toString());
                int newQty = qty - 1;
                // Zero is the floor, so a tap at 0 does nothing; a row at 0 is still sent when the
                // record button is pressed.
                if (newQty >= 0) {
                    listArray.get(position).setmItemQuantity(String.valueOf(newQty));
                    mQtyView.setText(newQty + "");
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_by_table_no);
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.ic_menu);
        actionBar.setDisplayHomeAsUpEnabled(true);
        progressbar=findViewById(R.id.progress);
        progressbar.settype(Type.SPINNER);
        progressbar.setdurationTime(100);
        spinner = (Spinner)findViewById(R.id.sp_table_id); // simple list of items to be searched and selected
        search = (Button)findViewById(R.id.btn_search);
        layout = (LinearLayout)findViewById(R.id.rl4);
        mRecord = (Button)findViewById(R.id.record1);
        ItemList = (ListView)findViewById(R.id.list_by_table);
        backontoolbar=(ImageView)findViewById(R.id.back_tool);
        // Lifts the StrictMode thread checks so the blocking HTTP calls in getJSONUrl may run on
        // the main thread.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        SharedPreferences sp;
        sp = getApplicationContext().getSharedPreferences("MyPref1", MODE_PRIVATE);
        String isPay = sp.getString("IsPay", null);

        SharedPreferences getshared = getApplicationContext().getSharedPreferences("KOtEditSendBilledTableID", MODE_PRIVATE);
        BilledTableID = getshared.getString("KOtEditBilledTableID",null);

        SharedPreferences getshared1 = getApplicationContext().getSharedPreferences("IsPasswordUpdateKOTBOTOnPrintBill", MODE_PRIVATE);
        String UpdateKOTBOTOnPrintBill = getshared1.getString("UpdateKOTBOTOnPrintBill",null);
        // Integer.valueOf throws NumberFormatException when either key is missing or not a number,
        // so these preferences must be stored before this screen opens.
        IntegerIsShowPrintButtonInApp = Integer.valueOf(UpdateKOTBOTOnPrintBill);
        introle = Integer.valueOf(isPay);
        mDrawer = (FlowingDrawer) findViewById(R.id.drawerlayout);
        mDrawer.setTouchMode(ElasticDrawer.TOUCH_MODE_BEZEL);
        setupToolbar();
        setupMenu();
    }

    @Override
    protected void onResume() {
        super.onResume();
        backontoolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getApplicationContext(),RestaurantView.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });
        mRecord.setOnClickListener(this);

        if (listArray == null) listArray = new ArrayList<KotBeanDataRate>(); // made once: the rows shown index it
        SharedPreferences settings = getApplicationContext().getSharedPreferences("MyPref1", MODE_PRIVATE);

        String getuser = settings.getString("User",null);
        String getpass = settings.getString("Password",null);

        //webservice Start
        ArrayList<Map<String, String>> userList = new ArrayList<Map<String, String>>();
        // Credentials map that becomes jobj; each web service call sends it URL-encoded as
        // ObjUserCredentials.
        Map<String, String> datanum = new HashMap<String, String>();
        datanum.put("userid", getpass);
        datanum.put("userpassword", getuser);
        userList.add(datanum);

        List<JSONObject> list = new ArrayList<JSONObject>();

        // The list has a single entry, so jobj ends up as that object; Search, the KOT buttons and
        // the record button all reuse it.
        for (Map<String, String> s : userList) {
          jobj = new JSONObject(s);
          list.add(jobj);
        }

        try {
            SharedPreferences shkot = getApplicationContext().getSharedPreferences("MyPref1", MODE_PRIVATE);
            String URL = shkot.getString("SERVER_URL", null);
            // getJSONUrl returns the body text. If it is not a JSON array, the JSONException is
            // caught below, and the spinner gets no adapter and no selection listener, so tableId
            // stays "0".
            JSONArray jarray = new JSONArray(getJSONUrl("http://" + URL + "/Adminwebservices/JSONRestaurant.asmx/JSONGetRestaurantTablesOccupied?ObjUserCredentials="+ URLEncoder.encode(jobj.toString())+"&TypeID=1"));// for load list values
            final ArrayList<Map<String, String>> MyArrList = new ArrayList<Map<String, String>>();
            for (int i = 0; i < jarray.length(); i++) {
                JSONObject jsonobj = jarray.getJSONObject(i);
                // The placeholder is added only while the first server row is handled, so it lands
                // at index 0. An empty array leaves the spinner with no rows at all, not even the
                // placeholder.
                if(i==0){
                    //feeding 0,--select-- as 1st spinner item
                    HashMap<String, String> map1 = new HashMap<String, String>();
                    map1.put("TableID", String.valueOf(0));
                    map1.put("TableName", "--Select--");
                    map1.put("IsBilled", String.valueOf(0));
                    MyArrList.add(map1);

                }
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("TableID", jsonobj.getString("TableID"));
                map.put("TableName", jsonobj.getString("TableName"));
                map.put("IsBilled", jsonobj.getString("IsBilled"));
                MyArrList.add(map);
            }
            SimpleAdapter sAdap;
            // Only TableName is displayed; TableID and IsBilled ride along in the same map for the
            // selection listener.
            sAdap = new SimpleAdapter(SearchByTable.this, MyArrList, R.layout.by_table_spinner,
                    new String[] {"TableName"}, new int[] {R.id.spin_bytable});
            spinner.setAdapter(sAdap);

            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Spinner positions match MyArrList indexes because the adapter wraps this
                    // same list, so position 0 gives the placeholder's TableID "0".
                    tableId = MyArrList.get(position).get("TableID").toString();
                    name = MyArrList.get(position).get("TableName").toString();
                    isbilledstatus = MyArrList.get(position).get("IsBilled").toString();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                    Toast.makeText(SearchByTable.this, "Your Selected : " + "Nothing", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }


        //Search button Click Listeners
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes the previous search's KOT buttons and rows so repeated searches do not
                // pile up buttons.
                layout.removeAllViews();
                listArray.clear();

                // parseInt needs IsBilled to be numeric. For example, IsBilled "1" with the flag
                // at 1 opens the edit screen, while a flag of 0 always fetches the KOTs.
                if(( IntegerIsShowPrintButtonInApp == 1)&&( Integer.parseInt(isbilledstatus)>0)){

                    Intent j = new Intent(getApplicationContext(),update_kotbot_editOnPrintBill.class);
                    startActivity(j);
                    SharedPreferences getsh = getSharedPreferences("SendBilledTableID", MODE_PRIVATE);
                    SharedPreferences.Editor editor = getsh.edit();
                    // Stores the selected row's IsBilled string under BilledTableID for the screen
                    // just started.
                    editor.putString("BilledTableID", "" + isbilledstatus.toString());
                    editor.commit();
                }else {
                    // Same address as the one fetched below, kept for the log line after the try
                    // block.
                    String url = "http://" + getApplicationContext().getSharedPreferences("MyPref1", MODE_PRIVATE).getString("SERVER_URL", null) + "/Adminwebservices/JSONRestaurant.asmx/JSONGetRestaurantKotsByTableID?ObjUserCredentials="+ URLEncoder.encode(jobj.toString())+"&TableID=" + Integer.parseInt(tableId);
                    try {
                        JSONArray jarray = new JSONArray(getJSONUrl("http://" + getApplicationContext().getSharedPreferences("MyPref1", MODE_PRIVATE).getString("SERVER_URL", null) + "/Adminwebservices/JSONRestaurant.asmx/JSONGetRestaurantKotsByTableID?ObjUserCredentials="+ URLEncoder.encode(jobj.toString())+"&TableID=" + Integer.parseInt(tableId)));

                        // dynamic kot menu creation for selected table
                        TextView[] tv;
                        // One slot per KOT returned for the table.
                        tv = new TextView[jarray.length()];

                        for (int i = 0; i < jarray.length(); i++) {
                            // Spacer text added before each KOT button so the buttons sit apart in
                            // the layout.
                            TextView txt = new TextView(getApplicationContext());
                            txt.setText("  ");
                            txt.setPadding(2, 2, 2, 2);
                            JSONObject jsonObject = jarray.getJSONObject(i);
                            kotNo = jsonObject.getString("KotNo");
                            tv[i] = new Button(getApplicationContext());
                            tv[i].setText(kotNo);
                            // The id is the loop index, 0 to n-1; the tag carries the KotNo string
                            // that the click handler reads back.
                            tv[i].setId(i);
                            tv[i].setGravity(Gravity.CENTER);
                            tv[i].setTag(kotNo);
                            tv[i].setBackgroundResource(R.drawable.table_lines);
                            tv[i].setPadding(2, 2, 2, 2);
                            tv[i].setTextColor(Color.BLACK);

                            layout.addView(txt);
                            layout.addView(tv[i]);

                            tv[i].setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Clears the list before the fetch so only this KOT's items
                                    // show. getListData runs synchronously, so updateListView sees
                                    // the complete list.
                                    listArray.clear();
                                    getListData(view.getTag().toString());
                                    // The tag must be a numeric KotNo, because getListData also
                                    // runs parseInt on it and onClick later sends this value.
                                    mKotNo = Integer.valueOf(view.getTag().toString());
                                    updateListView();
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // the query carries the user credentials, so only the endpoint is logged
                    Log.e("String :", url.split("\\?")[0]);
                }
            }
        });
    }



        /**
         * Appends one row per item of the given KOT but never clears the list, so callers clear it
         * first. The item_ fields are overwritten on each row and keep the last row's values
         * afterward.
         */
        public void getListData(String kotno) {

            String url = "http://" + getApplicationContext().getSharedPreferences("MyPref1", MODE_PRIVATE).getString("SERVER_URL", null) + "/Adminwebservices/JSONRestaurant.asmx/JSONGetRestaurantOrderDataByKOT?ObjUserCredentials="+ URLEncoder.encode(jobj.toString())+"&KOTNo="+ Integer.parseInt(kotno);

            try {
                JSONArray j = new JSONArray(getJSONUrl("http://" + getApplicationContext().getSharedPreferences("MyPref1", MODE_PRIVATE).getString("SERVER_URL", null) + "/Adminwebservices/JSONRestaurant.asmx/JSONGetRestaurantOrderDataByKOT?ObjUserCredentials="+ URLEncoder.encode(jobj.toString())+"&KOTNo="+ Integer.parseInt(kotno)));
                for (int a = 0; a < j.length(); a++) {
                    JSONObject data = j.getJSONObject(a);
                    item_id = data.getString("ItemTypeID");
                    item_Description = data.getString("MenuDescription");
                    item_code = data.getString("Code");
                    item_qty = data.getString("Qty");

                    // Qty goes in as both the editable quantity and the constant cap that the plus
                    // button checks.
                    KotBeanDataRate bean = new KotBeanDataRate(item_id, item_code, item_Description, item_qty, item_qty);
                    listArray.add(bean);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // the query carries the user credentials, so only the endpoint is logged
            Log.e("String :", url.split("\\?")[0]);

        }

        /**
         * Builds a new adapter on each call; the quantity listeners refresh through the adapter
         * field, so they always reach the current one.
         */
        public void updateListView() {
            adapter = new KotRateListAdapter(this, R.layout.list_setting_items, listArray, mAddClickListener, mSubtractClickListener);
            ItemList.setAdapter(adapter);
        }


    /**
     * Blocking GET that returns the body with its lines joined without separators. On a non-200
     * status it shows a toast and returns an empty string. The msg check below only matters for
     * object bodies: an array body makes the JSONObject constructor throw, the JSONException is
     * caught, and the text is returned unchanged.
     */
    public String getJSONUrl(String url) {
        StringBuilder str = new StringBuilder();
        HttpClient client = new DefaultHttpClient();// http client
        HttpGet httpGet = new HttpGet(String.valueOf(url));// http get
        try {
            HttpResponse response = client.execute(httpGet);// execute request
            StatusLine statusLine = response.getStatusLine(); // get http response status code
            int statusCode = statusLine.getStatusCode();

            if (statusCode == HttpStatus.SC_OK) { // success
                HttpEntity entity = response.getEntity();
                InputStream content = entity.getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(content));
                String line;
                while ((line = reader.readLine()) != null) {
                    str.append(line);
                }
            }
            else {// fail
                // Shown for any non-200 status, whichever endpoint was called.
                Toast.makeText(getApplicationContext(),"Please select table", Toast.LENGTH_SHORT).show();
            }


            String errr_msg= (new JSONObject(str.toString())).getString("msg");

            // "loginfailed" sends the user to the login screen, but the body is still returned to
            // the caller.
            if (errr_msg.equals("loginfailed")){
                Intent i = new Intent(getApplicationContext(), login.class);
                startActivity(i);
            }else if (errr_msg.equals("failed")) {
                // Finishes this screen and restarts it with its own intent, so onResume reloads
                // the table list.
                Intent intent = getIntent();
                finish();
                startActivity(intent);
                Toast.makeText(getApplicationContext(), "Please Select Correctly..!", Toast.LENGTH_SHORT).show();
            }

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // the query carries the user credentials, so only the endpoint is logged
        Log.e("String :", url.toString().split("\\?")[0]);

        return str.toString();
    }


    @Override
    public void onClick(View v) {
        // Acts only on the record button and only after a KOT has been chosen.
        if(v.getId() == R.id.record1&& mKotNo !=-1) {

            progressbar.show();


            JSONArray jsonArray = new JSONArray();
            // One object per row, including rows lowered to zero. MenuSubTag gets the item
            // description.
            for (int i = 0; i < listArray.size(); i++) {
                try {
                    KotBeanDataRate bean = listArray.get(i);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("KotNo", String.valueOf(mKotNo));
                    jsonObject.put("ItemTypeID", bean.getmItemId());
                    jsonObject.put("Qty", bean.getmItemQuantity());
                    jsonObject.put("MenuSubTag", bean.getmItemDescription());
                    jsonArray.put(jsonObject);
                    adapter.notifyDataSetChanged();

                } catch (JSONException e) {

                }



            }
            if(Integer.valueOf(mKotNo)!= null ) {

                SharedPreferences SH1 = getApplicationContext().getSharedPreferences("MyPref1", MODE_PRIVATE);
                String URL = SH1.getString("SERVER_URL", null);

                Map<String, String> params = new HashMap<String, String>();
                // Both the credentials and the whole row array travel URL-encoded in the query
                // string of a GET; params stays empty.
                String url = "http://" + URL + "/Adminwebservices/JSONRestaurantpost.asmx/JSONRestaurantEditKotGet?ObjUserCredentials=" + URLEncoder.encode(jobj.toString()) + "&ObjTransactionData=" + URLEncoder.encode(jsonArray.toString());
                CustomRequest post = new CustomRequest(Request.Method.GET, url, params, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("success", response.toString());
                        // The response hides the progress view, whichever msg it carries.
                        progressbar.setVisibility(View.GONE);
                        try {
                            String errr_msg = response.getString("msg");

                            if (errr_msg.equals("loginfailed")) {
                                Intent i = new Intent(getApplicationContext(), login.class);
                                startActivity(i);
                            } else if (errr_msg.equals("failed")) {
                                Toast.makeText(getApplicationContext(), "Unsuccessfully Change..!", Toast.LENGTH_SHORT).show();
                            } else {

                                Toast.makeText(getApplicationContext(), "Successfully Change..!", Toast.LENGTH_SHORT).show();
                                // the bill opens once the edit is stored
                                Intent i = new Intent(getApplicationContext(), printBill.class);
                                Bundle extras = new Bundle();
                                // Table id and name come from the current spinner selection, not
                                // from the KOT.
                                extras.putString("tblid",tableId);
                                extras.putString("tblname",name);
                                i.putExtras(extras);
                                startActivity(i);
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
                        Toast.makeText(SearchByTable.this, "Network Problem!", Toast.LENGTH_SHORT).show();


                    }
                });
                // Queues the request, and the result arrives later in the listeners above; nothing
                // here waits for it.
                VolleyLibrary.getInstance(SearchByTable.this).addToRequestQueue(post, "", false);
            }else {

                Toast.makeText(getApplicationContext(), "Incorrect Data", Toast.LENGTH_LONG).show();
            }
        }
    }
    @Override
    public void onBackPressed() {
        // Back opens RestaurantView instead of finishing this screen; super is not called, and
        // CLEAR_TOP removes the screens stacked above an existing RestaurantView.
        Intent i = new Intent(getApplicationContext(),RestaurantView.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);

    }
    /**
     * Replaces the toolbar setup from onCreate with a navigation icon that opens and closes the
     * flowing drawer.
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
     * Adds the menu fragment only when the container is empty, so a recreated activity keeps its
     * restored fragment instead of getting a second one.
     */
    private void setupMenu(){
        FragmentManager fm = getSupportFragmentManager();
        NavigationMenuList_Second existingFragment = (NavigationMenuList_Second) fm.findFragmentById(R.id.id_container_menu);
        if(existingFragment == null){
            FragmentTransaction ft = fm.beginTransaction();
            Fragment f = new NavigationMenuList_Second();
            ft.add(R.id.id_container_menu,f).commit();
        }
    }

}
