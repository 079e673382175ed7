/*
 * Drives the launcher, server-address, settings-gate and login screens through their views, and
 * checks the toasts, the MyPref1 values and the screen each one launches next. Screens are opened
 * and clicked through helpers inherited from WebOTelTestBase. The saved server address is built
 * from backEnd's port, so later requests from the app reach that back end.
 */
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

/** The launcher and its drawer, the server address, settings, login and sign out. */
public class BasePagesTest extends WebOTelTestBase {

    private Main2Activity home() {
        return start(Main2Activity.class, null);
    }

    /**
     * Fires a drawer item through the menu itself, then lets queued work run so the launched
     * intent or toast is there for the checks.
     */
    private void choose(Activity screen, int item) {
        NavigationView nav = screen.findViewById(R.id.navigation_view);
        nav.getMenu().performIdentifierAction(item, 0);
        idle();
    }

    @Test
    public void newUserSavesTheAddressLogsInAndSeesTheTablesFromTheLauncher() {
        String address = "127.0.0.1:" + backEnd.getPort() + "/WebOTel";
        // Removes any saved address, so the empty-input check below starts from an unset value.
        prefs("MyPref1").edit().remove("SERVER_URL").commit();
        Main2Activity home = home();
        FlowingDrawer drawer = home.findViewById(R.id.drawerlayout);
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        // The toolbar's navigation icon is an ImageButton without an id, so clicking id-less
        // ImageButtons is how the drawer is opened.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton && toolbar.getChildAt(i).getId() == View.NO_ID) {
                toolbar.getChildAt(i).performClick();
            }
        }
        idle();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        assertNull("the launcher starts nothing by itself", nextIntent(home));

        choose(home, R.id.navigation_item_settings);
        assertEquals(Enter_password.class.getName(), nextIntent(home).getComponent().getClassName());
        choose(home, R.id.navigation_item_currentip);
        current_ip ip = next(home, current_ip.class);
        // An empty address is rejected with a toast, and nothing is stored.
        type(ip, R.id.server_url, "");
        click(ip, R.id.save_ip);
        assertEquals("Please enter the server address", lastToast());
        assertNull(prefs("MyPref1").getString("SERVER_URL", null));
        type(ip, R.id.server_url, address);
        click(ip, R.id.save_ip);
        assertEquals(address, prefs("MyPref1").getString("SERVER_URL", null));
        assertTrue(ip.isFinishing());

        choose(home, R.id.navigation_item_login);
        login screen = next(home, login.class);
        type(screen, R.id.login_userid, "waiter");
        type(screen, R.id.login_password, "waiter123");
        click(screen, R.id.login_button);
        // The screen launched after login is taken off the queue unused; the table view is reached
        // from the launcher drawer instead.
        nextIntent(screen);
        choose(home, R.id.navigation_item_Tableview);
        RestaurantView tables = next(home, RestaurantView.class);
        // The table view counts as ready once its layout holds three column groups of table tiles.
        waitUntil("the tables", () -> ((LinearLayout) tables.findViewById(R.id.mylinearLayout)).getChildCount() == 3);
        // Reopening the address screen shows the saved value, so the address outlives the screen
        // that saved it.
        assertEquals(address, text(start(current_ip.class, null), R.id.server_url));
    }

    @Test
    public void settingsAskTheProgramPasswordBeforeTheAddress() {
        loggedIn("admin", "admin123");
        Enter_password gate = start(Enter_password.class, null);
        // Here 1234 is refused and 4321 opens the address screen; the KOT edit gate in
        // OperationsTest accepts the reverse.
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

        // A rejected login stores no role, which is checked by IsPay staying unset.
        screen = (login) logIn("admin", "wrong");
        assertEquals("Login failed", lastToast());
        assertNull(prefs("MyPref1").getString("IsPay", null));
        assertNull(nextIntent(screen));

        screen = (login) logIn("captain", "captain123");
        // The Password key holds the user id and User holds the password, while IsPay holds the
        // role number, 2 for captain.
        assertEquals("captain", prefs("MyPref1").getString("Password", null));
        assertEquals("captain123", prefs("MyPref1").getString("User", null));
        assertEquals("2", prefs("MyPref1").getString("IsPay", null));
        RestaurantView tables = next(screen, RestaurantView.class);
        waitUntil("the tables", () -> ((LinearLayout) tables.findViewById(R.id.mylinearLayout)).getChildCount() == 3);
    }

    @Test
    public void signOutFromEitherDrawerClearsTheCredentialsAndAnotherUserLogsIn() {
        loggedIn("admin", "admin123");
        Main2Activity home = home();
        // Sign out is tried from the launcher drawer here and from the table view's drawer below;
        // both must clear the stored credentials and open login.
        choose(home, R.id.navigation_sign_out);
        assertNull(prefs("MyPref1").getString("User", null));
        assertNull(prefs("MyPref1").getString("Password", null));
        login screen = next(home, login.class);
        type(screen, R.id.login_userid, "trainee");
        type(screen, R.id.login_password, "trainee123");
        click(screen, R.id.login_button);
        // trainee gets role 4, the role OperationsTest shows being refused the operations.
        assertEquals("4", prefs("MyPref1").getString("IsPay", null));
        RestaurantView tables = next(screen, RestaurantView.class);
        choose(tables, R.id.navigation_sign_out);
        assertNull(prefs("MyPref1").getString("Password", null));
        next(tables, login.class);
    }
}
