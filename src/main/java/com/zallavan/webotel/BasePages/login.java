/*
 * Signs a user in against the configured server. The click handler checks that both fields are
 * filled, then sends them as a JSON credentials object to JSONGetUserLogin via getJSONUrl, a
 * blocking GET on the main thread. A "success" reply stores the credentials and the IsPay flag and
 * opens RestaurantView. Any other reply, or a body that cannot be parsed, ends in the "Login
 * failed" toast.
 */
package com.zallavan.webotel.BasePages;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zallavan.webotel.BasicOrder.RestaurantView;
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

public class login extends AppCompatActivity {
    EditText userId, userPassword;
    Button loginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        // Allows getJSONUrl to perform its network call on the main thread.
        StrictMode.setThreadPolicy(policy);
        userId = (EditText) findViewById(R.id.login_userid);
        userPassword = (EditText) findViewById(R.id.login_password);
        loginButton = (Button) findViewById(R.id.login_button);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id = userId.getText().toString();
                String pwd = userPassword.getText().toString();
                // Checked before touching the network; the early return skips the request
                // entirely.
                if (id.equals("") || pwd.equals("")) {
                    Toast.makeText(getApplicationContext(), "Please enter user id and password", Toast.LENGTH_SHORT).show();
                    return;
                }
                SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref1", MODE_PRIVATE);
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("userid", id);
                map.put("userpassword", pwd);
                String loginUrl = "http://" + pref.getString("SERVER_URL", null) + "/Adminwebservices/JSONRestaurant.asmx/JSONGetUserLogin?ObjUserCredentials="
                        + URLEncoder.encode(new JSONObject(map).toString());
                try {
                    // An empty body from a failed request makes this constructor throw, which
                    // lands on the failure toast.
                    JSONObject jobj = new JSONObject(getJSONUrl(loginUrl));
                    if (jobj.getString("msg").equals("success")) {
                        SharedPreferences.Editor editor = pref.edit();
                        // The id goes under "Password" and the password under "User"; every screen
                        // that rebuilds credentials reads them back the same crossed way.
                        editor.putString("Password", id);
                        editor.putString("User", pwd);
                        // If the reply lacks IsPay, getString throws before commit, so nothing is
                        // saved and the login counts as failed.
                        editor.putString("IsPay", jobj.getString("IsPay"));
                        editor.commit();
                        Intent intent = new Intent(getApplicationContext(), RestaurantView.class);
                        // If RestaurantView is already in the task, the screens above it are
                        // closed instead of stacking a new copy on them.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                        // Returning here skips the failure toast below.
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached for any msg other than "success" and for any parse error.
                Toast.makeText(getApplicationContext(), "Login failed", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returns the body lines joined without separators. The status code is not checked, and after
     * an IOException it returns whatever was read, possibly "".
     */
    private String getJSONUrl(String url) {
        StringBuilder str = new StringBuilder();
        HttpClient client = new DefaultHttpClient();
        try {
            HttpResponse response = client.execute(new HttpGet(url));
            BufferedReader reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
            String line;
            while ((line = reader.readLine()) != null) {
                str.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return str.toString();
    }
}
