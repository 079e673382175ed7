/*
 * Asks for a program password before opening the table search screen, depending on a stored flag.
 * Credentials come from shared preferences into jobj, and two more preference files supply numeric
 * flags that are parsed in onCreate. When the KOT flag is 1, the verify button sends the typed
 * password in a blocking GET and branches on the reply's "msg". Otherwise the search screen is
 * opened at once. ShowHidePass switches the password field between masked and plain text.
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
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class update_kotbot_edit extends AppCompatActivity {
   Button verify;
   EditText password;
   String getPassword, str_name;
   JSONObject jobj;
    ImageButton backArrow;
    ImageView show_password;
    Integer introle;

    Integer integer_kot;
    Integer integer_accept;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_kotbot_edit);
        // Permits the blocking HTTP call made in the verify click handler to run on the main
        // thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        verify = findViewById(R.id.verify_password);
        password = findViewById(R.id.enter_password);
        backArrow = findViewById(R.id.back_tool);
        show_password = findViewById(R.id.show_pass);
        SharedPreferences pref1 = getApplicationContext().getSharedPreferences("MyPref1", MODE_PRIVATE);
        String value2 = pref1.getString("User", null);
        String value3 = pref1.getString("Password", null);

        ArrayList<HashMap<String, String>> MyList = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> Hashmap = new HashMap<String, String>();
        Hashmap.put("userid", value3);
        Hashmap.put("userpassword", value2);


        MyList.add(Hashmap);
        List<JSONObject> list = new ArrayList<JSONObject>();
        // One map in the list, so jobj ends up as the single credentials object used in the URL
        // below.
        for (HashMap<String, String> map : MyList) {
            jobj = new JSONObject(map);
            list.add(jobj);
        }



        SharedPreferences prefkot = getApplicationContext().getSharedPreferences("MyPrefKOT", MODE_PRIVATE);
        String valuekot = prefkot.getString("passwordkot", null);

        SharedPreferences prefaccept = getApplicationContext().getSharedPreferences("MyPrefAccept", MODE_PRIVATE);
        String valueaccept = prefaccept.getString("passAccept",null);

        // Both values must be numeric strings. A missing preference gives null, and
        // Integer.valueOf then throws, stopping onCreate.
        integer_kot = Integer.valueOf(valuekot);
        integer_accept = Integer.valueOf(valueaccept);

// Comparing the Integer with an int literal unboxes it, so this is a value test, and only the
// exact value 1 requires the password.
if (integer_kot==1){
        verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPassword = password.getText().toString();
                SharedPreferences prefre = getApplicationContext().getSharedPreferences("MyPref1", MODE_PRIVATE);
                String valueIp = prefre.getString("SERVER_URL", null);

                str_name = "resupdatebotkot";
                // The option name is fixed, and the credentials and typed password are URL-encoded
                // as separate parameters.
                String passwordUrl = "http://"+valueIp+"/Adminwebservices/JSONRestaurantpost.asmx/JSONRestaurantValidateProgramPassword?ObjUserCredentials=" + URLEncoder.encode(jobj.toString()) + "&OptionName=" + URLEncoder.encode(str_name.toString()) + "&Password=" + URLEncoder.encode(getPassword.toString());


                StringBuilder str = new StringBuilder();
                HttpClient client = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(String.valueOf(passwordUrl));

                try {
                    HttpResponse response = client.execute(httpGet);
                    StatusLine statusLine = response.getStatusLine();
                    int status = statusLine.getStatusCode();
                    // The body is read and parsed whatever the status code. A non-JSON reply makes
                    // the JSONObject constructor throw, the catch only prints it, and the user
                    // stays on this screen.
                    HttpEntity entity = response.getEntity();
                    InputStream content = entity.getContent();
                    BufferedReader buffer = new BufferedReader(
                            new InputStreamReader(content));
                    String line;
                    while ((line = buffer.readLine()) != null) {
                        str.append(line);
                    }
                    JSONObject jobj1 = new JSONObject(str.toString());
                    String getmsg = jobj1.getString("msg");

                    // "loginfailed" goes to login, "failed" shows a toast and restarts this
                    // activity through its own intent, which clears the typed password, and
                    // "success" opens the search screen and closes this one. Any other msg does
                    // nothing.
                    if (getmsg.equals("loginfailed")) {
                        Intent intent = new Intent(getApplicationContext(), login.class);
                        startActivity(intent);

                    } else if (getmsg.equals("failed")) {
                        Toast.makeText(getApplicationContext(), "Password is incorrect", Toast.LENGTH_SHORT).show();
                        Intent intent = getIntent();
                        finish();
                        startActivity(intent);
                    } else if (getmsg.equals("success")) {
                        Intent intent = new Intent(getApplicationContext(), SearchByTable.class);
                        startActivity(intent);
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
                Log.e("String :", passwordUrl.substring(0, passwordUrl.indexOf('?')));


            }
        });
}else {
    // The search screen is opened without finishing this activity, so this screen stays beneath it
    // in the back stack.
    Intent intent = new Intent(getApplicationContext(),SearchByTable.class);
    startActivity(intent);

}
        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void onBackPressed() {
        finish();
    }

    /**
     * The field counts as masked only when its method equals the shared
     * PasswordTransformationMethod instance. Any other method, such as the plain-text one set
     * here, switches it back to masked, and the eye icon changes to match.
     */
    public void ShowHidePass(View view) {
        if(view.getId()==R.id.show_pass){
            if(password.getTransformationMethod().equals(PasswordTransformationMethod.getInstance())){
                ((ImageView)(view)).setImageResource(R.drawable.hide_eye);
                //Show Password
                password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            }
            else{
                ((ImageView)(view)).setImageResource(R.drawable.show_eye);
                //Hide Password
                password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        }
    }
}
