/*
 * Exercises the transfer, join, split, rate update and KOT edit screens against the back end, and
 * checks which roles the drawers let open them. Each test puts orders on tables through order,
 * then logs in and opens a screen from a drawer or starts it directly. It picks tables in
 * spinners, searches and opens a KOT, and edits list rows. Finally it records and waits for the
 * answering toast. Results are checked on tile colours, on the bill printBill shows, or on order
 * lines fetched back from the back end.
 */
package com.zallavan.webotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.zallavan.webotel.BasicOrder.RestaurantView;
import com.zallavan.webotel.BasicOrder.printBill;
import com.zallavan.webotel.Operations.KotEdit;
import com.zallavan.webotel.Operations.RateUpdate;
import com.zallavan.webotel.Operations.SearchByTable;
import com.zallavan.webotel.Operations.join_table;
import com.zallavan.webotel.Operations.split_table;
import com.zallavan.webotel.Operations.transfer_table;
import com.zallavan.webotel.Operations.update_kotbot_edit;
import com.zallavan.webotel.Operations.update_kotbot_editOnPrintBill;
import com.zallavan.webotel.PaymentType.sales_report;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

/** Transfer, join and split tables, rate update, KOT edit, and what each role may open. */
public class OperationsTest extends WebOTelTestBase {
    /**
     * Tile background colours: VACANT for a free table, OCCUPIED for one with an open order.
     */
    private static final int VACANT = 0xFFBAFFB8, OCCUPIED = 0xFF9CDAEB;

    @Override
    protected Map<String, Boolean> options() {
        // Turns on the two password gates that the KOT edit tests go through, one for plain KOT
        // editing and one for editing a billed table.
        return Map.of("IsPasswordUpdateKOTBOT", true, "IsPasswordUpdateKOTBOTOnPrintBill", true);
    }

    /** Puts an order on a table through the back end (JSONRestaurantCreateOrderGet); itemQty holds ItemTypeID, Qty pairs. */
    private void order(int table, int... itemQty) {
        JSONArray lines = new JSONArray();
        // Steps two at a time, so itemQty must have even length or itemQty[i + 1] runs past the
        // end. For example, order(1, 101, 2, 103, 3) puts two of item 101 and three of item 103 on
        // table 1.
        for (int i = 0; i < itemQty.length; i += 2)
            lines.put(new JSONObject(Map.of("ItemTypeID", "" + itemQty[i], "Qty", "" + itemQty[i + 1],
                    "PriorityDescription", "Starter", "MenuDescription", "")));
        String master = new JSONObject(Map.of("tblid", "" + table, "person", "2", "ServerID", "1")).toString();
        // The back end must accept the order, so a failed setup stops the test here rather than in
        // a later check.
        assertEquals("{\"msg\":\"success\"}", ask("JSONRestaurantpost", "JSONRestaurantCreateOrderGet", "admin", "admin123",
                "ObjMasterData=" + enc(master) + "&ObjTransactionData=" + enc(lines.toString())));
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    /** Logs in and returns the table view, which stores the software options and hosts the operations drawer. */
    private RestaurantView tables(String user) {
        // Every test user's password is the user id followed by 123.
        return tiles(next(logIn(user, user + "123"), RestaurantView.class));
    }

    private RestaurantView tiles(RestaurantView view) {
        // Waits for the three column groups that tile searches.
        waitUntil("the tables", () -> ((LinearLayout) view.findViewById(R.id.mylinearLayout)).getChildCount() == 3);
        return view;
    }

    private int tile(RestaurantView view, String desc) {
        ViewGroup columns = view.findViewById(R.id.mylinearLayout);
        for (int c = 0; c < columns.getChildCount(); c++) {
            ViewGroup column = (ViewGroup) columns.getChildAt(c);
            for (int i = 0; i < column.getChildCount(); i++) {
                Button b = (Button) column.getChildAt(i);
                // Tiles are buttons with a ColorDrawable background, and that colour is what gets
                // compared with VACANT and OCCUPIED.
                if (b.getText().toString().equals(desc)) return ((ColorDrawable) b.getBackground()).getColor();
            }
        }
        throw new AssertionError("no tile " + desc);
    }

    private void choose(Activity screen, int item) {
        NavigationView nav = screen.findViewById(R.id.navigation_view);
        nav.getMenu().performIdentifierAction(item, 0);
        idle();
    }

    private <T extends Activity> T open(Activity screen, int item, Class<T> type) {
        choose(screen, item);
        return next(screen, type);
    }

    private void pick(Activity screen, int spinner, String table) {
        Spinner s = screen.findViewById(spinner);
        for (int i = 0; i < s.getCount(); i++)
            if (table.equals(((Map<?, ?>) s.getItemAtPosition(i)).get("TableName"))) {
                s.setSelection(i);
                idle();
                return;
            }
        // A missing table fails the test instead of leaving the spinner silently unchanged.
        fail("no " + table + " to choose");
    }

    /** Searches the chosen table's KOTs and opens the one numbered no. */
    private void kot(Activity screen, String no) {
        click(screen, R.id.btn_search);
        openKot(screen, no);
    }

    /** Opens the KOT numbered no among those the last search listed. */
    private void openKot(Activity screen, String no) {
        ViewGroup kots = screen.findViewById(R.id.rl4);
        for (int i = 0; i < kots.getChildCount(); i++)
            if (kots.getChildAt(i) instanceof Button && ((Button) kots.getChildAt(i)).getText().toString().equals(no)) {
                kots.getChildAt(i).performClick();
                idle();
                return;
            }
        fail("no KOT " + no);
    }

    private ViewGroup row(Activity screen, int i) {
        ListView list = screen.findViewById(R.id.list_by_table);
        // The list is measured and laid out at a fixed 480 by 800 each time so that it builds its
        // row views; press re-fetches the row after each click instead of holding an old view.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return (ViewGroup) list.getChildAt(i);
    }

    private String press(Activity screen, int row, int button, int times) {
        // Returns the quantity shown after the last click.
        for (int n = 0; n < times; n++) row(screen, row).findViewById(button).performClick();
        return ((TextView) row(screen, row).findViewById(R.id.edit_qty)).getText().toString();
    }

    private EditText box(Activity screen, int row) {
        ViewGroup r = row(screen, row);
        // Returns the row's first direct EditText child, which these tests use as the rate in
        // RateUpdate and as the note in SearchByTable.
        for (int i = 0; i < r.getChildCount(); i++) if (r.getChildAt(i) instanceof EditText) return (EditText) r.getChildAt(i);
        throw new AssertionError("no box in row " + row);
    }

    private void answered(String toast) {
        // Waits, because these toasts follow a back-end reply rather than appearing at once.
        waitUntil(toast, () -> toast.equals(lastToast()));
    }

    /** The bill of a table as printBill shows it: "Menu Qty Rate Amount; ... total". */
    private String bill(int table) {
        printBill screen = start(printBill.class, new Intent(context, printBill.class)
                .putExtra("tblid", "" + table).putExtra("tblname", "T" + table));
        return bill(screen);
    }

    private String bill(printBill screen) {
        TableLayout tb = screen.findViewById(R.id.tb);
        StringBuilder s = new StringBuilder();
        // Row 0 is left out. Each later row contributes its first four cells, such as "Paneer
        // Tikka 2 180 360; ", before the total text.
        for (int r = 1; r < tb.getChildCount(); r++) {
            TableRow row = (TableRow) tb.getChildAt(r);
            for (int c = 0; c < 4; c++) s.append(((TextView) row.getChildAt(c)).getText().toString().trim()).append(c < 3 ? " " : "; ");
        }
        return s + "total " + text(screen, R.id.total_id);
    }

    @Test
    public void transferMovesTheOrderToAVacantTable() {
        // Table 1 gets two Paneer Tikka at 180 and three Butter Naan at 40, so the moved bill
        // totals 360 + 120 = 480.
        order(1, 101, 2, 103, 3);
        transfer_table screen = open(tables("captain"), R.id.navigation_transfer_table, transfer_table.class);
        pick(screen, R.id.sp_table_id, "Table 1");
        pick(screen, R.id.sp_shift_no, "Table 3");
        click(screen, R.id.transfer_btn);
        answered("Successfully Transfered..!");
        RestaurantView after = tiles(next(screen, RestaurantView.class));
        assertEquals(VACANT, tile(after, "T1"));
        assertEquals(OCCUPIED, tile(after, "T3"));
        assertEquals("Paneer Tikka 2 180 360; Butter Naan 3 40 120; total 480.00", bill(3));
    }

    @Test
    public void joinMergesOneTablesOrderIntoTheOther() {
        // Table 1's single Paneer Tikka is merged into table 2's two Veg Biryani at 220. Table 2's
        // bill is then 440 + 180 = 620, with table 2's own line first.
        order(1, 101, 1);
        order(2, 102, 2);
        join_table screen = open(tables("captain"), R.id.navigation_join_table, join_table.class);
        pick(screen, R.id.sp_table_id, "Table 1");
        pick(screen, R.id.sp_shift_no, "Table 2");
        click(screen, R.id.transfer_btn);
        answered("Successfully Joined..!");
        RestaurantView after = tiles(next(screen, RestaurantView.class));
        assertEquals(VACANT, tile(after, "T1"));
        assertEquals(OCCUPIED, tile(after, "T2"));
        assertEquals("Veg Biryani 2 220 440; Paneer Tikka 1 180 180; total 620.00", bill(2));
    }

    @Test
    public void splitMovesTheCheckedLinesInTheChosenQuantitiesToTheExtraTable() {
        // Table 1 holds Paneer Tikka 3, Butter Naan 4 and Gulab Jamun 1. Rows 0 and 1 are checked
        // and row 1 is lowered from 4 to 2, so all three Paneer Tikka and two Butter Naan move.
        order(1, 101, 3, 103, 4, 105, 1);
        split_table screen = open(tables("waiter"), R.id.navigation_split_table, split_table.class);
        pick(screen, R.id.sp_table_id, "Table 1");
        pick(screen, R.id.spinner_extra_table, "Extra 1");
        kot(screen, "1");
        row(screen, 0).findViewById(R.id.checkBox).performClick();
        row(screen, 1).findViewById(R.id.checkBox).performClick();
        assertEquals("2", press(screen, 1, R.id.subtract, 2));
        click(screen, R.id.record);
        answered("Successfully Split");
        next(screen, split_table.class);
        // Table 1 keeps the unmoved two Butter Naan (80) and the unchecked Gulab Jamun (60), 140
        // in all. The extra table, id 9, gets 540 + 80 = 620.
        assertEquals("Butter Naan 2 40 80; Gulab Jamun 1 60 60; total 140.00", bill(1));
        assertEquals("Paneer Tikka 3 180 540; Butter Naan 2 40 80; total 620.00", bill(9));
        // The extra table appears as tile X1 and is occupied after the split.
        assertEquals(OCCUPIED, tile(tables("waiter"), "X1"));
    }

    @Test
    public void rateUpdateStoresTheNewRateAndOpensTheBill() {
        order(2, 108, 2, 101, 1);
        RateUpdate screen = open(tables("captain"), R.id.navigation_rate_updates, RateUpdate.class);
        pick(screen, R.id.sp_table_id, "Table 2");
        kot(screen, "1");
        // Row 0 is item 108; its new rate of 250 gives 2 × 250 = 500, plus 180 for the Paneer
        // Tikka, 680.
        box(screen, 0).setText("250");
        click(screen, R.id.record1);
        answered("Successfully Updated");
        printBill bill = next(screen, printBill.class);
        assertEquals("Chef Special 2 250 500; Paneer Tikka 1 180 180; total 680.00", bill(bill));
        // After a rate update, the bill screen shows its print button.
        assertEquals(View.VISIBLE, bill.findViewById(R.id.print_bill).getVisibility());
    }

    @Test
    public void ratesBelowTheMenuPriceAreFlaggedAndNotSent() throws Exception {
        order(2, 108, 1, 101, 2);
        RateUpdate screen = open(tables("captain"), R.id.navigation_rate_updates, RateUpdate.class);
        pick(screen, R.id.sp_table_id, "Table 2");
        kot(screen, "1");
        // 179 is one below Paneer Tikka's 180 menu price and row 0's rate is blanked, so both rows
        // are flagged and nothing is sent.
        box(screen, 1).setText("179");
        box(screen, 0).setText("");
        click(screen, R.id.record1);
        TextView flag = row(screen, 1).findViewById(R.id.rate_validator);
        assertEquals(View.VISIBLE, flag.getVisibility());
        // The flag reads >180, yet 180 itself is accepted below, so the bound is inclusive.
        assertEquals(">180", flag.getText().toString());
        assertEquals(View.VISIBLE, row(screen, 0).findViewById(R.id.rate_validator).getVisibility());
        assertNull(nextIntent(screen));
        box(screen, 1).setText("180");
        box(screen, 0).setText("90");
        click(screen, R.id.record1);
        answered("Successfully Updated");
        // A corrected row hides its flag as INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, row(screen, 1).findViewById(R.id.rate_validator).getVisibility());
        JSONArray lines = askList("JSONGetRestaurantOrderDataByKOT", "KOTNo=1");
        // Amount holds the per-unit rate: the line with two Paneer Tikka reads 180, not 360.
        assertEquals(90, lines.getJSONObject(0).getInt("Amount"));
        assertEquals(180, lines.getJSONObject(1).getInt("Amount"));
    }

    @Test
    public void kotEditLowersQuantitiesAndKeepsNotesAfterTheProgramPassword() throws Exception {
        order(1, 101, 3, 103, 2);
        update_kotbot_edit gate = open(tables("captain"), R.id.navigation_item_byTableNo, update_kotbot_edit.class);
        // This gate refuses 4321, which the settings gate accepts, and a fresh gate opens after
        // the refusal.
        type(gate, R.id.enter_password, "4321");
        click(gate, R.id.verify_password);
        assertEquals("Password is incorrect", lastToast());
        gate = next(gate, update_kotbot_edit.class);
        type(gate, R.id.enter_password, "1234");
        click(gate, R.id.verify_password);
        SearchByTable screen = next(gate, SearchByTable.class);
        pick(screen, R.id.sp_table_id, "Table 1");
        kot(screen, "1");
        // Row 0 goes from 3 to 2 and row 1 from 2 to 0, which leaves only two Paneer Tikka, 360,
        // on the bill; a zero quantity drops the line.
        assertEquals("2", press(screen, 0, R.id.subtract, 1));
        box(screen, 0).setText("less spicy");
        assertEquals("0", press(screen, 1, R.id.subtract, 2));
        click(screen, R.id.record1);
        answered("Successfully Change..!");
        assertEquals("Paneer Tikka 2 180 360; total 360.00", bill(next(screen, printBill.class)));
        // The note typed in the row box is stored as the line's MenuDescription.
        assertEquals("less spicy", askList("JSONGetRestaurantOrderDataByKOT", "KOTNo=1").getJSONObject(0).getString("MenuDescription"));
    }

    @Test
    public void kotEditOfABilledTableAsksThePasswordAgainThenEditsInKotEdit() {
        order(1, 101, 2);
        // Printing the order first makes the table billed, so the search leads to the second
        // password gate and then to KotEdit instead of editing in place.
        ask("JSONRestaurantpost", "JSONRestaurantPrintOrderGet", "admin", "admin123", "ObjTableID=1");
        update_kotbot_edit gate = open(tables("captain"), R.id.navigation_item_byTableNo, update_kotbot_edit.class);
        type(gate, R.id.enter_password, "1234");
        click(gate, R.id.verify_password);
        SearchByTable search = next(gate, SearchByTable.class);
        pick(search, R.id.sp_table_id, "Table 1");
        click(search, R.id.btn_search);
        update_kotbot_editOnPrintBill billed = next(search, update_kotbot_editOnPrintBill.class);
        type(billed, R.id.enter_password, "1234");
        click(billed, R.id.verify_password);
        KotEdit screen = next(billed, KotEdit.class);
        pick(screen, R.id.sp_table_id, "Table 1");
        kot(screen, "1");
        assertEquals("1", press(screen, 0, R.id.subtract, 1));
        click(screen, R.id.record1);
        assertEquals("Successfully Change..!", lastToast());
        assertEquals("Paneer Tikka 1 180 180; total 180.00", bill(next(screen, printBill.class)));
        // Ends by checking, through the base class helper, that no credentials reached the log.
        noCredentialsLogged();
    }

    @Test
    public void aKotGoneSinceTheSearchOpensEmptyAndItsRefusedChangeOpensNoBill() {
        order(2, 108, 1);
        RateUpdate rates = open(tables("captain"), R.id.navigation_rate_updates, RateUpdate.class);
        // Both screens list the KOT before the back end zeroes its only line, so each one then
        // opens a KOT that no longer has lines.
        SearchByTable edit = start(SearchByTable.class, null);
        Activity[] screens = {rates, edit};
        for (Activity screen : screens) {
            pick(screen, R.id.sp_table_id, "Table 2");
            click(screen, R.id.btn_search);
        }
        ask("JSONRestaurantpost", "JSONRestaurantEditKotGet", "admin", "admin123",
                "ObjTransactionData=" + enc("[{\"KotNo\":\"1\",\"ItemTypeID\":\"108\",\"Qty\":\"0\"}]"));
        // Each screen has its own refusal text, paired with the screens by index.
        String[] refusals = {"Unsuccessfully Updated..!", "Unsuccessfully Change..!"};
        for (int i = 0; i < 2; i++) {
            openKot(screens[i], "1");
            assertEquals(0, ((ListView) screens[i].findViewById(R.id.list_by_table)).getAdapter().getCount());
            click(screens[i], R.id.record1);
            answered(refusals[i]);
            assertNull(nextIntent(screens[i]));
        }
    }

    @Test
    public void anUnchosenTableOrNoCheckedLineChangesNothing() {
        order(1, 101, 2);
        transfer_table transfer = open(tables("captain"), R.id.navigation_transfer_table, transfer_table.class);
        pick(transfer, R.id.sp_table_id, "Table 1");
        // Only the source table is chosen, so transfer refuses without changing anything.
        click(transfer, R.id.transfer_btn);
        answered("Please Select Correctly..!");
        nextIntent(transfer);
        split_table split = start(split_table.class, null);
        pick(split, R.id.sp_table_id, "Table 1");
        kot(split, "1");
        click(split, R.id.record);
        // The missing extra table is caught on the screen at once, so the toast is read without
        // waiting.
        assertEquals("Please Choose Extra Table ..!", lastToast());
        assertNull(nextIntent(split));
        pick(split, R.id.spinner_extra_table, "Extra 1");
        click(split, R.id.record);
        // With an extra table chosen but no row checked, the back end refuses, and table 1's bill
        // stays as ordered.
        answered("Unsuccessfully Split");
        assertEquals("Paneer Tikka 2 180 360; total 360.00", bill(1));
    }

    @Test
    public void withNoOccupiedTableTheSearchesAndTheTransferFindNothing() {
        tables("captain");
        // With no table holding an order, each search screen lists no KOT buttons.
        for (Class<? extends Activity> type : Arrays.asList(RateUpdate.class, split_table.class, SearchByTable.class, KotEdit.class)) {
            Activity screen = start(type, null);
            click(screen, R.id.btn_search);
            assertEquals(0, ((ViewGroup) screen.findViewById(R.id.rl4)).getChildCount());
        }
        transfer_table transfer = start(transfer_table.class, null);
        click(transfer, R.id.transfer_btn);
        answered("Please Select Correctly..!");
    }

    @Test
    public void anOpenKotStaysEditableAfterTheScreenPausesAndResumes() throws Exception {
        order(1, 101, 3);
        tables("captain");
        // Both screens in turn edit the one order of three, so the expected quantity counts down:
        // 2 after SearchByTable, then 1 after KotEdit.
        int qty = 3;
        for (Class<? extends Activity> type : Arrays.asList(SearchByTable.class, KotEdit.class)) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type).setup();
            Activity screen = controller.get();
            pick(screen, R.id.sp_table_id, "Table 1");
            kot(screen, "1");
            // The open KOT's rows must survive the pause and resume for the edit below.
            controller.pause().resume();
            idle();
            assertEquals("" + --qty, press(screen, 0, R.id.subtract, 1));
            click(screen, R.id.record1);
            answered("Successfully Change..!");
            assertEquals(qty, askList("JSONGetRestaurantOrderDataByKOT", "KOTNo=1").getJSONObject(0).getInt("Qty"));
        }
    }

    @Test
    public void quantitiesStayBetweenTheirBounds() {
        order(1, 101, 2);
        split_table split = open(tables("captain"), R.id.navigation_split_table, split_table.class);
        pick(split, R.id.sp_table_id, "Table 1");
        kot(split, "1");
        // The ordered quantity is 2. On split, add stays at 2 and subtract stops at 1, so at least
        // one unit remains; in SearchByTable, add also stays at 2 but subtract reaches 0.
        assertEquals("2", press(split, 0, R.id.add, 1));
        assertEquals("1", press(split, 0, R.id.subtract, 3));
        SearchByTable edit = start(SearchByTable.class, null);
        pick(edit, R.id.sp_table_id, "Table 1");
        kot(edit, "1");
        assertEquals("2", press(edit, 0, R.id.add, 1));
        assertEquals("0", press(edit, 0, R.id.subtract, 3));
    }

    @Test
    public void roleFourIsRefusedTheOperationsAndOnlyRoleOneOpensTheDsr() {
        int[] items = {R.id.navigation_rate_updates, R.id.navigation_item_byTableNo, R.id.navigation_split_table,
                R.id.navigation_join_table, R.id.navigation_transfer_table, R.id.navigation_dsr};
        // trainee's role 4 is refused from the table view's drawer and from KotEdit's drawer
        // alike.
        Activity[] drawers = {tables("trainee"), start(KotEdit.class, null)};
        for (Activity screen : drawers)
            for (int item : items) {
                // Exactly one toast per choice is required: the count before and after is compared
                // as well as the text.
                int shown = ShadowToast.shownToastCount();
                choose(screen, item);
                assertEquals(shown + 1, ShadowToast.shownToastCount());
                assertEquals("Not Authorised", lastToast());
                assertNull(nextIntent(screen));
            }
        // captain is refused the DSR, while admin and KotEdit's drawer, with admin logged in, both
        // open the sales report.
        choose(tables("captain"), R.id.navigation_dsr);
        assertEquals("Not Authorised", lastToast());
        open(tables("admin"), R.id.navigation_dsr, sales_report.class);
        open(start(KotEdit.class, null), R.id.navigation_dsr, sales_report.class);
    }
}
