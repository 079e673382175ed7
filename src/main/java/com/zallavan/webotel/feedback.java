/*
 * Loads the restaurant's feedback points from the back end, lists them for rating, and posts the
 * ratings together with the current table, order and date. onCreate reads the server address and
 * credentials from the MyPref1 preferences once and builds jobj from them. It then fills
 * feedbackList and hands that list to FeedBackAdapter. submit later reads each FeedbackData's
 * rating and description back from that same list. Both network calls go through getJSONUrl, a
 * blocking GET on the main thread, which opens the login screen when the back end answers
 * loginfailed.
 */
package com.zallavan.webotel;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.mxn.soul.flowingdrawer_core.ElasticDrawer;
import com.mxn.soul.flowingdrawer_core.FlowingDrawer;
import com.zallavan.webotel.Adapter.FeedBackAdapter;
import com.zallavan.webotel.BasePages.login;
import com.zallavan.webotel.BasicOrder.NavigationMenuList_Second;
import com.zallavan.webotel.BasicOrder.RestaurantView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class feedback extends AppCompatActivity {
    private FlowingDrawer mDrawer;
    /**
     * Filled once by onCreate, shown through the adapter, and walked by submit, which sends one
     * point per entry in list order.
     */
    List<FeedbackData> feedbackList = new ArrayList<FeedbackData>();
    /**
     * Credentials object built once in onCreate and re-sent unchanged as ObjUserCredentials by
     * every request.
     */
    JSONObject jobj;
    String serverUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // Lets network calls run on the main thread; without this policy the synchronous
        // getJSONUrl calls would raise NetworkOnMainThreadException.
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
        // Adds the menu fragment only when the container is empty, so a recreated activity, whose
        // fragments are restored, does not stack a second menu.
        if (fm.findFragmentById(R.id.id_container_menu) == null) {
            fm.beginTransaction().add(R.id.id_container_menu, new NavigationMenuList_Second()).commit();
        }

        SharedPreferences prefs = getApplicationContext().getSharedPreferences("MyPref1", MODE_PRIVATE);
        serverUrl = prefs.getString("SERVER_URL", null);
        HashMap<String, String> map = new HashMap<String, String>();
        // The user id is read from the Password key and the password from the User key; the login
        // test shows login storing them that way round, so these reads must stay paired with it.
        map.put("userid", prefs.getString("Password", null));
        map.put("userpassword", prefs.getString("User", null));
        jobj = new JSONObject(map);

        ((TextView) findViewById(R.id.tv_dob_2)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerFragment().show(getFragmentManager(), "datePicker");
            }
        });

        try {
            // An empty reply, from a non-200 status or a failed request, makes new JSONArray
            // throw; the catch leaves feedbackList empty, so the screen shows no points instead of
            // crashing.
            JSONArray array = new JSONArray(getJSONUrl("http://" + serverUrl + "/Adminwebservices/JSONRestaurant.asmx/JSONGetRestaurantFeedbackPoints?ObjUserCredentials="
                    + URLEncoder.encode(jobj.toString())));
            for (int k = 0; k < array.length(); k++) {
                JSONObject json = array.getJSONObject(k);
                feedbackList.add(new FeedbackData(json.getInt("PointsID"), 0, json.getString("Name"),
                        json.getBoolean("IsActive"), json.getBoolean("IsDescriptive"), ""));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ((ListView) findViewById(R.id.list_feedback)).setAdapter(new FeedBackAdapter(this, R.layout.listdesign_feedback, feedbackList));

        ((Button) findViewById(R.id.submit_feedback)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        SharedPreferences prefId = getSharedPreferences("MyPrefID", MODE_PRIVATE);
        JSONObject master = new JSONObject();
        JSONArray points = new JSONArray();
        try {
            // org.json's put removes a key whose value is null, so a missing MyPrefID or
            // MyPrefDate entry leaves that field out of the master object.
            master.put("TableID", prefId.getString("table_id", null));
            master.put("OrderID", prefId.getString("order_id", null));
            master.put("Date", getSharedPreferences("MyPrefDate", MODE_PRIVATE).getString("Date", null));
            for (FeedbackData data : feedbackList) {
                JSONObject point = new JSONObject();
                point.put("PointsID", String.valueOf(data.getPointsID()));
                // The int cast truncates a fractional rating, so 3.5 stars is sent as "3".
                point.put("Rating", String.valueOf((int) data.getRatingStar()));
                point.put("Description", data.getDescroption());
                points.put(point);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String msg = "";
        try {
            // All three parts are URL-encoded into one GET query; an empty reply or one without
            // msg throws JSONException, leaving msg as the empty string, so the else branch
            // reports failure.
            msg = new JSONObject(getJSONUrl("http://" + serverUrl + "/Adminwebservices/JSONRestaurantpost.asmx/JSONRestaurantFeedbackGet?ObjUserCredentials="
                    + URLEncoder.encode(jobj.toString()) + "&ObjMasterData=" + URLEncoder.encode(master.toString())
                    + "&ObjTransactionData=" + URLEncoder.encode(points.toString()))).getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (msg.equals("success")) {
            Toast.makeText(getApplicationContext(), "Feedback saved", Toast.LENGTH_SHORT).show();
            startActivity(new Intent(getApplicationContext(), RestaurantView.class));
            finish();
        } else if (!msg.equals("loginfailed")) {
            Toast.makeText(getApplicationContext(), "Feedback not saved", Toast.LENGTH_SHORT).show();
        }
    }

    private String getJSONUrl(String url) {
        StringBuilder str = new StringBuilder();
        HttpClient client = new DefaultHttpClient();
        try {
            HttpResponse response = client.execute(new HttpGet(url));
            // Only a 200 reply fills str; any other status leaves it empty, and the method returns
            // an empty string.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String line;
                while ((line = reader.readLine()) != null) {
                    str.append(line);
                }
            }
            // Checks every reply for a loginfailed object. Replies that are JSON arrays, such as
            // the feedback point list, and empty strings throw here and are swallowed by the
            // catch, so only object replies can trigger the redirect.
            if (new JSONObject(str.toString()).getString("msg").equals("loginfailed")) {
                startActivity(new Intent(getApplicationContext(), login.class));
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Logs only the part before '?', which keeps the encoded credentials and data of the query
        // out of the log.
        Log.e("String :", url.split("\\?")[0]);
        return str.toString();
    }
}
