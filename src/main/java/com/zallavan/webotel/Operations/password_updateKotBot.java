/*
 * Shows a password screen for a table whose ID and name arrive as intent extras. When the
 * MyPrefAccept flag is 1, the verify button sends the entered password to the server and opens
 * menucard_one only on a "success" reply. For any other flag value, menucard_one opens at once
 * without a check. The printer button opens printBill with the same table extras, and ShowHidePass
 * toggles whether the password is masked.
 */
package com.zallavan.webotel.Operations;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zallavan.webotel.BasePages.login;
import com.zallavan.webotel.BasicOrder.menucard_one;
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
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class password_updateKotBot extends AppCompatActivity {
    EditText password;
    Button verify;
    ImageButton printer_password, backArrow;
    JSONObject jobj;
    String getPassword;
    String str_name;
    Integer integer_kot,integer_accept;
    Integer introle;
    ImageView show_password;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_kotbot_edit);
        // Allows network access on the main thread, because the verify click handler runs its HTTP
        // GET synchronously.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        verify = (Button) findViewById(R.id.verify_password);
        password = (EditText) findViewById(R.id.enter_password);
        printer_password = (ImageButton) findViewById(R.id.printer_button);
        backArrow = (ImageButton) findViewById(R.id.back_tool);
        show_password = (ImageView) findViewById(R.id.show_pass);

        // getExtras returns null when the launching intent has no extras, and the next line would
        // then throw NullPointerException.
        Bundle extras = getIntent().getExtras();
        final String tablename = extras.getString("tblname");
        final String tableID = extras.getString("tblid");

        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("MyPref1", MODE_PRIVATE);
        String lid = sharedPreferences.getString("User", null);
        String pass = sharedPreferences.getString("Password", null);
        ArrayList<HashMap<String, String>> uloginList = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> ulogin = new HashMap<>();
        ulogin.put("userid", pass);
        ulogin.put("userpassword", lid);
        uloginList.add(ulogin);
        List<JSONObject> jsonlistuserLogin = new ArrayList<JSONObject>();
        // Runs once over the single map, leaving jobj as the credential object that the verify
        // request sends.
        for (HashMap<String, String> entry : uloginList) {
            //reading the elements from my custom array
            jobj = new JSONObject(entry);
            jsonlistuserLogin.add(jobj);
        }

        SharedPreferences preferences = getApplicationContext().getSharedPreferences("MyPrefKOT", MODE_PRIVATE);
        String id_kot = preferences.getString("passwordkot", null);

        SharedPreferences sharedPreferen = getApplicationContext().getSharedPreferences("MyPrefAccept", MODE_PRIVATE);
        String id_accept= sharedPreferen.getString("passAccept", null);



        // A missing preference passes null to Integer.valueOf, which throws NumberFormatException
        // and ends onCreate.
        integer_kot = Integer.valueOf(id_kot);
        integer_accept = Integer.valueOf(id_accept);

        // Any value other than 1 takes the else branch and skips the password check entirely. In
        // that case the verify button gets no listener.
        if(integer_accept==1) {
            verify.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    getPassword = password.getText().toString();

                    SharedPreferences sharedPreferences12 = getApplicationContext().getSharedPreferences("MyPref1", MODE_PRIVATE);
                    String SERVER_URL = sharedPreferences12.getString("SERVER_URL", null);
                    str_name = "resupdatebotkot";

                    // Sends the credentials, the fixed option name and the typed password, each
                    // URL-encoded, as query parameters.
                    String url = "http://"+SERVER_URL+"/Adminwebservices/JSONRestaurantpost.asmx/JSONRestaurantValidateProgramPassword?ObjUserCredentials=" + URLEncoder.encode(jobj.toString()) + "&OptionName=" + URLEncoder.encode(str_name.toString()) + "&Password=" + URLEncoder.encode(getPassword.toString());

                    HttpClient client = new DefaultHttpClient();
                    HttpGet request = new HttpGet(String.valueOf(url));
                    StringBuilder builder = new StringBuilder();
                    try {
                        HttpResponse response = client.execute(request);
                        StatusLine statusLine = response.getStatusLine();
                        int statusCode = statusLine.getStatusCode();

                        // The body is read and parsed whatever statusCode is. A non-JSON error
                        // page throws JSONException, which is only printed, so the user sees no
                        // message.
                        HttpEntity entity = response.getEntity();
                        InputStream content = entity.getContent();
                        InputStreamReader reader = new InputStreamReader(content);
                        BufferedReader bufferedReader = new BufferedReader(reader);
                        String line;
                        while ((line = bufferedReader.readLine()) != null) {
                            builder.append(line);
                        }
                        String getresponse = builder.toString();

                        JSONObject jsonObjecttxndetail = new JSONObject(getresponse);
                        String msg = jsonObjecttxndetail.getString("msg");
                        // Only the three known msg values react. Any other value leaves the screen
                        // unchanged with no feedback.
                        if (msg.equals("loginfailed")) {
                            Intent intent = new Intent(getApplicationContext(), login.class);
                            startActivity(intent);
                        } else if (msg.equals("failed")) {
                            Toast.makeText(getApplicationContext(), "Password is incorrect", Toast.LENGTH_SHORT).show();
                            // Relaunching with the same intent keeps the table extras and creates
                            // a fresh instance, which clears the typed password.
                            Intent i = getIntent();
                            finish();
                            startActivity(i);
                        } else if (msg.equals("success")) {
                            Toast.makeText(getApplicationContext(), "Password is correct", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(password_updateKotBot.this, menucard_one.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("tblid", tableID);
                            bundle.putString("tblname", tablename);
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

                    // log only the address without the query, which carries the credentials
                    Log.e("String :", url.toString().split("\\?")[0]);

                }
            });
        }
        else{
            // This screen stays on the back stack behind menucard_one because finish is not called
            // here.
            Intent intent = new Intent(password_updateKotBot.this, menucard_one.class);
            Bundle bundle = new Bundle();
            bundle.putString("tblid", tableID);
            bundle.putString("tblname", tablename);
            intent.putExtras(bundle);
            startActivity(intent);
        }

        printer_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens printBill with the same table ID and name, whatever the flag value and
                // without checking a password.
                Intent intent = new Intent(getApplicationContext(), printBill.class );

                Bundle bundle = new Bundle();
                bundle.putString("tblid",tableID);
                bundle.putString("tblname",tablename);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    @Override
    public void onBackPressed() {
        // Back only closes this screen, returning to whatever started it.
        finish();
    }

    public void ShowHidePass(View view){

        // The view ID check keeps the toggle from running for any other view that calls this
        // method. If the field is masked, it switches to HideReturnsTransformationMethod to show
        // the text and the hide_eye icon; otherwise it restores the mask and the show_eye icon.
        if(view.getId()==R.id.show_pass){
            if(password.getTransformationMethod().equals(PasswordTransformationMethod.getInstance())){
                ((ImageView)(view)).setImageResource(R.drawable.hide_eye);
                password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
            else{
                ((ImageView)(view)).setImageResource(R.drawable.show_eye);
                password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        }
    }

}
