/*
 * Gates access to KOT editing behind a program password that the server checks. onCreate builds a
 * credentials JSON from the user and password stored in MyPref1 and reads the billed table ID. The
 * verify button sends the credentials, a fixed option name and the typed password in one blocking
 * GET. The server's msg then picks the next screen: the login page, a fresh copy of this screen,
 * or KotEdit after the table ID has been handed over through a second preference file. The eye
 * icon toggles masking of the password field.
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
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class update_kotbot_editOnPrintBill extends AppCompatActivity {

    Button verify;
    String getPassword,str_name,BilledTableID;
    JSONObject jobj;
    Integer introle,integer_accept,integer_kot;
    EditText password;
    ImageView show_password;
    ImageButton backArrow;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_kotbot_edit);
        // Allows blocking work on the main thread, which the verify handler needs because it runs
        // its HTTP request directly inside onClick.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        verify=(Button)findViewById(R.id.verify_password);
        password=(EditText) findViewById(R.id.enter_password);
        backArrow=(ImageButton)findViewById(R.id.back_tool);
        show_password=(ImageView)findViewById(R.id.show_pass);
        SharedPreferences sp_reg =getApplicationContext().getSharedPreferences("MyPref1",MODE_PRIVATE);
        String username= sp_reg.getString("User",null);
        String pass = sp_reg.getString("Password",null);
        // The one-entry list is turned into JSON by the loop below; with a single map, jobj ends
        // up holding that map's two keys and is the value later sent as ObjUserCredentials.
        ArrayList<HashMap<String,String>>array_list=new ArrayList<>();
        HashMap<String,String> user = new HashMap<>();
        user.put("userid",pass);
        user.put("userpassword",username);
        array_list.add(user);
        List<JSONObject> jsonList = new ArrayList<>();
        jobj = null;
        for(HashMap<String, String> map : array_list) {
            jobj = new JSONObject(map);
            jsonList.add( jobj );
        }


        // Read once here so the success branch can forward it; it is null if nothing was ever
        // stored under SendBilledTableID.
        SharedPreferences sp_login = getApplicationContext().getSharedPreferences("SendBilledTableID", MODE_PRIVATE);
        BilledTableID=sp_login.getString("BilledTableID",null);

        verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPassword=password.getText().toString();

                SharedPreferences sp_reg =  getApplicationContext().getSharedPreferences("MyPref1",MODE_PRIVATE);

                String strURL = sp_reg.getString("SERVER_URL",null);

                str_name = "resupdatebotkot";

                // Every query value is URL-encoded, so the braces and quotes of the credentials
                // JSON and any special characters in the typed password survive the query string.
                String myUrl = "http://" +strURL+ "/Adminwebservices/JSONRestaurantpost.asmx/JSONRestaurantValidateProgramPassword?ObjUserCredentials=" + URLEncoder.encode(jobj.toString()) + "&OptionName="
                        + URLEncoder.encode( str_name.toString()) + "&Password=" + URLEncoder.encode( getPassword.toString());

                DefaultHttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(String.valueOf(myUrl));
                InputStream inputStream = null;
                StringBuilder sb=new StringBuilder();
                try {
                    // No status code is checked: whatever body comes back is parsed as a JSON
                    // object, and a body that is not one, or has no msg key, ends in the
                    // JSONException branch with nothing shown on screen.
                    HttpResponse httpResponse = httpClient.execute(httpGet);
                    HttpEntity httpEntity = httpResponse.getEntity();
                    inputStream = httpEntity.getContent();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                    String line = null;
                    while ((line = bufferedReader.readLine()) != null)
                        sb.append(line);
                    JSONObject jsonObject = new JSONObject(sb.toString());
                    String msg = jsonObject.getString("msg");
                    // Any msg value other than these three leaves the screen as it is.
                    if (msg.equals("loginfailed")) {
                        Intent intent = new Intent(getApplicationContext(), login.class);
                        startActivity(intent);

                    }
                    else if (msg.equals("failed"))
                    {
                        Toast.makeText(getApplicationContext(),"Password is incorrect",Toast.LENGTH_SHORT).show();
                        // Finishing and relaunching the same intent gives a fresh copy of this
                        // screen, so the wrong password no longer sits in the field.
                        Intent intent = getIntent();
                        finish();
                        startActivity(intent);

                    }
                    else if (msg.equals("success"))
                    {
                        Intent intent = new Intent(getApplicationContext(), KotEdit.class);
                        startActivity(intent);
                        // commit writes synchronously, so the table ID is stored under
                        // KOtEditBilledTableID before this handler returns and before KotEdit
                        // runs.
                        SharedPreferences sp =
                                getSharedPreferences("KOtEditSendBilledTableID", MODE_PRIVATE);

                        SharedPreferences.Editor Ed = sp.edit();

                        Ed.putString("KOtEditBilledTableID", BilledTableID.toString()+"" );

                        Ed.commit();
                        finish();
                    }
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // the query string carries the credentials and the entered password, so only the path is logged
                Log.e("String :", myUrl.split("\\?")[0]);
            }
        });
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    /**
     * Back does the same as the toolbar arrow and simply closes this screen.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
    public void ShowHidePass(View view) {

        // The id check keeps the toggle from acting on any other view routed to this method.
        if (view.getId() == R.id.show_pass) {

            // The field counts as masked exactly when it uses the PasswordTransformationMethod
            // singleton; otherwise it shows plain text, so each tap flips between the two and
            // swaps the eye icon to match.
            if (password.getTransformationMethod().equals(PasswordTransformationMethod.getInstance())) {
                ((ImageView) (view)).setImageResource(R.drawable.hide_eye);

                //Show Password
                password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

            } else {
                ((ImageView) (view)).setImageResource(R.drawable.show_eye);

                //Hide Password
                password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        }

    }
}
