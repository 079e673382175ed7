/*
 * Shows the bill for one restaurant table and sends bill-related commands to the restaurant
 * server. onCreate reads the server address, bill-print option and role from shared preferences.
 * It builds a credentials JSON object and fetches the bill summary and line items with blocking
 * GETs through getJSONUrl, adding one row per item to a TableLayout. The buttons then act on that
 * state: payment opens the cashier screen, discount opens a popup that fetches limits and submits
 * the entered discount, and print and KOT queue Volley requests. tableId, jobj and billprintOption
 * are set in onCreate and read by every later handler, so onCreate must run before any of them.
 */
package com.zallavan.webotel.BasicOrder;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.balysv.materialripple.MaterialRippleLayout;
import com.fevziomurtekin.customprogress.Dialog;
import com.fevziomurtekin.customprogress.Type;
import com.mxn.soul.flowingdrawer_core.ElasticDrawer;
import com.mxn.soul.flowingdrawer_core.FlowingDrawer;
import com.zallavan.webotel.BasePages.login;
import com.zallavan.webotel.PaymentType.Cashier;
import com.zallavan.webotel.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;


/**
 * The activity is its own View.OnClickListener only for the KOT button, which is wired at the end
 * of onCreate and handled by the onClick override at the bottom.
 */
public class printBill extends AppCompatActivity implements View.OnClickListener{
    Bundle bundle;
    /**
     * mytotal and myorder come from the bill-data response, and mytotal is what the payment button
     * passes on. amt holds the Amount of the item row being built.
     */
    String tableId,s1,mytotal,myorder,amt;
    TextView  validation_discount,header_dis;
    Button payment,btnapply,btnClosePopup,discount,getkot;
    MaterialRippleLayout materialRippleLayout,materialRippleLayout_kot;
    /**
     * Both are parsed from preference strings in onCreate. A billprintOption of 1 is the only
     * value that makes the print-bill button visible.
     */
    Integer introle,billprintOption;
    private PopupWindow pwindo;
    Button getPrint;
    /**
     * The credentials object built once in onCreate and URL-encoded into every request's
     * ObjUserCredentials parameter.
     */
    JSONObject jobj;
    /**
     * Holds the Rate of the most recently parsed item and is compared against 5 to decide whether
     * the plus button appears.
     */
    int comparerate;
    ImageButton imageButton,Bill_gone,Kot_gone;
    /**
     * number1 is the discount limit and number2 is the entered discount, both parsed when Apply is
     * tapped.
     */
    long number1,number2;
    EditText discount_edit;
    String str_discount,rate,qty,item;
    ImageView refresh;
    Dialog progressbar;
    /**
     * Filled from the discount-data response in initiatePopupWindow and copied into JsonObj2 when
     * a discount is applied.
     */
    String order_id,valueToCompare,discount_id,order_amt;
    JSONObject data1,JsonObj2,jsonObject;
    private SharedPreferences prefs;
    String line=null;
    String result=null;
    InputStream is=null;
    private String prefName = "report";
    private FlowingDrawer mDrawer;
    String server_url;
    SharedPreferences.Editor edit;
    HttpClient httpclient;
    HttpPost httppost;
    HttpResponse response;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_bill);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        ActionBar actionbar = getSupportActionBar();
        actionbar.setHomeAsUpIndicator(R.drawable.ic_menu);


        progressbar= (Dialog) findViewById(R.id.progress);
        progressbar.settype(Type.SPINNER);
        progressbar.setdurationTime(100);


        final TableLayout getTable = (TableLayout) findViewById(R.id.tb);


        payment = (Button) findViewById(R.id.pay_button);
        refresh=(ImageView)findViewById(R.id.refresh);
        refresh.setVisibility(View.VISIBLE);
        imageButton = (ImageButton)findViewById(R.id.plus_button);
        getPrint=(Button)findViewById(R.id.print_bill);
        materialRippleLayout =(MaterialRippleLayout)findViewById(R.id.ripple_print);
        materialRippleLayout_kot =(MaterialRippleLayout)findViewById(R.id.ripple2);
        discount = (Button)findViewById(R.id.button_discount);

        payment.setVisibility(View.INVISIBLE);
        discount.setVisibility(View.INVISIBLE);
        imageButton.setVisibility(View.INVISIBLE);

        // The server address is read again before each later request, so every URL uses the value
        // stored at that moment.
        android.content.SharedPreferences prefs = getApplicationContext().getSharedPreferences("MyPref1",MODE_PRIVATE);
        server_url = prefs.getString("SERVER_URL", null);
        /**
         * Print Bill Options
         */
        android.content.SharedPreferences prefs_billprint = getApplicationContext().getSharedPreferences("MyPrefPrintBill",MODE_PRIVATE);
        String billprint = prefs_billprint.getString("printbill", null);
        // Requires the stored preference to be an integer string, because Integer.valueOf throws
        // otherwise. The bill-print controls start visible only for value 1 and invisible for any
        // other value.
        billprintOption=Integer.valueOf(billprint);
        if(billprintOption==1){
            getPrint.setVisibility(View.VISIBLE);
            materialRippleLayout.setVisibility(View.VISIBLE);
        }else {
            getPrint.setVisibility(View.INVISIBLE);
            materialRippleLayout.setVisibility(View.INVISIBLE);
        }


        // permitAll lets the synchronous getJSONUrl calls below run on the main thread. Android
        // from Honeycomb on would otherwise throw NetworkOnMainThreadException on those calls.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }



        // The launching intent must carry "tblid" and "tblname". tableId has to be an integer
        // string, since every request URL runs it through Integer.parseInt.
        bundle= getIntent().getExtras();
        tableId   = bundle.getString("tblid");
        s1 = bundle.getString("tblname");


        TextView text_table = (TextView)findViewById(R.id.head_table);
        text_table.setVisibility(View.VISIBLE);
        text_table.setText(s1 + "");
        text_table.setTextSize(14);
        actionbar.setDisplayHomeAsUpEnabled(true);

        /**
         * Sharedpreferences Introle Value
         */

        android.content.SharedPreferences prefs1 = getApplicationContext().getSharedPreferences("MyPref1", MODE_PRIVATE);
        String my_role = prefs1.getString("IsPay", null);
        // Role 1 shows payment, and role 2 shows discount while hiding payment. Role 3 hides both,
        // and any other value hides payment. Discount was made invisible above, so role 2 is the
        // only value that shows it.
        introle=Integer.valueOf(my_role);
        if(introle==1){
            payment.setVisibility(View.VISIBLE);
        }
        else if (introle==2) {
            discount.setVisibility(View.VISIBLE);
            payment.setVisibility(View.INVISIBLE);

        }
        else if (introle==3) {
            discount.setVisibility(View.INVISIBLE);
            payment.setVisibility(View.INVISIBLE);
        }else{
            payment.setVisibility(View.INVISIBLE);
        }

        mDrawer = (FlowingDrawer)findViewById(R.id.drawerlayout);
        mDrawer.setTouchMode(ElasticDrawer.TOUCH_MODE_BEZEL);

        // setupToolbar sets the toolbar again and gives the navigation icon a click that toggles
        // the flowing drawer.
        setupToolbar();
        setupMenu();
        android.content.SharedPreferences prefs2 = getApplicationContext().getSharedPreferences("MyPref1", MODE_PRIVATE);
        String user = prefs2.getString("User", null);
        String password = prefs2.getString("Password", null);


        // A one-entry list of one map; the loop below therefore runs once, leaving jobj as the
        // JSON form of that map.
        ArrayList<HashMap<String, String>> parameters = new ArrayList<>();
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("userid",password);
        param.put("userpassword",user);
        parameters.add(param);
        JSONObject jsonObject;

        ArrayList<JSONObject> dataset = new ArrayList< JSONObject>();
        for(HashMap<String,String> hashmap: parameters) {
            dataset.add(jsonObject = new JSONObject(hashmap));
            jobj=jsonObject;
        }

        try {
            // If the GET fails or the body is not 200, getJSONUrl returns an empty string, and the
            // JSONException is caught. mytotal and myorder then stay null, which the check below
            // handles.
            JSONObject jsonRootObject = new JSONObject(getJSONUrl("http://"+server_url+"/Adminwebservices/JSONRestaurant.asmx/JSONGetRestaurantBillData?ObjUserCredentials=" + URLEncoder.encode(jobj.toString()) + "&TableID=" + Integer.parseInt(tableId)));
            mytotal=jsonRootObject.getString("TotalAmount");
            myorder=jsonRootObject.getString("OrderID");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Both fields are null only when the summary could not be read. They become "0", so the
        // text views show "0.00" and "0", and RestaurantView is started.
        if(mytotal==null && myorder==null)
        {
            mytotal=String.valueOf(0);
            myorder=String.valueOf(0);
            Intent i = new Intent(getApplicationContext(),RestaurantView.class);
            startActivity(i);
        }
        TextView txt=(TextView)findViewById(R.id.total_id);
        TextView orderid=(TextView)findViewById(R.id.order_id);
        // ".00" is appended as text, so a TotalAmount of "250" is shown as "250.00".
        txt.setText(mytotal+".00");
        txt.setTextColor(0xFF196F3D);
        orderid.setText(myorder+"");
        orderid.setTextColor(0xFF922B21);
        RelativeLayout RlayMid = (RelativeLayout)findViewById(R.id.ll1);
        TextView rs_symbol=(TextView)findViewById(R.id.rs);
        rs_symbol.setText(getResources().getString(R.string.rs) + "");
        // Header row of four bold columns (Item, Qty, Rate, Amount), inserted at index 0 so item
        // rows follow it.
        TableRow header = new TableRow(this);
        LinearLayout.LayoutParams lp = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.weight = 0.4f;
        header.setGravity(Gravity.CENTER_HORIZONTAL);
        header.setLayoutParams(lp);
        header.setBackgroundColor(Color.TRANSPARENT);
        header.setPadding(4, 4, 4, 4);
        TextView Item = new TextView(getApplicationContext());
        Item.setLayoutParams(lp);
        Item.setTextColor(0xFF0071BB);
        Item.setBackgroundColor(0xFFD9D9D9);
        Item.setHeight(80);
        Item.setTextSize(17);

        TextView qty_id = new TextView(this);
        qty_id.setTextColor(0xFF0071BB);
        qty_id.setBackgroundColor(0xFFD9D9D9);
        qty_id.setHeight(80);
        qty_id.setTextSize(17);
        TextView rateid_id = new TextView(this);
        rateid_id.setGravity(Gravity.RIGHT);

        rateid_id.setBackgroundColor(0xFFD9D9D9);
        rateid_id.setTextColor(0xFF0071BB);
        rateid_id.setHeight(80);
        rateid_id.setTextSize(17);
        TextView AmtH_id = new TextView(this);
        AmtH_id.setGravity(Gravity.END);

        AmtH_id.setBackgroundColor(0xFFD9D9D9);
        AmtH_id.setTextColor(0xFF0071BB);
        AmtH_id.setHeight(80);
        AmtH_id.setTextSize(17);
        Item.append(" Item");
        Item.setTypeface(null, Typeface.BOLD);
        qty_id.append("Qty");
        qty_id.setTypeface(null, Typeface.BOLD);
        rateid_id.append("   Rate");
        rateid_id.setTypeface(null, Typeface.BOLD);
        AmtH_id.append("  Amount ");
        AmtH_id.setTypeface(null, Typeface.BOLD);
        header.addView(Item);
        header.addView(qty_id);
        header.addView(rateid_id);
        header.addView(AmtH_id);
        getTable.addView(header,0);
        try {
            // Fetches the item list as a JSON array. Each element must have Menu, Quantity, Rate
            // and Amount strings.
            JSONArray jsonMainNode = new JSONArray(getJSONUrl("http://"+server_url+"/Adminwebservices/JSONRestaurant.asmx/JSONGetRestaurantBillTransactions?ObjUserCredentials=" + URLEncoder.encode(jobj.toString()) + "&TableID=" + Integer.parseInt(tableId)));
            for (int i = 0; i < jsonMainNode.length(); i++) {

                try {
                    JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                    item =jsonChildNode.getString("Menu");
                    qty = jsonChildNode.getString("Quantity");
                    rate = jsonChildNode.getString("Rate");
                    amt = jsonChildNode.getString("Amount");
                    // Rate is parsed with Integer.parseInt, so it must be a whole-number string.
                    // Only JSONException is caught around it.
                    comparerate = Integer.parseInt(rate);
                    // Any single item with a rate of 5 or less is enough to show the plus button
                    // and hide print. For example, rates "120" and "5" give comparerate 5 on the
                    // second row, which triggers this branch.
                    if (comparerate <=5) {
                        imageButton.setVisibility(View.VISIBLE);
                        getPrint.setVisibility(View.INVISIBLE);
                        materialRippleLayout.setVisibility(View.INVISIBLE);
                    }
                    // The listener is set again on every iteration with the same body, so the last
                    // one set is the one used. Tapping plus restores the print button only when
                    // billprintOption is 1.
                    imageButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(billprintOption==1){
                                imageButton.setVisibility(View.INVISIBLE);
                                getPrint.setVisibility(View.VISIBLE);
                                materialRippleLayout.setVisibility(View.VISIBLE);
                            }else{
                                getPrint.setVisibility(View.INVISIBLE);
                                materialRippleLayout.setVisibility(View.INVISIBLE);
                            }
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The row is built from the item, qty, rate and amt fields, which hold the most
                // recently parsed values.
                TableRow row = new TableRow(this);
                row.setPadding(0, 5, 0, 5);
                LinearLayout.LayoutParams lp_new = new TableRow.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                row.setLayoutParams(lp_new);
                row.setGravity(Gravity.CENTER_HORIZONTAL);
                lp_new.weight = 0.4f;
                TextView menu = new TextView(getApplicationContext());
                menu.setLayoutParams(lp_new);

                menu.setTextSize(15);

                menu.setMinHeight(80);
                menu.setMinWidth(150);

                menu.setTextColor(Color.BLACK);
                menu.setPadding(15, 3, 0, 3);
                TextView qty_txt = new TextView(this);
                qty_txt.setTextSize(15);

                qty_txt.setTextColor(Color.BLACK);

                qty_txt.setPadding(0, 3, 0, 3);
                TextView rate_txt = new TextView(this);
                rate_txt.setGravity(Gravity.END);

                rate_txt.setTextSize(15);

                rate_txt.setTextColor(Color.BLACK);
                rate_txt.setPadding(0, 3, 0, 3);
                TextView amt_txt = new TextView(this);
                amt_txt.setGravity(Gravity.END);
                amt_txt.setTextSize(15);

                amt_txt.setTextColor(Color.BLACK);
                amt_txt.setPadding(0, 3, 0, 3);
                menu.append(item);
                qty_txt.append("   " + qty);
                rate_txt.append("   " + rate);
                amt_txt.append("   " + amt + "  ");

                row.addView(menu);
                row.addView(qty_txt);
                row.addView(rate_txt);
                row.addView(amt_txt);
                // Index i + 1 places item i just after the header, so the first item goes to
                // position 1.
                getTable.addView(row, i + 1);
                RlayMid.setBackgroundResource(R.drawable.table_lines);
                row.setBackgroundResource(R.drawable.table_lines);
            }}catch(JSONException e){
            e.printStackTrace();
        }

        ImageView tbtn_back = (ImageView)findViewById(R.id.back_tool);
        tbtn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(),RestaurantView.class);
                // CLEAR_TOP brings an existing RestaurantView to the front and removes activities
                // above it, instead of stacking a new copy.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);

            }
        });

        discount.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                initiatePopupWindow();
            }
        });
        payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(getApplicationContext(),Cashier.class);
                Bundle extras = new Bundle();
                extras.putString("tblid", tableId);
                extras.putString("tblname",s1);
                // The cashier screen receives the total as the "amt" extra, next to the same table
                // id and name this screen was given.
                extras.putString("amt",mytotal);
                i.putExtras(extras);
                startActivity(i);


            }
        });
        getkot=(Button)findViewById(R.id.kot_bot);
        // Routes KOT taps to this activity's onClick(View) at the end of the file.
        getkot.setOnClickListener(printBill.this);



        getPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                GetPrint();
            }
        });

        // Refresh is the only way back after a send: GetPrint and onClick hide their buttons with
        // GONE. KOT always returns here, while print returns only when billprintOption is 1.
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(billprintOption==1){
                    getkot.setVisibility(View.VISIBLE);
                    materialRippleLayout_kot.setVisibility(View.VISIBLE);
                    getPrint.setVisibility(View.VISIBLE);
                    materialRippleLayout.setVisibility(View.VISIBLE);
                }else{
                    getkot.setVisibility(View.VISIBLE);
                    materialRippleLayout_kot.setVisibility(View.VISIBLE);
                    getPrint.setVisibility(View.INVISIBLE);
                    materialRippleLayout.setVisibility(View.INVISIBLE);
                }

            }
        });

    }

    /**
     * Asks the server to print the bill for this table. The print button and its ripple are hidden
     * with GONE until refresh shows them again, so the request is not sent twice by repeated taps.
     * The response's "msg" decides the toast: "success" shows a top-aligned long toast, and any
     * other value shows a short error.
     */
    private void GetPrint() {

        progressbar.show();
        refresh.setVisibility(View.VISIBLE);

        getPrint.setVisibility(View.GONE);
        materialRippleLayout.setVisibility(View.GONE);

        JSONObject obj = null;
        try {
            obj = new JSONObject(tableId);
            obj.put(tableId,bundle);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        android.content.SharedPreferences prefs = getApplicationContext().getSharedPreferences("MyPref1", MODE_PRIVATE);
        server_url = prefs.getString("SERVER_URL", null);
        HashMap<String,String> map = new HashMap<>();
        // A GET with the encoded credentials and the table id as ObjTableID. No request body is
        // sent, because the map is empty.
        String stringurl = "http://"+server_url+"/Adminwebservices/JSONRestaurantpost.asmx/JSONRestaurantPrintOrderGet?ObjUserCredentials="+ URLEncoder.encode(jobj.toString())+"&ObjTableID="+ Integer.parseInt(tableId);
        CustomRequest jsonObjReq = new CustomRequest(Request.Method.GET,stringurl,
                map, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("success", response.toString());
                // The progress view is hidden on both success and error, so it never stays on
                // screen after the request ends.
                progressbar.setVisibility(View.GONE);

                try {

                    String msg = response.getString("msg");

                    if (msg.equals("success")) {
                        Toast toast = Toast.makeText(getApplicationContext(), "Bill Printing..", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.TOP, 0, 0);
                        toast.show();
                    }
                    else {
                        Toast.makeText(printBill.this, "printing Error..", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", error.toString());
                progressbar.setVisibility(View.GONE);
                Toast.makeText(printBill.this, "Network Problem!", Toast.LENGTH_SHORT).show();
            }
        });

        VolleyLibrary.getInstance(printBill.this).addToRequestQueue(jsonObjReq, "", false);

    }

    /**
     * Fetches discount limits synchronously for the table, then shows a focusable popup of 600 by
     * 850 pixels for entering a discount. discount_id "0" labels the field in rupees and any other
     * type labels it as a percentage. Apply checks the entry against ValueToCompare and, if it is
     * within the limit, sends the discount. A "loginfailed" reply opens login, "failed" shows a
     * toast, and any other reply restarts this activity so the bill is reloaded.
     */
    private void initiatePopupWindow() {
        android.content.SharedPreferences prefs = getApplicationContext().getSharedPreferences("MyPref1", MODE_PRIVATE);
        server_url = prefs.getString("SERVER_URL", null);
        String stringurl = "http://"+server_url+"/Adminwebservices/JSONRestaurant.asmx/JSONGetDiscountData?ObjUserCredentials="+ URLEncoder.encode(jobj.toString())+"&TableID="+ Integer.parseInt(tableId);
        try {
            JSONObject jsonRootObject = new JSONObject(getJSONUrl(stringurl));
            // If this fetch fails, these fields keep their earlier values or stay null. A null
            // discount_id then throws at the equals check and is caught by the outer handler.
            order_id=jsonRootObject.getString("OrderID");
            valueToCompare=jsonRootObject.getString("ValueToCompare");
            discount_id=jsonRootObject.getString("DiscountTypeID");
            order_amt=jsonRootObject.getString("OrderAmount");
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.screen_popup,
                    (ViewGroup) findViewById(R.id.popup_element));
            btnClosePopup = (Button) layout.findViewById(R.id.cancel_btn);
            discount_edit=(EditText)layout.findViewById(R.id.enter_discount);
            validation_discount=(TextView)layout.findViewById(R.id.valid_tv);
            header_dis=(TextView)layout.findViewById(R.id.discount_form);

            if(discount_id.equals("0"))
            {
                header_dis.setText("Discount In  "+getResources().getString( R.string.rs ));
            }
            else {
                header_dis.setText("Discount In  %");
            }
            pwindo = new PopupWindow(layout, 600, 850, true);

            pwindo.showAtLocation(layout, Gravity.CENTER, 0, 0);
            // The popup is already showing when a null limit sends the user to RestaurantView.
            if(valueToCompare!=null) {
                validation_discount.setText("<="+valueToCompare);
            }
            else {
                Intent i = new Intent(getApplicationContext(),RestaurantView.class);
                startActivity(i);
            }

            btnapply= (Button) layout.findViewById(R.id.apply_btn);
            btnapply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    str_discount = discount_edit.getText().toString();
                    progressbar.show();
                    try {
                        // number1 is parsed first, so an unparseable limit skips number2 as well
                        // and lands in the catch.
                        number1 = Long.parseLong(valueToCompare);
                        number2 = Long.parseLong(str_discount);
                    } catch (NumberFormatException e) {
                        // Long.MAX_VALUE is larger than any real limit. For example, with limit
                        // "10", an entry of "8" is sent, while "12", "" or "abc" get the toast
                        // below.
                        number2 = Long.MAX_VALUE; // no whole number to compare: refused below
                    }
                    if(number2<=number1) {
                        // The loop runs exactly once and only builds the transaction payload.
                        for (int i = 0; i < 1; i++) {
                            try {
                                JsonObj2 = new JSONObject();
                                JsonObj2.put("OrderID",order_id);
                                JsonObj2.put("DiscountTypeID",discount_id);
                                JsonObj2.put("ValueToCompare",valueToCompare);
                                JsonObj2.put("DiscountAmount",str_discount);
                                JsonObj2.put("OrderAmount",order_amt);
                                JsonObj2.put("Description",order_amt);
                            } catch (JSONException e) {
                                e.printStackTrace();

                            }
                        }
                        android.content.SharedPreferences prefs = getApplicationContext().getSharedPreferences("MyPref1", MODE_PRIVATE);
                        server_url = prefs.getString("SERVER_URL", null);
                        HashMap<String, String> map = new HashMap<>();

                        // The payload travels as the URL-encoded ObjTransactionData query
                        // parameter of a GET, not as a request body.
                        String stringurl = "http://"+server_url+"/Adminwebservices/JSONRestaurantpost.asmx/JSONRestaurantApplyDiscountGet?ObjUserCredentials="+ URLEncoder.encode(jobj.toString())+"&ObjTransactionData="+ URLEncoder.encode(JsonObj2.toString());

                        CustomRequest jsonObjReq = new CustomRequest(Request.Method.GET,stringurl, map,
                                new Response.Listener<JSONObject>() {
                                    @Override
                                    public void onResponse(JSONObject response) {
                                        Log.e("success", response.toString());
                                        progressbar.setVisibility(View.GONE);
                                        try {

                                            String msg = response.getString("msg");

                                            // A "loginfailed" reply opens the login screen.
                                            // "failed" only shows a toast, and every other msg
                                            // value counts as success.
                                            if (msg.equals("loginfailed")) {
                                                Intent i = new Intent(getApplicationContext(),login.class);
                                                startActivity(i);
                                            }else if(msg.equals("failed")){
                                                Toast.makeText(getApplicationContext(), "Unsuccessfully Discount Applied..!", Toast.LENGTH_SHORT).show();

                                            }else {
                                                Toast.makeText(getApplicationContext(), "Successfully Discount Applied..!", Toast.LENGTH_SHORT).show();
                                                // Reuses this activity's own intent with the same
                                                // table extras, calling finish before startActivity.
                                                // The new instance reruns onCreate and fetches the
                                                // bill with the discount applied.
                                                Intent intent = getIntent();
                                                Bundle extras = new Bundle();
                                                extras.putString("tblid", tableId);
                                                extras.putString("tblname",s1);
                                                intent.putExtras(extras);
                                                finish();
                                                startActivity(intent);

                                            }

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    }
                                }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.e("error", error.toString());
                                progressbar.setVisibility(View.GONE);
                                Toast.makeText(printBill.this, "Network Problem!", Toast.LENGTH_SHORT).show();
                            }
                        });

                        VolleyLibrary.getInstance(printBill.this).addToRequestQueue(jsonObjReq, "", false);
                    }
                    else{
                        // The progress view shown at the start of the tap is hidden here, because
                        // no request is sent on this path.
                        progressbar.setVisibility(View.GONE);
                        Toast.makeText(getApplicationContext(), "Please enter below : " +valueToCompare, Toast.LENGTH_SHORT).show();
                    }

                }
            });
            btnClosePopup.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Dismisses the popup only. Fields set by the discount fetch keep their values
                    // until the next time the popup opens.
                    pwindo.dismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Blocking GET that returns the response body as one string, with lines joined without
     * separators. The body is read only for status 200, so any other status returns "". The body
     * is also parsed as a JSON object whose "msg" of "loginfailed" opens the login screen. Array
     * bodies, such as the item list, or bodies without "msg" throw a JSONException here that is
     * caught and logged. The body is still returned unchanged.
     */
    private String getJSONUrl(String url) {
        StringBuilder str = new StringBuilder();
        DefaultHttpClient client = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(String.valueOf(url));
        try
        {
            HttpResponse response = client.execute(httpGet);
            StatusLine statusLine = response.getStatusLine();
            int statusCode = statusLine.getStatusCode();
            if (statusCode == HttpStatus.SC_OK)
            { // Download OK
                HttpEntity entity = response.getEntity();
                InputStream content = entity.getContent();
                BufferedReader reader = new BufferedReader(new
                        InputStreamReader(content));
                String line;
                // readLine strips line endings, so a body spread over several lines is
                // concatenated directly.
                while ((line = reader.readLine()) != null)
                {
                    str.append(line);
                }
            }
            JSONObject jsonsession = new JSONObject(str.toString());
            String session = jsonsession.getString("msg");
            // The login screen is started, but the body is still returned to the caller, which
            // goes on parsing it.
            if (session.equals("loginfailed")) {
                Intent i = new Intent(getApplicationContext(), login.class);
                startActivity(i);
            }
        }
        catch (ClientProtocolException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The query string carries the user credentials, so only the path is logged
        Log.e("String :", url.split("\\?")[0]);
        return str.toString();
    }

    /**
     * super is not called, so Back never just finishes this screen. It always returns to
     * RestaurantView with CLEAR_TOP, the same as the toolbar back icon.
     */
    @Override
    public void onBackPressed() {

        Intent i = new Intent(getApplicationContext(),RestaurantView.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);

    }

    /**
     * Runs after onCreate's own toolbar setup, so the navigation icon and drawer-toggle click set
     * here are the ones in effect.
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
     * The menu fragment is added only when the container is empty. When the activity is recreated
     * and the fragment manager restores the fragment, it is found here and no second copy is
     * added.
     */
    private void setupMenu() {
        FragmentManager fm = getSupportFragmentManager();
        NavigationMenuList_Second mMenu = (NavigationMenuList_Second)fm.findFragmentById(R.id.id_container_menu);

        if(mMenu == null) {
            mMenu = new NavigationMenuList_Second();
            fm.beginTransaction()
                    .add(R.id.id_container_menu, mMenu)
                    .commit();
        }
    }

    /**
     * Handles the KOT button alone, the only view that registers the activity as its listener. It
     * follows the same pattern as GetPrint, but calls the KOT/BOT print endpoint and hides the KOT
     * button until refresh. A "msg" of "success" shows a top-aligned "K.O.T Printing.." toast.
     */
    @Override
    public void onClick(View v) {
        progressbar.show();
        refresh.setVisibility(View.VISIBLE);
        getkot.setVisibility(View.GONE);
        materialRippleLayout_kot.setVisibility(View.GONE);
        JSONObject obj = null;
        try {
            obj = new JSONObject(tableId);
            obj.put(tableId,bundle);
        } catch (JSONException e) {
            e.printStackTrace();

        }

        android.content.SharedPreferences prefs = getApplicationContext().getSharedPreferences("MyPref1", MODE_PRIVATE);
        server_url = prefs.getString("SERVER_URL", null);
        HashMap<String,String> map = new HashMap<>();
        // Same query shape as the bill print: encoded credentials plus the table id parsed as an
        // integer.
        String stringurl = "http://"+server_url+"/Adminwebservices/JSONRestaurantpost.asmx/JSONRestaurantPrintKotBotGet?ObjUserCredentials="+ URLEncoder.encode(jobj.toString())+"&ObjTableID="+ Integer.parseInt(tableId);
        CustomRequest jsonObjReq = new CustomRequest(Request.Method.GET,stringurl,
                map, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("success", response.toString());
                progressbar.setVisibility(View.GONE);

                try {

                    String msg = response.getString("msg");
                    if (msg.equals("success")) {
                        Toast toast = Toast.makeText(getApplicationContext(), "K.O.T Printing..", Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.TOP, 0, 0);
                        toast.show();
                    }
                    else {
                        Toast.makeText(printBill.this, "printing Error..", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", error.toString());
                progressbar.setVisibility(View.GONE);
                Toast.makeText(printBill.this, "Network Problem!", Toast.LENGTH_SHORT).show();
            }
        });

        // Queued the same way as the bill-print and discount requests, with the same tag and flag.
        // The result arrives in the listeners above.
        VolleyLibrary.getInstance(printBill.this).addToRequestQueue(jsonObjReq, "", false);
    }


}
