/*
 * Shows the order cart for one restaurant table and submits it to the server as a new order.
 * onCreate reads the server host and stored credentials from shared preferences and the table
 * details from the intent extras. It builds a credentials JSON object and fetches the table's
 * server and person from the web service. It then calls method_itemPriorities, which loads the
 * priority codes and turns the intent's item map into rows backed by both listd and wp. The add,
 * subtract and delete listeners keep wp, listd and the static ItemQuantityBean maps in step. The
 * activity's own onClick sends the rows as an order. Every HTTP call is synchronous on the UI
 * thread.
 */
package com.zallavan.webotel.BasicOrder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.fevziomurtekin.customprogress.Dialog;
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
import java.util.Iterator;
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

public class displayItem_one extends AppCompatActivity implements View.OnClickListener {

    Dialog progressbar;
    private FlowingDrawer mDrawer;
    ListView list;
    /**
     * Item map from the intent: each value list holds an id at index 0, the ItemQuantityBean key
     * at index 1 and a boolean string at index 2; method_itemPriorities empties it as it iterates.
     */
    HashMap<String, List> hmpa;
    /**
     * Rows given to the adapter; holds the same SelectedItemList objects as wp, in the same order.
     */
    ArrayList<SelectedItemList> listd = null;
    ArrayList<DisplayOrderModel> displayOrderModel = new ArrayList<DisplayOrderModel>();
    /**
     * Indexed by list position so the click listeners can reach a row's object; entries stay null
     * for items that had no stored quantity.
     */
    SelectedItemList wp[];
    private ArrayList<ItemPriority> itemPriorities = null;
    String Tableid;
    String Tablename;
    String person;
    String server;
    Button getBack;
    JSONObject jobj;
    Button getItems;
    JSONArray data = new JSONArray(); // no table data until it is read
    /**
     * Filled from the last row of the table data; stays null when that data is empty.
     */
    String service_person;
    String service_server;
    SelectedItemAdapter mAdapter;
    String server_url;
    /**
     * Integer.valueOf throws NumberFormatException if the IsPay preference is missing or not
     * numeric, which ends onCreate.
     */
    Integer introle;

    private ArrayList<String> arrayOfUsers;

    /**
     * Bundle key under which onSaveInstanceState stores listd.
     */
    private static final String ITEMLIST = "itemlist";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_item);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.ic_menu);
        actionBar.setDisplayHomeAsUpEnabled(true);

        getBack = (Button) findViewById(R.id.back);

        progressbar = (Dialog) findViewById(R.id.progress);
        progressbar.settype(com.fevziomurtekin.customprogress.Type.SPINNER);
        progressbar.setdurationTime(100);

        SharedPreferences sharedPreferences3 = getApplicationContext().getSharedPreferences("MyPref1", MODE_PRIVATE);
        // Host part of every request URL in this class.
        server_url = sharedPreferences3.getString("SERVER_URL", null);
        SharedPreferences sharedPreferences1 = getApplicationContext().getSharedPreferences("MyPref1", MODE_PRIVATE);
        introle = Integer.valueOf(sharedPreferences1.getString("IsPay", null));

        mDrawer = (FlowingDrawer) findViewById(R.id.drawerlayout);
        //for setting touch mode
        mDrawer.setTouchMode(ElasticDrawer.TOUCH_MODE_BEZEL);

        setupToolbar();
        setupMenu();

        ImageView back_tool = (ImageView) findViewById(R.id.back_tool);
        back_tool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The extra must be present, since wp is sized from its entry count; for example three
        // items give a wp of length 3.
        hmpa = (HashMap<String, List>) getIntent().getSerializableExtra("ItemTypeID");
        wp = new SelectedItemList[hmpa.size()];

        list = (ListView) findViewById(R.id.listview);

        // A permit-all thread policy lets getJSONUrl and onClick do network I/O on the main thread
        // without NetworkOnMainThreadException.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        Bundle extras = getIntent().getExtras();
        // tblid must be an integer string, because the table-data URL runs it through
        // Integer.parseInt.
        Tableid = extras.getString("tblid");
        Tablename = extras.getString("tblname");
        person = extras.getString("person");
        server = extras.getString("ServerID");

        TextView headname = (TextView) this.findViewById(R.id.head_table);
        headname.setVisibility(View.VISIBLE);
        headname.setText(Tablename + "");
        headname.setTextSize(14);

        SharedPreferences sharedPreferences2 = getApplicationContext().getSharedPreferences("MyPref1", MODE_PRIVATE);
        String UserName2 = sharedPreferences2.getString("User", null);
        String Password2 = sharedPreferences2.getString("Password", null);
        // Builds the credentials object; with one map in the list, the loop leaves jobj holding
        // that single object, which every later request sends as ObjUserCredentials.
        ArrayList<HashMap<String, String>> contentlist2 = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> datamap2 = new HashMap<String, String>();
        datamap2.put("userid", Password2);
        datamap2.put("userpassword", UserName2);
        contentlist2.add(datamap2);
        List jobjectlist2 = new ArrayList();
        jobj = null;
        for (HashMap<String, String> entry : contentlist2) {
            jobj = new JSONObject(entry);
            jobjectlist2.add(jobj);
        }

        try {
            // If the response is empty or not a JSON array, the JSONException is caught and data
            // keeps the empty array from its initializer, so the loop below does nothing.
            data = new JSONArray(getJSONUrl("http://" + server_url + "/Adminwebservices/JSONRestaurant.asmx/JSONGetRestaurantTableData?ObjUserCredentials=" + URLEncoder.encode(jobj.toString()) + "&TableID=" + Integer.parseInt(Tableid)));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Each row overwrites the two fields, so the values from the last row are the ones used
        // when the order is sent.
        for (int i = 0; i < data.length(); i++) {
            JSONObject c = null;
            try {
                c = data.getJSONObject(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                service_server = c.getString("ServerID");
                service_person = c.getString("person");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        getBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The add button is routed to this activity's onClick, which submits the order.
        getItems = (Button) findViewById(R.id.add_button);
        getItems.setOnClickListener(this);
        // Must run after list and jobj are set, because it uses the credentials and attaches the
        // adapter.
        method_itemPriorities();
    }

    /**
     * Loads priority codes, then builds one row per item in hmpa and attaches the adapter with the
     * quantity, priority and delete listeners.
     */
    private void method_itemPriorities() {
        itemPriorities = new ArrayList<ItemPriority>();
        try {
            JSONArray jsonArray = new JSONArray(getJSONUrl("http://" + server_url + "/Adminwebservices/JSONRestaurant.asmx/JSONGetRestaurantMenuPriorities?ObjUserCredentials=" + URLEncoder.encode(jobj.toString())));

            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // The Code field supplies both the id and the name of each ItemPriority.
                String id = jsonObject.getString("Code");
                String name = jsonObject.getString("Code");
                ItemPriority ip = new ItemPriority(id, name);
                itemPriorities.add(ip);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        listd = new ArrayList<SelectedItemList>();

        // i advances for every map entry, including skipped ones, so wp[i] and listd position i
        // stay aligned; HashMap iteration order sets the row order.
        int i = 0;
        Iterator it = hmpa.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pair = (Map.Entry) it.next();
            String key = (String) pair.getKey(); //returns key value
            List list = (List) pair.getValue(); //returns values
            // A row object is created only when the item key has a stored quantity; otherwise
            // wp[i] remains null and that null is added to listd.
            if (ItemQuantityBean.previewItemQuantity.containsKey(list.get(1))) {
                int quantity = ItemQuantityBean.previewItemQuantity.get(list.get(1));
                if (quantity == 1) {
                    ItemQuantityBean.previewItemQuantity.put((String) list.get(1), quantity);
                }
                String priorityId = ItemQuantityBean.priority.containsKey(list.get(1)) ? ItemQuantityBean.priority.get(list.get(1)) : ItemQuantityBean.priority.get(1);
                // Items with no saved description get an empty string.
                String description = ItemQuantityBean.dishDescription.containsKey(list.get(1)) ? ItemQuantityBean.dishDescription.get(list.get(1)) : "";
                // a saved priority, else the first one, else none when no priority could be read
                wp[i] = new SelectedItemList((String) list.get(0), (String) list.get(1), quantity, Boolean.valueOf((String) list.get(2)),
                        priorityId != null ? priorityId : itemPriorities.isEmpty() ? "" : itemPriorities.get(0).getPriorityID(), description);
            }
            listd.add(wp[i]);
            i++;
            // Removing each entry consumes the intent's map, so a second pass over hmpa would find
            // nothing.
            it.remove();
        }
        mAdapter = new SelectedItemAdapter(this, R.layout.custom_textview, listd, mAddClickListener, mSubtractClickListener, mDeleteClickListener, arrayOfUsers, itemPriorities);

        list.setAdapter(mAdapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int pos, long id) {
                mAdapter.getCountryItem(pos);

                final TextView ss = (TextView) view.findViewById(R.id.custom_tv);

                ss.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
        });
    }

    /**
     * Rebuilds the adapter from the current listd and priorities and reattaches it to the list.
     */
    private void updateDisplayItemList() {
        mAdapter = new SelectedItemAdapter(this, R.layout.custom_textview, listd, mAddClickListener, mSubtractClickListener, mDeleteClickListener, arrayOfUsers, itemPriorities);
        list.setAdapter(mAdapter);
    }

    /**
     * Reads the count shown in the row's R.id.custom view, adds one, and writes the result to wp,
     * the view and the shared quantity map; for example "2" becomes 3 everywhere.
     */
    private final View.OnClickListener mAddClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // INVALID_POSITION is returned when the clicked view is not inside a visible row, and
            // then nothing changes.
            int pos = list.getPositionForView(v);
            if (pos != ListView.INVALID_POSITION) {
                ViewGroup parent = (ViewGroup) v.getParent();
                TextView cnt = (TextView) parent.findViewById(R.id.custom);
                int cntr = Integer.parseInt(cnt.getText().toString());
                cntr = cntr + 1;
                wp[pos].setItemCount(cntr);
                cnt.setText(cntr + "");
                ItemQuantityBean.previewItemQuantity.put(wp[pos].getItem(), cntr);
            }
        }
    };

    /**
     * Lowers the shown count by one but never below zero: from 1 it goes to 0 and the row stays,
     * while at 0 a click does nothing. Zero-count rows are left out when the order is sent.
     */
    private final View.OnClickListener mSubtractClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int pos = list.getPositionForView(v);
            if (pos != ListView.INVALID_POSITION) {
                ViewGroup parent = (ViewGroup) v.getParent();
                TextView cnt = (TextView) parent.findViewById(R.id.custom);
                int cntr = Integer.parseInt(cnt.getText().toString());
                if (cntr >= 1) {
                    cntr = cntr - 1;
                    wp[pos].setItemCount(cntr);
                    cnt.setText(cntr + "");
                    ItemQuantityBean.previewItemQuantity.put(wp[pos].getItem(), cntr);
                }
            }
        }
    };

    /**
     * Asks for confirmation, then removes the row at the position captured at click time from
     * listd and from the shared ItemQuantityBean maps.
     */
    public final View.OnClickListener mDeleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            final int pos = list.getPositionForView(v);
            if (pos != ListView.INVALID_POSITION) {
                ViewGroup parent = (ViewGroup) v.getParent();
                AlertDialog.Builder b = new AlertDialog.Builder(displayItem_one.this);
                b.setTitle("Delete Item");
                b.setMessage("Sure to delete?");
                b.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        SelectedItemList selectedItemList = listd.get(pos);
                        String selectedItemKey = selectedItemList.getItem();
                        String description = selectedItemList.getDishDescription();
                        int quantity = selectedItemList.getItemCount();
                        listd.remove(pos);
                        ItemQuantityBean.previewItemQuantity.remove(selectedItemKey);
                        ItemQuantityBean.previewItemQuantity.remove(quantity);
                        ItemQuantityBean.passDescription.remove(description);
                        ItemQuantityBean.passItem.remove(selectedItemKey);

                        // wp is rebuilt from listd so indexes match list positions again; for
                        // example, after position 1 of three rows is deleted, the old wp[2]
                        // becomes wp[1].
                        wp = new SelectedItemList[listd.size()];
                        int i = 0;
                        for (SelectedItemList s : listd) {
                            wp[i] = s;
                            i++;
                        }
                        // Tells the list that its data changed so it redraws.
                        mAdapter.notifyDataSetChanged();
                    }
                });
                b.setNegativeButton("No", null);
                b.create().show();
            }
        }
    };

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // putParcelableArrayList only accepts Parcelable elements, so SelectedItemList must be
        // Parcelable.
        outState.putParcelableArrayList(ITEMLIST, listd);
    }

    /**
     * Runs a blocking GET and returns only the first line of the body when the status is 200; it
     * returns an empty string on another status or on an I/O error. If that first line is an
     * object whose msg is loginfailed, the login screen is started, but the line is still
     * returned.
     */
    private String getJSONUrl(String url) {
        StringBuilder str = new StringBuilder();

        HttpClient httpclient = new DefaultHttpClient();
        HttpGet httpget = new HttpGet(url);

        try {
            HttpResponse response = httpclient.execute(httpget);
            StatusLine statusLine = response.getStatusLine();
            int statusCode = statusLine.getStatusCode();
            if (statusCode == HttpStatus.SC_OK) { // Status OK
                HttpEntity entity2 = response.getEntity();
                InputStream content = entity2.getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(content));
                String line;
                int nline = 1;
                while ((line = reader.readLine()) != null) {
                    if (nline == 1) {
                        nline += 1;
                        str.append(line);
                        // For an array response, building a JSONObject throws here; the exception
                        // is caught after the line has already been appended, so the array text is
                        // still returned and the remaining lines are not read.
                        String slogin = new JSONObject(str.toString()).getString("msg");
                        if (slogin.equals("loginfailed")) {
                            startActivity(new Intent(getApplicationContext(), login.class));
                        }
                    }
                }
            } else {
                Log.e("Log", "Failed to download result..");
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Logs the body that is returned, including an empty one.
        Log.e("String :", str.toString());
        return str.toString();
    }

    /**
     * Makes the toolbar's navigation icon toggle the drawer; the listener reads mDrawer when
     * clicked, so onCreate assigns it before calling this.
     */
    protected void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_menu);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDrawer.toggleMenu();
            }
        });
    }

    /**
     * Reuses a menu fragment already in the container, for example after recreation, and adds a
     * new one only when none exists, so the menu is never added twice.
     */
    private void setupMenu() {
        FragmentManager fm = getSupportFragmentManager();
        NavigationMenuList_Second mMenuFragment = (NavigationMenuList_Second) fm.findFragmentById(R.id.id_container_menu);
        if (mMenuFragment == null) {
            mMenuFragment = new NavigationMenuList_Second();
            fm.beginTransaction().add(R.id.id_container_menu, mMenuFragment).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Submits the order when passItem is not empty. Master data carries the table, person and
     * server. Each non-null wp row with a count other than zero becomes one transaction entry,
     * whose priority and description are read from the adapter's list at the same index.
     */
    @Override
    public void onClick(View view) {
        if (ItemQuantityBean.passItem.size() > 0) {
            List<SelectedItemList> selectedItemLists = mAdapter.getItemList();
            SharedPreferences sharedPreferences3 = getApplicationContext().getSharedPreferences("MyPref1", MODE_PRIVATE);
            // The host is read from preferences again here instead of from server_url.
            String server_url1 = sharedPreferences3.getString("SERVER_URL", null);

            ArrayList<HashMap<String, String>> contentlist = new ArrayList<HashMap<String, String>>();
            ArrayList<HashMap<String, String>> contentlist1 = new ArrayList<HashMap<String, String>>();
            HashMap<String, String> datamap = new HashMap<String, String>();
            datamap.put("tblid", Tableid);
            datamap.put("person", service_person);
            datamap.put("ServerID", service_server);

            contentlist.add(datamap);

            for (int i = 0; i < wp.length; i++) {

                if (wp[i] != null) {
                    if (wp[i].getItemCount() != 0) {
                        SelectedItemList tp;
                        // Assumes the adapter's list index i refers to the same row as wp[i].
                        tp = selectedItemLists.get(i);
                        wp[i].setPriorityId(tp.getPriorityId());
                        wp[i].setDishDescription(tp.getDishDescription());
                        HashMap<String, String> datamap2 = new HashMap<String, String>();
                        datamap2.put("ItemTypeID", wp[i].getId());
                        datamap2.put("Qty", String.valueOf(wp[i].getItemCount()));
                        // The PriorityDescription field carries the priority id chosen in the row.
                        datamap2.put("PriorityDescription", String.valueOf(tp.getPriorityId()));
                        datamap2.put("MenuDescription", String.valueOf(tp.getDishDescription()));

                        contentlist1.add(datamap2);
                    }
                }
            }

            List jobjectlist = new ArrayList();
            List jobjectlist1 = new ArrayList();
            for (HashMap<String, String> entry : contentlist) {
                JSONObject jobj2 = new JSONObject(entry);
                jobjectlist.add(jobj2);
            }
            for (HashMap<String, String> entry1 : contentlist1) {
                JSONObject jobj3 = new JSONObject(entry1);
                jobjectlist1.add(jobj3);
            }

            JSONArray jsonarray2 = new JSONArray(jobjectlist1);
            // ObjMasterData takes the list's string form without its outer brackets, so "[{...}]"
            // becomes the single object "{...}"; ObjTransactionData sends the whole array.
            String path = "http://" + server_url1 + "/Adminwebservices/JSONRestaurantpost.asmx/JSONRestaurantCreateOrderGet?ObjUserCredentials=" + URLEncoder.encode(jobj.toString()) + "&ObjMasterData=" + URLEncoder.encode(jobjectlist.toString().substring(1, jobjectlist.toString().length() - 1)) + "&ObjTransactionData=" + URLEncoder.encode(jsonarray2.toString());

            HttpClient client = new DefaultHttpClient();
            HttpGet httpGet = new HttpGet(String.valueOf(path));
            StringBuilder str = new StringBuilder();
            HttpResponse response;
            StatusLine statuslin;
            try {
                // Unlike getJSONUrl, this reads every line whatever the status code and parses the
                // joined body as one JSON object.
                response = client.execute(httpGet);
                statuslin = response.getStatusLine();
                int statuscod = statuslin.getStatusCode();
                HttpEntity entity2 = response.getEntity();
                InputStream content = entity2.getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(content));
                String line;
                while ((line = reader.readLine()) != null) {
                    str.append(line);
                }
                String slogin = new JSONObject(str.toString()).getString("msg");


                // Only loginfailed, failed and success have an effect; any other msg value ends
                // the click silently.
                if (slogin.equals("loginfailed")) {
                    startActivity(new Intent(getApplicationContext(), login.class));
                } else if (slogin.equals("failed")) {
                    Toast.makeText(getApplicationContext(), "Unsuccessfully Order Created..!", Toast.LENGTH_SHORT)
                            .show();
                } else if (slogin.equals("success")) {
                    // the order is created: only now is the cart emptied and the button locked
                    getItems.setEnabled(false);
                    ItemQuantityBean.previewItemQuantity.clear();
                    ItemQuantityBean.passItem.clear();

                    // The print screen receives only the table id and name.
                    Intent printbill = new Intent(getApplicationContext(), printBill.class);
                    final Bundle extras = new Bundle();
                    extras.putString("tblid", Tableid);
                    extras.putString("tblname", Tablename);
                    printbill.putExtras(extras);
                    startActivity(printbill);

                    Toast.makeText(getApplicationContext(), "Order created" + "...", Toast.LENGTH_SHORT)
                            .show();
                }

            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                // Only I/O failures show a message to the user; protocol and JSON errors are just
                // logged.
                Toast.makeText(getApplicationContext(), "Network Problem!", Toast.LENGTH_SHORT).show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Shown when no item has been added to the shared passItem map.
            Toast.makeText(getApplicationContext(), "Please add atleast one item..", Toast.LENGTH_SHORT).show();
        }
    }
}
