/*
 * Asks for a program password before opening the screen that edits the server address. onCreate
 * rebuilds the saved credentials into a JSON object once. The verify click sends that object and
 * the typed password to JSONRestaurantValidateProgramPassword through a blocking GET, then
 * branches on the returned "msg". ShowHidePass toggles whether the password field masks its text.
 */
package com.zallavan.webotel.BasePages;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zallavan.webotel.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.HashMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class Enter_password extends AppCompatActivity {
    Button verify;
    EditText password;
    ImageButton backArrow;
    /**
     * Credentials JSON built once in onCreate and reused by every verify click, so preference
     * changes made later are not picked up.
     */
    JSONObject jobj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_kotbot_edit);
        // Lets the HTTP call inside the click listener run on the main thread, where Android
        // otherwise throws NetworkOnMainThreadException.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        verify = findViewById(R.id.verify_password);
        password = findViewById(R.id.enter_password);
        backArrow = findViewById(R.id.back_tool);
        // The shared layout carries a printer button that this screen does not use.
        findViewById(R.id.printer_button).setVisibility(View.GONE);

        SharedPreferences pref1 = getApplicationContext().getSharedPreferences("MyPref1", MODE_PRIVATE);
        HashMap<String, String> map = new HashMap<String, String>();
        // The "Password" preference holds the user id and "User" holds the password, matching how
        // login stores them.
        map.put("userid", pref1.getString("Password", null));
        map.put("userpassword", pref1.getString("User", null));
        jobj = new JSONObject(map);

        verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so an address saved in the meantime is used on the next
                // attempt.
                String valueIp = getApplicationContext().getSharedPreferences("MyPref1", MODE_PRIVATE).getString("SERVER_URL", null);
                // Each value is URL-encoded separately so the JSON braces and quotes survive
                // inside the query string.
                String passwordUrl = "http://" + valueIp + "/Adminwebservices/JSONRestaurantpost.asmx/JSONRestaurantValidateProgramPassword?ObjUserCredentials="
                        + URLEncoder.encode(jobj.toString()) + "&OptionName=" + URLEncoder.encode("settings") + "&Password=" + URLEncoder.encode(password.getText().toString());
                // Stays "" if the request or the JSON parse fails, which falls through to the
                // incorrect-password toast.
                String getmsg = "";
                StringBuilder str = new StringBuilder();
                HttpClient client = new DefaultHttpClient();
                try {
                    HttpResponse response = client.execute(new HttpGet(passwordUrl));
                    BufferedReader buffer = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                    String line;
                    // Lines are joined without separators; the JSON parse below does not need
                    // them.
                    while ((line = buffer.readLine()) != null) {
                        str.append(line);
                    }
                    getmsg = new JSONObject(str.toString()).getString("msg");
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // "success" opens current_ip and closes this screen, so Back does not return to
                // the password prompt.
                if (getmsg.equals("success")) {
                    startActivity(new Intent(getApplicationContext(), current_ip.class));
                    finish();
                } else if (getmsg.equals("loginfailed")) {
                    startActivity(new Intent(getApplicationContext(), login.class));
                } else {
                    Toast.makeText(getApplicationContext(), "Password is incorrect", Toast.LENGTH_SHORT).show();
                }
            }
        });

        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Reacts only to the view with id show_pass, and casts it to ImageView because it swaps that
     * view's icon.
     */
    public void ShowHidePass(View view) {
        if (view.getId() == R.id.show_pass) {
            // getInstance returns a shared instance, so equals tells whether the field is
            // currently masked.
            if (password.getTransformationMethod().equals(PasswordTransformationMethod.getInstance())) {
                ((ImageView) (view)).setImageResource(R.drawable.hide_eye);
                password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                ((ImageView) (view)).setImageResource(R.drawable.show_eye);
                password.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        }
    }
}
