/*
 * Shows the restaurant's tables as a grid of coloured buttons and routes a tap to the next
 * ordering screen based on the button's colour. onCreate builds the user-credential JSON in obj,
 * relaxes StrictMode, and calls ServicePassword on the main thread to copy server option flags
 * into several preference files. It then checks connectivity, sets up the drawer and toolbar, and
 * starts LoadButtons. LoadButtons fetches the table list in the background into the shared data
 * and totalButton fields, then lays the buttons out in three columns on the UI thread. The hm map
 * links each button's text to a table id for the click handler.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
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

/**
 * Needs "IsPay", "User", "Password" and "SERVER_URL" in the MyPref1 preferences; without "IsPay"
 * it skips the table grid and sends the user to Main2Activity instead.
 */
public class RestaurantView extends AppCompatActivity {

    /**
     * Written by LoadButtons.doInBackground and read in onPostExecute, so it holds the last table
     * list fetched.
     */
    JSONArray data = null;
    JSONObject c = null;
    /**
     * Credential JSON built in onCreate; ServicePassword and LoadButtons both URL-encode it into
     * their requests, so it must be set before either runs.
     */
    JSONObject obj;
    String tblname, tblid, tblstatus, tblisbilled, server_url, tbldsc;
    SharedPreferences pref;
    /**
     * Grid bookkeeping for onPostExecute: col is fixed at 3, row is buttons per column and
     * remButton is the leftover count spread over the first columns.
     */
    int totalButton, col, row, remButton;
    Handler mHandler;

    /**
     * Maps a button's visible text (TableDesc) to its TableID; filled in onPostExecute and looked
     * up in onClick.
     */
    HashMap<String, Integer> hm;
    Dialog progressbar;
    Integer introle;
    private FlowingDrawer mDrawer;
    private GoogleApiClient client2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sendsms);
        // Empties the shared ItemQuantityBean.passItem list each time this screen is created.
        ItemQuantityBean.passItem.clear();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.ic_menu);
        actionBar.setDisplayHomeAsUpEnabled(true);
        progressbar = (Dialog) findViewById(R.id.progress);
        progressbar.settype(Type.SPINNER);
        progressbar.setdurationTime(100);
        progressbar.show();
        // The handler must exist before m_Runnable.run(), because run() posts through mHandler
        // straight away.
        mHandler = new Handler();
        m_Runnable.run();

        SharedPreferences p1 = getApplicationContext().getSharedPreferences("MyPref1", MODE_PRIVATE);
        String User = p1.getString("User", null);
        String Password = p1.getString("Password", null);

        // The loop has one map, so obj ends up as the JSON of that single credential map.
        ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> mymap = new HashMap<String, String>();
        mymap.put("userid", Password);
        mymap.put("userpassword", User);
        mylist.add(mymap);
        List<JSONObject> list = new ArrayList<>();
        for (HashMap<String, String> map : mylist) {
            list.add(obj = new JSONObject(map));
        }
        // The permissive policy lets ServicePassword and getJSONUrl make their HTTP calls on the
        // main thread without NetworkOnMainThreadException.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        // Runs synchronously before any UI setup below and may already start the wing screen and
        // finish this one.
        ServicePassword();
        SharedPreferences wingsPassword = getApplicationContext().getSharedPreferences("MyPrefAccept",
                MODE_PRIVATE);
        // Read after ServicePassword, so it reflects any passAccept value just stored there.
        String passwordAccept = wingsPassword.getString("passAccept", null);
        SharedPreferences p = getApplicationContext().getSharedPreferences("MyPref1", MODE_PRIVATE);
        String role = p.getString("IsPay", null);
        // Without the "IsPay" flag none of the drawer, toolbar or table loading happens.
        if (role != null) {
            introle = Integer.valueOf(role);
            mDrawer = (FlowingDrawer) findViewById(R.id.drawerlayout);
            mDrawer.setTouchMode(ElasticDrawer.TOUCH_MODE_BEZEL);
            setupToolbar();
            setupMenu();
            boolean status = false;
            final ConnectivityManager connect = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo mwifi = connect.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mmobile = connect.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            // The dialog appears if either network type has no info object, or if both exist and
            // neither is connected; the non-short-circuit & and | evaluate both sides.
            boolean wifi = mwifi != null;
            boolean mobile = mmobile != null;

            if (wifi & mobile) {
                status = mwifi.isConnected() | mmobile.isConnected();
                if (!status) {
                    showInternetDialog();
                }
            } else {
                showInternetDialog();
            }
            ImageView back = (ImageView) findViewById(R.id.back_tool);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent iback = new Intent(getApplicationContext(), Main2Activity.class);
                    iback.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(iback);
                }
            });

            // The content root is handed to LoadButtons, which fills R.id.mylinearLayout once the
            // tables arrive.
            View view = getWindow().findViewById(android.R.id.content);
            new LoadButtons(view).execute();

        } else {
            // This activity is not finished here, so it stays on the back stack behind
            // Main2Activity.
            Intent login = new Intent(getApplicationContext(), Main2Activity.class);
            startActivity(login);
            Toast.makeText(getApplicationContext(), "Required credential are missing and please update settings",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows the no-connection dialog; the OK button opens the wireless settings and closes it, and
     * it otherwise closes by itself.
     */
    private void showInternetDialog() {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_internetdialog, viewGroup, false);
        final AlertDialog.Builder builder = new AlertDialog.Builder(RestaurantView.this);
        builder.setView(dialogView);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // The timer thread dismisses the dialog after 25000 ms and then cancels itself so the
        // thread does not linger.
        Timer t = new Timer();
        t.schedule(new TimerTask() {
            @Override
            public void run() {
                alertDialog.dismiss();
                t.cancel();
            }
        }, 25000);
        Button positive = (Button) dialogView.findViewById(R.id.buttonOk);
        positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new
                        Intent(Settings.ACTION_WIRELESS_SETTINGS));
                alertDialog.dismiss();
            }
        });

    }

    /**
     * Does no work besides rescheduling itself every 20000 ms; onDestroy removes it.
     */
    private final Runnable m_Runnable = new Runnable() {
        @Override
        public void run() {
            mHandler.postDelayed(m_Runnable, 20000);
        }
    };

    // Reads the software options from the server and stores the relevant flags in preferences
    private void ServicePassword() {
        try {
            SharedPreferences p1 = getApplicationContext().getSharedPreferences("MyPref1", MODE_PRIVATE);
            String server_url = p1.getString("SERVER_URL", null);
            // The whole response must parse as a JSON array; an empty or non-array body throws and
            // falls through to the outer catch with no flags stored.
            JSONArray jArr = new JSONArray(getJSONUrl("http://" + server_url + "/Adminwebservices/JSONRestaurant.asmx/JSONGetSoftwareOptions?" + "ObjUserCredentials=" + URLEncoder.encode(obj.toString())));
            // Each pass scans the full array for one option code; a record missing Code or
            // IsActive is skipped by its own catch without stopping the scan.
            for (int i = 0; i < jArr.length(); i++) {
                try {
                    JSONObject jObj = jArr.getJSONObject(i);
                    String code = jObj.getString("Code");
                    String isActive = jObj.getString("IsActive");

                    if (code.equals("IsShowWingInApp")) {
                        if (String.valueOf(true).equals(isActive)) {
                            Intent intent = new Intent(this, Wing_Layout_Activity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            // finish() does not return early, so the loops below and the rest of
                            // onCreate still run after the wing screen is started.
                            finish();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Stores "1" when IsActive is exactly "true" and "0" when it is exactly "false"; any
            // other value leaves the stored flag unchanged.
            for (int i = 0; i < jArr.length(); i++) {
                try {
                    JSONObject jObj = jArr.getJSONObject(i);
                    String code = jObj.getString("Code");
                    String isActive = jObj.getString("IsActive");

                    if (code.equals("IsShowPrintButtonInApp")) {
                        if (String.valueOf(true).equals(isActive)) {
                            SharedPreferences.Editor editor = getSharedPreferences("MyPrefPrintBill", MODE_PRIVATE).edit();
                            editor.putString("printbill", "1");
                            editor.commit();
                        } else if (code.equals("IsShowPrintButtonInApp")) {
                            if (String.valueOf(false).equals(isActive)) {
                                SharedPreferences.Editor editor = getSharedPreferences("MyPrefPrintBill", MODE_PRIVATE).edit();
                                editor.putString("printbill", "0");
                                editor.commit();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Same pattern as above, writing passAccept in MyPrefAccept.
            for (int i = 0; i < jArr.length(); i++) {
                try {
                    JSONObject jObj = jArr.getJSONObject(i);
                    String code = jObj.getString("Code");
                    String isActive = jObj.getString("IsActive");

                    if (code.equals("IsPasswordAcceptOrderOnPrintBill")) {
                        if (String.valueOf(true).equals(isActive)) {
                            SharedPreferences.Editor editor = getSharedPreferences("MyPrefAccept", MODE_PRIVATE).edit();
                            editor.putString("passAccept", "1");
                            editor.commit();
                        } else if (code.equals("IsPasswordAcceptOrderOnPrintBill")) {
                            if (String.valueOf(false).equals(isActive)) {
                                SharedPreferences.Editor editor = getSharedPreferences("MyPrefAccept", MODE_PRIVATE).edit();
                                editor.putString("passAccept", "0");
                                editor.commit();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Same pattern, writing discount in MyPrefDiscount.
            for (int i = 0; i < jArr.length(); i++) {
                try {
                    JSONObject jObj = jArr.getJSONObject(i);
                    String code = jObj.getString("Code");
                    String isActive = jObj.getString("IsActive");

                    if (code.equals("IsShowApplyDiscountInApp")) {
                        if (String.valueOf(true).equals(isActive)) {
                            SharedPreferences.Editor editor = getSharedPreferences("MyPrefDiscount", MODE_PRIVATE).edit();
                            editor.putString("discount", "1");
                            editor.commit();
                        } else if (code.equals("IsShowApplyDiscountInApp")) {
                            if (String.valueOf(false).equals(isActive)) {
                                SharedPreferences.Editor editor = getSharedPreferences("MyPrefDiscount", MODE_PRIVATE).edit();
                                editor.putString("discount", "0");
                                editor.commit();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Same pattern, writing passwordkot in MyPrefKOT.
            for (int i = 0; i < jArr.length(); i++) {
                try {
                    JSONObject jObj = jArr.getJSONObject(i);
                    String code = jObj.getString("Code");
                    String isActive = jObj.getString("IsActive");

                    if (code.equals("IsPasswordUpdateKOTBOT")) {
                        if (String.valueOf(true).equals(isActive)) {
                            SharedPreferences.Editor editor = getSharedPreferences("MyPrefKOT", MODE_PRIVATE).edit();
                            editor.putString("passwordkot", "1");
                            editor.commit();
                        } else if (code.equals("IsPasswordUpdateKOTBOT")) {
                            if (String.valueOf(false).equals(isActive)) {
                                SharedPreferences.Editor editor = getSharedPreferences("MyPrefKOT", MODE_PRIVATE).edit();
                                editor.putString("passwordkot", "0");
                                editor.commit();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Same pattern, writing UpdateKOTBOTOnPrintBill in the preference file named
            // IsPasswordUpdateKOTBOTOnPrintBill.
            for (int i = 0; i < jArr.length(); i++) {
                try {
                    JSONObject jObj = jArr.getJSONObject(i);
                    String code = jObj.getString("Code");
                    String isActive = jObj.getString("IsActive");

                    if (code.equals("IsPasswordUpdateKOTBOTOnPrintBill")) {
                        if (String.valueOf(true).equals(isActive)) {
                            SharedPreferences.Editor editor = getSharedPreferences("IsPasswordUpdateKOTBOTOnPrintBill", MODE_PRIVATE).edit();
                            editor.putString("UpdateKOTBOTOnPrintBill", "1");
                            editor.commit();
                        } else if (code.equals("IsPasswordUpdateKOTBOTOnPrintBill")) {
                            if (String.valueOf(false).equals(isActive)) {
                                SharedPreferences.Editor editor = getSharedPreferences("IsPasswordUpdateKOTBOTOnPrintBill", MODE_PRIVATE).edit();
                                editor.putString("UpdateKOTBOTOnPrintBill", "0");
                                editor.commit();
                            }
                        }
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
        // super is not called, so Back returns to Main2Activity with CLEAR_TOP instead of only
        // closing this screen.
        Intent restview = new Intent(getApplicationContext(), Main2Activity.class);
        restview.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(restview);
    }

    /**
     * Replaces the navigation click with a drawer toggle; mDrawer must already be assigned, as
     * onCreate does before calling this.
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
        NavigationMenuList_Second mMenuFragment = (NavigationMenuList_Second) fm.findFragmentById(R.id.id_container_menu);
        // A fragment already in the container, for example one restored after recreation, is
        // reused so the menu is never added twice.
        if (mMenuFragment == null) {
            fm.beginTransaction()
                    .add(R.id.id_container_menu, new NavigationMenuList_Second())
                    .commit();
        }
    }

    /**
     * Blocking GET that returns the body as one string, with line breaks dropped; on an IO error
     * it returns whatever was read so far, possibly "".
     */
    public String getJSONUrl(String url) {
        StringBuilder str = new StringBuilder();
        HttpClient client = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(url + "");
        try {
            HttpResponse response = client.execute(httpGet);
            StatusLine statusLine = response.getStatusLine();
            int statusCode = statusLine.getStatusCode();

            HttpEntity entity = response.getEntity();
            InputStream inputStream = entity.getContent();
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            while ((line = reader.readLine()) != null) {
                str.append(line);
            }
            // Only a body that is a JSON object with a "msg" of "loginfailed" opens the login
            // screen; array bodies throw here, are caught, and are still returned unchanged.
            JSONObject object = new JSONObject(str.toString());
            String message = object.getString("msg");
            if (message.equals("loginfailed")) {
                Intent loginme = new Intent(getApplicationContext(), login.class);
                startActivity(loginme);
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // the query string carries the user credentials, so only the path is logged
        Log.e("String :", url.split("\\?")[0]);
        return str.toString();
    }

    /**
     * Loads the table list off the UI thread and then builds the button grid; it is also the click
     * listener for every button it creates.
     */
    class LoadButtons extends AsyncTask<String, String, String> implements View.OnClickListener {
        private View view;

        public LoadButtons(View v) {
            view = v;
        }

        /**
         * Shows the same progress view that onCreate already showed; onPostExecute hides it.
         */
        protected void onPreExecute() {
            progressbar.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        /**
         * Leaves its output in the outer data and totalButton fields rather than returning it; the
         * null result is ignored.
         */
        protected String doInBackground(String... args) {
            try {
                SharedPreferences p1 = getApplicationContext().getSharedPreferences("MyPref1", MODE_PRIVATE);
                String server_url = p1.getString("SERVER_URL", null);
                // The fixed Wing value requests tables from all wings; if parsing fails, data and
                // totalButton keep their earlier values (0 on first load).
                data = new JSONArray(getJSONUrl("http://" + server_url + "/Adminwebservices/JSONRestaurant.asmx/JSONGetRestaurantTables?" + "ObjUserCredentials=" + URLEncoder.encode(obj.toString()) + "&Wing=--All_Wings--"));
                totalButton = data.length();

                Log.e("totalButton", "" + totalButton);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(String file_url) {
            progressbar.setVisibility(View.GONE);
            // An empty or failed load is treated like a connection problem, and three empty
            // columns are still added below.
            if (totalButton == 0) {
                showInternetDialog();
            }
            ScrollView scroll_view = findViewById(R.id.scrollView);
            LinearLayout layout = (LinearLayout) findViewById(R.id.mylinearLayout);
            // One vertical layout per column; all three are added to mylinearLayout at the end.
            LinearLayout L[] = new LinearLayout[3];
            hm = new HashMap<String, Integer>();

            // Example: 10 tables gives row 3 and remButton 1, so column 0 shows 4 buttons (indices
            // 0-3), column 1 shows 3 (4-6) and column 2 shows 3 (7-9).
            col = 3;
            row = totalButton / col;
            remButton = totalButton - (row * col);
            int count = 0, buttonsCount = 0;

            while (count < col) {
                L[count] = new LinearLayout(getApplicationContext());
                L[count].setOrientation(LinearLayout.VERTICAL);
                LinearLayout.LayoutParams paramsLinear = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                paramsLinear.weight = (float) 0.40;
                L[count].setLayoutParams(paramsLinear);

                // the first remButton columns get one extra button each
                if (remButton != 0) {
                    row = row + 1;
                }

                ArrayList<String> BTN = new ArrayList<String>();
                // buttonsCount runs on across columns, so the tables fill column 0 top to bottom,
                // then column 1, then column 2, in server order.
                for (int i = 0; i < row; i++) {
                    try {
                        c = data.getJSONObject(buttonsCount);
                        tblname = c.getString("TableName");
                        tblid = c.getString("TableID");
                        tblstatus = c.getString("CurrentStatus");
                        tbldsc = c.getString("TableDesc");
                        tblisbilled = c.getString("IsBilled");

                        Button button = new Button(getApplicationContext());
                        button.setTextColor(Color.BLACK);
                        button.setText(tbldsc + "");
                        // Buttons are identified by text, so two tables with the same TableDesc
                        // both map to whichever id was stored last.
                        hm.put(tbldsc, Integer.parseInt(tblid));
                        button.setOnClickListener(this);

                        // Order sets priority: status "A" wins over IsBilled, and IsBilled > 0
                        // wins over "O"; any other case gets no colour, which onClick then
                        // ignores.
                        if (tblstatus.equalsIgnoreCase("A")) {
                            button.setBackgroundColor(0xFFBAFFB8);
                        } else if (Integer.parseInt(tblisbilled) > 0) {
                            button.setBackgroundColor(0xFFFF8A8A);
                        } else if (tblstatus.equalsIgnoreCase("O")) {
                            button.setBackgroundColor(0xFF9CDAEB);
                        }
                        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        btnParams.setMargins(8, 8, 8, 8);
                        // Height and margins are in pixels and text size in sp, so the buttons
                        // look different sizes on different screen densities.
                        button.setHeight(170);
                        btnParams.weight = (float) 0.5;

                        button.setLayoutParams(btnParams);
                        button.setTextSize(14);
                        buttonsCount++;

                        L[count].addView(button);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Undoes the extra row and uses up one remainder, so only the first remButton
                // columns are one button longer.
                if (remButton != 0) {
                    row = row - 1;
                    remButton--;
                }
                count++;
            }
            int iflag = 0;
            while (iflag < 3) {
                layout.addView(L[iflag]);
                iflag++;
            }
        }

        /**
         * Chooses the next screen from the background colour set in onPostExecute, and finds the
         * table id through hm using the button text.
         */
        @Override
        public void onClick(View v) {
            Button btn = (Button) v;
            if (!(btn.getBackground() instanceof ColorDrawable)) return; // a status without a colour opens nothing
            ColorDrawable btn_color = (ColorDrawable) btn.getBackground();
            int color = btn_color.getColor();
            if (color == 0xFFBAFFB8) {//When table is vacant
                // A table with colour 0xFFBAFFB8 (status "A") goes to SelectServer; tblid is
                // stored as a Serializable String, unlike the other two branches.
                Intent sever = new Intent(getApplicationContext(), SelectServer.class);
                String stbl = btn.getText().toString();
                String tableId = hm.get(stbl).toString();
                Bundle tablenumber = new Bundle();
                tablenumber.putString("tblname", stbl);
                tablenumber.putSerializable("tblid", tableId);
                sever.putExtras(tablenumber);
                startActivity(sever);
                // Passing 0 and 0 turns off the transition animation.
                overridePendingTransition(0, 0);
            } else if (color == 0xFF9CDAEB) {   //When table is occupied and Print Bill is not generated
                String stbl = btn.getText().toString();
                Bundle tablenumber = new Bundle();
                tablenumber.putString("tblname", stbl);
                tablenumber.putString("tblid", hm.get(stbl).toString());
                Intent menu = new Intent(RestaurantView.this, menucard_one.class);
                // A table with colour 0xFF9CDAEB (status "O", not billed) opens the menu card;
                // CLEAR_TOP reuses an existing menucard_one on the stack.
                menu.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                menu.putExtras(tablenumber);
                startActivity(menu);
            }
            // This is a separate if, not an else-if, but the three colours differ, so at most one
            // branch runs for a tap.
            if (color == 0xFFFF8A8A) {  //when print bill is generated for table and we have to update kot bot
                String stbl = btn.getText().toString();
                String tableId = hm.get(stbl).toString();
                Bundle tablenumber = new Bundle();
                tablenumber.putString("tblname", stbl);
                tablenumber.putString("tblid", tableId);
                Intent printorder = new Intent(RestaurantView.this, password_updateKotBot.class);
                printorder.putExtras(tablenumber);
                startActivity(printorder);
                overridePendingTransition(0, 0);
            }
        }
    }
}
