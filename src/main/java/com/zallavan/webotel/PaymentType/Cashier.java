/*
 * Shows a table's balance and a set of settlement options, each opening another payment screen
 * with the table id and name, plus a discount popup handled here. onCreate reads the table id,
 * name and amount from the launching intent, and builds the credentials JSON from the stored login
 * in MyPref1; both server calls send that JSON. The discount button runs a blocking GET for the
 * order's discount rules and fills the popup. The lookup stores the order id, discount type, limit
 * and order amount in fields that the popup's apply handler reads later, so the lookup must always
 * run first. The apply handler checks the entered value against the limit, sends the discount and,
 * on success, opens bill printing.
 */
package com.zallavan.webotel.PaymentType;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.fevziomurtekin.customprogress.Dialog;
import com.fevziomurtekin.customprogress.Type;
import com.mxn.soul.flowingdrawer_core.ElasticDrawer;
import com.mxn.soul.flowingdrawer_core.FlowingDrawer;
import com.zallavan.webotel.BasePages.login;
import com.zallavan.webotel.BasicOrder.NavigationMenuList_Second;
import com.zallavan.webotel.BasicOrder.RestaurantView;
import com.zallavan.webotel.BasicOrder.printBill;
import com.zallavan.webotel.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Payment module: lets the cashier choose how a table's bill is settled.
 */
public class Cashier extends AppCompatActivity {

    /**
     * Created on each discount-button press and shown centred. Only the popup's cancel button
     * dismisses it.
     */
    private PopupWindow pwindo;

    /**
     * Side drawer opened and closed from the toolbar navigation icon in setupToolbar.
     */
    private FlowingDrawer mDrawer;

    /*
  * Bind out xml file views here
  * */

    Button btnClosePopup, btnapply;
    /**
     * Option buttons bound in onCreate. Each one, except ApplyDiscount, starts its own payment
     * screen.
     */
    ImageView ApplyDiscount, payBycash,payByCredit,transfer,multiplepayment,accountsettement,complimrntory;
    TextView header_dis,amtdisp,validation_discount;
    EditText discount;
    Integer introle;

    /**
     * jobj holds the credentials JSON built in onCreate. JsonObj2 holds the discount payload built
     * by the apply handler. jsonObject holds the parsed discount lookup reply.
     */
    JSONObject jsonObject, jobj,JsonObj2;
    private String tableId;
    private String tableName;
    Dialog progressbar;
    private String amt;
    /**
     * Filled from the discount lookup and reused by the apply handler. str_discount holds the text
     * the user typed.
     */
    String str_discount, discount_id, order_id, valueToCompare, order_amt;
    /**
     * number1 is the server's discount limit and number2 is the entered value. Both are compared
     * as whole numbers.
     */
    long number1, number2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cashier);
        // Removes the StrictMode thread limits so the blocking HttpClient calls below can run on
        // the UI thread without StrictMode stopping them.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);

        final ActionBar ab = getSupportActionBar();
        ab.setHomeAsUpIndicator(R.drawable.ic_menu);
        ab.setDisplayHomeAsUpEnabled(true);

        // Loading Progress Dialog
        progressbar = findViewById(R.id.progress);
        // The spinner is set up here. This class does not show or hide it again.
        progressbar.settype(Type.SPINNER);
        progressbar.setdurationTime(100);
        mDrawer = (FlowingDrawer) findViewById(R.id.drawerlayout);
        mDrawer.setTouchMode(ElasticDrawer.TOUCH_MODE_BEZEL);
        setupToolbar();
        setupMenu();
        SharedPreferences sprefrole = getApplicationContext().getSharedPreferences("MyPref1", Context.MODE_PRIVATE);
        // The stored "IsPay" value must be a numeric string, or Integer.valueOf throws here.
        introle = Integer.valueOf(sprefrole.getString("IsPay", null));

        /*
        * To get bundle data from another xml file
        * */

        Bundle b = getIntent().getExtras();
        // The launching intent must carry these extras. tblid must also parse as an int, because
        // the discount lookup URL calls Integer.parseInt on it.
        tableId = b.getString("tblid");
        tableName = b.getString("tblname");
        amt=b.getString("amt");

        TextView tblname = (TextView) findViewById(R.id.head_table);
        tblname.setText(""+tableName);
        tblname.setTextSize(14);


        SharedPreferences spref = getApplicationContext().getSharedPreferences("MyPref1", Context.MODE_PRIVATE);
        String user = spref.getString("User", null);
        String password = spref.getString("Password", null);


        ImageView backtool = (ImageView) findViewById(R.id.back_tool);
        backtool.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Builds a one-entry list of maps from the stored login. The loop below turns each map
        // into JSON.
        ArrayList<HashMap<String, String>> items1 = new ArrayList<>();
        HashMap<String, String> item1 = new HashMap<String, String>();
        item1.put("userid", password);
        item1.put("userpassword", user);
        items1.add(item1);

        List<JSONObject> jobj1 = new ArrayList<JSONObject>();

        jobj = null;
        // There is only one map, so jobj ends up as that single credentials object. Both request
        // URLs URL-encode jobj.
        for (HashMap<String, String> map : items1) {
            jobj = new JSONObject(map);
            jobj1.add(jobj);
        }

        //Creating Animation
        final Animation animScale = AnimationUtils.loadAnimation(this, R.anim.anim_scale);

        ApplyDiscount=(ImageView)findViewById(R.id.apply_dis);
        payBycash=(ImageView)findViewById(R.id.pay_by_cash_btn);
        amtdisp=(TextView)findViewById(R.id.amtdisp);
        payByCredit=(ImageView)findViewById(R.id.pay_by_cards_btn);
        transfer=(ImageView)findViewById(R.id.transfer_btn);
        multiplepayment=(ImageView)findViewById(R.id.multiple_payment_mode_btn);
        accountsettement=(ImageView)findViewById(R.id.account_settelement_btn);
        complimrntory=(ImageView)findViewById(R.id.complimentory_btn);

        // Shows the amount passed in by the caller after a rupee sign, for example "Balance:₹450"
        // for amt "450".
        amtdisp.setText("Balance:\u20B9"+ amt);

        // Every payment button follows the same pattern. It plays the scale animation, then starts
        // its screen with a bundle holding only tblid and tblname, not the amount.
        payBycash.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // applying animation on image view
                v.startAnimation(animScale);

                Intent intent = new Intent(getApplicationContext(), PayByCash.class);
                Bundle bundle = new Bundle();
                bundle.putString("tblid", tableId);
                bundle.putString("tblname", tableName);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        ApplyDiscount.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // applying animation on image view
                arg0.startAnimation(animScale);
                // Performs a network lookup on the UI thread before the popup appears, so the UI
                // waits for the server reply.
                initiatePopupWindow();
            }
        });

        payByCredit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // applying animation on image view
                arg0.startAnimation(animScale);

                Intent intent = new Intent(getApplicationContext(), PayByCreditCard.class);
                Bundle bundle = new Bundle();
                bundle.putString("tblid", tableId);
                bundle.putString("tblname", tableName);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        transfer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                arg0.startAnimation(animScale);

                Intent intent = new Intent(getApplicationContext(), TransferToRoom.class);
                Bundle bundle = new Bundle();
                bundle.putString("tblid", tableId);
                bundle.putString("tblname", tableName);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        complimrntory.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                arg0.startAnimation(animScale);

                Intent intent = new Intent(getApplicationContext(), Complimentory.class);
                Bundle bundle = new Bundle();
                bundle.putString("tblid", tableId);
                bundle.putString("tblname", tableName);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        multiplepayment.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                arg0.startAnimation(animScale);

                Intent intent = new Intent(getApplicationContext(), MultiplePayment.class);
                Bundle bundle = new Bundle();
                bundle.putString("tblid", tableId);
                bundle.putString("tblname", tableName);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        accountsettement.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                arg0.startAnimation(animScale);

                Intent intent = new Intent(getApplicationContext(), AccountSattlement.class);
                Bundle bundle = new Bundle();
                bundle.putString("tblid", tableId);
                bundle.putString("tblname", tableName);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

    }

    /*
   * Method name:  manageBlinkEffect
   * Purpose: To manage blink effect of buttons.
   * */
    private void manageBlinkEffect() {
        // Animates the cash button's background from gray to a pale green over 1.5 s.
        // ArgbEvaluator blends each colour channel separately, so the value is not interpolated as
        // one plain int.
        ObjectAnimator anim = ObjectAnimator.ofInt(payBycash, "backgroundColor", Color.GRAY, 0xFFCDF2C6, 0xFFCDF2C6);
        anim.setDuration(1500);
        anim.setEvaluator(new ArgbEvaluator());
        anim.start();
    }

    /*
     * Method name:  initiatePopupWindow
     * Purpose: Fetches the table's discount data and shows the discount popup.
     * */
    private void initiatePopupWindow() {
        // The lookup URL carries the encoded credentials JSON and the numeric table id in its
        // query string.
        String URL = "http://" + getApplicationContext().getSharedPreferences("MyPref1", Context.MODE_PRIVATE).getString("SERVER_URL", null) + "/Adminwebservices/JSONRestaurant.asmx/JSONGetDiscountData?ObjUserCredentials=" + URLEncoder.encode(jobj.toString()) + "&TableID=" + Integer.parseInt(tableId);

        try {
            // getJSONUrl returns an empty string on a non-200 reply or a failure, and new
            // JSONObject("") throws. The catch then leaves these fields at their earlier values,
            // which are null on the first call. In that case discount_id.equals below throws, the
            // outer catch swallows it, and no popup appears.
            jsonObject = new JSONObject(getJSONUrl(URL));

            order_id = jsonObject.getString("OrderID");
            valueToCompare = jsonObject.getString("ValueToCompare");
            discount_id = jsonObject.getString("DiscountTypeID");
            order_amt = jsonObject.getString("OrderAmount");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // We need to get the instance of the LayoutInflater, use the context of this activity
            LayoutInflater inflater = (LayoutInflater) Cashier.this
                    .getSystemService(LAYOUT_INFLATER_SERVICE);
            // Inflate the view from a predefined XML layout
            View layout = inflater.inflate(R.layout.screen_popup,
                    (ViewGroup) findViewById(R.id.popup_element));

            btnClosePopup = (Button) layout.findViewById(R.id.cancel_btn);
            discount = (EditText) layout.findViewById(R.id.enter_discount);
            validation_discount = (TextView) layout.findViewById(R.id.valid_tv);
            header_dis = (TextView) layout.findViewById(R.id.discount_form);
            // A discount type id of "0" labels the field with the R.string.rs currency text. Any
            // other id labels it as a percentage.
            if (discount_id.equals("0")) {

                header_dis.setText("Discount In  " + getResources().getString(R.string.rs));

            } else {
                header_dis.setText("Discount In  %");

            }

            // Fixed 600 x 850 pixel size. Focusable is true so the EditText can take keyboard
            // input.
            pwindo = new PopupWindow(layout, 600, 850, true);
            pwindo.showAtLocation(layout, Gravity.CENTER, 0, 0);
            // The popup is already showing. When no limit came back, RestaurantView is started on
            // top of it instead of showing the limit hint.
            if (valueToCompare != null) {
                validation_discount.setText("<=" + valueToCompare);
            } else {
                Intent intent = new Intent(getApplicationContext(), RestaurantView.class);
                startActivity(intent);
            }
            btnapply = (Button) layout.findViewById(R.id.apply_btn);
            btnapply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    str_discount = discount.getText().toString();
                    try {
                        // Example: with limit "10", input "5" gives 5 <= 10 and the discount is
                        // applied. Input "12" is refused with a toast.
                        number1 = Long.parseLong(valueToCompare);
                        number2 = Long.parseLong(str_discount);
                    } catch (NumberFormatException e) {
                        // An empty or decimal entry such as "2.5" fails to parse. It becomes
                        // Long.MAX_VALUE so the comparison below refuses it. If the limit itself
                        // fails to parse, number1 keeps its earlier value, which is 0 at first.
                        number2 = Long.MAX_VALUE; // no whole number to compare: refused below
                    }
                    if (number2 <= number1) {

                        // The loop body runs exactly once and builds the payload from the fields
                        // that the lookup filled.
                        for (int i = 0; i < 1; i++) {
                            try {
                                JsonObj2 = new JSONObject();

                                JsonObj2.put("OrderID", order_id);
                                JsonObj2.put("DiscountTypeID", discount_id);
                                JsonObj2.put("ValueToCompare", valueToCompare);
                                JsonObj2.put("DiscountAmount", str_discount);
                                JsonObj2.put("OrderAmount", order_amt);
                                JsonObj2.put("Description", order_amt);

                            } catch (JSONException e) {
                            }
                        }

                        // The discount payload goes to the server as a URL-encoded query parameter
                        // on a GET, next to the credentials.
                        String URL = "http://" + getApplicationContext().getSharedPreferences("MyPref1", Context.MODE_PRIVATE).getString("SERVER_URL", null)
                                + "/Adminwebservices/JSONRestaurantpost.asmx/JSONRestaurantApplyDiscountGet?ObjUserCredentials=" + URLEncoder.encode(jobj.toString()) +
                                "&ObjTransactionData=" + URLEncoder.encode(JsonObj2.toString());

                        StringBuilder builder = new StringBuilder();

                        HttpClient client = new DefaultHttpClient();
                        HttpGet httpGet = new HttpGet(String.valueOf(URL));
                        try {
                            // The body is read and parsed whatever the status code. A body that is
                            // not JSON, or has no "msg", lands in the JSONException catch with no
                            // message shown.
                            HttpResponse response = client.execute(httpGet);
                            StatusLine statusLine = response.getStatusLine();
                            int statusCode = statusLine.getStatusCode();

                            HttpEntity entity = response.getEntity();
                            InputStream content = entity.getContent();
                            BufferedReader reader = new BufferedReader(new InputStreamReader(content));
                            String line;
                            while ((line = reader.readLine()) != null) {
                                builder.append(line);
                            }
                            JSONObject json = new JSONObject(builder.toString());
                            String msg = json.getString("msg");

                            // "loginfailed" sends the user to the login screen. "failed" only
                            // shows a toast. Any other msg counts as success and opens printBill
                            // for this table.
                            if (msg.equals("loginfailed")) {

                                Intent intent = new Intent(getApplicationContext(), login.class);
                                startActivity(intent);
                            } else if (msg.equals("failed")) {
                                Toast.makeText(getApplicationContext(), "Unsuccessfully Discount Applied..!", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getApplicationContext(), "Successfully Discount Applied..!", Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(getApplicationContext(), printBill.class);
                                Bundle bundle = new Bundle();
                                bundle.putString("tblid", tableId);
                                bundle.putString("tblname", tableName);
                                intent.putExtras(bundle);
                                startActivity(intent);
                            }

                        } catch (ClientProtocolException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // The query string carries the user's credentials, so only the path is logged
                        Log.e("String :", URL.split("\\?")[0]);
                    } else {
                        // Also reached for empty or non-numeric entries, because their number2 is
                        // Long.MAX_VALUE.
                        Toast.makeText(getApplicationContext(), "Please enter below : " + valueToCompare, Toast.LENGTH_SHORT).show();
                    }

                }
            });
            // Button click OnClickLister defined here , dismiss PopupWindow
            btnClosePopup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Only closes the popup. The fields filled by the lookup stay set until the
                    // next lookup.
                    pwindo.dismiss();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /*
   * Method name:  getJSONUrl
   * Purpose: Performs a GET request and returns the response body.
   * */


    private String getJSONUrl(String url) {
        // Reads the body only for HTTP 200. Otherwise the builder stays empty and "" is returned.
        StringBuilder builder = new StringBuilder();
        HttpClient client = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(String.valueOf(url));

        try {
            HttpResponse response = client.execute(httpGet);
            StatusLine statusLine = response.getStatusLine();
            int statusCode = statusLine.getStatusCode();

            if (statusCode == HttpStatus.SC_OK) {
                HttpEntity entity = response.getEntity();
                InputStream content = entity.getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(content));
                String line;
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
            }
            // Peeks at "msg" only to catch an expired login and open the login screen. The body is
            // still returned, so the caller goes on parsing it. A body without "msg" throws here,
            // but it is still returned unchanged.
            JSONObject json = new JSONObject(builder.toString());
            String msg = json.getString("msg");

            if (msg.equals("loginfailed")) {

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
        // The query string carries the user's credentials, so only the path is logged
        Log.e("String :", url.split("\\?")[0]);
        return builder.toString();

    }

    /*
    * Method name:  onBackPressed
    * Purpose: On clicking back button, control goes back to previous xml file.
    * */


    @Override
    public void onBackPressed() {
        // Closes this screen outright, so control returns to whatever screen started it.
        finish();
    }

    /**
     * Called from onCreate after the toolbar is already the action bar. It replaces the navigation
     * click so the menu icon toggles the drawer.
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
        // After a recreation the fragment manager may already hold the menu fragment. Adding it
        // only when none is found avoids a second copy.
        if (mMenuFragment == null) {
            mMenuFragment = new NavigationMenuList_Second();
            fm.beginTransaction().add(R.id.id_container_menu, mMenuFragment).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu_main items show in the toolbar.
        return true;
    }

}
