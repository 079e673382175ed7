/*
 * Shows the bill for one table and records a payment against it under a chosen payment type.
 * header() sets the screen label and paymentTypeId() picks which type list to load. onCreate reads
 * the server address and login from shared preferences, then makes two blocking HTTP calls through
 * getJSONUrl: one fetches the payment types for the spinner and the other fetches the table's
 * bill. The credentials object jobj and the stored bill fields are reused when the Pay button
 * sends the transaction as a Volley GET request. A success reply plays a sound and opens a dialog
 * whose OK button returns to RestaurantView, and a reply of loginfailed opens the login screen.
 */
package com.zallavan.webotel.PaymentType;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fevziomurtekin.customprogress.Dialog;
import com.fevziomurtekin.customprogress.Type;
import com.mxn.soul.flowingdrawer_core.ElasticDrawer;
import com.mxn.soul.flowingdrawer_core.FlowingDrawer;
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
import java.util.Timer;
import java.util.TimerTask;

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

public class Complimentory extends AppCompatActivity {
    /**
     * Custom spinner view from the layout. This code never shows it; both Volley callbacks hide
     * it.
     */
    Dialog progressbar;
    TextView billamount,discount,amountpaid;
    Button Payment;
    /**
     * jobj holds the credentials sent as ObjUserCredentials with every request. jsonObject holds
     * the transaction most recently built by the Pay button.
     */
    JSONObject jsonObject,jobj;
    Spinner payment_type;
    EditText description;
    /**
     * The bill values are copied as strings from the bill reply in onCreate and sent back
     * unchanged with the payment. ID is the PaymentTypeID of the spinner row last selected and
     * stays null until a selection event fires.
     */
    String bill_amt,order_id,amt_paid,discount_bill,description_input,ID;
    MediaPlayer mp;
    Integer introle;
    private FlowingDrawer mDrawer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complimentory);
        // Allows network access on the main thread, which the blocking getJSONUrl calls below
        // need; without it Android throws NetworkOnMainThreadException.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        ActionBar supportActionBar=getSupportActionBar();
        supportActionBar.setHomeAsUpIndicator(R.drawable.ic_menu);
        supportActionBar.setDisplayHomeAsUpEnabled(true);
        progressbar = (Dialog) findViewById(R.id.progress);
        progressbar.settype(Type.SPINNER);
        progressbar.setdurationTime(100);
        mDrawer = (FlowingDrawer)findViewById(R.id.drawerlayout);
        // Coin sound that showCustomDialog plays when a payment succeeds.
        mp=MediaPlayer.create(Complimentory.this,R.raw.coin_dropping);
        mDrawer.setTouchMode(ElasticDrawer.TOUCH_MODE_BEZEL);
        // mDrawer is assigned above because the navigation click handler set up here toggles it.
        setupToolbar();
        setupMenu();
        billamount=(TextView)findViewById(R.id.bill_1);
        discount=(TextView)findViewById(R.id.discount);
        amountpaid=(TextView)findViewById(R.id.amt_paid);
        payment_type=(Spinner)findViewById(R.id.spinner_payment_type);
        description=(EditText)findViewById(R.id.description_edit);
        Payment=(Button)findViewById(R.id.pay_add);
        TextView txthead = (TextView) findViewById(R.id.header);
        // header() can be overridden, so a subclass can change this title; here it gives
        // Complimentory.
        txthead.setText(header());
        Bundle extras = getIntent().getExtras();
        // tblid must hold a numeric string, because the bill request parses it with
        // Integer.parseInt.
        final String tableId = extras.getString("tblid");
        String tblname = extras.getString("tblname");

        TextView head_tble = (TextView) findViewById(R.id.head_table);
        head_tble.setText(""+tblname);
        head_tble.setTextSize(14);

        SharedPreferences prefs = getApplicationContext().getSharedPreferences("MyPref1", Context.MODE_PRIVATE);//create SharedPreferances
        final String serverUrl = prefs.getString("SERVER_URL", null);//server address

        SharedPreferences prefs1 = getApplicationContext().getSharedPreferences("MyPref1", Context.MODE_PRIVATE);
        String userID = prefs1.getString("User", null);
        String userPwd = prefs1.getString("Password", null);

        SharedPreferences prefs2 = getApplicationContext().getSharedPreferences("MyPref1", Context.MODE_PRIVATE);
        String isPay = prefs2.getString("IsPay", null);
        // IsPay must be stored as a numeric string for Integer.valueOf to accept it.
        introle=Integer.valueOf(isPay);

        ImageView back = (ImageView)findViewById(R.id.back_tool);

        back.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

    //-------------------------------------------------------getpayment type----------------------------------------------------------------------------------
        List<HashMap<String, String>> list = new ArrayList<HashMap<String,String>>();
        HashMap<String,String> keyVal = null;

        keyVal = new HashMap<String, String>();
        keyVal.put("userid", userPwd);

        keyVal.put("userpassword", userID);
        list.add(keyVal);

        List<JSONObject> JSONlist = new ArrayList<JSONObject>();
        jobj = null;
        // The list holds one credentials map, so after the loop jobj is that single object. It is
        // URL-encoded into every request this screen makes.
        for(HashMap<String, String> map : list) {
            jobj = new JSONObject(map);
            JSONlist.add(jobj);
        }
        JSONArray jsArray = new JSONArray(); // no payment types if they can't be read

        try {
            // TypeID comes from paymentTypeId(), which is 0 here. If the call fails, getJSONUrl
            // returns an empty string, the JSONArray constructor throws, and jsArray stays empty.
            jsArray = new JSONArray(getJSONUrl("http://"+serverUrl+"/Adminwebservices/JSONRestaurant.asmx/JSONGetPaymentType?ObjUserCredentials="+
                    URLEncoder.encode(jobj.toString())+"&TypeID="+paymentTypeId()));


        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Row 0 of the spinner is a placeholder with PaymentTypeID 0, and server entry k sits at
        // row k+1. For example, two types from the server give three rows. The placeholder is
        // added only when k is 0, so an empty reply leaves the spinner with no rows at all.
        final ArrayList<HashMap<String, String>> MyArrList = new ArrayList<HashMap<String, String>>();
        for (int k = 0; k < jsArray.length(); k++) {

            JSONObject jb = null;
            try {
                jb = jsArray.getJSONObject(k);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                if (k == 0) {
                    HashMap<String, String> map = new HashMap<String, String>();

                    map.put("PaymentTypeID", String.valueOf(0));
                    map.put("Description", "--Select Type--");
                    MyArrList.add(map);

                }

                        HashMap<String, String> map = new HashMap<String, String>();

                        map.put("PaymentTypeID", jb.getString("PaymentTypeID"));
                        map.put("Description",jb.getString("Description"));
                        MyArrList.add(map);

                    } catch(JSONException e){
                        e.printStackTrace();
                    }
                }
        // Only each row's Description is shown. The id stays in MyArrList and is looked up by
        // position.
        SimpleAdapter simp = new SimpleAdapter(this, MyArrList,R.layout.by_payment_type_spinner,
                new String[]{"Description"}, new int[]{R.id.spin_pay_type});
        payment_type.setAdapter(simp);
        payment_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // position indexes MyArrList directly because the adapter was built from it.
                // Choosing the placeholder sets ID to 0, which the Pay button refuses.
                ID=(MyArrList.get(position).get("PaymentTypeID")).toString();
                String ID3=(MyArrList.get(position).get("Description")).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                Toast.makeText(Complimentory.this,"Your Selected :" + " " + "Nothing",Toast.LENGTH_SHORT).show();
            }
        });
        // ------------------------------------------ Data fetch for current order -----------------------------------------------
        JSONObject bill=null;
        try {
            // The four fields are read in order. A reply missing DiscountAmount therefore leaves
            // discount_bill and amt_paid null, even though order_id and bill_amt were already set.
            bill = new JSONObject(getJSONUrl("http://"+serverUrl+"/Adminwebservices/JSONRestaurant.asmx/JSONGetRestaurantBillData?ObjUserCredentials="+
                    URLEncoder.encode(jobj.toString())+"&TableID="+ Integer.parseInt(tableId)));
            order_id=bill.getString("OrderID");
            bill_amt=bill.getString("OrderAmount");
            discount_bill=bill.getString("DiscountAmount");
            amt_paid=bill.getString("TotalAmount");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The three shown amounts must all be present. Otherwise the user is sent to
        // RestaurantView with a message that the bill may already be settled.
        if(bill_amt!=null&&discount_bill!=null&&amt_paid!=null)
        {
            billamount.setText(""+bill_amt);
            discount.setText(""+discount_bill);
            amountpaid.setText(""+amt_paid);
        }
        else
        {
            Intent i=new Intent(getApplicationContext(),RestaurantView.class);
            startActivity(i);
            Toast.makeText(getApplicationContext(),"Sorry..!Please check bill has been settled already.",Toast.LENGTH_SHORT).show();
        }
        Payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The description is read at click time, so the latest typed text is sent.
                description_input=description.getText().toString();
                JSONArray jsArray1 = new JSONArray();
                // The loop body runs once. It builds one transaction in the jsonObject field from
                // the bill values loaded in onCreate and the current spinner choice.
                for(int j = 0; j < 1; j++) {
                    try {
                        jsonObject = new JSONObject();
                        jsonObject.put("OrderID", order_id);
                        jsonObject.put("Amount", bill_amt);
                        jsonObject.put("Discount", discount_bill);
                        jsonObject.put("TotalAmount", amt_paid);
                        jsonObject.put("PaymentTypeID",ID);
                        jsonObject.put("Description",description_input);
                        jsArray1.put(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    }
                // The request is sent only for a real type: a null ID means no selection event has
                // fired, and 0 is the placeholder row.
                if(ID!=null&&!ID.equals(String.valueOf(0)))
                {
                    final String serverUrl = prefs.getString("SERVER_URL", null);
                    HashMap<String, String> params = new HashMap<String, String>();

                    // Both the credentials and the transaction travel URL-encoded in the query
                    // string of a GET. params stays empty.
                    String newurl = ("http://" + serverUrl + "/Adminwebservices/JSONRestaurantpost.asmx/JSONRestaurantAcceptPaymentGet?" + "ObjUserCredentials=" + URLEncoder.encode(jobj.toString()) + "&ObjTransactionData=" + URLEncoder.encode(jsonObject.toString()));

                    CustomRequest jsonObjReq = new CustomRequest(com.android.volley.Request.Method.GET, newurl, params,
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    Log.e("success", response.toString());
                                    progressbar.setVisibility(View.GONE);
                                    try {
                                        String msg = response.getString("msg");
                                        if (msg.equals("loginfailed")) {
                                            Intent i = new Intent(getApplicationContext(), login.class);
                                            startActivity(i);
                                        } else if (msg.equals("failed")) {
                                            Toast.makeText(getApplicationContext(),
                                                    "Unsuccessfully Pay..!", Toast.LENGTH_SHORT).show();
                                        } else {
                                            showCustomDialog();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Any Volley failure is reported to the user as a network problem.
                            Log.e("error", error.toString());
                            progressbar.setVisibility(View.GONE);
                            Toast.makeText(Complimentory.this, "Network Problem!", Toast.LENGTH_SHORT).show();
                        }
                    });
                    //Adding the request to the queue
                    VolleyLibrary.getInstance(Complimentory.this).addToRequestQueue(jsonObjReq, "", false);

                }
                else
                {
                    Toast.makeText(getApplicationContext(),"Select Properly..!",Toast.LENGTH_LONG).show();
                }
            }
            // Success dialog: it plays the coin sound and shows my_dialog. OK returns to
            // RestaurantView and closes this activity.
            private void showCustomDialog()
            {
                ViewGroup viewGroup = (ViewGroup) findViewById(android.R.id.content);
                mp.start();
                final View dialogView = LayoutInflater.from(Complimentory.this).inflate(R.layout.my_dialog, viewGroup, false);
                AlertDialog.Builder builder = new AlertDialog.Builder(Complimentory.this);
                builder.setView(dialogView);
                final AlertDialog alertDialog = builder.create();
                alertDialog.show();
                // The timer closes the dialog after 25000 ms (25 seconds) and then cancels itself
                // so its thread ends. A dialog closed this way leaves the user on this screen.
                final Timer t = new Timer();
                t.schedule(new TimerTask() {

                    @Override
                    public void run()
                    {
                        alertDialog.dismiss();
                        t.cancel();
                    }
                },25000);
                Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);
                buttonOk.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        Intent i = new Intent(getApplicationContext(),RestaurantView.class);
                        startActivity(i);
                        finish();
                    }
                });
            }
        });
    }

    // ---------------------------------- Become link to string--------------------------------------------------------------------

    private String getJSONUrl(String url) {
        // Blocking GET that returns the body with its line breaks dropped. The body is read only
        // on status 200, so any other status gives an empty string, and an exception returns
        // whatever was read before it.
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
                BufferedReader reader = new BufferedReader(new
                        InputStreamReader(content));
                String line;
                while ((line = reader.readLine()) != null) {
                    str.append(line);
                }
            }
            // The body is also parsed as an object, only to detect msg loginfailed and open the
            // login screen. Array replies such as the payment type list fail this parse, which is
            // logged and ignored, and the body is still returned. The caller continues either way.
            JSONObject jj = new JSONObject(str.toString());
            String keystr = jj.getString("msg");
            if (keystr.equals("loginfailed")) {
                Intent i = new Intent(getApplicationContext(), login.class);
                startActivity(i);
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // query string carries the credentials, so only the path is logged
        Log.e("String :", url.toString().split("\\?")[0]);

        return str.toString();
    }
    /**
     * TypeID sent when loading payment types. It is 0 here and protected so a subclass can request
     * another set.
     */
    protected int paymentTypeId() {
        return 0;
    }
    /**
     * Title shown in the header view.
     */
    protected String header() {
        return "Complimentory";
    }
    @Override
    public void onBackPressed() {
        // Closes only this activity and returns to whichever screen started it.
        finish();
    }
    /**
     * The navigation icon toggles the flowing drawer, so mDrawer must be assigned before this
     * runs.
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
     * Reuses a menu fragment already in the container, such as one the FragmentManager restored
     * after recreation, so a second copy is never added.
     */
    private void setupMenu() {
        FragmentManager fm = getSupportFragmentManager();
        // Get the FragmentManager of Activity.
        NavigationMenuList_Second mMenuFragment = (NavigationMenuList_Second)fm.findFragmentById(R.id.id_container_menu);
        if (mMenuFragment == null) {
            mMenuFragment = new NavigationMenuList_Second();
            fm.beginTransaction().add(R.id.id_container_menu, mMenuFragment).commit();
        }

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu appear.
        return true;
    }

}
