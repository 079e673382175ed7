/*
 * Hosts the flowing side drawer. The toolbar's menu icon toggles the drawer, and
 * NavigationMenuList is placed into its menu container only when the fragment manager does not
 * already hold one there.
 */
package com.zallavan.webotel.BasePages;

import android.graphics.Color;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import com.mxn.soul.flowingdrawer_core.ElasticDrawer;
import com.mxn.soul.flowingdrawer_core.FlowingDrawer;
import com.zallavan.webotel.NavigationMenuList;
import com.zallavan.webotel.R;

public class Main2Activity extends AppCompatActivity {

    private FlowingDrawer mDrawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        // Relaxes the main thread's StrictMode policy so it permits all disk and network access.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_menu);
        // mDrawer is read when the icon is clicked, which happens only after onCreate has assigned
        // it below.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawer.toggleMenu();
            }
        });
        mDrawer = (FlowingDrawer) findViewById(R.id.drawerlayout);
        mDrawer.setTouchMode(ElasticDrawer.TOUCH_MODE_BEZEL);

        FragmentManager fm = getSupportFragmentManager();
        NavigationMenuList mFragment = (NavigationMenuList) fm.findFragmentById(R.id.id_container_menu);
        // After a configuration change the restored fragment is found here, so a second copy is
        // not stacked on top of it.
        if (mFragment == null) {
            mFragment = new NavigationMenuList();
            fm.beginTransaction().add(R.id.id_container_menu, mFragment).commit();
        }
    }
}
