/*
 * Shows the items picked for a table as an editable cart and sends them to a restaurant web
 * service as one order. onCreate reads the server address and login details from the "MyPref1"
 * preferences and the table, person and server IDs from the intent extras. method_itemPriorities
 * then fetches the priority codes over HTTP on the UI thread and turns the map of chosen items
 * into the wp array and the listd list that back the adapter. The add, subtract and delete
 * listeners edit wp, listd and the shared ItemQuantityBean maps by row position, so wp and listd
 * are kept index-aligned. onClick builds master and transaction JSON from wp and the adapter's
 * list, and on a "success" reply clears the cart maps and opens printBill.
 */
package com.zallavan.webotel.BasicOrder;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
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
import com.fevziomurtekin.customprogress.Type;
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
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class displayItem extends AppCompatActivity implements View.OnClickListener {

    /**
     * Filled from the launching intent's extras; Tableid, person and server go back to the service
     * as the order's master data, and Tableid and Tablename are passed on to printBill.
     */
    String Tablename, Tableid, person, server;
    Integer introle;
    Button getBack,getItems;
    String server_url;
    /**
     * Credentials JSON built in onCreate and sent URL-encoded as ObjUserCredentials with every
     * request, so it must be set before method_itemPriorities runs.
     */
    JSONObject jobj;
    ListView list;
    /**
     * Rows handed to the adapter; also saved under ITEMLIST in onSaveInstanceState.
     */
    ArrayList<SelectedItemList> listd = null;
    ArrayList<DisplayOrderModel> displayOrderModel = new ArrayList<>();
    SelectedItemAdapter mAdapter;
    private static final String ITEMLIST = "itemlist";
    private ArrayList<String> arrayOfUsers;
    /**
     * Order quantities by list position: the click listeners index it with getPositionForView, so
     * it must match listd position for position; onClick skips null slots.
     */
    SelectedItemList wp[];
    /**
     * Chosen items from the "ItemTypeID" extra; each value list gives index 0, 1 and 2 to
     * SelectedItemList, index 1 is also the key into the ItemQuantityBean maps, and index 2 is
     * parsed as a boolean.
     */
    HashMap<String, List> hmpa;
    private FlowingDrawer mDrawer;
    Dialog progressbar;
    private ArrayList<ItemPriority> itemPriorities=null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_item);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        final ActionBar ab = getSupportActionBar();
        ab.setHomeAsUpIndicator(R.drawable.ic_menu);
        ab.setDisplayHomeAsUpEnabled(true);

        // Progress spinner, shown only after an order is accepted.
        progressbar = (Dialog) findViewById(R.id.progress);
        progressbar.settype(Type.SPINNER);
        progressbar.setdurationTime(100);

        SharedPreferences settings1 = getApplicationContext().getSharedPreferences("MyPref1", MODE_PRIVATE);
        server_url = settings1.getString("SERVER_URL", null);
        introle = Integer.valueOf(getApplicationContext().getSharedPreferences("MyPref1", MODE_PRIVATE).getString("IsPay", null));

        mDrawer = findViewById(R.id.drawerlayout);
        mDrawer.setTouchMode(ElasticDrawer.TOUCH_MODE_BEZEL);
        setupToolbar();
        setupMenu();

        ImageView back = (ImageView) findViewById(R.id.back_tool);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // wp is sized from hmpa here, before method_itemPriorities empties the map while reading
        // it.
        hmpa = (HashMap<String, List>) getIntent().getSerializableExtra("ItemTypeID");
        wp = new SelectedItemList[hmpa.size()];
        list = (ListView) findViewById(R.id.listview);
        // Lets the blocking HTTP calls in getJSONUrl and onClick run on the main thread; it has to
        // be set before method_itemPriorities makes its first request.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        Bundle mExtras = getIntent().getExtras();
        Tableid = mExtras.getString("tblid");
        Tablename = mExtras.getString("tblname");
        person = mExtras.getString("person");
        server = mExtras.getString("ServerID");
        TextView tabname = (TextView) findViewById(R.id.head_table);
        tabname.setVisibility(View.VISIBLE);
        tabname.setText("" + Tablename);
        tabname.setTextSize(14);

        getBack = (Button) findViewById(R.id.back);
        SharedPreferences ppp = getApplicationContext().getSharedPreferences("MyPref1", MODE_PRIVATE);
        String User = ppp.getString("User", null);
        String Password = ppp.getString("Password", null);
        // The credentials list holds one map, so the loop below runs once and jobj ends as that
        // map's JSON object.
        JSONObject obj;
        List<JSONObject> jArray = null;
        ArrayList<HashMap<String, String>> credentialList = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> credentials = new HashMap<String, String>();
        credentials.put("userid", Password);
        credentials.put("userpassword", User);
        credentialList.add(credentials);
        jArray = new ArrayList<JSONObject>();
        for (HashMap<String, String> row : credentialList) {
            obj = new JSONObject(row);
            jArray.add(obj);
            jobj = obj;
        }

        getBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        getItems = (Button) findViewById(R.id.add_button);
        getItems.setOnClickListener(this);

        // Runs last because it needs server_url, jobj, hmpa, wp and list set above.
        method_itemPriorities();
    }

    /**
     * Loads the priority codes, then converts every hmpa entry into a SelectedItemList row and
     * binds the adapter.
     */
    private void method_itemPriorities() {
        itemPriorities = new ArrayList<>();
        JSONArray jArray;
        JSONObject json_data;
        try {
            // If the request fails, getJSONUrl returns "" and this constructor throws
            // JSONException, which is caught, so itemPriorities stays empty and rows get an empty
            // priority.
            jArray = new JSONArray(getJSONUrl("http://" + server_url + "/Adminwebservices/JSONRestaurant.asmx/JSONGetRestaurantMenuPriorities?ObjUserCredentials=" + URLEncoder.encode(jobj.toString())));
            ItemPriority itemPriority;
            for (int i = 0; i < jArray.length(); i++) {
                json_data = jArray.getJSONObject(i);
                // The same "Code" value is used as both constructor arguments.
                itemPriority = new ItemPriority(json_data.getString("Code"), json_data.getString("Code"));
                itemPriorities.add(itemPriority);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        // i advances once per map entry, in the map's iteration order, which becomes the row
        // order.
        int i = 0;
        int quantity;
        listd = new ArrayList<>();
        Iterator<Map.Entry<String, List>> iter = hmpa.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, List> entry = iter.next();
            String key = entry.getKey();
            List value = entry.getValue();

            // When the item key has no preview quantity, wp[i] keeps its null and that null is
            // what goes into listd.
            if (ItemQuantityBean.previewItemQuantity.containsKey(value.get(1))) {

                quantity = ItemQuantityBean.previewItemQuantity.get(value.get(1));
                if (quantity == 1) {
                    ItemQuantityBean.previewItemQuantity.put((String) value.get(1), quantity);
                }

                String priorityId= (ItemQuantityBean.priority.containsKey(value.get(1)))? ItemQuantityBean.priority.get(value.get(1)):ItemQuantityBean.priority.get(1);
                // An item with no saved description starts with an empty one.
                String description= (ItemQuantityBean.dishDescription.containsKey(value.get(1)))? ItemQuantityBean.dishDescription.get(value.get(1)):"";
                // a saved priority, else the first one, else none when no priority could be read
                wp[i] = new SelectedItemList((String) value.get(0), (String) value.get(1),
                        quantity, Boolean.valueOf((String) value.get(2)), priorityId != null ? priorityId
                        : itemPriorities.isEmpty() ? "" : itemPriorities.get(0).getPriorityID(), description);
            }

            listd.add(wp[i]);
            i++;
            // Removing each entry leaves hmpa empty, so a second call would build no rows.
            iter.remove();
        }
        // The adapter receives the same three listeners that edit wp and listd below.
        mAdapter = new SelectedItemAdapter(this, R.layout.custom_textview, listd, mAddClickListener, mSubtractClickListener, mDeleteClickListener, arrayOfUsers,itemPriorities);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                mAdapter.getCountryItem(position);
                TextView tv = (TextView) view.findViewById(R.id.custom_tv);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
            }
        });
    }

    /**
     * Reads the count shown in the row's R.id.custom text, adds one and writes it to wp, the view
     * and previewItemQuantity; a row showing "3" becomes 4 in all three.
     */
    final View.OnClickListener mAddClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Maps the clicked button back to its row; INVALID_POSITION means the view is not in
            // the list, and nothing changes.
            final int position = list.getPositionForView(v);
            if (position != ListView.INVALID_POSITION) {
                final ViewGroup row = (ViewGroup) v.getParent();
                TextView tv = (TextView) row.findViewById(R.id.custom);
                // Throws NumberFormatException if the text is not a whole number.
                int orderquant1 = Integer.parseInt(tv.getText().toString());
                orderquant1 += 1;
                wp[position].setItemCount(orderquant1);
                tv.setText("" + orderquant1);
                ItemQuantityBean.previewItemQuantity.put(wp[position].getItem(), orderquant1);
            }
        }
    };

    /**
     * Like the add listener, but the count never goes below zero: "1" becomes 0, and "0" fails the
     * check and is left as is.
     */
    private final View.OnClickListener mSubtractClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            final int position = list.getPositionForView(v);
            if (position != ListView.INVALID_POSITION) {
                final ViewGroup row = (ViewGroup) v.getParent();
                TextView tv = (TextView) row.findViewById(R.id.custom);
                int orderquant2 = Integer.parseInt(tv.getText().toString());
                // A count of zero stays in the cart but is left out of the order in onClick.
                if (orderquant2 >= 1) {
                    orderquant2 -= 1;
                    wp[position].setItemCount(orderquant2);

                    tv.setText("" + orderquant2);
                    ItemQuantityBean.previewItemQuantity.put(wp[position].getItem(), orderquant2);

                }
            }
        }
    };

    /**
     * Asks for confirmation and, on "Yes", removes the row from listd and its entries from the
     * ItemQuantityBean maps.
     */
    public final View.OnClickListener mDeleteClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            final int position = list.getPositionForView(v);
            if (position != AdapterView.INVALID_POSITION) {
                final ViewGroup row = (ViewGroup) v.getParent();
                AlertDialog.Builder builder = new AlertDialog.Builder(displayItem.this);
                builder.setTitle("Delete Item");
                builder.setMessage("Sure to delete?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // position was captured when the delete button was pressed, before the
                        // dialog opened.
                        SelectedItemList selectedItemList = listd.get(position);
                        String selectedItemKey = selectedItemList.getItem();
                        String dishDescription = selectedItemList.getDishDescription();
                        int selectedItemQty = selectedItemList.getItemCount();

                        listd.remove(position);

                        ItemQuantityBean.previewItemQuantity.remove(selectedItemKey);
                        // passDescription is keyed by the description text, passItem and
                        // previewItemQuantity by the item key.
                        ItemQuantityBean.passDescription.remove(dishDescription);
                        ItemQuantityBean.passItem.remove(selectedItemKey);

                        // Rebuilds wp from listd so indexes match list positions again; with three
                        // rows and position 1 deleted, the old wp[2] becomes wp[1] and the array
                        // shrinks to two.
                        wp = new SelectedItemList[listd.size()];
                        int i = 0;
                        for (Iterator<SelectedItemList> iterator = listd.iterator(); iterator.hasNext(); ) {
                            wp[i] = iterator.next();
                            i++;
                        }
                        // Redraws the list after listd and wp changed.
                        mAdapter.notifyDataSetChanged();
                    }
                });
                builder.setNegativeButton("No", null);
                AlertDialog alert = builder.create();
                alert.show();
            }
        }
    };

    /**
     * Binds a new adapter over the current listd with the same listeners and priorities.
     */
    private void updateDisplayItemList() {
        mAdapter = new SelectedItemAdapter(this, R.layout.custom_textview, listd,
                mAddClickListener, mSubtractClickListener,
                mDeleteClickListener, arrayOfUsers,itemPriorities);

        list.setAdapter(mAdapter);
    }

    /**
     * Blocking GET that returns the whole response body, or whatever was read before an exception;
     * a body whose "msg" is "loginfailed" also opens the login screen.
     */
    public String getJSONUrl(String url) {
        StringBuilder str = new StringBuilder();
        HttpClient client = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(String.valueOf(url));
        try {
            HttpResponse response = client.execute(httpGet);
            StatusLine statusLine = response.getStatusLine();
            int statusCode = statusLine.getStatusCode();
            HttpEntity entity = response.getEntity();
            InputStream content = entity.getContent();
            BufferedReader reader = new BufferedReader(new InputStreamReader(content));
            String line;
            // Lines are joined without separators, which JSON parsing tolerates.
            while ((line = reader.readLine()) != null) {
                str.append(line);
            }

            JSONObject json;
            // A body that is a JSON array, such as the priority list, makes this throw
            // JSONException; it is caught and the body is still returned.
            json = new JSONObject(str.toString());
            String msg = json.getString("msg");
            if (msg.equals("loginfailed")) {
                startActivity(new Intent(this.getApplicationContext(), login.class));
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The query carries the user credentials, so only the path is logged
        Log.e("String :", url.split("\\?")[0]);
        return str.toString();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // putParcelableArrayList requires SelectedItemList to be Parcelable.
        outState.putParcelableArrayList(ITEMLIST, listd);

    }

    /**
     * Sets the toolbar as action bar again and makes its navigation icon open and close the drawer
     * instead of acting as Up.
     */
    protected void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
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
     * On recreation the fragment manager restores the existing menu fragment, so a new one is
     * added only when none is found.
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
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Sends the order when the add button is pressed; blocks the UI thread during the request.
     */
    @Override
    public void onClick(View view) {
        // An empty passItem map means nothing has been chosen, and only a toast is shown.
        if (ItemQuantityBean.passItem.size() > 0) {
            // The adapter's rows hold the priority and description edits; they are read with the
            // same index y as wp, so both lists must be in the same order.
            List<SelectedItemList> temp = mAdapter.getItemList();

            JSONObject masterData = null, itemData;
            List<JSONObject> jArray = null, itemDataList = null;
            JSONArray transactionData;
            ArrayList<HashMap<String, String>> masterList = new ArrayList<HashMap<String, String>>();
            ArrayList<HashMap<String, String>> itemList = new ArrayList<HashMap<String, String>>();
            HashMap<String, String> master = new HashMap<String, String>();
            master.put("tblid", Tableid);
            master.put("person", person);
            master.put("ServerID", server);
            masterList.add(master);
            for (int y = 0; y < wp.length; y++) {

                // Null slots and zero counts are skipped: counts of 2, 0 and 1 send two items.
                if (wp[y] != null && wp[y].getItemCount() != 0) {
                    SelectedItemList selectedItemList = temp.get(y);
                    // Copies the edited priority and description into wp so they are stored
                    // alongside the quantity.
                    wp[y].setPriorityId(selectedItemList.getPriorityId());
                    wp[y].setDishDescription(selectedItemList.getDishDescription());
                    HashMap<String, String> item = new HashMap<String, String>();
                    item.put("ItemTypeID", wp[y].getId());
                    item.put("Qty", String.valueOf(wp[y].getItemCount()));
                    item.put("PriorityDescription", String.valueOf(selectedItemList.getPriorityId()));
                    item.put("MenuDescription", String.valueOf(selectedItemList.getDishDescription()));
                    itemList.add(item);
                }
            }
            jArray = new ArrayList<JSONObject>();
            // masterList holds one map, so masterData ends as that map's JSON.
            for (HashMap<String, String> map : masterList) {
                masterData = new JSONObject(map);
                jArray.add(masterData);
            }
            itemDataList = new ArrayList<JSONObject>();
            for (HashMap<String, String> map : itemList) {
                itemData = new JSONObject(map);
                itemDataList.add(itemData);
            }
            transactionData = new JSONArray(itemDataList);
            // All three JSON payloads go URL-encoded in the query string of a GET request.
            String urlString = "http://" + server_url + "/Adminwebservices/JSONRestaurantpost.asmx/JSONRestaurantCreateOrderGet?ObjUserCredentials=" + URLEncoder.encode(jobj.toString()) + "&ObjMasterData=" + URLEncoder.encode(masterData.toString()) + "&ObjTransactionData=" + URLEncoder.encode(transactionData.toString());

            StringBuilder str = new StringBuilder();
            HttpClient client = new DefaultHttpClient();
            HttpGet httpGet = new HttpGet(String.valueOf(urlString));
            try {
                HttpResponse response = client.execute(httpGet);
                StatusLine statusLine = response.getStatusLine();
                // Only the "msg" field of the body decides the outcome; any other value falls
                // through with no message.
                int statusCode = statusLine.getStatusCode();
                HttpEntity entity = response.getEntity();
                InputStream content = entity.getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(content));
                String line;
                while ((line = reader.readLine()) != null) {
                    str.append(line);
                }

                JSONObject json;
                json = new JSONObject(str.toString());
                String msg = json.getString("msg");
                if (msg.equals("loginfailed")) {
                    startActivity(new Intent(this.getApplicationContext(), login.class));
                } else if (msg.equals("failed")) {
                    Toast.makeText(getApplicationContext(), "Unsuccessfully Order Created..!", Toast.LENGTH_SHORT).show();
                } else if (msg.equals("success")) {
                    // the order is created: only now is the cart emptied and the screen locked
                    getItems.setEnabled(false);
                    progressbar.show();
                    progressbar.setVisibility(View.VISIBLE);
                    ItemQuantityBean.previewItemQuantity.clear();
                    ItemQuantityBean.dishDescription.clear();
                    ItemQuantityBean.passItem.clear();

                    // printBill gets the table ID and name only; the order itself is already
                    // stored on the server.
                    Intent intent = new Intent(getApplicationContext(), printBill.class);
                    Bundle extras = new Bundle();
                    extras.putString("tblid", Tableid);
                    extras.putString("tblname", Tablename);
                    intent.putExtras(extras);
                    startActivity(intent);
                    Toast.makeText(getApplicationContext(), "Order created...", Toast.LENGTH_SHORT).show();
                }


            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                // Only network failures are reported to the user; protocol and JSON errors are
                // just printed.
                Toast.makeText(getApplicationContext(), "Network Problem!", Toast.LENGTH_SHORT).show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The query carries the user credentials, so only the path is logged
            Log.e("String :", urlString.split("\\?")[0]);
            return;
        } else {
            Toast.makeText(getApplicationContext(), "Please add atleast one item..", Toast.LENGTH_SHORT).show();

        }

    }
}
