/*
 * Splits a table's bill into one cash payment and one card payment. onCreate reads the table from
 * the intent and rebuilds the saved credentials. It then loads the cash types, the card types and
 * the bill through getJSONUrl, a blocking GET that the relaxed StrictMode policy lets run on the
 * main thread. While the cash field changes, the card amount is kept at total minus cash. pay
 * checks the choices and amounts, builds two payment lines and sends them through CustomRequest on
 * the shared Volley queue; a success reply plays a sound and shows a dialog that returns to
 * RestaurantView.
 */
package com.zallavan.webotel.PaymentType;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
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

public class MultiplePayment extends AppCompatActivity {
    private FlowingDrawer mDrawer;
    /**
     * Each spinner's position indexes the matching list in cashTypes or cardTypes, because its
     * adapter is built from that same list.
     */
    Spinner cashType, cardType;
    EditText cashAmount;
    TextView cardAmount;
    ArrayList<HashMap<String, String>> cashTypes, cardTypes;
    /**
     * Filled from the bill reply; amt_paid is the amount to settle and stays null when the bill
     * could not be read.
     */
    String order_id, bill_amt, discount_bill, amt_paid, serverUrl;
    JSONObject jobj;
    /**
     * Coin sound played when the payment succeeds.
     */
    MediaPlayer mp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multiple_payment);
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
        // Adds the side-menu fragment only once; after recreation the restored fragment is reused.
        if (fm.findFragmentById(R.id.id_container_menu) == null) {
            fm.beginTransaction().add(R.id.id_container_menu, new NavigationMenuList_Second()).commit();
        }
        ((ImageView) findViewById(R.id.back_tool)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mp = MediaPlayer.create(this, R.raw.coin_dropping);
        Bundle extras = getIntent().getExtras();
        // Must be a decimal integer string, since it goes through Integer.parseInt when the bill
        // URL is built.
        String tableId = extras.getString("tblid");
        ((TextView) findViewById(R.id.head_table)).setText("" + extras.getString("tblname"));
        cashType = (Spinner) findViewById(R.id.spinner_cash_type);
        cardType = (Spinner) findViewById(R.id.spinner_card_type);
        cashAmount = (EditText) findViewById(R.id.cash_amount);
        cardAmount = (TextView) findViewById(R.id.card_amount);

        SharedPreferences prefs = getApplicationContext().getSharedPreferences("MyPref1", MODE_PRIVATE);
        serverUrl = prefs.getString("SERVER_URL", null);
        HashMap<String, String> map = new HashMap<String, String>();
        // "Password" holds the user id and "User" the password, as login stored them.
        map.put("userid", prefs.getString("Password", null));
        map.put("userpassword", prefs.getString("User", null));
        jobj = new JSONObject(map);

        // Needs serverUrl and jobj set above. TypeID 1 asks for cash types and TypeID 2 for card
        // types.
        cashTypes = loadTypes(cashType, 1);
        cardTypes = loadTypes(cardType, 2);
        try {
            // A non-200 reply leaves the body empty, so this parse throws and all four bill fields
            // stay null.
            JSONObject bill = new JSONObject(getJSONUrl("http://" + serverUrl + "/Adminwebservices/JSONRestaurant.asmx/JSONGetRestaurantBillData?ObjUserCredentials="
                    + URLEncoder.encode(jobj.toString()) + "&TableID=" + Integer.parseInt(tableId)));
            // Read in this order, so a missing key leaves that field and every later one null.
            order_id = bill.getString("OrderID");
            bill_amt = bill.getString("OrderAmount");
            discount_bill = bill.getString("DiscountAmount");
            amt_paid = bill.getString("TotalAmount");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A null total means the bill was missing or unreadable. The return also keeps the pay
        // button from being wired, so pay never runs without a total.
        if (amt_paid == null) {
            startActivity(new Intent(getApplicationContext(), RestaurantView.class));
            Toast.makeText(getApplicationContext(), "Sorry..!Please check bill has been settled already.", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        ((TextView) findViewById(R.id.bill_1)).setText("" + bill_amt);
        ((TextView) findViewById(R.id.discount)).setText("" + discount_bill);
        ((TextView) findViewById(R.id.amt_paid)).setText("" + amt_paid);
        // With the cash field empty, the whole total starts on the card.
        cardAmount.setText(amt_paid);
        cashAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // BigDecimal keeps the cents exact: total "500.00" and cash "120.5" give
                    // "379.50". Cash above the total shows a negative card amount, for example
                    // "600" gives "-100.00", which pay later rejects.
                    cardAmount.setText(new BigDecimal(amt_paid).subtract(new BigDecimal(s.toString())).toPlainString());
                } catch (NumberFormatException e) {
                    // Input that cannot be parsed, such as "" or ".", puts the card amount back to
                    // the full total.
                    cardAmount.setText(amt_paid);
                }
            }
        });

        ((Button) findViewById(R.id.pay_add)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
    }

    /**
     * Returns the list the spinner shows, starting with a "--Select Type--" placeholder whose id
     * is "0". If the request or the parse fails, only the placeholder remains, so pay rejects
     * every attempt until the screen is reloaded.
     */
    private ArrayList<HashMap<String, String>> loadTypes(Spinner spinner, int typeId) {
        ArrayList<HashMap<String, String>> types = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> first = new HashMap<String, String>();
        first.put("PaymentTypeID", "0");
        first.put("Description", "--Select Type--");
        types.add(first);
        try {
            // The reply must be a JSON array of objects with PaymentTypeID and Description; a
            // missing key stops the loop but keeps the rows already added.
            JSONArray array = new JSONArray(getJSONUrl("http://" + serverUrl + "/Adminwebservices/JSONRestaurant.asmx/JSONGetPaymentType?ObjUserCredentials="
                    + URLEncoder.encode(jobj.toString()) + "&TypeID=" + typeId));
            for (int k = 0; k < array.length(); k++) {
                HashMap<String, String> type = new HashMap<String, String>();
                type.put("PaymentTypeID", array.getJSONObject(k).getString("PaymentTypeID"));
                type.put("Description", array.getJSONObject(k).getString("Description"));
                types.add(type);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        spinner.setAdapter(new SimpleAdapter(this, types, R.layout.by_payment_type_spinner,
                new String[]{"Description"}, new int[]{R.id.spin_pay_type}));
        return types;
    }

    private void pay() {
        // Spinner positions map straight onto the lists returned by loadTypes.
        HashMap<String, String> cash = cashTypes.get(cashType.getSelectedItemPosition());
        HashMap<String, String> card = cardTypes.get(cardType.getSelectedItemPosition());
        // Position 0 is the placeholder, so both a cash type and a card type must be chosen.
        if (cash.get("PaymentTypeID").equals("0") || card.get("PaymentTypeID").equals("0")) {
            Toast.makeText(getApplicationContext(), "Select Properly..!", Toast.LENGTH_LONG).show();
            return;
        }
        // amt_paid is non-null here, because onCreate returns before wiring the pay button when it
        // is null.
        BigDecimal cashValue, total = new BigDecimal(amt_paid);
        try {
            // An empty or non-numeric field throws NumberFormatException, which ends pay with a
            // prompt.
            cashValue = new BigDecimal(cashAmount.getText().toString());
        } catch (NumberFormatException e) {
            Toast.makeText(getApplicationContext(), "Enter the cash amount", Toast.LENGTH_LONG).show();
            return;
        }
        // Cash equal to the total is allowed: total "500.00" with cash "500" leaves a card line of
        // "0.00".
        if (cashValue.compareTo(total) > 0) {
            Toast.makeText(getApplicationContext(), "Cash amount is more than the bill", Toast.LENGTH_LONG).show();
            return;
        }
        // Both lines carry the same OrderID. With a total of 500.00 and cash of 120.50 they hold
        // 120.50 and 379.50, which add up to the bill.
        JSONArray lines = new JSONArray();
        try {
            lines.put(line(cash, cashValue.toPlainString()));
            lines.put(line(card, total.subtract(cashValue).toPlainString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent as a GET with everything in the query string, each JSON part URL-encoded.
        String newurl = "http://" + serverUrl + "/Adminwebservices/JSONRestaurantpost.asmx/JSONRestaurantAcceptPaymentGet?ObjUserCredentials="
                + URLEncoder.encode(jobj.toString()) + "&ObjTransactionData=" + URLEncoder.encode(lines.toString());
        // The empty map is never sent, since Volley posts params only for POST and PUT.
        CustomRequest jsonObjReq = new CustomRequest(com.android.volley.Request.Method.GET, newurl, new HashMap<String, String>(),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String msg = response.getString("msg");
                            // Any msg other than "loginfailed" and "failed" counts as success.
                            if (msg.equals("loginfailed")) {
                                startActivity(new Intent(getApplicationContext(), login.class));
                            } else if (msg.equals("failed")) {
                                Toast.makeText(getApplicationContext(), "Unsuccessfully Pay..!", Toast.LENGTH_SHORT).show();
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
                Log.e("error", error.toString());
                Toast.makeText(MultiplePayment.this, "Network Problem!", Toast.LENGTH_SHORT).show();
            }
        });
        // Caching is off, so an identical payment URL is not answered from Volley's cache.
        VolleyLibrary.getInstance(MultiplePayment.this).addToRequestQueue(jsonObjReq, "", false);
    }

    /**
     * Builds one payment line for the order: the chosen type's id and description, plus the amount
     * as a plain decimal string.
     */
    private JSONObject line(HashMap<String, String> type, String amount) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("OrderID", order_id);
        json.put("Amount", amount);
        json.put("PaymentTypeID", type.get("PaymentTypeID"));
        json.put("Description", type.get("Description"));
        return json;
    }

    /**
     * Plays the coin sound, then shows my_dialog; its OK button closes the dialog, opens
     * RestaurantView and finishes this screen.
     */
    private void showCustomDialog() {
        ViewGroup viewGroup = (ViewGroup) findViewById(android.R.id.content);
        mp.start();
        // The content view is passed only so the layout's root parameters are resolved; with
        // attachToRoot false, the dialog owns the view.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.my_dialog, viewGroup, false);
        final AlertDialog alertDialog = new AlertDialog.Builder(this).setView(dialogView).create();
        alertDialog.show();
        ((Button) dialogView.findViewById(R.id.buttonOk)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                startActivity(new Intent(getApplicationContext(), RestaurantView.class));
                finish();
            }
        });
    }

    /**
     * Blocking GET that returns the body only for a 200 reply and "" otherwise. It also parses the
     * body as an object and opens login when msg is "loginfailed". For array replies that parse
     * throws and is ignored, and the body is still returned.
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
        // Only the part before "?" is logged, so the credentials in the query string stay out of
        // the log.
        Log.e("String :", url.split("\\?")[0]);
        return str.toString();
    }
}
