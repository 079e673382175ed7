/*
 * Shows one wing of a restaurant's tables as a three-column grid of coloured buttons and opens a
 * different screen for each table state when a button is tapped. onCreate reads the stored server
 * address and login from preferences, builds a credentials JSON object, checks connectivity, and
 * fills a spinner with the wing list. Each spinner selection saves its position and starts
 * LoadButtons. LoadButtons refreshes the software option flags through ServicePassword, fetches
 * that wing's tables in the background, then lays out buttons on the main thread and records each
 * description-to-id pair in hm for the click handler. Every request goes through getJSONUrl, which
 * also opens the login screen when the server reports a failed login.
 */
package com.zallavan.webotel.BasicOrder;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentManager;

import com.fevziomurtekin.customprogress.Dialog;
import com.fevziomurtekin.customprogress.Type;
import com.google.android.gms.common.api.GoogleApiClient;
import com.mxn.soul.flowingdrawer_core.ElasticDrawer;
import com.mxn.soul.flowingdrawer_core.FlowingDrawer;
import com.zallavan.webotel.BasePages.Main2Activity;
import com.zallavan.webotel.BasePages.login;
import com.zallavan.webotel.Operations.password_updateKotBot;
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
import java.util.Timer;
import java.util.TimerTask;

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

public class Wing_Layout_Activity extends AppCompatActivity {

    SharedPreferences pref;
    Button button;
    Integer introle;
    //table name and id
    String tblname, tblid, tblstatus, tblisbilled, tbldsc;
    Dialog progressbar;
    private FlowingDrawer mDrawer;
    /**
     * Credentials object built in onCreate. Its URL-encoded text is the ObjUserCredentials value
     * of every request, so it must exist before any fetch, including those run by LoadButtons.
     */
    JSONObject obj;
    /**
     * Maps each button's displayed description to its table id. It is rebuilt on every layout and
     * read by the click handler, so two tables with the same description both resolve to the id of
     * the one laid out last.
     */
    HashMap<String, Integer> hm;

    /**
     * Wing name of the current spinner choice. It is written on the main thread before LoadButtons
     * starts and read in that task's background step.
     */
    String layoutwisedata;

    LinearLayout.LayoutParams layoutparams;
    /**
     * col is fixed at 3 during layout. row is the per-column button count, raised by one for each
     * column that takes a leftover button and lowered again after it.
     */
    int col, row;
    CardView cardview;
    /**
     * Spinner index restored from the "position" preferences, stored as text; null until a wing
     * has been selected once.
     */
    String saveposition;

    String server_url;

    /**
     * Table array of the selected wing. The background step fills it and onPostExecute reads it;
     * AsyncTask runs those two steps in that order.
     */
    JSONArray data = null;

    JSONObject c = null;
    /**
     * Length of data. If a fetch or parse fails it keeps its previous value, starting at 0.
     */
    int totalButton;
    /**
     * Tables left over after whole rows of three, i.e. totalButton minus row times 3. Layout
     * consumes one per column from the left.
     */
    int remButton;
    Button myButton;

    private GoogleApiClient client2;

    Spinner spin;

    SimpleAdapter sAdap;

    String str_layout;

    //handler to interact repeatedly
    Handler mHandler;

    // reschedules itself every 20 seconds
    private final Runnable m_Runnable = new Runnable() {
        public void run() {
            mHandler.postDelayed(this, 20*1000);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wing__layout_);

        // Clear Cart list
        ItemQuantityBean.passItem.clear();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.ic_menu);
        actionBar.setDisplayHomeAsUpEnabled(true);

        mHandler = new Handler();
        // Running the runnable once queues its first repeat 20 seconds from now. mHandler must be
        // assigned first, since run() posts through it.
        m_Runnable.run();

        progressbar = (Dialog) findViewById(R.id.progress);
        progressbar.settype(Type.SPINNER);
        progressbar.setdurationTime(100);
        // The spinner stays visible until LoadButtons.onPostExecute hides it after the first table
        // load.
        progressbar.show();

        SharedPreferences p = getApplicationContext().getSharedPreferences("position", MODE_PRIVATE);
        // Null when no wing was selected before; the spinner restore below is then skipped.
        saveposition = p.getString("position", null);

        SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref1", MODE_PRIVATE);
        String username = pref.getString("User", null);
        String userpassword = pref.getString("Password", null);

        //json object urls values
        ArrayList list = new ArrayList();
        // A single map becomes the credentials object. After the loop, obj holds the JSONObject
        // built from the last map in the list, and here there is only one.
        HashMap employee = new HashMap();
        employee.put("userid", userpassword);
        employee.put("userpassword", username);

        list.add(employee);

        List json = new ArrayList();
        obj = null;
        for (Iterator i = list.iterator(); i.hasNext(); ) {
            HashMap map = (HashMap) i.next();
            obj = new JSONObject(map);
            json.add(obj);
        }

        SharedPreferences pr = getApplicationContext().getSharedPreferences("MyPref1", MODE_PRIVATE);
        // IsPay gates the drawer and connectivity setup. When present it must be an integer
        // string, because Integer.valueOf throws NumberFormatException otherwise. When absent, the
        // main screen is started with a toast.
        String role = pr.getString("IsPay", null);

        SharedPreferences s = getApplicationContext().getSharedPreferences("MyPrefAccept", MODE_PRIVATE);
        // ServicePassword stores this flag later in LoadButtons, so this read sees the value saved
        // by an earlier run.
        String passacc = s.getString("passAccept", null);

        if (role != null) {

            introle = Integer.valueOf(role);

            // Drawer
            mDrawer = (FlowingDrawer) findViewById(R.id.drawerlayout);
            mDrawer.setTouchMode(ElasticDrawer.TOUCH_MODE_BEZEL);
            setupToolbar();
            // setupToolbar wires the toolbar's menu icon to mDrawer, so it is called only here,
            // after mDrawer is assigned.
            setupMenu();

            // drawer end

            // Internet dialogbox start

            final ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mwifi = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mmobile = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // The connected check runs only when both network infos exist. If either is null, for
            // example on a device without a mobile radio, the dialog shows even if the other
            // network is up.
            if ((mwifi != null & mmobile != null) == true) {
                if (!(mwifi.isConnected() | mmobile.isConnected())) {

                    showInternetDialog();
                }
            } else {
                showInternetDialog();
            }

            // Drawer for all page
            ImageView tool_back = (ImageView) findViewById(R.id.back_tool);
            // The back arrow returns to the main screen with CLEAR_TOP, the same way as
            // onBackPressed.
            tool_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getApplicationContext(), Main2Activity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                }
            });

        }else{
            startActivity(new Intent(getApplicationContext(), Main2Activity.class));
            Toast.makeText(getApplicationContext(), "Required credential are missing and please update settings", Toast.LENGTH_LONG).show();
        }

        // Relaxing the thread policy lets the wing-list request below run on the main thread.
        // Without it, newer API levels throw NetworkOnMainThreadException from getJSONUrl.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        //spinner
        try {
            spin = (Spinner) findViewById(R.id.spinnerWING);

            SharedPreferences pr2 = getApplicationContext().getSharedPreferences("MyPref1", MODE_PRIVATE);
            String server_url = pr2.getString("SERVER_URL", null);

            // The reply must be a JSON array of objects with a "Wing" field. An empty or non-array
            // body throws JSONException, which is caught at the end, so the spinner gets no
            // adapter and no listener.
            JSONArray data = new JSONArray(getJSONUrl("http://" + server_url + "/Adminwebservices/JSONRestaurant.asmx/JSONGetRestaurantTablesWing?ObjUserCredentials=" + URLEncoder.encode(obj.toString())));
            ArrayList MyArrList = new ArrayList();

            for (int i = 0; i < data.length(); i++) {

                JSONObject c = data.getJSONObject(i);

                //store url data
                String wing = c.getString("Wing");

                HashMap<String, String> map = new HashMap<>();
                map.put("Wing", wing);
                MyArrList.add(map);
            }

            // Each row map shows its "Wing" value in R.id.wingID. The same list is read back by
            // position in the selection listener.
            sAdap = new SimpleAdapter(Wing_Layout_Activity.this, MyArrList, R.layout.wing_spinner,
                    new String[]{"Wing"}, new int[]{R.id.wingID});
            spin.setAdapter(sAdap);

            // The saved index is restored before the listener is attached. The spinner still
            // reports its current selection to the listener after layout, so the saved wing, or
            // the first one, loads without a tap.
            if (saveposition != null) {
                spin.setSelection(Integer.parseInt(saveposition));
            }

            spin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View view, int position, long arg3) {
                    progressbar.setVisibility(View.VISIBLE);
                    // The listener's position indexes MyArrList directly because the adapter was
                    // built from that list in the same order.
                    HashMap<String, String> map = (HashMap<String, String>) MyArrList.get(position);

                    layoutwisedata = map.get("Wing").toString();

                    // spinner setselect start
                    SharedPreferences.Editor editor = getSharedPreferences("position", MODE_PRIVATE).edit();
                    // Stored as text, matching the Integer.parseInt in the restore above.
                    editor.putString("position", "" + position);
                    editor.commit();
                    View view1 = getWindow().findViewById(android.R.id.content);
                    // Each selection starts a fresh task. The content view is only stored by the
                    // task; it finds its layouts through the activity.
                    new LoadButtons(view1).execute();

                    // spinner setselect end

                }

                public void onNothingSelected(AdapterView<?> arg0) {
                    Toast.makeText(Wing_Layout_Activity.this, "Your Selected : " + "Nothing", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a custom no-connection dialog. A Timer thread dismisses it after 25 seconds and then
     * cancels itself, and the OK button dismisses it early and opens the wireless settings screen.
     */
    private void showInternetDialog() {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View view = LayoutInflater.from(this).inflate(R.layout.my_internetdialog, viewGroup, false);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);

        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        final Timer t = new Timer();
        t.schedule(new TimerTask() {
            public void run() {
                alertDialog.dismiss(); // when the task active then close the dialog
                t.cancel();
            }
        }, 25000); // after 25 seconds, the task will be active.

        Button buttonOk = (Button) view.findViewById(R.id.buttonOk);
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
            }
        });
    }

    //function for password: stores the software option flags in preferences
    private void ServicePassword() {

        // One request returns all software options as an array of {Code, IsActive}. Each pass
        // below scans the whole array for one code. getString turns a JSON boolean into "true" or
        // "false". Any other IsActive value writes nothing and keeps the flag stored earlier.
        try {
            SharedPreferences pr = getApplicationContext().getSharedPreferences("MyPref1", MODE_PRIVATE);
            String server_url = pr.getString("SERVER_URL", null);

            JSONArray data = new JSONArray(getJSONUrl("http://" + server_url + "/Adminwebservices/JSONRestaurant.asmx/JSONGetSoftwareOptions?ObjUserCredentials=" + URLEncoder.encode(obj.toString())));

            for (int i = 0; i < data.length(); i++) {

                try {
                    JSONObject c = data.getJSONObject(i);
                    //store url data
                    String code = c.getString("Code");
                    String isActive = c.getString("IsActive");


                    if (code.equals("IsShowWingInApp")) {
                        String iswing = String.valueOf(true);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // Example: {"Code":"IsPasswordUpdateKOTBOT","IsActive":"true"} stores "1" under
            // passwordkot in MyPrefKOT, and "false" stores "0". Each element has its own try, so a
            // malformed entry skips only itself.
            for (int i = 0; i < data.length(); i++) {

                try {
                    JSONObject c = data.getJSONObject(i);
                    //store url data
                    String code = c.getString("Code");
                    String isActive = c.getString("IsActive");


                    if (code.equals("IsPasswordUpdateKOTBOT") && isActive.equals(String.valueOf(true))) {
                        String passKOT = "1";

                        SharedPreferences.Editor editor = getSharedPreferences("MyPrefKOT", MODE_PRIVATE).edit();
                        editor.putString("passwordkot", "" + passKOT);
                        editor.commit();
                    } else if (code.equals("IsPasswordUpdateKOTBOT") && isActive.equals(String.valueOf(false))){
                        String passKOT = "0";

                        SharedPreferences.Editor editor = getSharedPreferences("MyPrefKOT", MODE_PRIVATE).edit();
                        editor.putString("passwordkot", "" + passKOT);
                        editor.commit();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            for (int i = 0; i < data.length(); i++) {

                try {
                    JSONObject c = data.getJSONObject(i);
                    //store url data
                    String code = c.getString("Code");
                    String isActive = c.getString("IsActive");


                    // Same pattern: stores "1" or "0" as printbill in MyPrefPrintBill.
                    if (code.equals("IsShowPrintButtonInApp") && isActive.equals(String.valueOf(true))) {
                        String printbill = "1";

                        SharedPreferences.Editor editor = getSharedPreferences("MyPrefPrintBill", MODE_PRIVATE).edit();
                        editor.putString("printbill", "" + printbill);
                        editor.commit();
                    } else if (code.equals("IsShowPrintButtonInApp") && isActive.equals(String.valueOf(false))){
                        String printbill = "0";

                        SharedPreferences.Editor editor = getSharedPreferences("MyPrefPrintBill", MODE_PRIVATE).edit();
                        editor.putString("printbill", "" + printbill);
                        editor.commit();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            for (int i = 0; i < data.length(); i++) {

                try {
                    JSONObject c = data.getJSONObject(i);
                    //store url data
                    String code = c.getString("Code");
                    String isActive = c.getString("IsActive");


                    // Same pattern for passAccept in MyPrefAccept. onCreate reads this flag at its
                    // next start.
                    if (code.equals("IsPasswordAcceptOrderOnPrintBill") && isActive.equals(String.valueOf(true))) {
                        String passAccept = "1";

                        SharedPreferences.Editor editor = getSharedPreferences("MyPrefAccept", MODE_PRIVATE).edit();
                        editor.putString("passAccept", "" + passAccept);
                        editor.commit();
                    } else if (code.equals("IsPasswordAcceptOrderOnPrintBill") && isActive.equals(String.valueOf(false))){
                        String passAccept = "0";

                        SharedPreferences.Editor editor = getSharedPreferences("MyPrefAccept", MODE_PRIVATE).edit();
                        editor.putString("passAccept", "" + passAccept);
                        editor.commit();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            for (int i = 0; i < data.length(); i++) {

                try {
                    JSONObject c = data.getJSONObject(i);
                    //store url data
                    String code = c.getString("Code");
                    String isActive = c.getString("IsActive");


                    // Same pattern for discount in MyPrefDiscount.
                    if (code.equals("IsShowApplyDiscountInApp") && isActive.equals(String.valueOf(true))) {
                        String discount = "1";

                        SharedPreferences.Editor editor = getSharedPreferences("MyPrefDiscount", MODE_PRIVATE).edit();
                        editor.putString("discount", "" + discount);
                        editor.commit();
                    } else if (code.equals("IsShowApplyDiscountInApp") && isActive.equals(String.valueOf(false))){
                        String discount = "0";

                        SharedPreferences.Editor editor = getSharedPreferences("MyPrefDiscount", MODE_PRIVATE).edit();
                        editor.putString("discount", "" + discount);
                        editor.commit();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            for (int i = 0; i < data.length(); i++) {

                try {
                    JSONObject c = data.getJSONObject(i);
                    //store url data
                    String code = c.getString("Code");
                    String isActive = c.getString("IsActive");


                    // Same pattern: stores UpdateKOTBOTOnPrintBill in a preferences file named
                    // after the code itself.
                    if (code.equals("IsPasswordUpdateKOTBOTOnPrintBill") && isActive.equals(String.valueOf(true))) {
                        String passUpdateKOTbill = "1";

                        SharedPreferences.Editor editor = getSharedPreferences("IsPasswordUpdateKOTBOTOnPrintBill", MODE_PRIVATE).edit();
                        editor.putString("UpdateKOTBOTOnPrintBill", "" + passUpdateKOTbill);
                        editor.commit();
                    }else if (code.equals("IsPasswordUpdateKOTBOTOnPrintBill") && isActive.equals(String.valueOf(false))){
                        String passUpdateKOTbill = "0";

                        SharedPreferences.Editor editor = getSharedPreferences("IsPasswordUpdateKOTBOTOnPrintBill", MODE_PRIVATE).edit();
                        editor.putString("UpdateKOTBOTOnPrintBill", "" + passUpdateKOTbill);
                        editor.commit();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onDestroy() {
        mHandler.removeCallbacks(m_Runnable); // it reposts itself and would keep the screen alive
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back always opens the main screen with CLEAR_TOP instead of just
        // finishing this one.
        Intent i = new Intent(getApplicationContext(), Main2Activity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    // Drawer Toolbar
    protected void setupToolbar() {
        // Sets the toolbar as the action bar again and replaces the navigation click with a drawer
        // toggle, so the menu icon opens the flowing drawer instead of acting as an up button.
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

    private void setupMenu() {
        FragmentManager fm = getSupportFragmentManager();
        // A menu fragment already in the container, for example one restored by the
        // FragmentManager after recreation, is kept, so no second copy is added.
        NavigationMenuList_Second mMenu = (NavigationMenuList_Second) fm.findFragmentById(R.id.id_container_menu);
        if (mMenu == null) {
            fm.beginTransaction()
                    .add(R.id.id_container_menu, new NavigationMenuList_Second()).commit();
        }
    }


// Drawer End


    // start Json code url values



    public String getJSONUrl(String url) {
        // Reads the whole body line by line without line breaks and returns it as text. On an I/O
        // error it returns whatever was read, possibly an empty string, which callers then fail to
        // parse as a JSONArray and catch.
        StringBuilder str = new StringBuilder();
        HttpClient client = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(url + "");
        try {
            HttpResponse response = client.execute(httpGet);
            StatusLine statusLine = response.getStatusLine();
            int statusCode = statusLine.getStatusCode();
            HttpEntity entity = response.getEntity();
            InputStream content = entity.getContent();
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    content));
            String a;
            while ((a = reader.readLine()) != null) {
                str.append(a);
            }
            // The body is also parsed as an object to look for msg = "loginfailed". An array body
            // throws JSONException here, which is caught, and the text is still returned
            // unchanged.
            JSONObject jobj2 = new JSONObject(str.toString());
            String status = jobj2.getString("msg");
            if(status.equals("loginfailed")){
                startActivity(new Intent(getApplicationContext(),login.class));
            }

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // the query carries the user credentials, so it is left out of the log
        Log.e("String :", url.split("\\?", 2)[0]);
        return str.toString();
    }
    // end Json code url values

    // Start json array code
    class LoadButtons extends AsyncTask<String, String, String>
            implements
            View.OnClickListener {
        /**
         * Kept from the constructor; layout goes through the activity's findViewById instead.
         */
        private View view;

        public LoadButtons(View view) {
            this.view = view;
        }

        /**
         * Before starting background thread Show Progress Dialog
         */
        @Override
        protected void onPreExecute() {
            // Also set by the spinner listener, so the indicator shows whether the task is started
            // from there or elsewhere.
            progressbar.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        /**
         * getting the tables of the selected wing from url
         */
        protected String doInBackground(String... args) {
            //password function, read with the tables off the main thread
            ServicePassword();
            // ServicePassword runs first, so the option flags in preferences are refreshed before
            // the tables are fetched. Both network calls stay off the main thread.
            try {
                SharedPreferences pr = getApplicationContext().getSharedPreferences("MyPref1", MODE_PRIVATE);
                String server_url = pr.getString("SERVER_URL", null);
                //json object url
                data = new JSONArray(getJSONUrl("http://" + server_url + "/Adminwebservices/JSONRestaurant.asmx/JSONGetRestaurantTablesByWing?ObjUserCredentials=" + URLEncoder.encode(obj.toString()) + "&Wing=" + URLEncoder.encode(layoutwisedata.toString())));
                // A JSONException from the table request skips this line, leaving data and
                // totalButton from the previous wing.
                totalButton = data.length();
                Log.e("totalButton", "" + totalButton);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * After completing background task Dismiss the progress dialog *
         */
        protected void onPostExecute(String file_url) {

            // Runs on the main thread after doInBackground, so the views below can be changed
            // safely.
            progressbar.setVisibility(View.GONE);

            // result value elements asign to buttons id
            ScrollView s = (ScrollView) findViewById(R.id.scrollView);
            LinearLayout ll = (LinearLayout) findViewById(R.id.mylinearLayout);
            // Clearing first makes a newly chosen wing replace the previous grid instead of adding
            // to it.
            ll.removeAllViews();

            // col value in for loop
            LinearLayout[] linear = new LinearLayout[3];
            // A fresh map per layout drops ids of tables from the previous wing.
            hm = new HashMap<String, Integer>();

            col = 3;
            row = totalButton / col;
            // Example: 7 tables give row = 2 and remButton = 1; 8 tables give row = 2 and
            // remButton = 2.
            remButton = totalButton - (row * col);

            int k = 0;

            // Fills columns top to bottom, left to right. With 7 tables, column 0 takes indexes 0
            // to 2 and columns 1 and 2 take two each. With 8, the first two columns take three and
            // the last takes two.
            for (int j = 0; j < col; j++) {
                linear[j] = new LinearLayout(getApplicationContext());
                linear[j].setOrientation(LinearLayout.VERTICAL);

                LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Equal weights split the row width evenly between the three columns.
                layoutparams.weight = 0.4f;
                linear[j].setLayoutParams(layoutparams);

                // A column that still has a leftover button gets one extra row for this pass only.
                if (remButton != 0) {
                    row = row + 1;
                }

                for (int i = 0; i < row; i++) {
                    try {
                        // k runs through data in order across all columns and reaches totalButton
                        // after the last column.
                        c = data.getJSONObject(k);

                        // Storing each json item in variable
                        tblname = c.getString("TableName");
                        tblid = c.getString("TableID");
                        tblstatus = c.getString("CurrentStatus");
                        tbldsc = c.getString("TableDesc");
                        tblisbilled = c.getString("IsBilled");

                        // creating new button
                        myButton = new Button(getApplicationContext());

                        //set button id and name
                        myButton.setTextColor(Color.BLACK);
                        myButton.setText("" + tbldsc);
                        // The description is both the button text and the hm key, so onClick can
                        // find the id from the text. A non-numeric TableID throws
                        // NumberFormatException, which this catch does not handle.
                        hm.put(tbldsc, Integer.parseInt(tblid));

                        // The task itself is the listener, so clicks read the hm built in this
                        // layout.
                        myButton.setOnClickListener(this);

                        // Table Color
                        //CurrentStatus Color Condition
                        if (tblstatus.equalsIgnoreCase("A")) {

                            // Available tables are green. For any other status, a billed count
                            // above zero takes priority and shows red even when the status is "O".
                            myButton.setBackgroundColor(Color.rgb(186, 255, 184)); // GREEN
                        } else {
                            // IsBilled must be an integer string here.
                            if (Integer.parseInt(tblisbilled) > 0) {
                                myButton.setBackgroundColor(Color.rgb(255, 138, 138)); //RED
                            } else if (tblstatus.equalsIgnoreCase("O")) {
                                myButton.setBackgroundColor(Color.rgb(156, 218, 235)); //BLUE
                            }
                        }
                        // *********** Param *********** //
                        LinearLayout.LayoutParams lparam = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

                        // Margins and the height below are raw pixel values, not dp, so they look
                        // smaller on denser screens.
                        lparam.setMargins(8, 8, 8, 8);

                        myButton.setHeight(170);

                        lparam.weight = 0.5f;

                        // LayoutParams set param variable in Myview
                        myButton.setLayoutParams(lparam);
                        // set font size
                        myButton.setTextSize(14);

                        // k advances only after a button is built. A table whose fields fail to
                        // parse is not counted and is read again by the next iteration.
                        k += 1;

                        //adding button in layout
                        linear[j].addView(myButton);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                //whether the total button is divided by no 3 or not
                if (remButton != 0) {
                    // Restores the base row count and uses up one leftover, so only the first
                    // remButton columns get the extra row.
                    row = row - 1;

                    remButton--;
                }
            }

            //add methods to diaplay on the screen
            for (int i = 0; i < 3; i++) {

                // All three columns are added even when the wing is empty, so an empty wing shows
                // an empty grid.
                ll.addView(linear[i]);
            }
        }

        /**
         * The action depends on the button's colour. Green opens SelectServer with the table name
         * and id, blue opens menucard_one in a cleared task, and red opens password_updateKotBot.
         * The colour checks must use the same rgb values that onPostExecute sets.
         */
        @Override
        public void onClick(View v) {
            Button b = (Button) v;
            if (!(b.getBackground() instanceof ColorDrawable)) return; // a status without a colour opens nothing
            ColorDrawable buttonColor = (ColorDrawable) b.getBackground();
            int colorId = buttonColor.getColor();
            // Example: a table with status "A" was given rgb(186, 255, 184), so it matches here
            // and opens SelectServer.
            if (colorId == Color.rgb(186, 255, 184)) {

                //start activity
                Intent intent = new Intent(getApplicationContext(), SelectServer.class);
                String tn = ((Button) v).getText().toString();
                String ti = hm.get(((Button) v).getText().toString()).toString();

                //creating bundle to pass values
                Bundle b2 = new Bundle();
                b2.putString("tblname", tn);
                b2.putSerializable("tblid", ti);

                // pass values
                intent.putExtras(b2);

                // call activity
                startActivity(intent);
            } else if (colorId == Color.rgb(156, 218, 235)) {

                //get values from button
                String tn = ((Button) v).getText().toString();

                Bundle b2 = new Bundle();
                b2.putString("tblname", tn);
                b2.putString("tblid", hm.get(((Button) v).getText().toString()).toString());

                Intent intent = new Intent(Wing_Layout_Activity.this, menucard_one.class);
                // These flags clear the whole task before menucard_one starts, so back from the
                // menu does not return to this screen.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtras(b2);
                startActivity(intent);
            }
            // This is a separate if, but the three colours are distinct, so a button matches at
            // most one branch.
            if (colorId == Color.rgb(255, 138, 138)) {

                //get values from button
                String tn = ((Button) v).getText().toString();

                //creating bundle to pass values
                Bundle b2 = new Bundle();
                b2.putString("tblname", tn);
                b2.putString("tblid", hm.get(((Button) v).getText().toString()).toString());

                //start activity
                Intent intent = new Intent(Wing_Layout_Activity.this, password_updateKotBot.class);

                // pass values
                intent.putExtras(b2);

                // call activity
                startActivity(intent);

            }
        }

    }
}
