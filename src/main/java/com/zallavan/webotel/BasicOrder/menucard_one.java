/*
 * Loads the restaurant's menu item types from a web service, shows them in a multi-select list
 * with a search box, and gathers the chosen items into the shared static maps of ItemQuantityBean
 * for displayItem_one. onCreate reads the server address and credentials from the "MyPref1"
 * preferences, fetches the menu synchronously through getJSONUrl and builds one MenuAdapter row
 * per entry. Each row tap adds an item to, or drops it from, ItemQuantityBean.passItem and
 * previewItemQuantity, while later taps on an already counted item park the new count in itemQunt.
 * sendItem_method and FastForwordTonextPage copy itemQunt into previewItemQuantity and pack the
 * shared maps and table details into intent. A switch, saved under "switchvalue", chooses whether
 * typing filters by name or by short code, and both exits clear the shared maps before returning
 * to RestaurantView.
 */
package com.zallavan.webotel.BasicOrder;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.fevziomurtekin.customprogress.Dialog;
import com.fevziomurtekin.customprogress.Type;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.mxn.soul.flowingdrawer_core.ElasticDrawer;
import com.mxn.soul.flowingdrawer_core.FlowingDrawer;
import com.zallavan.webotel.Adapter.MenuAdapter;
import com.zallavan.webotel.BasePages.login;
import com.zallavan.webotel.R;
import com.zallavan.webotel.WorldPopulation;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class menucard_one extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener{
    /**
     * Credentials object built in onCreate; the bill request in the printer handler reuses it.
     */
    JSONObject jobj;
    public  ArrayList<Integer> selectedItemList;
    /**
     * Names of selected rows; both the plain name and the short-code form are added on selection,
     * and the row handler tests it to choose between selecting and deselecting.
     */
    public  ArrayList<String> selectedItemStringList;
    String itemId,Tablename,Tableid,Person,Serverid;
    public HashMap<Integer,String> itemName=new HashMap<Integer,String>();
    public HashMap<Integer,String> itemID=new HashMap<Integer,String>();
    /**
     * Pending counts for items tapped again after already being counted, keyed by item name; they
     * reach previewItemQuantity only when flushed.
     */
    public HashMap<String,Integer> itemQunt=new HashMap<String,Integer>();
    ImageButton sendItem,passItem_button;
    Button ff;
    MenuAdapter mAdapter;
    EditText editsearch;
    Integer introle;
    private FlowingDrawer mDrawer;
    final Context context = this;
    public int lastPosition=0;
    JSONArray data;
    Bundle b;
    AlertDialog dialog;
    Dialog progressbar;
    /**
     * Assigned in onCreate to target displayItem_one; its extras are filled by sendItem_method or
     * FastForwordTonextPage and passItem_button starts it.
     */
    Intent intent;
    /**
     * The list's checked count as of the last row tap; FastForwordTonextPage acts only when it is
     * at least 1.
     */
    int checkedCount=0;
    ListView list;
    Switch sw;
    private GoogleApiClient client2;
    TextWatcher switchWatcher; // the switch's filter; replaced, not added to, on each toggle
    String[] item_name_id = {},item_name,item_ShortCode,item_description; // no items until the menu is read
    String item;
    Boolean[] priority;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menucard_one);
        // The menu and bill requests run on the main thread, and this relaxed policy keeps the
        // platform's network-on-main-thread check from stopping them.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Spinner shown while the menu loads; it is hidden again once the rows are built.
        progressbar = (Dialog) findViewById(R.id.progress);
        progressbar.settype(Type.SPINNER);
        progressbar.setdurationTime(100);
        progressbar.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        // Counts from a previous visit are dropped so the preview starts empty.
        ItemQuantityBean.previewItemQuantity.clear();
        toolbar.setTitleTextColor(Color.WHITE);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.ic_menu);
        actionBar.setDisplayHomeAsUpEnabled(true);
        intent=new Intent(this,displayItem_one.class);
        SharedPreferences sharedPrefe1 = getApplicationContext().getSharedPreferences("MyPref1", Context.MODE_PRIVATE);
        String isPAY=sharedPrefe1.getString("IsPay", null);
        // Precondition: "IsPay" must hold a decimal number, as Integer.valueOf throws
        // NumberFormatException on a missing (null) or non-numeric value.
        introle=Integer.valueOf(isPAY);
        editsearch = (EditText) findViewById(R.id.myFilter);
        sw=(Switch) findViewById(R.id.switch1);
        sw.setOnCheckedChangeListener(this);
        SharedPreferences lastSession=getSharedPreferences("switchvalue", MODE_PRIVATE);
        // Defaults to true (short-code search) when nothing has been saved; it is applied only
        // near the end of onCreate, once the adapter and the plain watcher exist.
        boolean switchValue=lastSession.getBoolean("switchvaluesave",true);
        mDrawer = (FlowingDrawer) findViewById(R.id.drawerlayout);
        mDrawer.setTouchMode(ElasticDrawer.TOUCH_MODE_BEZEL);
        setupToolbar();
        setupMenu();
        ImageView back_btn=(ImageView) this.findViewById(R.id.back_tool);
        back_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ItemQuantityBean.previewItemQuantity.clear();
                ItemQuantityBean.dishDescription.clear();
                ItemQuantityBean.passItem.clear();

                Intent intent = new Intent(getApplicationContext(),RestaurantView.class );
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                ItemQuantityBean.previewItemQuantity.clear();
                ItemQuantityBean.dishDescription.clear();
                ItemQuantityBean.passItem.clear();

                finish();
            }
        });
        // The launching intent must carry extras, or getExtras returns null and the next line
        // throws; a missing key just leaves the field null.
        final Bundle bundle = getIntent().getExtras();
        Tablename=bundle.getString("tblname");
        Tableid=bundle.getString("tblid");
        Person=bundle.getString("person");
        Serverid=bundle.getString("ServerID");
        TextView mTextView = (TextView)findViewById(R.id.head_table);
        mTextView.setVisibility(View.VISIBLE);
        // Concatenating with an empty string shows "null" when no table name was passed.
        mTextView.setText(""+Tablename);
        mTextView.setTextSize(14);
        selectedItemList=new ArrayList<Integer> ();
        selectedItemStringList=new ArrayList<String>();
        selectedItemList.clear();
        selectedItemStringList.clear();
        lastPosition=0;
        try {
            SharedPreferences sharedPrefe = getApplicationContext().getSharedPreferences("MyPref1", Context.MODE_PRIVATE);
            String user=sharedPrefe.getString("User", null);
            String Password=sharedPrefe.getString("Password", null);
            ArrayList<HashMap<String, String>> user_pass = new ArrayList<HashMap<String, String>>();
            HashMap<String, String> map1 = new HashMap<String, String>();
            map1.put("userid", Password);
            map1.put("userpassword", user);
            user_pass.add(map1);
            List<JSONObject> jsonValues = new ArrayList<JSONObject>();
            jobj=null;
            // The list holds exactly one map, so jobj ends as the JSON form of that single
            // credentials map.
            for (HashMap<String, String> s : user_pass) {
                jobj = new JSONObject(s);
                jsonValues.add(jobj);
            }

            SharedPreferences sharedPrefe11 = getApplicationContext().getSharedPreferences("MyPref1", Context.MODE_PRIVATE);
            String serverURL=sharedPrefe11.getString("SERVER_URL", null);

            String jsonString = getJSONUrl("http://" + serverURL +"/Adminwebservices/JSONRestaurant.asmx/JSONGetRestaurantMenuAll?ObjUserCredentials="+ URLEncoder.encode(jobj.toString()));
            // An empty or non-array body makes this constructor throw; the catch below then leaves
            // item_name_id at zero length, so no rows are built and an empty list is shown.
            data = new JSONArray(jsonString);
            item_name_id=new String[data.length()];
            item_name=new String[data.length()];
            priority=new Boolean[data.length()];
            item_ShortCode=new String[data.length()];

            // The four arrays are filled in parallel by index; an entry missing any of the four
            // keys throws JSONException, stopping the loop with later slots left null.
            for (int i = 0; i < data.length(); i++) {
                JSONObject itemValue = data.getJSONObject(i);
                item_name_id[i]=itemValue.getString("ItemTypeID");
                item_name[i]=itemValue.getString("Code");
                priority[i]=itemValue.getBoolean("IsPriority");
                item_ShortCode[i]=itemValue.getString("ItemShortCode");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        ImageButton printer=(ImageButton)this.findViewById(R.id.printer);
        printer.setVisibility(View.VISIBLE);
        // Opens the bill screen for this table, then checks the bill service's reply only to send
        // the user back to login when the session is rejected.
        printer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getApplicationContext(),printBill.class);
                Bundle bundle1 = new Bundle();
                bundle1.putString("tblname", Tablename);
                bundle1.putString("tblid", Tableid);
                intent.putExtras(bundle1);
                startActivity(intent);

                try {
                    JSONObject json=new JSONObject(Tableid);
                    json.put(Tableid,bundle);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                SharedPreferences sharedPrefe = getApplicationContext().getSharedPreferences("MyPref1", Context.MODE_PRIVATE);
                String serverURL=sharedPrefe.getString("SERVER_URL", null);
                // Both the credentials and the table id are URL-encoded as query parameters.
                String api = "http://" + serverURL +"/Adminwebservices/JSONRestaurant.asmx/JSONGetRestaurantBillTransactions?ObjUserCredentials="+ URLEncoder.encode(jobj.toString())+"&TableID="+URLEncoder.encode(Tableid.toString());
                DefaultHttpClient client = new DefaultHttpClient();
                HttpGet request = new HttpGet(String.valueOf(api));
                StringBuilder builder = new StringBuilder();
                try {
                    HttpResponse response = client.execute(request);
                    int responseCode = response.getStatusLine().getStatusCode();

                    // Unlike getJSONUrl, the body is read whatever the status code.
                    InputStream content = response.getEntity().getContent();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(content));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        builder.append(line);
                    }
                    // The reply must be a JSON object with a "msg" key; anything else throws
                    // JSONException, which is only printed.
                    JSONObject object=new JSONObject(builder.toString());
                    String chk_login=object.getString("msg");
                    if(chk_login.equals("loginfailed")){
                        Intent loginIntent = new Intent(getApplicationContext(), login.class);
                        startActivity(loginIntent);
                    }
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Log without the query string, which carries the credentials
                Log.e("String :", api.split("\\?")[0]);

            }
        });
        list = (ListView) findViewById(R.id.listview_menu);
        List<WorldPopulation> rowItems = new ArrayList<WorldPopulation>();
        sendItem=(ImageButton)findViewById(R.id.add_all);
        ff=(Button)findViewById(R.id.ff_button);
        passItem_button=(ImageButton)findViewById(R.id.pass_activity);
        // sendItem appears with the first selection; passItem_button stays hidden until items are
        // confirmed.
        sendItem.setVisibility(View.GONE);
        passItem_button.setVisibility(View.INVISIBLE);
        passItem_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // intent is set in onCreate, so this launches displayItem_one with whatever extras
                // were last packed.
                if(intent!=null){
                    startActivity(intent);
                }else{
                    Toast.makeText(getApplicationContext(),"Please add atleast one item..",Toast.LENGTH_SHORT).show();
                }

            }
        });
        ff.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                FastForwordTonextPage();

            }
        });

        // Rows come from the parallel arrays at the same index, so their lengths must match.
        for (int i = 0; i < item_name_id.length; i++) {
            WorldPopulation item = new WorldPopulation(item_name_id[i], item_name[i], priority[i],item_ShortCode[i]);
            rowItems.add(item);
        }
        progressbar.setVisibility(View.GONE);
        list.setVisibility(View.VISIBLE);

        mAdapter = new MenuAdapter(this, R.layout.menu_list_item,rowItems);
        list.setAdapter(mAdapter);
        // Multiple-choice mode makes the ListView track checked rows, which the tap handler
        // counts.
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view,
                                    final int position, long id) {

                 // The ListView toggles the tapped row's check state before calling this listener,
                 // so the count already reflects the tap.
                 checkedCount = list.getCheckedItemCount();
                 // Any new tap hides the forward button until the selection is confirmed again.
                 passItem_button.setVisibility(View.INVISIBLE);
                String item=mAdapter.worldpopulationlist.get(position).getItem();
                String itemid=mAdapter.worldpopulationlist.get(position).getId();
                boolean ispriority=mAdapter.worldpopulationlist.get(position).isPriority();
                String item_withshortcode = mAdapter.worldpopulationlist.get(position).getItem_withshortcode();

                // Example: first tap on "Tea" checks it, count is 1 and "Tea" is not listed, so it
                // is selected; tapping "Tea" again unchecks it, count becomes 0 and the else
                // branch deselects it, and a tap on a listed item while other rows stay checked
                // also deselects it.
                if (checkedCount > 0 && !selectedItemStringList.contains(item) ) {

                    view.setSelected(true);

                    mAdapter.setSelectedIndex(position);
                    list.setItemChecked(position, true);
                    selectedItemStringList.add(item);
                    mAdapter.toggleSelection(position);
                    sendItem.setVisibility(View.VISIBLE);
                    selectedItemStringList.add(item_withshortcode);
                    // Create a new ArrayList
                    List<String> itemDetails = new ArrayList<String>(2);
                    itemDetails.add(itemid);
                    itemDetails.add(item);
                    itemDetails.add(String.valueOf(ispriority));
                    itemDetails.add(item_withshortcode);

                // Example: with previewItemQuantity Tea=2, a tap puts Tea=3 in itemQunt; further
                // taps before a flush read 2 again and still store 3, and the flush then sets
                // Tea=3.
                if(ItemQuantityBean.passItem.containsKey(item) && ItemQuantityBean.previewItemQuantity.containsKey(item)){
                    int qu=ItemQuantityBean.previewItemQuantity.get(item);
                    qu++;
                    itemQunt.put(item,qu);
                }else {
                    // First time an item is chosen, it enters passItem with a count of 1.
                    ItemQuantityBean.passItem.put(item, itemDetails);
                    ItemQuantityBean.previewItemQuantity.put(item, 1);
                }
                } else {
                    mAdapter.unSetSelectedIndex(position);
                    list.setItemChecked(position, false);
                    selectedItemStringList.remove(item);
                    // The send button stays visible only while passItem holds more than one item;
                    // with one entry it stays hidden.
                    sendItem.setVisibility(View.INVISIBLE);

                    if(ItemQuantityBean.passItem.size()>1) {
                        sendItem.setVisibility(View.VISIBLE);
                    }
                    if(ItemQuantityBean.passItem.containsKey(item) && ItemQuantityBean.previewItemQuantity.containsKey(item)) {
                        int qu=ItemQuantityBean.previewItemQuantity.get(item);
                        // A count of 1 removes the item from both shared maps; a higher count only
                        // drops the pending bump in itemQunt, so the flushed count remains (Tea=3
                        // stays 3).
                        if(qu==1){
                            ItemQuantityBean.passItem.remove(item);
                            ItemQuantityBean.previewItemQuantity.remove(item);

                        }else{
                            itemQunt.remove(item);


                        }
                    }

                }

            }

        });

        // Keeps the keyboard closed when the screen opens, since the search box would otherwise
        // take focus.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Permanent name filter; it stays attached whatever the switch says, so with the switch on
        // both this and the short-code watcher run on every edit.
        editsearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {
                // The query is lowercased with the device locale before filtering.
                String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
                mAdapter.filter(text);
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {
                // Checked positions are cleared before the list is re-filtered, since rows move
                // and old positions would point at other items.
                list.clearChoices();
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
            }
        });
        // setChecked fires onCheckedChanged only when the state changes; the switch starts
        // unchecked, so a saved true adds the short-code watcher, while a saved false leaves only
        // the plain filter.
        sw.setChecked(switchValue);

         sendItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendItem_method();


            }
        });
        client2 = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();

    }

    /**
     * Confirms the current selection and goes straight on: it does the same flush and packing as
     * sendItem_method, and also clears list choices and starts displayItem_one.
     */
    private void FastForwordTonextPage() {
        // Nothing happens unless at least one row was checked at the last tap.
        if(checkedCount>=1){
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
            editsearch.setText("");
            alertDialogBuilder.setTitle(Html.fromHtml("<font color='#0071bb'>Items Added !</font>"));
            alertDialogBuilder.setIcon(R.drawable.done_icon);
            passItem_button.setVisibility(View.VISIBLE);
            dialog = alertDialogBuilder.create();
            dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
            dialog.show();
            dialog.getWindow().setLayout(600, 200);
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.border_alert);
            // One-shot timer that closes the confirmation after 1000 ms, then cancels itself so
            // its timer thread ends.
            final Timer timer2 = new Timer();
            timer2.schedule(new TimerTask() {
                @Override
                public void run() {
                    dialog.dismiss();
                    timer2.cancel(); //this will cancel the timer of the system
                }
            }, 1000);
            // Flush: each pending count overwrites the item's count in previewItemQuantity;
            // entries with a null key are skipped but still removed.
            Iterator it = itemQunt.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry pairs = (Map.Entry)it.next();
                String itemnName=(String)pairs.getKey();
                int qunt=(Integer)pairs.getValue();
                if(itemnName!=null){
                    ItemQuantityBean.previewItemQuantity.put(itemnName,qunt);

                }
                it.remove(); // avoids a ConcurrentModificationException
            }
            itemQunt.clear();
            mAdapter.clearAllIndex();
            selectedItemStringList.clear();
            list.clearChoices();
            mAdapter.addAllItem();
            list.destroyDrawingCache();
            list.setVisibility(View.INVISIBLE);
            list.setVisibility(View.VISIBLE);
            list.invalidate();
            list.invalidateViews();
            mAdapter.notifyDataSetChanged();
            Bundle bundle = new Bundle();
            // The shared maps themselves are placed in the bundle, along with the table name, id,
            // guest count and server id.
            bundle.putSerializable("ItemTypeID", ItemQuantityBean.passItem);
            bundle.putSerializable("ItemDescription", ItemQuantityBean.passDescription);
            bundle.putString("tblname", Tablename);
            bundle.putString("tblid", Tableid);
            bundle.putString("person", Person);
            bundle.putString("ServerID", Serverid);

            // putExtras replaces existing keys on the same intent, so every confirmation
            // overwrites the previous extras.
            intent.putExtras(bundle);
            startActivity(intent);
        }

    }

    /**
     * Same flush, reset and packing as FastForwordTonextPage, but with no checked-count check, no
     * clearing of list choices and no navigation; it only reveals passItem_button, which then
     * starts intent.
     */
    private void sendItem_method() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        editsearch.setText("");
        alertDialogBuilder.setTitle(Html.fromHtml("<font color='#0071bb'>Items Added !</font>"));
        alertDialogBuilder.setIcon(R.drawable.done_icon);
        passItem_button.setVisibility(View.VISIBLE);
        dialog = alertDialogBuilder.create();
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
        dialog.show();
        dialog.getWindow().setLayout(600, 200);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.border_alert);
        final Timer timer2 = new Timer();
        timer2.schedule(new TimerTask() {
            @Override
            public void run() {
                dialog.dismiss();
                timer2.cancel(); //this will cancel the timer of the system
            }
        }, 1000);
        Iterator it = itemQunt.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry pairs = (Map.Entry)it.next();
            String itemnName=(String)pairs.getKey();
            int qunt=(Integer)pairs.getValue();
            if(itemnName!=null){
                ItemQuantityBean.previewItemQuantity.put(itemnName,qunt);

            }
            it.remove(); // avoids a ConcurrentModificationException
        }
        itemQunt.clear();
        mAdapter.clearAllIndex();
        selectedItemStringList.clear();
        mAdapter.addAllItem();
        list.destroyDrawingCache();
        list.setVisibility(View.VISIBLE);
        list.invalidate();
        list.invalidateViews();
        mAdapter.notifyDataSetChanged();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ItemTypeID", ItemQuantityBean.passItem);
        bundle.putSerializable("ItemDescription", ItemQuantityBean.passDescription);
        bundle.putString("tblname", Tablename);
        bundle.putString("tblid", Tableid);
        bundle.putString("person", Person);
        bundle.putString("ServerID", Serverid);

        intent.putExtras(bundle);

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the search box fires the text watchers with an empty query, so choices are
        // cleared and the list is filtered afresh on each return.
        editsearch.setText("");

    }
    /**
     * Blocking GET that returns the body with all lines joined and line breaks dropped; a non-200
     * status shows a toast and returns an empty string, and an I/O failure returns whatever was
     * read before it.
     */
    public String getJSONUrl(String url) {


        DefaultHttpClient client = new DefaultHttpClient();
        HttpGet request = new HttpGet(String.valueOf(url));
        StringBuilder builder = new StringBuilder();
        try {
            HttpResponse response = client.execute(request);
            int responseCode = response.getStatusLine().getStatusCode();
            if (responseCode == HttpStatus.SC_OK) {
                InputStream content = response.getEntity().getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(content));
                String line;
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
            } else {
                Toast.makeText(getApplicationContext(),"Menu List not found..",Toast.LENGTH_SHORT).show();
            }
            // A session check that expects an object with "msg"; for the menu's JSON array this
            // throws JSONException, which is caught, so the array body is still returned.
            JSONObject object=new JSONObject(builder.toString());
            String chk_login=object.getString("msg");
            if(chk_login.equals("loginfailed")){
                // Opening login does not stop this method; the body is still returned and the
                // caller carries on.
                Intent loginIntent = new Intent(getApplicationContext(), login.class);
                startActivity(loginIntent);
            }

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Log without the query string, which carries the credentials
        Log.e("String :", url.split("\\?")[0]);
        return builder.toString();
    }

    @Override
    public void onBackPressed() {

        // Same exit as the toolbar back arrow: CLEAR_TOP goes back to the RestaurantView already
        // in the stack and removes the screens above it, and the shared selection maps are emptied
        // so no items carry over to another table.
        Intent intent = new Intent(getApplicationContext(), RestaurantView.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

        ItemQuantityBean.previewItemQuantity.clear();
        ItemQuantityBean.dishDescription.clear();
        ItemQuantityBean.passItem.clear();

        finish();

    }




    /**
     * Sets the toolbar's navigation icon to open and close the flowing drawer, replacing the
     * up-arrow behaviour set earlier in onCreate.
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
        // An existing menu fragment, such as one restored after recreation, is reused so a second
        // copy is not added.
        NavigationMenuList_Second mMenu = (NavigationMenuList_Second) fm
                .findFragmentById(R.id.id_container_menu);
        if (mMenu == null) {
            mMenu = new NavigationMenuList_Second();
            fm.beginTransaction().add(R.id.id_container_menu, mMenu).commit();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The previous switch watcher is removed first, so at most one switch watcher is attached
        // besides the permanent name filter.
        editsearch.removeTextChangedListener(switchWatcher);
        if(sw.isChecked()) {

            SharedPreferences mylast = getSharedPreferences("switchvalue",Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = mylast.edit();
            editor.putBoolean("switchvaluesave", true);
            editor.commit();


            editsearch.addTextChangedListener(switchWatcher = new TextWatcher() {

                @Override
                public void afterTextChanged(Editable arg0) {
                    String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
                    mAdapter.shortcodefilter(text);
                }

                @Override
                public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                              int arg3) {
                    list.clearChoices();
                    mAdapter.notifyDataSetChanged();
                }

                @Override
                public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {
                }

            });
        }else{

            SharedPreferences mylast = getSharedPreferences("switchvalue",Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = mylast.edit();
            editor.putBoolean("switchvaluesave", false);
            editor.commit();

            // With the switch off this watcher also calls filter, so the name filter runs twice
            // per edit alongside the permanent watcher.
            editsearch.addTextChangedListener(switchWatcher = new TextWatcher() {

                @Override
                public void afterTextChanged(Editable arg0) {
                    String text = editsearch.getText().toString().toLowerCase(Locale.getDefault());
                    mAdapter.filter(text);
                }

                @Override
                public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                              int arg3) {
                    list.clearChoices();
                    mAdapter.notifyDataSetChanged();
                }

                @Override
                public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {
                }

            });
        }

    }
}
