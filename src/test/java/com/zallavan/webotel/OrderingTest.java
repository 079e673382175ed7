/*
 * Drives the ordering screens under Robolectric against a running back end. Some tests place
 * orders directly through the back end with order and printed; others walk the UI from the table
 * view through server selection, the menu, the cart and the bill. Helpers read screen state by
 * walking view trees: tile and find look up table buttons by label in the column layout, pick and
 * shown read menu lists, row reads cart lists, and bill flattens the bill table into one string.
 * options picks extra settings from the running test's name, and the tests then check colours,
 * totals and KOT counts against the prices the back end serves.
 */
package com.zallavan.webotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TableLayout;
import android.widget.TextView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.zallavan.webotel.Adapter.Grid_Adapter;
import com.zallavan.webotel.Adapter.MenuAdapter;
import com.zallavan.webotel.BasicOrder.ItemQuantityBean;
import com.zallavan.webotel.BasicOrder.RestaurantView;
import com.zallavan.webotel.BasicOrder.SelectServer;
import com.zallavan.webotel.BasicOrder.Wing_Layout_Activity;
import com.zallavan.webotel.BasicOrder.displayItem;
import com.zallavan.webotel.BasicOrder.displayItem_one;
import com.zallavan.webotel.BasicOrder.menucard;
import com.zallavan.webotel.BasicOrder.menucard_one;
import com.zallavan.webotel.BasicOrder.printBill;
import com.zallavan.webotel.Operations.password_updateKotBot;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** The table view, a new order, more items, the bill, and reopening a billed table. */
public class OrderingTest extends WebOTelTestBase {

    /**
     * JUnit fills this with the running test's method name, which options reads.
     */
    @Rule
    public TestName test = new TestName();

    /**
     * Names starting "wing" set IsShowWingInApp and names starting "billed" set
     * IsPasswordAcceptOrderOnPrintBill. wingAndTableViewsStopTheirRepeatingTaskWhenClosed also
     * starts with "wing", so it runs with the wing flag too. Every other test returns null.
     */
    @Override
    protected Map<String, Boolean> options() {
        if (test.getMethodName().startsWith("wing")) return Collections.singletonMap("IsShowWingInApp", true);
        if (test.getMethodName().startsWith("billed")) return Collections.singletonMap("IsPasswordAcceptOrderOnPrintBill", true);
        return null;
    }

    /** Set-up: an order (or one more KOT) for a table, straight at the back end; items as "ItemTypeID:Qty". */
    private void order(int table, String... items) {
        // JSONException and UnsupportedEncodingException are checked exceptions, so the catch
        // below rethrows them unchecked and the helper needs no throws clause.
        try {
            JSONArray tx = new JSONArray();
            // Each item is split on ":", so "101:2" gives ItemTypeID "101" and Qty "2". A string
            // without a colon throws ArrayIndexOutOfBoundsException, which also ends up in the
            // catch. Every line goes out as a Starter with an empty note.
            for (String it : items)
                tx.put(new JSONObject().put("ItemTypeID", it.split(":")[0]).put("Qty", it.split(":")[1])
                        .put("PriorityDescription", "Starter").put("MenuDescription", ""));
            // The master always names two persons and server 1, whatever table is given.
            String master = new JSONObject().put("tblid", "" + table).put("person", "2").put("ServerID", "1").toString();
            // Both payloads are URL-encoded into one form body. Any reply other than exactly
            // {"msg":"success"} fails the test during set-up.
            assertEquals("{\"msg\":\"success\"}", ask("JSONRestaurantpost", "JSONRestaurantCreateOrderGet", "admin", "admin123",
                    "ObjMasterData=" + URLEncoder.encode(master, "UTF-8") + "&ObjTransactionData=" + URLEncoder.encode(tx.toString(), "UTF-8")));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private void printed(int table) {
        // The reply is ignored. Tests then expect the table in its billed state: the colour T3
        // shows in the status test, and the password screen when the tile is opened.
        ask("JSONRestaurantpost", "JSONRestaurantPrintOrderGet", "admin", "admin123", "ObjTableID=" + table);
    }

    private RestaurantView tables() {
        // Tiles are only checked after three columns exist in mylinearLayout. Tests that read
        // tiles straight after start would otherwise find none.
        RestaurantView v = start(RestaurantView.class, null);
        waitUntil("the tables", () -> ((LinearLayout) v.findViewById(R.id.mylinearLayout)).getChildCount() == 3);
        return v;
    }

    private Button tile(Activity screen, String name) {
        Button b = find(screen, name);
        // A missing tile fails here with its label. find returns null instead, for callers that
        // poll, as the wing test does.
        if (b == null) throw new AssertionError("no tile " + name);
        return b;
    }

    private Button find(Activity screen, String name) {
        // Tiles sit two levels deep: each child of mylinearLayout is a column, and each child of a
        // column is cast to Button, so a non-button child throws ClassCastException. The first
        // exact, case-sensitive text match wins.
        LinearLayout cols = screen.findViewById(R.id.mylinearLayout);
        for (int c = 0; c < cols.getChildCount(); c++) {
            ViewGroup col = (ViewGroup) cols.getChildAt(c);
            for (int i = 0; i < col.getChildCount(); i++) {
                Button b = (Button) col.getChildAt(i);
                if (b.getText().toString().equals(name)) return b;
            }
        }
        // Returning null lets waitUntil conditions keep polling until the tile appears.
        return null;
    }

    private int colour(Button b) {
        // The background must be a ColorDrawable, or this throws ClassCastException. The ARGB int
        // compares directly with the tests' 0xFF… constants.
        return ((ColorDrawable) b.getBackground()).getColor();
    }

    private void pick(Activity screen, int listId, String item) {
        // Only laid-out rows (getChildCount) are searched, so the filter is typed first to bring
        // the wanted row into view. The error message reports how many rows were present.
        ListView list = screen.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.custom_menu)).getText().toString().equals(item)) {
                // The row position is also passed as the item id. idle then lets the work the
                // click posted run.
                list.performItemClick(row, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no menu row " + item + " of " + list.getChildCount());
    }

    private List<String> shown(Activity screen, int listId) {
        // Unlike pick, this counts through the adapter and builds each row with getView, so it
        // sees every filtered entry, laid out or not.
        ListView list = screen.findViewById(listId);
        List<String> l = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            l.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.custom_menu)).getText().toString());
        return l;
    }

    private View row(Activity screen, String item) {
        // Cart rows are matched on the custom_tv text, and only among laid-out rows of
        // R.id.listview, the list id both cart screens use.
        ListView list = screen.findViewById(R.id.listview);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.custom_tv)).getText().toString().equals(item)) return row;
        }
        throw new AssertionError("no cart row " + item);
    }

    private String bill(printBill screen) {
        TableLayout tb = screen.findViewById(R.id.tb);
        StringBuilder s = new StringBuilder();
        // Row 0 is skipped. Each later row's cells are trimmed and joined with "|", and the cell
        // at index 3 ends the line, so a row reads like "Paneer Tikka|2|180|360\n".
        for (int r = 1; r < tb.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) tb.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) s.append(((TextView) row.getChildAt(c)).getText().toString().trim()).append(c == 3 ? "\n" : "|");
        }
        return s.toString();
    }

    /**
     * Takes a vacant table through the whole new-order path. The bill is 2 × 180 = 360 plus 1 × 40
     * = 40, giving 400.00.
     */
    @Test
    public void newOrderForAVacantTable() {
        loggedIn("waiter", "waiter123");
        RestaurantView tables = tables();
        Button t1 = tile(tables, "T1");
        // With no order yet, T1 has the same colour it shows in the status test.
        assertEquals(0xFFBAFFB8, colour(t1));
        t1.performClick();
        // A vacant tile opens SelectServer. Position 0 of the server spinner is not a server (the
        // persons test gets "Please Select Server" without a choice), so position 1 is selected.
        SelectServer server = next(tables, SelectServer.class);
        ((Spinner) server.findViewById(R.id.sp_table_id)).setSelection(1);
        idle();
        // The person count starts at 2, so one plus gives 3.
        click(server, R.id.plus_restaurant);
        assertEquals("3", text(server, R.id.editPerson));
        click(server, R.id.next);
        menucard menu = next(server, menucard.class);
        // Items are found by short code, which is the menu's default filter mode (see
        // menuFiltersByNameOrByShortCode).
        type(menu, R.id.myFilter, "pt");
        pick(menu, R.id.listview, "Paneer Tikka");
        click(menu, R.id.add_all);
        type(menu, R.id.myFilter, "bn");
        pick(menu, R.id.listview, "Butter Naan");
        click(menu, R.id.ff_button);
        displayItem cart = next(menu, displayItem.class);
        View pt = row(cart, "Paneer Tikka");
        // Paneer Tikka enters the cart at 1. One plus makes 2, which the bill prices at 2 × 180.
        pt.findViewById(R.id.plus).performClick();
        idle();
        assertEquals("2", ((TextView) pt.findViewById(R.id.custom)).getText().toString());
        click(cart, R.id.add_button);
        assertEquals("Order created...", lastToast());
        printBill bill = next(cart, printBill.class);
        assertEquals("Paneer Tikka|2|180|360\nButter Naan|1|40|40\n", bill(bill));
        assertEquals("400.00", text(bill, R.id.total_id));
    }

    /**
     * Table 2 already holds an order, so its tile skips server selection and opens menucard_one.
     * The new item goes out as a second KOT, and the bill covers both: 360 from set-up plus 30 for
     * Masala Chai gives 390.00.
     */
    @Test
    public void moreItemsForAnOccupiedTableGoAsASecondKot() {
        order(2, "101:2");
        loggedIn("waiter", "waiter123");
        RestaurantView tables = tables();
        tile(tables, "T2").performClick();
        menucard_one menu = next(tables, menucard_one.class);
        type(menu, R.id.myFilter, "mc");
        pick(menu, R.id.listview_menu, "Masala Chai");
        click(menu, R.id.ff_button);
        displayItem_one cart = next(menu, displayItem_one.class);
        click(cart, R.id.add_button);
        printBill bill = next(cart, printBill.class);
        assertEquals("Paneer Tikka|2|180|360\nMasala Chai|1|30|30\n", bill(bill));
        assertEquals("390.00", text(bill, R.id.total_id));
        // One KOT from order plus one from this cart makes two.
        assertEquals(2, askList("JSONGetRestaurantKotsByTableID", "TableID=2").length());
    }

    /**
     * For an occupied table, the menu's printer button goes straight to the bill.
     */
    @Test
    public void theBillPrintsKotsAndTheBillAndTheTableTurnsRed() {
        order(1, "101:2", "103:1");
        loggedIn("waiter", "waiter123");
        RestaurantView tables = tables();
        tile(tables, "T1").performClick();
        menucard_one menu = next(tables, menucard_one.class);
        click(menu, R.id.printer);
        printBill bill = next(menu, printBill.class);
        // A waiter sees neither discount nor pay. The captain and cashier tests use those buttons.
        assertEquals(View.INVISIBLE, bill.findViewById(R.id.button_discount).getVisibility());
        assertEquals(View.INVISIBLE, bill.findViewById(R.id.pay_button).getVisibility());
        click(bill, R.id.kot_bot);
        // Printing reports only through toasts, so the test waits for each one.
        waitUntil("the KOT printed", () -> "K.O.T Printing..".equals(lastToast()));
        click(bill, R.id.print_bill);
        waitUntil("the bill printed", () -> "Bill Printing..".equals(lastToast()));
        click(bill, R.id.back_tool);
        RestaurantView after = next(bill, RestaurantView.class);
        // The new table view must load its tiles before T1 is read. The printed table then has the
        // same colour T3 has in the status test.
        waitUntil("the tables", () -> ((LinearLayout) after.findViewById(R.id.mylinearLayout)).getChildCount() == 3);
        assertEquals(0xFFFF8A8A, colour(tile(after, "T1")));
    }

    /**
     * Item 102 makes 2 × 220 = 440.00, and the captain's limit shows as "<=100". An empty amount
     * and 150 are both refused with the same toast. 100 is accepted, and the bill reopens at 440 −
     * 100 = 340.00.
     */
    @Test
    public void discountOfRole2IsCappedAndLowersTheTotal() {
        order(4, "102:2");
        loggedIn("captain", "captain123");
        RestaurantView tables = tables();
        tile(tables, "T4").performClick();
        menucard_one menu = next(tables, menucard_one.class);
        click(menu, R.id.printer);
        printBill bill = next(menu, printBill.class);
        assertEquals("440.00", text(bill, R.id.total_id));
        click(bill, R.id.button_discount);
        // The discount entry is a PopupWindow, so it is read through the application shadow rather
        // than the activity.
        View popup = Shadows.shadowOf((Application) context).getLatestPopupWindow().getContentView();
        assertEquals("<=100", ((TextView) popup.findViewById(R.id.valid_tv)).getText().toString());
        EditText amount = popup.findViewById(R.id.enter_discount);
        popup.findViewById(R.id.apply_btn).performClick();
        assertEquals("Please enter below : 100", lastToast());
        // A refused amount never starts the request, so the progress view stays GONE.
        assertEquals(View.GONE, bill.findViewById(R.id.progress).getVisibility());
        amount.setText("150");
        popup.findViewById(R.id.apply_btn).performClick();
        assertEquals("Please enter below : 100", lastToast());
        amount.setText("100");
        popup.findViewById(R.id.apply_btn).performClick();
        waitUntil("the discount", () -> "Successfully Discount Applied..!".equals(lastToast()));
        // Applying starts a fresh printBill rather than updating the one on screen.
        printBill again = next(bill, printBill.class);
        assertEquals("340.00", text(again, R.id.total_id));
    }

    /**
     * Set-up leaves table 3 ordered and printed. With IsPasswordAcceptOrderOnPrintBill set for
     * this test, the tile opens the password screen instead of the menu.
     */
    @Test
    public void billedTableReopensThroughTheProgramPassword() {
        order(3, "104:1");
        printed(3);
        loggedIn("waiter", "waiter123");
        RestaurantView tables = tables();
        tile(tables, "T3").performClick();
        password_updateKotBot gate = next(tables, password_updateKotBot.class);
        type(gate, R.id.enter_password, "4321");
        click(gate, R.id.verify_password);
        assertEquals("Password is incorrect", lastToast());
        // A wrong password toasts and starts the password screen again, so the test carries on
        // with the new instance.
        gate = next(gate, password_updateKotBot.class);
        type(gate, R.id.enter_password, "1234");
        click(gate, R.id.verify_password);
        // The accepted password opens the menu for the same table, headed T3.
        menucard_one menu = next(gate, menucard_one.class);
        assertEquals("T3", text(menu, R.id.head_table));
        click(gate, R.id.printer_button);
        printBill bill = next(gate, printBill.class);
        // Only the set-up line appears: item 104, 1 × 160.
        assertEquals("Dal Makhani|1|160|160\n", bill(bill));
    }

    /**
     * With IsShowWingInApp set, RestaurantView hands over to Wing_Layout_Activity. So start is
     * used here instead of tables, which waits for tiles on RestaurantView itself.
     */
    @Test
    public void wingLayoutShowsTheTablesOfTheChosenWing() {
        order(5, "105:1");
        loggedIn("waiter", "waiter123");
        RestaurantView tables = start(RestaurantView.class, null);
        Wing_Layout_Activity wings = next(tables, Wing_Layout_Activity.class);
        Spinner spin = wings.findViewById(R.id.spinnerWING);
        // The spinner offers two wings, and the first one shown holds X1.
        assertEquals(2, spin.getAdapter().getCount());
        waitUntil("the Hall tables", () -> ((LinearLayout) wings.findViewById(R.id.mylinearLayout)).getChildCount() == 3);
        tile(wings, "X1");
        spin.setSelection(1);
        idle();
        // The column count is already 3 from the first wing, so the wait also needs G1 before the
        // second wing's tiles count as loaded.
        waitUntil("the Garden tables", () -> ((LinearLayout) wings.findViewById(R.id.mylinearLayout)).getChildCount() == 3
                && find(wings, "G1") != null);
        // G1 has the colour T2 shows in the status test, the one an open order gives, from the
        // set-up order on table 5. G2 is vacant and so opens SelectServer.
        assertEquals(0xFF9CDAEB, colour(tile(wings, "G1")));
        assertEquals(0xFFBAFFB8, colour(tile(wings, "G2")));
        tile(wings, "G2").performClick();
        next(wings, SelectServer.class);
    }

    /**
     * Sets up one table of each status: T1 vacant, T2 ordered, T3 ordered and printed. Each status
     * gets its own colour.
     */
    @Test
    public void tilesAreColouredByStatusAndLeadToTheirScreens() {
        order(2, "101:1");
        order(3, "101:1");
        printed(3);
        loggedIn("waiter", "waiter123");
        RestaurantView tables = tables();
        assertEquals(0xFFBAFFB8, colour(tile(tables, "T1")));
        assertEquals(0xFF9CDAEB, colour(tile(tables, "T2")));
        assertEquals(0xFFFF8A8A, colour(tile(tables, "T3")));
        // Each row holds a preference file name, a key, and the value the table view is expected
        // to have stored under it.
        String[][] options = {{"MyPrefPrintBill", "printbill", "1"}, {"MyPrefAccept", "passAccept", "0"}, {"MyPrefDiscount", "discount", "0"},
                {"MyPrefKOT", "passwordkot", "0"}, {"IsPasswordUpdateKOTBOTOnPrintBill", "UpdateKOTBOTOnPrintBill", "0"}};
        // The file name doubles as the assertion message, so a failure names the preference that
        // differed.
        for (String[] o : options) assertEquals(o[0], o[2], prefs(o[0]).getString(o[1], null));
        tile(tables, "T2").performClick();
        // An ordered table leads to menucard_one. A printed one leads first to
        // password_updateKotBot, which in turn targets menucard_one.
        assertEquals(menucard_one.class.getName(), nextIntent(tables).getComponent().getClassName());
        tile(tables, "T3").performClick();
        password_updateKotBot gate = next(tables, password_updateKotBot.class);
        assertEquals(menucard_one.class.getName(), nextIntent(gate).getComponent().getClassName());
    }

    /** Masala Chai down to 0 is refused; the cart stays, so one more and Add creates the order. */
    private void refusedThenCreated(Activity cart) {
        // Masala Chai starts at 1 here, so one minus sets it to 0, and Add is refused.
        row(cart, "Masala Chai").findViewById(R.id.minus).performClick();
        click(cart, R.id.add_button);
        assertEquals("Unsuccessfully Order Created..!", lastToast());
        assertTrue(cart.findViewById(R.id.add_button).isEnabled());
        // The row is still in the cart, so one plus brings it back to 1 for the second try.
        row(cart, "Masala Chai").findViewById(R.id.plus).performClick();
        click(cart, R.id.add_button);
        assertEquals("Order created...", lastToast());
        next(cart, printBill.class);
    }

    /**
     * T1 has no order, so its menucard is started with the persons and server extras that
     * SelectServer would pass. T2 has an order from set-up, so menucard_one needs only the table.
     * Both go through refusedThenCreated.
     */
    @Test
    public void aRefusedOrderKeepsTheCartForAnotherTry() {
        order(2, "101:1");
        loggedIn("waiter", "waiter123");
        // The table view runs first; it stores the option preferences, as the status test checks.
        tables();
        menucard menu = start(menucard.class, new Intent(context, menucard.class).putExtra("tblname", "T1").putExtra("tblid", "1")
                .putExtra("person", "2").putExtra("ServerID", "1"));
        menucard_one more = start(menucard_one.class, new Intent(context, menucard_one.class).putExtra("tblname", "T2").putExtra("tblid", "2"));
        Activity[] menus = {menu, more};
        int[] lists = {R.id.listview, R.id.listview_menu};
        Class<?>[] carts = {displayItem.class, displayItem_one.class};
        for (int m = 0; m < 2; m++) {
            type(menus[m], R.id.myFilter, "mc");
            pick(menus[m], lists[m], "Masala Chai");
            click(menus[m], R.id.ff_button);
            // asSubclass turns each Class<?> into the Class<? extends Activity> that next accepts.
            refusedThenCreated(next(menus[m], carts[m].asSubclass(Activity.class)));
        }
        // Table 1 ends with only the KOT created here. Table 2 has the set-up KOT plus this one.
        assertEquals(1, askList("JSONGetRestaurantKotsByTableID", "TableID=1").length());
        assertEquals(2, askList("JSONGetRestaurantKotsByTableID", "TableID=2").length());
    }

    /**
     * With the back end stopped, both menus open with empty lists. Both carts, seeded by hand,
     * answer Add with "Network Problem!" and keep the button enabled.
     */
    @Test
    public void withTheBackEndDownTheMenusAndCartsOpenEmptyAndSayWhyNothingIsSent() {
        loggedIn("waiter", "waiter123");
        backEnd.stop();
        List<Class<? extends Activity>> menus = Arrays.asList(menucard.class, menucard_one.class);
        int[] lists = {R.id.listview, R.id.listview_menu};
        for (int m = 0; m < 2; m++) {
            Activity menu = start(menus.get(m), new Intent(context, menus.get(m)).putExtra("tblname", "T1").putExtra("tblid", "1"));
            assertEquals(0, ((ListView) menu.findViewById(lists[m])).getCount());
        }
        for (Class<? extends Activity> type : Arrays.asList(displayItem.class, displayItem_one.class)) {
            HashMap<String, List<String>> cart = new HashMap<>();
            // The cart is fed through the static ItemQuantityBean maps and the ItemTypeID extra.
            // The list holds the same values, in the same order, that WorldPopulation takes in the
            // adapter test.
            cart.put("Masala Chai", Arrays.asList("107", "Masala Chai", "false", "MC"));
            ItemQuantityBean.passItem.putAll(cart);
            ItemQuantityBean.previewItemQuantity.put("Masala Chai", 1);
            Activity screen = start(type, new Intent(context, type).putExtra("ItemTypeID", cart).putExtra("tblname", "T1").putExtra("tblid", "1"));
            // row fails if the seeded item never reached the list.
            row(screen, "Masala Chai");
            click(screen, R.id.add_button);
            assertEquals("Network Problem!", lastToast());
            assertTrue(screen.findViewById(R.id.add_button).isEnabled());
        }
        // The ItemQuantityBean maps are static, so they are emptied here before later tests run.
        ItemQuantityBean.passItem.clear();
        ItemQuantityBean.previewItemQuantity.clear();
    }

    /**
     * After setup runs the full lifecycle, each screen has its repeating Runnable posted, and
     * destroy must remove it from the Handler. The fields are read by name through reflection, so
     * renaming mHandler or m_Runnable breaks this test.
     */
    @Test
    public void wingAndTableViewsStopTheirRepeatingTaskWhenClosed() {
        loggedIn("waiter", "waiter123");
        for (Class<? extends Activity> type : Arrays.asList(RestaurantView.class, Wing_Layout_Activity.class)) {
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(type).setup();
            Handler handler = ReflectionHelpers.getField(screen.get(), "mHandler");
            Runnable task = ReflectionHelpers.getField(screen.get(), "m_Runnable");
            assertTrue(handler.hasCallbacks(task));
            screen.destroy();
            assertFalse(handler.hasCallbacks(task));
        }
    }

    /**
     * toggleSelection flips position 0 on and then off again. A Grid_Adapter built from one id and
     * name shows exactly one cell, with that name.
     */
    @Test
    public void aToggledMenuItemCanBeToggledOffAndTheGridShowsItsCell() {
        MenuAdapter menu = new MenuAdapter(context, R.layout.menu_list_item,
                new ArrayList<>(Arrays.asList(new WorldPopulation("107", "Masala Chai", false, "MC"))));
        menu.toggleSelection(0);
        assertTrue(menu.getSelectedIds().get(0));
        menu.toggleSelection(0);
        assertFalse(menu.getSelectedIds().get(0));
        GridView grid = new GridView(context);
        grid.setAdapter(new Grid_Adapter(context, "107", "Masala Chai"));
        assertEquals(1, grid.getCount());
        assertEquals("Masala Chai", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.grid_text)).getText().toString());
    }

    /**
     * Both menus start with switch1 checked, matching short codes: "fls" finds Fresh Lime Soda,
     * while "lime" finds nothing. After the switch they match names: "MA" finds Dal Makhani and
     * Masala Chai, so name matching ignores case and matches inside words. An empty filter shows
     * all 8 items.
     */
    @Test
    public void menuFiltersByNameOrByShortCode() {
        loggedIn("waiter", "waiter123");
        Activity[] menus = {start(menucard.class, new Intent(context, menucard.class).putExtra("tblname", "T1").putExtra("tblid", "1")),
                start(menucard_one.class, new Intent(context, menucard_one.class).putExtra("tblname", "T2").putExtra("tblid", "2"))};
        int[] lists = {R.id.listview, R.id.listview_menu};
        for (int m = 0; m < 2; m++) {
            Activity menu = menus[m];
            assertTrue(((Switch) menu.findViewById(R.id.switch1)).isChecked());
            type(menu, R.id.myFilter, "fls");
            assertEquals(Arrays.asList("Fresh Lime Soda"), shown(menu, lists[m]));
            type(menu, R.id.myFilter, "lime");
            assertEquals(Collections.emptyList(), shown(menu, lists[m]));
            click(menu, R.id.switch1);
            type(menu, R.id.myFilter, "lime");
            assertEquals(Arrays.asList("Fresh Lime Soda"), shown(menu, lists[m]));
            type(menu, R.id.myFilter, "fls");
            assertEquals(Collections.emptyList(), shown(menu, lists[m]));
            type(menu, R.id.myFilter, "MA");
            assertEquals(Arrays.asList("Dal Makhani", "Masala Chai"), shown(menu, lists[m]));
            type(menu, R.id.myFilter, "");
            assertEquals(8, shown(menu, lists[m]).size());
            // The switch is clicked back so it ends checked, as it began.
            click(menu, R.id.switch1);
        }
    }

    @Test
    public void personsServerAndCartQuantitiesPriorityNoteAndRemoval() throws Exception {
        loggedIn("waiter", "waiter123");
        RestaurantView tables = tables();
        tile(tables, "T1").performClick();
        SelectServer server = next(tables, SelectServer.class);
        // Next without a chosen server is refused with a toast.
        click(server, R.id.next);
        assertEquals("Please Select Server", lastToast());
        // Persons start at 2. The second minus still leaves 1, which the assertion expects as the
        // floor.
        click(server, R.id.minus_restaurant);
        click(server, R.id.minus_restaurant);
        assertEquals("1", text(server, R.id.editPerson));
        ((Spinner) server.findViewById(R.id.sp_table_id)).setSelection(2);
        idle();
        // Server position 2 and one person end up in the table data as "1 2", checked at the end.
        click(server, R.id.next);
        menucard menu = next(server, menucard.class);
        String[][] items = {{"pt", "Paneer Tikka"}, {"bn", "Butter Naan"}, {"gj", "Gulab Jamun"}};
        for (String[] it : items) {
            type(menu, R.id.myFilter, it[0]);
            pick(menu, R.id.listview, it[1]);
            click(menu, R.id.add_all);
        }
        // pass_activity opens the cart here, where other tests use ff_button.
        click(menu, R.id.pass_activity);
        displayItem cart = next(menu, displayItem.class);
        View naan = row(cart, "Butter Naan");
        // Butter Naan has no visible priority spinner; Paneer Tikka's is used below.
        assertEquals(View.INVISIBLE, naan.findViewById(R.id.spinner_priority).getVisibility());
        // Naan goes from 1 to 0 and stays at 0 on the second minus. The bill later lists only
        // Paneer Tikka, so the zero line is not sent.
        naan.findViewById(R.id.minus).performClick();
        naan.findViewById(R.id.minus).performClick();
        assertEquals("0", ((TextView) naan.findViewById(R.id.custom)).getText().toString());
        View tikka = row(cart, "Paneer Tikka");
        // 1 + 2 = 3 Paneer Tikka, priced 3 × 180 = 540. Priority position 1 reaches the back end
        // as "Main Course".
        tikka.findViewById(R.id.plus).performClick();
        tikka.findViewById(R.id.plus).performClick();
        ((Spinner) tikka.findViewById(R.id.spinner_priority)).setSelection(1);
        idle();
        ((EditText) tikka.findViewById(R.id.dish_description)).setText("less spicy");
        ListView list = cart.findViewById(R.id.listview);
        // The first confirmation is cancelled and the second accepted. Gulab Jamun survives one
        // pass and is removed on the next, leaving two rows.
        for (int b : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            row(cart, "Gulab Jamun").findViewById(R.id.remove_btn).performClick();
            idle();
            ShadowAlertDialog.getLatestAlertDialog().getButton(b).performClick();
            idle();
        }
        assertEquals(2, list.getAdapter().getCount());
        click(cart, R.id.add_button);
        printBill bill = next(cart, printBill.class);
        assertEquals("Paneer Tikka|3|180|540\n", bill(bill));
        // This table had no earlier order, so its first KOT is number 1. That line carries the
        // chosen priority and note.
        JSONObject line = askList("JSONGetRestaurantOrderDataByKOT", "KOTNo=1").getJSONObject(0);
        assertEquals("Main Course", line.getString("PriorityDescription"));
        assertEquals("less spicy", line.getString("MenuDescription"));
        JSONObject head = askList("JSONGetRestaurantTableData", "TableID=1").getJSONObject(0);
        assertEquals("1 2", head.getString("person") + " " + head.getString("ServerID"));
    }
}
