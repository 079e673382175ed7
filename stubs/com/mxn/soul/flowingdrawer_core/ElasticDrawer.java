// Stand-in for com.mxn.soul:flowingdrawer-core's ElasticDrawer (no registry serves that library):
// only the members the app calls, with the work handed on to androidx DrawerLayout (opening at once, without the flowing animation).
// The first child is the content, the second (layout_gravity="start") the menu.
package com.mxn.soul.flowingdrawer_core;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

public class ElasticDrawer extends DrawerLayout {

    public static final int TOUCH_MODE_NONE = 0;
    public static final int TOUCH_MODE_BEZEL = 1;
    public static final int TOUCH_MODE_FULLSCREEN = 2;

    public ElasticDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchMode(int mode) {
        // Any mode but NONE unlocks; there is no whole-screen swipe as in the library.
        setDrawerLockMode(mode == TOUCH_MODE_NONE ? LOCK_MODE_LOCKED_CLOSED : LOCK_MODE_UNLOCKED);
    }

    public void toggleMenu() {
        if (isDrawerOpen(GravityCompat.START)) {
            closeDrawer(GravityCompat.START, false);
        } else {
            openDrawer(GravityCompat.START, false);
        }
    }
}
