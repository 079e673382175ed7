package com.zallavan.webotel.BasePages;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zallavan.webotel.R;

public class current_ip extends AppCompatActivity {
    EditText serverUrl;
    Button save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_current_ip);
        serverUrl = (EditText) findViewById(R.id.server_url);
        save = (Button) findViewById(R.id.save_ip);
        final SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPref1", MODE_PRIVATE);
        // Defaults to "" so the field is empty on first use instead of showing "null".
        serverUrl.setText(pref.getString("SERVER_URL", ""));

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed first, so a blank or whitespace-only entry is rejected below.
                String url = serverUrl.getText().toString().trim();
                if (url.equals("")) {
                    Toast.makeText(getApplicationContext(), "Please enter the server address", Toast.LENGTH_SHORT).show();
                } else {
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putString("SERVER_URL", url);
                    // commit writes synchronously, so the new address is stored before finish
                    // returns the user to the previous screen.
                    editor.commit();
                    Toast.makeText(getApplicationContext(), "Server address saved", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
    }
}
