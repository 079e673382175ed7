/*
 * Shows a list of menu items fetched for one table, lets the user pick items into an order, and
 * hands that order to displayItem. onCreate reads the table extras, then Service downloads the
 * items synchronously through getJSONUrl and binds them to a MenuAdapter, and setData wires item
 * clicks, both send buttons and the search box. Item clicks record picks in the static maps of
 * ItemQuantityBean (passItem for item details, previewItemQuantity for counts) and in the pending
 * itemQunt map. A send copies itemQunt into previewItemQuantity, clears the selection, and packs
 * passItem with the table details into the displayItem intent. A switch chooses whether typed text
 * filters by name or by short code, and its state is kept in preferences.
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

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the switch listener itself, so onCheckedChanged can swap the search box between name
 * and short-code filtering.
 */
public class menucard extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener {

    private GoogleApiClient client2;
    ImageButton passItem_button;
    Button ff;
    ImageButton sendItem;
    EditText editsearch;
    ListView list;
    MenuAdapter mAdapter;
    JSONObject obj;
    JSONArray data;
    // no items until the menu is read
    String[] item_name_id = {}; String[] item_name; Boolean[] priority; String[] item_description;String[] item_ShortCode;
    private FlowingDrawer mDrawer;
    /**
     * Rows picked since the last send. Each pick adds the item name and then its short-code label,
     * so it holds two strings per pick, and a click on a name already present takes the deselect
     * branch.
     */
    public ArrayList<String> selectedItemStringList;
    String Tablename,Tableid,Person,Serverid; AlertDialog dialog;
    Intent intent; Integer introle;Switch sw;
    /**
     * Pending counts keyed by item name for items that already had a stored count when picked
     * again. They wait here until a send copies them into previewItemQuantity, so a deselect
     * before sending can drop the increment.
     */
    public HashMap<String, Integer> itemQunt = new HashMap<String, Integer>();
    /**
     * Checked-row count captured on the last item click; both send buttons act only when it is at
     * least 1.
     */
    int checkedCount=0;     public int lastPosition = 0;
    TextWatcher switchWatcher; // the switch's filter; replaced, not added to, on each toggle

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menucard);
        // Permits network access on the main thread, because Service calls getJSONUrl
        // synchronously from onCreate and Android would otherwise throw
        // NetworkOnMainThreadException.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Starts each visit with no counts; passItem and dishDescription are cleared only on the
        // back paths.
        ItemQuantityBean.previewItemQuantity.clear();
        editsearch = (EditText) findViewById(R.id.myFilter);
        list = (ListView) findViewById(R.id.listview);
        sendItem = (ImageButton) findViewById(R.id.add_all);
        ff = (Button) findViewById(R.id.ff_button);
        passItem_button = (ImageButton) findViewById(R.id.pass_activity);
        // Created once here, so passItem_button always has an intent to start; each send attaches
        // the current order to this same object.
        intent = new Intent(menucard.this, displayItem.class);
        toolbar.setTitleTextColor(Color.WHITE);
        ActionBar ab = getSupportActionBar();
        ab.setHomeAsUpIndicator(R.drawable.ic_menu);
        ab.setDisplayHomeAsUpEnabled(true);
        // Order matters: Service creates mAdapter and fills the list, and the listeners and
        // watchers set up in setData rely on both.
        Service();
        setData();


        SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref1", Context.MODE_PRIVATE);
        String roleName = pref.getString("IsPay", null);
        // The IsPay preference must hold a decimal integer string, since Integer.valueOf throws on
        // null or on other text.
        introle = Integer.valueOf(roleName);

        sw = (Switch) findViewById(R.id.switch1);
        // The listener is registered before the saved state is applied, so restoring a changed
        // state installs the matching watcher. setChecked calls the listener only when the state
        // actually changes, so switchWatcher can stay null until the first toggle.
        sw.setOnCheckedChangeListener(menucard.this);
        SharedPreferences sharedpref = getSharedPreferences("switchvalue", Context.MODE_PRIVATE);
        sw.setChecked(sharedpref.getBoolean("switchvaluesave", true));

        mDrawer = (FlowingDrawer)this.   findViewById(R.id.drawerlayout);
        mDrawer.setTouchMode(ElasticDrawer.TOUCH_MODE_BEZEL);
        // Runs after the up indicator was set above and replaces the toolbar navigation click so
        // that it toggles the drawer.
        setupToolbar();
        setupMenu();
    }
    /**
     * Wires the back arrow, reads the table extras, downloads the items and binds them to the
     * ListView. If the response is not a JSON array, the arrays keep their empty initial value and
     * the list shows no rows.
     */
    private void Service() {
        ImageView backPress = (ImageView) findViewById(R.id.back_tool);
        backPress.setOnClickListener( new View.OnClickListener() {
            public void onClick(View view) {
                // Drops the whole pending order held in ItemQuantityBean, the same as
                // onBackPressed.
                ItemQuantityBean.previewItemQuantity.clear();
                ItemQuantityBean.dishDescription.clear();
                ItemQuantityBean.passItem.clear();
                menucard.this.finish();
            }
        } );
        // Expects extras tblname, tblid, person and ServerID from the starting intent; the send
        // buttons forward them unchanged to displayItem.
        Bundle extra = getIntent().getExtras();
        Tablename = extra.getString("tblname");
        Tableid = extra.getString("tblid");
        Person = extra.getString("person");
        Serverid = extra.getString("ServerID");
        TextView tabname = (TextView) findViewById(R.id.head_table);
        tabname.setVisibility(View.VISIBLE);
        tabname.setText("" + Tablename);
        tabname.setTextSize(14);
        selectedItemStringList = new ArrayList<String>();
        selectedItemStringList.clear();
        lastPosition =0;
        try {
            SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref1", Context.MODE_PRIVATE);
            String user = pref.getString("User", null);
            String password = pref.getString("Password", null);
            // This local list shadows the ListView field only inside the try block; the field is
            // used again after the catch.
            ArrayList<HashMap> list = new ArrayList<HashMap>();
            HashMap<String, Object> objMap = new HashMap<String, Object>();
            objMap.put("userid", password);
            objMap.put("userpassword", user);
            list.add(objMap);
            List<JSONObject> listforjson = new ArrayList<JSONObject>();
            // One credential map yields one JSONObject, so obj ends as that object and is sent
            // URL-encoded in the query.
            obj = null;
            for (HashMap row : list) {
                obj = new JSONObject(row);
                listforjson.add(obj);
            }

            SharedPreferences pref1 = getApplicationContext().getSharedPreferences("MyPref1", Context.MODE_PRIVATE);
            String ip = pref1.getString("SERVER_URL", null);


            // The one-argument URLEncoder.encode uses the platform default charset, and the
            // credentials travel in the query string of a GET.
            String urlString = "http://" + ip + "/Adminwebservices/JSONRestaurant.asmx/JSONGetRestaurantMenuAll?ObjUserCredentials=" + URLEncoder.encode(obj.toString());
            // An empty string or a JSON object from getJSONUrl makes this throw JSONException,
            // which skips the array setup below.
            data = new JSONArray(getJSONUrl(urlString));
            item_name_id = new String[data.length()];
            item_name = new String[data.length()];
            priority = new Boolean[data.length()];
            item_ShortCode = new String[data.length()];



            for (int i = 0; i < data.length(); i++) {
                JSONObject itemValue = data.getJSONObject(i);
                item_name_id[i] = itemValue.getString("ItemTypeID");
                item_name[i] = itemValue.getString("Code");
                priority[i] = itemValue.getBoolean("IsPriority");
                item_ShortCode[i] = itemValue.getString("ItemShortCode");
            }

        } catch (JSONException e) {

            e.printStackTrace();
        }
        List<WorldPopulation> world_list = new ArrayList<WorldPopulation>();
        // Both action buttons start hidden: a first pick shows sendItem, and a send shows
        // passItem_button.
        sendItem.setVisibility(View.GONE);
        passItem_button.setVisibility(View.INVISIBLE);
        for (int i = 0; i < item_name_id.length; i++) {
            world_list.add(new WorldPopulation(item_name_id[i], item_name[i],priority[i],item_ShortCode[i]));
        }
        mAdapter = new MenuAdapter(this, R.layout.menu_list_item, world_list);
        list.setAdapter(mAdapter);
        // In multiple choice mode the ListView toggles a row's checked state before onItemClick
        // runs, so the click handler's count already includes the clicked row.
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
    }

    /**
     * Wires the pick and unpick logic, the two send buttons that commit a batch, the name filter
     * and the app indexing client.
     */
    private void setData() {
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, long id) {
                // Example: a first click on an unchecked row leaves one checked row, so
                // checkedCount is 1 and, when the name is not yet in selectedItemStringList, the
                // select branch runs.
                checkedCount = list.getCheckedItemCount();
                // Every click hides passItem_button again, so displayItem can be opened through it
                // only right after a send.
                passItem_button.setVisibility(View.INVISIBLE);
                String selectedItem = mAdapter.worldpopulationlist.get(position).getItem();
                String ID = mAdapter.worldpopulationlist.get(position).getId();
                boolean ispriority = mAdapter.worldpopulationlist.get(position).isPriority();
                String item_withshortcode = mAdapter.worldpopulationlist.get(position).getItem_withshortcode();
                if (checkedCount>0 && !selectedItemStringList.contains(selectedItem)) {

                    view.setSelected(true);


                    mAdapter.setSelectedIndex(position);
                    list.setItemChecked(position, true);
                    selectedItemStringList.add(selectedItem);
                    selectedItemStringList.add(item_withshortcode);
                    mAdapter.toggleSelection(position);
                    sendItem.setVisibility(View.VISIBLE);

                    // Capacity 2 is only an initial size; the list grows to four fields in this
                    // order: ID, name, priority as text and short-code label.
                    List<String> list1 = new ArrayList<String>(2);
                    list1.add(ID);
                    list1.add(selectedItem);
                    list1.add(String.valueOf(ispriority));
                    list1.add(item_withshortcode);

                    // An item already in both maps has a stored count, and its next count waits in
                    // itemQunt until a send. For example, a stored 1 gives a pending 2.
                    if (ItemQuantityBean.passItem.containsKey(selectedItem) && ItemQuantityBean.previewItemQuantity.containsKey(selectedItem)) {
                        int getValueQuantity = ItemQuantityBean.previewItemQuantity.get(selectedItem);
                        int getTotalQuantity = getValueQuantity + 1;
                        itemQunt.put(selectedItem, getTotalQuantity);

                    } else {
                        // A first pick stores the item's details and a count of 1 at once, without
                        // waiting for a send.
                        ItemQuantityBean.passItem.put(selectedItem, list1);
                        ItemQuantityBean.previewItemQuantity.put(selectedItem, 1);
                    }
                } else {
                    // Also reached when the clicked name is still in selectedItemStringList even
                    // though the ListView just checked the row, for example after a filter cleared
                    // the choices.
                    mAdapter.unSetSelectedIndex(position);
                    list.setItemChecked(position, false);
                    // Removes only the first occurrence, which is the name; the short-code label
                    // added with it stays until a send clears the list.
                    selectedItemStringList.remove(selectedItem);
                    sendItem.setVisibility(View.INVISIBLE);
                    // Checked before this item's entry is removed below, so with two entries in
                    // passItem the button stays visible.
                    if (ItemQuantityBean.passItem.size() > 1) {
                        sendItem.setVisibility(View.VISIBLE);
                    }
                    if (ItemQuantityBean.passItem.containsKey(selectedItem) && ItemQuantityBean.previewItemQuantity.containsKey(selectedItem)) {
                        int getdeleteQuantity = ItemQuantityBean.previewItemQuantity.get(selectedItem);
                        // With a stored count of 1 the item leaves both maps; with a higher count
                        // only its pending itemQunt entry is dropped.
                        if (getdeleteQuantity == 1) {
                            ItemQuantityBean.passItem.remove(selectedItem);
                            ItemQuantityBean.previewItemQuantity.remove(selectedItem);
                        } else {
                            itemQunt.remove(selectedItem);
                        }
                    }

                }

            }

        });

        // Keeps the keyboard hidden when the window gains focus, until the search box is tapped.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Commits the batch without leaving the screen: shows a short dialog, applies pending
        // counts, resets the selection and attaches the order to intent. passItem_button then
        // opens displayItem.
        sendItem.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                if (checkedCount >= 1) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(menucard.this);
                    // Clearing the search fires the text watchers, which clear choices and
                    // refilter with an empty query before the selection reset below.
                    editsearch.setText("");
                    builder.setTitle(Html.fromHtml("<font color='#0071bb'>Items Added !</font>"));
                    builder.setIcon(R.drawable.done_icon);
                    passItem_button.setVisibility(View.VISIBLE);
                    dialog = builder.create();
                    dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
                    dialog.show();
                    dialog.getWindow().setLayout(600, 200);
                    dialog.getWindow().setBackgroundDrawableResource(R.drawable.border_alert);

                    // The Timer thread dismisses the dialog after 1000 ms and then cancels itself
                    // so that the thread ends.
                    final Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        public void run() {

                            dialog.dismiss();
                            timer.cancel();

                        }
                    }, 1000);


                    // Copies each pending count over the stored one, for example 1 becomes 2, and
                    // skips null keys; entries.remove empties itemQunt as it goes.
                    Iterator entries = itemQunt.entrySet().iterator();

                    while (entries.hasNext()) {
                        Map.Entry thisEntry = (Map.Entry) entries.next();
                        String qty_item_name = (String) thisEntry.getKey();
                        int qty_item_value = (int) thisEntry.getValue();
                        if (qty_item_name != null) {
                            ItemQuantityBean.previewItemQuantity.put(qty_item_name, qty_item_value);
                        }
                        entries.remove();

                    }
                    itemQunt.clear();
                    mAdapter.clearAllIndex();
                    selectedItemStringList.clear();
                    list.clearChoices();
                    mAdapter.addAllItem();
                    // Hiding and reshowing the list and invalidating its views forces every row to
                    // redraw without the old highlight.
                    list.destroyDrawingCache();
                    list.setVisibility(View.INVISIBLE);
                    list.setVisibility(View.VISIBLE);
                    list.invalidate();
                    list.invalidateViews();
                    mAdapter.notifyDataSetChanged();
                    Bundle bundle = new Bundle();
                    // putExtras overwrites the same keys on each send, so the intent carries the
                    // latest passItem together with the table details read in Service.
                    bundle.putSerializable("ItemTypeID",ItemQuantityBean.passItem);
                    bundle.putSerializable("ItemDescription",ItemQuantityBean.passDescription);
                    bundle.putString("tblname", Tablename);
                    bundle.putString("tblid", Tableid);
                    bundle.putString("person", Person);
                    bundle.putString("ServerID", Serverid);
                    intent.putExtras(bundle);
                }
            }

        });

        // Opens displayItem with the extras from the last send; the button is visible only between
        // a send and the next item click.
        passItem_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {

                if (intent != null) {
                    overridePendingTransition(0, 0);
                    startActivity(intent);
                } else {
                    Toast.makeText(getApplicationContext(), "Please add atleast one item..", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Runs the same commit steps as sendItem, but starts displayItem at once instead of
        // revealing passItem_button.
        ff.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                if (checkedCount >= 1) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(menucard.this);
                    editsearch.setText("");
                    builder.setTitle(Html.fromHtml("<font color='#0071bb'>Items Added !</font>"));
                    builder.setIcon(R.drawable.done_icon);
                    passItem_button.setVisibility(View.VISIBLE);
                    dialog = builder.create();
                    dialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
                    dialog.show();
                    dialog.getWindow().setLayout(600, 200);
                    dialog.getWindow().setBackgroundDrawableResource(R.drawable.border_alert);

                    final Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        public void run() {

                            dialog.dismiss();
                            timer.cancel();

                        }
                    }, 1000);
                    Iterator entries = itemQunt.entrySet().iterator();

                    while (entries.hasNext()) {
                        Map.Entry thisEntry = (Map.Entry) entries.next();
                        String qty_item_name = (String) thisEntry.getKey();
                        int qty_item_value = (int) thisEntry.getValue();
                        if (qty_item_name != null) {
                            ItemQuantityBean.previewItemQuantity.put(qty_item_name, qty_item_value);
                        }
                        entries.remove();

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
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ItemTypeID",ItemQuantityBean.passItem);
                    bundle.putSerializable("ItemDescription",ItemQuantityBean.passDescription);
                    bundle.putString("tblname", Tablename);
                    bundle.putString("tblid", Tableid);
                    bundle.putString("person", Person);
                    bundle.putString("ServerID", Serverid);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        // Name filter that stays registered. It was added before any switch watcher, so when the
        // switch is on, both filters run on each edit, this one first.
        editsearch.addTextChangedListener(new TextWatcher() {
            String filltervalue="";
            public void afterTextChanged(Editable arg0) {
                filltervalue = editsearch.getText().toString().toLowerCase(Locale.getDefault());
                mAdapter.filter(filltervalue);
            }

            public void beforeTextChanged(CharSequence arg0, int arg1,int arg2, int arg3) {
                // Clears checked rows before the text changes, because checked state is kept by
                // position and filtering moves rows to new positions.
                list.clearChoices();
                mAdapter.notifyDataSetChanged();
            }

            public void onTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {

            }
        });

        client2 = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the box on return runs the watchers with an empty query, so the list comes back
        // unfiltered with no checked rows.
        editsearch.setText("");
    }
    /**
     * Fetches url with a blocking GET and returns the body joined without line breaks. It returns
     * an empty string for a non-200 status, after a toast, and on an I/O failure.
     */
    public String getJSONUrl(String url) {
        final DefaultHttpClient httpclient = new DefaultHttpClient();
        //defines the url to call
        final HttpGet httpget = new HttpGet(String.valueOf(url));
        final StringBuilder builder = new StringBuilder();

        try {
            // our client object to send our request
            final HttpResponse response = httpclient.execute(httpget);
            // get the status of the response (ok, not found, error, etc)
            final int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode == HttpStatus.SC_OK) {
                // response was HttpStatus.SC_OK, so we grab the entity
                final HttpEntity entity = response.getEntity();
                // get the stream from the entity
                final InputStream content = entity.getContent();
                final BufferedReader reader = new BufferedReader(new InputStreamReader(content));

                // read all lines sent to our reader
                String line;
                while ((line = reader.readLine()) != null) {
                    // append the lines to the stringbuilder
                    builder.append(line);
                }

            } else {
                // status code was NOT HttpStatus.SC_OK
                Toast.makeText(getApplicationContext(), "Menu List not found..", Toast.LENGTH_SHORT).show();
            }

            // Parses the body as an object only to look for msg equal to loginfailed, which opens
            // the login screen. A JSON array body, or an object without msg, throws here and is
            // caught, so the body is still returned.
            JSONObject obj = new JSONObject(builder.toString());
            String msg = obj.getString("msg");
            if (msg.equals("loginfailed")){
                Intent i = new Intent(getApplicationContext(), login.class);
                startActivity(i);
            }
        } catch (final ClientProtocolException e) {
            // exception raised trying to make the request
            e.printStackTrace();
        } catch (final IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Logs only the part before '?', for example up to /x for a URL ending in /x?a=b, so the
        // encoded credentials in the query stay out of the log.
        int queryStart = url.indexOf('?');
        Log.e("String :", queryStart >= 0 ? url.substring(0, queryStart) : url);
        return  builder.toString();
    }
    @Override
    public void onBackPressed() {
        // Discards the order held in ItemQuantityBean before finishing, so the next visit starts
        // empty.
        ItemQuantityBean.previewItemQuantity.clear();
        ItemQuantityBean.dishDescription.clear();
        ItemQuantityBean.passItem.clear();
        finish();
    }
    /**
     * Sets the toolbar as action bar again and makes its navigation button open and close the
     * flowing drawer instead of acting as up.
     */
    protected void setupToolbar() {
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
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
        // Reuses the fragment that the FragmentManager restored after recreation instead of adding
        // a second copy to the container.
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

    @Override
    public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
        editsearch.removeTextChangedListener(switchWatcher);
        if (sw.isChecked()) {
            SharedPreferences sp = getSharedPreferences("switchvalue", Context.MODE_PRIVATE);
            SharedPreferences.Editor ed = sp.edit();
            ed.putBoolean("switchvaluesave", true);

            // commit writes synchronously, so the saved state is stored before the new watcher is
            // added.
            ed.commit();
            editsearch.addTextChangedListener(switchWatcher = new TextWatcher()
            {
                public void afterTextChanged(Editable arg0) {
                    String valuecode = editsearch.getText().toString().toLowerCase(Locale.getDefault());
                    mAdapter.shortcodefilter(valuecode);
                }
                public void beforeTextChanged(CharSequence arg0, int arg1,
                                              int arg2, int arg3) {
                    // Clears choices for the same reason as the name watcher: positions shift once
                    // the short-code filter changes the rows.
                    list.clearChoices();
                    mAdapter.notifyDataSetChanged();
                }
                public void onTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {
                }
            });
        } else {
            SharedPreferences sp = getSharedPreferences("switchvalue", Context.MODE_PRIVATE);
            SharedPreferences.Editor ed = sp.edit();
            ed.putBoolean("switchvaluesave", false);

            ed.commit();
            editsearch.addTextChangedListener(switchWatcher = new TextWatcher()
            {
                public void afterTextChanged(Editable arg0) {
                    String filltervalue = editsearch.getText().toString().toLowerCase(Locale.getDefault());
                    mAdapter.filter(filltervalue);                }

                public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                    list.clearChoices();
                    mAdapter.notifyDataSetChanged();
                }

                public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

                }
            });

        }

    }


}
