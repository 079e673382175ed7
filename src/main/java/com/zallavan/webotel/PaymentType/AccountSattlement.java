/*
 * Settles a table's bill against a restaurant account. onCreate makes three blocking GETs through
 * getJSONUrl on the main thread. Payment types and payment accounts fill two spinners, each headed
 * by a placeholder with id 0, and the bill data for the table named in the launching intent fills
 * the amount fields and the order ID. The spinner listeners keep the chosen IDs in fields that the
 * Pay button reads; when both hold real selections, it sends one transaction object through a
 * Volley request. A success answer plays a sound and shows a dialog whose OK button returns to
 * RestaurantView, and the toolbar icon opens a flowing side drawer holding the navigation menu
 * fragment.
 */
package com.zallavan.webotel.PaymentType;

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

import com.android.volley.Request;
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
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountSattlement extends AppCompatActivity {

    TextView billamount,discount,amountpaid;
    JSONObject jobj;
    JSONObject jsonObject;
    private FlowingDrawer mDrawer;
    MediaPlayer mp;
    /**
     * ID and ID1 hold the selected payment type ID and account code. They are "0" while a
     * placeholder is chosen and null before any selection; the bill strings are taken from the
     * bill-data response.
     */
    String ID,ID1,description1,bill_amt,discount_bill,amt_paid,description_input;
    Integer introle;
    Button Payment;
    Spinner payment_type, account_select;
    String order_id;
    EditText description;
    /**
     * Custom progress view from the layout; both Volley callbacks hide it once the settlement
     * request ends.
     */
    Dialog progressbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_sattlement);
        // Needed because the three getJSONUrl calls further down run inside onCreate on the main
        // thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.ic_menu);
        actionBar.setDisplayHomeAsUpEnabled(true);

        progressbar = (Dialog) findViewById(R.id.progress);
        progressbar.settype(Type.SPINNER);
        progressbar.setdurationTime(100);

        SharedPreferences sp_login = getApplicationContext().getSharedPreferences("MyPref1", MODE_PRIVATE);
        String lock_status = sp_login.getString("IsPay", null);
        introle=Integer.valueOf(lock_status);
        // Created up front and only started in showCustomDialog, after a settlement has succeeded.
        mp = MediaPlayer.create(this, R.raw.coin_dropping);
        mDrawer = (FlowingDrawer) findViewById(R.id.drawerlayout);
        mDrawer.setTouchMode(ElasticDrawer.TOUCH_MODE_BEZEL);
        setupToolbar();
        setupMenu();

        billamount=(TextView)findViewById(R.id.bill_1);
        discount=(TextView)findViewById(R.id.discount);
        amountpaid=(TextView)findViewById(R.id.amt_paid);

        payment_type=(Spinner)findViewById(R.id.spinner_payment_type);
        account_select=(Spinner)findViewById(R.id.spinner_room_select);
        description=(EditText)findViewById(R.id.description_edit);
        Payment=(Button)findViewById(R.id.pay_add);

        TextView add=(TextView)findViewById(R.id.header);
        add.setText("Account Settlement");

        // The launching intent must carry tblid and tblname: tblid is parsed with Integer.parseInt
        // for the bill-data query, and tblname becomes the table header.
        Bundle extras1 = getIntent().getExtras();
        String tableid = extras1.getString("tblid");
        String tablename = extras1.getString("tblname");
        TextView head_table = (TextView) findViewById(R.id.head_table);
        head_table.setText(""+tablename);
        head_table.setTextSize(14);

        SharedPreferences sp_reg_url =
                getApplicationContext().getSharedPreferences("MyPref1",MODE_PRIVATE);

        String strURL = sp_reg_url.getString("SERVER_URL",null);

        SharedPreferences sp_reg =  getApplicationContext().getSharedPreferences("MyPref1",MODE_PRIVATE);
        String username = sp_reg.getString("User",null);
        String password = sp_reg.getString("Password", null);

        ImageView back = (ImageView) findViewById(R.id.back_tool);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });


        ArrayList<HashMap<String,String>>array_list=new ArrayList<>();
        HashMap<String,String> user = new HashMap<>();
        user.put("userid",password);
        user.put("userpassword",username);
        array_list.add(user);
        List<JSONObject> jsonList = new ArrayList<>();

        // Starts empty, so if the payment-type response cannot be parsed the loop below runs zero
        // times and the spinner gets an empty list.
        JSONArray jsonArray = new JSONArray(); // no payment types if they can't be read
        jobj = null;
        for(HashMap<String, String> map : array_list) {
            jobj = new JSONObject(map);
            jsonList.add( jobj );
        }

        try {
            // getJSONUrl returns an empty string on a failed request, and new JSONArray then
            // throws, leaving jsonArray at its empty start value.
            jsonArray = new JSONArray(getJSONUrl("http://" + strURL + "/Adminwebservices/JSONRestaurant.asmx/JSONGetPaymentType?ObjUserCredentials=" +
                    URLEncoder.encode(jobj.toString())+ "&TypeID=3"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ArrayList<HashMap<String, String>> MyArrList = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> map;
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject c = null;
            try {
                c = jsonArray.getJSONObject(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                // The placeholder is added only on the first pass, so it heads the list only when
                // the server sent at least one type: two types give three entries with the
                // placeholder at index 0, while zero types give an empty spinner.
                if(i==0)
                {
                    map = new HashMap<String, String>();
                    map.put("PaymentTypeID", String.valueOf(0));
                    map.put("Description", "--Select Type--");
                    MyArrList.add(map);
                }
                map = new HashMap<String, String>();

                map.put("PaymentTypeID", c.getString("PaymentTypeID"));

                map.put("Description", c.getString("Description"));

                MyArrList.add(map);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The adapter is built over MyArrList itself and shows only Description, so a spinner
        // position is also an index into MyArrList.
        SimpleAdapter ADAhere = new SimpleAdapter(AccountSattlement.this, MyArrList, R.layout.by_payment_type_spinner,
                new String[]{"Description"}, new int[]{R.id.spin_pay_type});

        payment_type.setAdapter(ADAhere);
        payment_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Picking the placeholder stores "0", which the Pay button rejects just like a
                // missing selection.
                ID = MyArrList.get(i).get("PaymentTypeID").toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                Toast.makeText(AccountSattlement.this, "Your Selected : Nothing", Toast.LENGTH_SHORT).show();
            }
        });

        try {
            jsonArray = new JSONArray(getJSONUrl("http://" + strURL + "/Adminwebservices/JSONRestaurant.asmx/JSONGetRestaurantPaymentAccounts?ObjUserCredentials=" +
                    URLEncoder.encode(jobj.toString())));
        } catch (JSONException e) {
            e.printStackTrace();
            // Without this reset, jsonArray would still hold the payment types, because the
            // constructor throws before assigning, and the account spinner would be built from
            // them.
            jsonArray = new JSONArray(); // no accounts if they can't be read
        }

        ArrayList<HashMap<String, String>> MyArrList1 = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> map1;
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject c = null;
            try {
                c = jsonArray.getJSONObject(i);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                // Same placeholder rule as for payment types, keyed by AccountCode and
                // AccountName: present only when at least one account arrived.
                if(i==0)
                {
                    map1 = new HashMap<String, String>();
                    map1.put("AccountCode", String.valueOf(0));
                    map1.put("AccountName", "--Select Type--");
                    MyArrList1.add(map1);
                }
                map1 = new HashMap<String, String>();

                map1.put("AccountCode", c.getString("AccountCode"));

                map1.put("AccountName", c.getString("AccountName"));

                MyArrList1.add(map1);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        SimpleAdapter ADAhere1 = new SimpleAdapter(AccountSattlement.this, MyArrList1, R.layout.by_payment_type_spinner_account,
                new String[]{"AccountName"}, new int[]{R.id.spin_pay_type_acc});

        account_select.setAdapter(ADAhere1);
        account_select.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Position i maps straight into MyArrList1; the code goes into the transaction as
                // AccountID, and the name is kept alongside it.
                ID1 = MyArrList1.get(i).get("AccountCode").toString();
                description1 = MyArrList1.get(i).get("AccountName").toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                Toast.makeText(AccountSattlement.this, "Your Selected : Nothing", Toast.LENGTH_SHORT).show();
            }
        });
        // Stays null if the request or parse fails, which leaves order_id and the three amount
        // strings null as well.
        JSONObject bill = null;
        try {
            bill = new JSONObject(getJSONUrl("http://" + strURL + "/Adminwebservices/JSONRestaurant.asmx/JSONGetRestaurantBillData?ObjUserCredentials=" +
                    URLEncoder.encode(jobj.toString()) + "&TableID=" + Integer.parseInt(tableid)));
            order_id = bill.getString("OrderID");
            bill_amt = bill.getString("OrderAmount");
            discount_bill = bill.getString("DiscountAmount");
            amt_paid = bill.getString("TotalAmount");

        }  catch (JSONException e) {
            e.printStackTrace();
        }
        // All three amounts must be present for the bill to count as open; otherwise the user is
        // sent to RestaurantView with a message that the bill may already be settled.
        if(bill_amt!= null && discount_bill!= null && amt_paid!= null){
        billamount.setText(""+bill_amt);
        discount.setText(""+discount_bill);
        amountpaid.setText(""+amt_paid);}else {
            Intent intent = new Intent(getApplicationContext(), RestaurantView.class);
            startActivity(intent);
            Toast.makeText(getApplicationContext(),"Sorry..!" + "Please check bill has been settled already",Toast.LENGTH_SHORT).show();
        }
        Payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                description_input=description.getText().toString();

                JSONArray jsonArray = new JSONArray();
                // The loop runs once and builds the single transaction in the field jsonObject,
                // which is the object sent below; the jsonArray only collects it.
                for (int i = 0; i < 1; i++) {
                    try {

                        jsonObject = new JSONObject();
                        jsonObject.put("OrderID", order_id);
                        jsonObject.put("Amount", bill_amt);
                        jsonObject.put("Discount", discount_bill);
                        jsonObject.put("TotalAmount",amt_paid);
                        // org.json's put with a null value leaves the key out, so before any
                        // selection PaymentTypeID or AccountID is missing; the check below keeps
                        // such an object from being sent.
                        jsonObject.put("PaymentTypeID", ID);
                        jsonObject.put("Description",description_input );
                        jsonObject.put("AccountID", ID1);

                        jsonArray.put(jsonObject);

                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                }
                // Both spinners must hold a real entry: null means no selection event has happened
                // yet, and "0" means the placeholder.
                if (ID != null && !ID.equals(String.valueOf(0)) && ID1 != null && !ID1.equals(String.valueOf(0))) {
                    SharedPreferences sp_reg = getApplicationContext().getSharedPreferences("MyPref1", MODE_PRIVATE);
                    String strURL = sp_reg.getString("SERVER_URL", null);
                    HashMap<String, String> map = new HashMap<String, String>();
                    StringBuilder urlBuilderGetPost = new StringBuilder();
                    urlBuilderGetPost = urlBuilderGetPost.append("http://" + strURL + "/Adminwebservices/JSONRestaurantpost.asmx/JSONRestaurantAcceptPaymentAccountSettlement?ObjUserCredentials=");
                    urlBuilderGetPost.append(URLEncoder.encode(jobj.toString()));
                    urlBuilderGetPost.append("&ObjTransactionData=").append(URLEncoder.encode(jsonObject.toString()));

                    // Sent as a GET with an empty parameter map; all data travels in the query
                    // string, with the credentials and the transaction each URL-encoded as JSON.
                    CustomRequest jsObjRequest = new CustomRequest(Request.Method.GET, urlBuilderGetPost.toString(), map,
                            new Response.Listener<JSONObject>() {

                                @Override
                                public void onResponse(JSONObject response) {

                                    Log.e("success", response.toString());
                                    progressbar.setVisibility(View.GONE);
                                    try {
                                        // Any msg other than loginfailed and failed counts as
                                        // success; a response without msg ends in the
                                        // JSONException branch with nothing shown.
                                        String msg = response.getString("msg");
                                        if (msg.equals("loginfailed")) {
                                            Intent intent = new Intent(getApplicationContext(), login.class);
                                            startActivity(intent);
                                        } else if (msg.equals("failed")) {
                                            Toast.makeText(getApplicationContext(),"Unsuccessfully Account Sattlement..!",Toast.LENGTH_SHORT).show();
                                        } else {
                                            showCustomDialog();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // Popup error
                                    Log.e("error", error.toString());
                                    progressbar.setVisibility(View.GONE);
                                    Toast.makeText(AccountSattlement.this, "Network Problem!", Toast.LENGTH_SHORT).show();
                                }
                            });
                    // Volley runs the request asynchronously, so this click handler returns at
                    // once and the listeners above handle the outcome later.
                    VolleyLibrary.getInstance(AccountSattlement.this).addToRequestQueue(jsObjRequest, "", false);
                    // added requested object in request queue
                } else {
                    Toast.makeText(getApplicationContext(), "Select Properly..!", Toast.LENGTH_LONG).show();
                }
            }
            // Plays the coin sound and shows the my_dialog layout. The dialog ends either on its
            // own after the timer or through OK, which also leaves this screen.
            private void showCustomDialog() {

                ViewGroup viewGroup = findViewById(android.R.id.content);

                mp.start();


                View dialogView = LayoutInflater.from(AccountSattlement.this).inflate(R.layout.my_dialog, viewGroup, false);
                //Now we need an AlertDialog.Builder object

                AlertDialog.Builder builder = new AlertDialog.Builder(AccountSattlement.this);

                //setting the view of the builder to our custom view that we already inflated
                builder.setView(dialogView);

                //finally creating the alert dialog and displaying it
                final AlertDialog alertDialog = builder.create();

                alertDialog.show();
                // The Timer thread fires once after 25000 ms, dismisses the dialog and cancels
                // itself so the thread ends; pressing OK earlier does not cancel it.
                final Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        alertDialog.dismiss();
                        timer.cancel(); // stops the timer
                    }
                }, 25000); // delay - will execute after 25 sec.

                Button buttonOk = (Button) dialogView.findViewById(R.id.buttonOk);

                buttonOk.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {

                        alertDialog.dismiss();

                        // After a settlement the user returns to the table view, and finish
                        // removes this screen so Back cannot reopen the settled bill.
                        Intent intent = new Intent(getApplicationContext(), RestaurantView.class);
                        startActivity(intent);
                        finish();

                    }
                });
            }
        });

    }



    /**
     * Makes a blocking GET and returns the body as one string, with lines joined and no
     * separators, since readLine drops line endings. A non-200 status or an I/O failure yields an
     * empty or partial string. It also tries to read the body as a JSON object and opens the login
     * page when msg is loginfailed; for array responses that parse throws and is caught, so the
     * body is still returned unchanged.
     */
    private String getJSONUrl(String url) {
        InputStream inputStream = null;

        // create HttpClient
        DefaultHttpClient httpclient = new DefaultHttpClient();

        // Making HTTP request
        // Prepare a request object
        HttpGet httpGet = new HttpGet(String.valueOf(url));

        // Execute the request
        HttpResponse response;
        StringBuilder stringBuilder = new StringBuilder();

        try {
            response = httpclient.execute(httpGet);
            // Only a 200 response is read; any other status leaves stringBuilder empty.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                HttpEntity httpEntity = response.getEntity();
                inputStream = httpEntity.getContent();
                BufferedReader bReader = new BufferedReader(new InputStreamReader(inputStream));
                String line = null;
                while ((line = bReader.readLine()) != null) {
                    stringBuilder.append(line);
                }
            }

            // Go back to login if the credentials were rejected
            JSONObject jObj = new JSONObject(stringBuilder.toString());
            String LoginStatusString = jObj.getString("msg");
            if (LoginStatusString.equals("loginfailed")) {
                Intent intent = new Intent(getApplicationContext(), login.class);
                startActivity(intent);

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

        // Callers parse this string themselves, so an empty result makes their JSONArray or
        // JSONObject constructor throw, and they catch that.
        return stringBuilder.toString();
    }

    @Override
    public void onBackPressed() {
        finish();
    }
    /**
     * Reinstalls the toolbar as the action bar and binds its navigation icon to the drawer;
     * mDrawer is read only when the icon is tapped, so it is already set by then.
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
     * The fragment is added only when the container has none yet, so when the fragment manager has
     * already restored one a second copy is not stacked on top.
     */
    private void setupMenu() {
        FragmentManager fm = getSupportFragmentManager();
        NavigationMenuList_Second mMenuFragment = (NavigationMenuList_Second) fm.findFragmentById(R.id.id_container_menu);
        if (mMenuFragment == null) {
            mMenuFragment = new NavigationMenuList_Second();
            fm.beginTransaction().add(R.id.id_container_menu, mMenuFragment).commit();
        }
    }
    /**
     * Inflates menu_main into the action bar; returning true makes the menu show.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

}
