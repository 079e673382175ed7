/*
 * Shows the sales report as a list of menu, quantity and amount rows, with a total below. onCreate
 * sets up the toolbar and side menu, adds a non-selectable header row built from the row layout,
 * and rebuilds the saved credentials. It then fetches JSONGetRestaurantSalesReport through
 * getJSONUrl, a blocking GET that the relaxed StrictMode policy allows on the main thread. Each
 * reply row is copied into a map keyed by the Constants column names, and its amount is added to a
 * BigDecimal running total.
 */
package com.zallavan.webotel.PaymentType;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.mxn.soul.flowingdrawer_core.ElasticDrawer;
import com.mxn.soul.flowingdrawer_core.FlowingDrawer;
import com.zallavan.webotel.BasePages.login;
import com.zallavan.webotel.BasicOrder.NavigationMenuList_Second;
import com.zallavan.webotel.Constants;
import com.zallavan.webotel.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class sales_report extends AppCompatActivity {
    private FlowingDrawer mDrawer;
    ListView listView;
    TextView totalView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_report);
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_menu);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawer.toggleMenu();
            }
        });
        mDrawer = (FlowingDrawer) findViewById(R.id.drawerlayout);
        mDrawer.setTouchMode(ElasticDrawer.TOUCH_MODE_BEZEL);
        FragmentManager fm = getSupportFragmentManager();
        // Adds the side menu once; a restored fragment is reused after recreation.
        if (fm.findFragmentById(R.id.id_container_menu) == null) {
            fm.beginTransaction().add(R.id.id_container_menu, new NavigationMenuList_Second()).commit();
        }
        ImageView back = (ImageView) findViewById(R.id.back_tool);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = (ListView) findViewById(R.id.list_sales);
        totalView = (TextView) findViewById(R.id.total_sales);

        // from and to pair up by position: each Constants key fills the view id at the same index
        // in sales_report_row.
        String[] from = new String[]{Constants.FIRST_COLUMN, Constants.SECOND_COLUMN, Constants.THIRD_COLUMN};
        int[] to = new int[]{R.id.column_menu, R.id.column_qty, R.id.column_amount};
        // The same row layout serves as the header, filled with the column names. Inflating
        // against listView with attach false gives it list layout parameters.
        View header = getLayoutInflater().inflate(R.layout.sales_report_row, listView, false);
        ((TextView) header.findViewById(R.id.column_menu)).setText(Constants.FIRST_COLUMN);
        ((TextView) header.findViewById(R.id.column_qty)).setText(Constants.SECOND_COLUMN);
        ((TextView) header.findViewById(R.id.column_amount)).setText(Constants.THIRD_COLUMN);
        // false makes the header unselectable; it sits outside rows, so the adapter data holds
        // only report lines.
        listView.addHeaderView(header, null, false);

        SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref1", MODE_PRIVATE);
        HashMap<String, String> map = new HashMap<String, String>();
        // "Password" holds the user id and "User" the password, as login stored them.
        map.put("userid", pref.getString("Password", null));
        map.put("userpassword", pref.getString("User", null));
        JSONObject jobj = new JSONObject(map);

        // Stays empty when the request or the parse fails, leaving only the header and "Total: 0".
        ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
        BigDecimal total = BigDecimal.ZERO;
        try {
            JSONArray array = new JSONArray(getJSONUrl("http://" + pref.getString("SERVER_URL", null)
                    + "/Adminwebservices/JSONRestaurant.asmx/JSONGetRestaurantSalesReport?ObjUserCredentials=" + URLEncoder.encode(jobj.toString())));
            // A missing key ends the loop early; rows read before it stay in the list and in the
            // total.
            for (int k = 0; k < array.length(); k++) {
                JSONObject json = array.getJSONObject(k);
                HashMap<String, String> row = new HashMap<String, String>();
                row.put(Constants.FIRST_COLUMN, json.getString("Menu"));
                row.put(Constants.SECOND_COLUMN, json.getString("Quantity"));
                row.put(Constants.THIRD_COLUMN, json.getString("Amount"));
                rows.add(row);
                // Summed with BigDecimal so decimals stay exact: amounts "120.50" and "79.50" give
                // 200.00.
                total = total.add(new BigDecimal(json.getString("Amount")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The header was added before setAdapter, which older Android versions require.
        listView.setAdapter(new SimpleAdapter(this, rows, R.layout.sales_report_row, from, to));
        // toPlainString prints the sum without exponent notation.
        totalView.setText("Total: " + total.toPlainString());
    }

    /**
     * Blocking GET that returns the body only for a 200 reply and "" otherwise. A normal report
     * reply is an array, so the object parse used to detect "loginfailed" throws and is ignored. A
     * "loginfailed" object reply opens login, and the array parse in onCreate then fails, leaving
     * the list empty.
     */
    private String getJSONUrl(String url) {
        StringBuilder str = new StringBuilder();
        HttpClient client = new DefaultHttpClient();
        try {
            HttpResponse response = client.execute(new HttpGet(url));
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String line;
                while ((line = reader.readLine()) != null) {
                    str.append(line);
                }
            }
            if (new JSONObject(str.toString()).getString("msg").equals("loginfailed")) {
                startActivity(new Intent(getApplicationContext(), login.class));
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Logs only the path before "?", keeping the credentials in the query out of the log.
        Log.e("String :", url.split("\\?")[0]);
        return str.toString();
    }
}
