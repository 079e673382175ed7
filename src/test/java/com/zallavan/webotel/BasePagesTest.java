package com.zallavan.webotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import androidx.core.view.GravityCompat;

import com.google.android.material.navigation.NavigationView;
import com.mxn.soul.flowingdrawer_core.FlowingDrawer;
import com.zallavan.webotel.BasePages.Enter_password;
import com.zallavan.webotel.BasePages.Main2Activity;
import com.zallavan.webotel.BasePages.current_ip;
import com.zallavan.webotel.BasePages.login;
import com.zallavan.webotel.BasicOrder.RestaurantView;

import org.junit.Test;

/** Jobs 1-4: the launcher and its drawer, the server address, settings, login and sign out. */
public class BasePagesTest extends WebOTelTestBase {

    private Main2Activity home() {
        return start(Main2Activity.class, null);
    }

    private void choose(Activity screen, int item) {
        NavigationView nav = screen.findViewById(R.id.navigation_view);
        nav.getMenu().performIdentifierAction(item, 0);
        idle();
    }

    @Test
    public void launcherOpensItsDrawerAndEachOfItsScreens() {
        Main2Activity home = home();
        FlowingDrawer drawer = home.findViewById(R.id.drawerlayout);
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton
                    && toolbar.getChildAt(i).getId() == View.NO_ID) {
                toolbar.getChildAt(i).performClick();
            }
        }
        idle();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        assertNull("the launcher starts nothing by itself", nextIntent(home));

        int[] items = {R.id.navigation_item_currentip, R.id.navigation_item_login, R.id.navigation_item_settings};
        Class<?>[] screens = {current_ip.class, login.class, Enter_password.class};
        for (int i = 0; i < items.length; i++) {
            choose(home, items[i]);
            assertEquals(screens[i].getName(), nextIntent(home).getComponent().getClassName());
        }
        loggedIn("waiter", "waiter123");
        choose(home, R.id.navigation_item_Tableview);
        RestaurantView tables = next(home, RestaurantView.class);
        waitUntil("the tables", () -> ((LinearLayout) tables.findViewById(R.id.mylinearLayout)).getChildCount() == 3);
    }

    @Test
    public void currentIpSavesTheAddressAndRefusesAnEmptyOne() {
        current_ip screen = start(current_ip.class, null);
        assertEquals("127.0.0.1:" + backEnd.getPort() + "/WebOTel", text(screen, R.id.server_url));
        type(screen, R.id.server_url, "");
        click(screen, R.id.save_ip);
        assertEquals("127.0.0.1:" + backEnd.getPort() + "/WebOTel", prefs("MyPref1").getString("SERVER_URL", null));
        type(screen, R.id.server_url, "127.0.0.1:9999/WebOTel");
        click(screen, R.id.save_ip);
        assertEquals("127.0.0.1:9999/WebOTel", prefs("MyPref1").getString("SERVER_URL", null));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void settingsAskTheProgramPasswordBeforeTheAddress() {
        loggedIn("admin", "admin123");
        Enter_password gate = start(Enter_password.class, null);
        type(gate, R.id.enter_password, "1234");
        click(gate, R.id.verify_password);
        assertEquals("Password is incorrect", lastToast());
        assertNull(nextIntent(gate));
        type(gate, R.id.enter_password, "4321");
        click(gate, R.id.verify_password);
        next(gate, current_ip.class);
    }

    @Test
    public void loginStoresTheUserAndRoleOnlyWhenTheBackEndAccepts() {
        login screen = (login) logIn("admin", "");
        assertEquals("Please enter user id and password", lastToast());
        assertNull(nextIntent(screen));

        screen = (login) logIn("admin", "wrong");
        assertEquals("Login failed", lastToast());
        assertNull(prefs("MyPref1").getString("IsPay", null));
        assertNull(nextIntent(screen));

        screen = (login) logIn("captain", "captain123");
        assertEquals("captain", prefs("MyPref1").getString("Password", null));
        assertEquals("captain123", prefs("MyPref1").getString("User", null));
        assertEquals("2", prefs("MyPref1").getString("IsPay", null));
        RestaurantView tables = next(screen, RestaurantView.class);
        waitUntil("the tables", () -> ((LinearLayout) tables.findViewById(R.id.mylinearLayout)).getChildCount() == 3);
    }

    @Test
    public void signOutClearsTheCredentialsAndAnotherUserLogsIn() {
        loggedIn("admin", "admin123");
        Main2Activity home = home();
        choose(home, R.id.navigation_sign_out);
        assertNull(prefs("MyPref1").getString("User", null));
        assertNull(prefs("MyPref1").getString("Password", null));
        login screen = next(home, login.class);
        type(screen, R.id.login_userid, "trainee");
        type(screen, R.id.login_password, "trainee123");
        click(screen, R.id.login_button);
        assertEquals("4", prefs("MyPref1").getString("IsPay", null));
        next(screen, RestaurantView.class);
    }
}
