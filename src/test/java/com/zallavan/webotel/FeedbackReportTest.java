/*
 * Checks that the feedback flow, reached from the table view's drawer, sends the chosen table or a
 * typed order id, the picked date and each point's rating to the back end. It also checks that the
 * daily sales report sums only settled bills. Orders and payments are set up by calling the back
 * end directly through ask, while the screens under test are driven through their views. rate then
 * reads the newest stored feedback from backEnd to see what arrived.
 */
package com.zallavan.webotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;

import com.google.android.material.navigation.NavigationView;
import com.zallavan.webotel.BasicOrder.RestaurantView;
import com.zallavan.webotel.PaymentType.sales_report;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;
import java.util.Map;

/** Feedback for a table or an order id, and the daily sales report. */
public class FeedbackReportTest extends WebOTelTestBase {

    /**
     * Calls a JSONRestaurantpost method with the admin credentials and returns the raw reply.
     */
    private String post(String method, String query) {
        return ask("JSONRestaurantpost", method, "admin", "admin123", query);
    }

    /** Opens an order on the table through the back end: the given items, one of each. */
    private void order(int table, String... items) throws Exception {
        JSONArray lines = new JSONArray();
        for (String item : items) lines.put(new JSONObject().put("ItemTypeID", item).put("Qty", "1"));
        // Every order is for two people under ServerID 1; only the table and the items vary.
        String master = new JSONObject().put("tblid", "" + table).put("person", "2").put("ServerID", "1").toString();
        post("JSONRestaurantCreateOrderGet", "ObjMasterData=" + URLEncoder.encode(master, "UTF-8")
                + "&ObjTransactionData=" + URLEncoder.encode(lines.toString(), "UTF-8"));
    }

    /** Logs the admin in and opens a drawer item of the table view. */
    private Activity fromTableView(int item) {
        // logIn returns the login screen, whose next launch is the table view that hosts the
        // drawer.
        RestaurantView tables = next(logIn("admin", "admin123"), RestaurantView.class);
        ((NavigationView) tables.findViewById(R.id.navigation_view)).getMenu().performIdentifierAction(item, 0);
        idle();
        return tables;
    }

    /** Gives the three star points 3, 4 and 5 stars and the comment point a text, submits; returns what was stored. */
    private JSONObject rate(Activity screen) throws Exception {
        ListView list = screen.findViewById(R.id.list_feedback);
        // The list's rows are created here before they are read. Rows 0 to 2 must be the star
        // points and row 3 the descriptive one, in the order the back end lists them.
        shadowOf(list).populateItems();
        // i + 3 gives 3, 4 and 5 stars; these are whole values, so submit's int cast sends them
        // unchanged.
        for (int i = 0; i < 3; i++) ((RatingBar) list.getChildAt(i).findViewById(R.id.rate_img)).setRating(i + 3);
        ((EditText) list.getChildAt(3).findViewById(R.id.description_feedback)).setText("Lovely dal");
        click(screen, R.id.submit_feedback);
        next(screen, RestaurantView.class);
        JSONArray saved = backEnd.getFeedback();
        // The last stored entry is the one this submit added.
        return saved.getJSONObject(saved.length() - 1);
    }

    @Test
    public void feedbackForATableWithItsRatingsTextAndDate() throws Exception {
        // Only table 2 has an order, and spinner position 1 must pick it, as the saved TableID
        // confirms.
        order(2, "101");
        Activity tables = fromTableView(R.id.navigation_feedback);
        Feedback_add_id pick = next(tables, Feedback_add_id.class);
        ((Spinner) pick.findViewById(R.id.sp_table_id)).setSelection(1);
        idle();
        click(pick, R.id.next_feed);
        feedback form = next(pick, feedback.class);
        click(form, R.id.tv_dob_2);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker's month is zero-based, so month 0 shows as 1 in the day/month/year text
        // checked below.
        picker.updateDate(2024, 0, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("15/1/2024", text(form, R.id.tv_dob_2));
        JSONObject saved = rate(form);
        assertEquals("2", saved.getString("TableID"));
        assertEquals("15/1/2024", saved.getString("Date"));
        // The back end stores the sent points under Lines, in the order submit sent them.
        JSONArray lines = saved.getJSONArray("Lines");
        assertEquals(4, lines.length());
        for (int i = 0; i < 3; i++) assertEquals("" + (i + 3), lines.getJSONObject(i).getString("Rating"));
        assertEquals("Lovely dal", lines.getJSONObject(3).getString("Description"));
    }

    @Test
    public void feedbackForAnOrderIdTypedByHandAndNothingChosenIsRefused() throws Exception {
        Feedback_add_id pick = next(fromTableView(R.id.navigation_feedback), Feedback_add_id.class);
        // With neither a table nor an order id chosen, the screen refuses with a toast and opens
        // nothing.
        click(pick, R.id.next_feed);
        assertEquals("Please Select Atleast One Field", lastToast());
        assertNull(nextIntent(pick));
        type(pick, R.id.orderid, "1001");
        click(pick, R.id.next_feed);
        JSONObject saved = rate(next(pick, feedback.class));
        assertEquals("1001", saved.getString("OrderID"));
        // An order id typed without a table is sent with TableID 0.
        assertEquals("0", saved.getString("TableID"));
    }

    @Test
    public void salesReportListsTheItemsOfTodaysSettledBillsAndTheirTotal() throws Exception {
        order(1, "101", "103");
        order(2, "101", "106");
        // Table 3's order is never paid, so its item 102 must not appear in the report.
        order(3, "102");
        for (int table = 1; table <= 2; table++) {
            // The bill data query gives each table's current OrderID, which the payment call
            // needs.
            String id = new JSONObject(ask("JSONRestaurant", "JSONGetRestaurantBillData", "admin", "admin123", "TableID=" + table)).getString("OrderID");
            String pay = new JSONObject().put("OrderID", id).put("PaymentTypeID", "3").toString();
            assertEquals("{\"msg\":\"success\"}", post("JSONRestaurantAcceptPaymentGet", "ObjTransactionData=" + URLEncoder.encode(pay, "UTF-8")));
        }
        sales_report report = next(fromTableView(R.id.navigation_dsr), sales_report.class);
        ListView list = report.findViewById(R.id.list_sales);
        // Paneer Tikka is on both paid tables at 180, giving quantity 2 and 360. Adding Butter
        // Naan at 40 and Fresh Lime Soda at 70 gives the total 360 + 40 + 70 = 470.
        String[][] rows = {{"Paneer Tikka", "2", "360"}, {"Butter Naan", "1", "40"}, {"Fresh Lime Soda", "1", "70"}};
        // The adapter holds one item more than the data rows, at index 0, so the rows are read
        // from index 1.
        assertEquals(rows.length + 1, list.getAdapter().getCount());
        for (int i = 0; i < rows.length; i++) {
            Map<?, ?> row = (Map<?, ?>) list.getAdapter().getItem(i + 1);
            assertEquals(rows[i][0], row.get(Constants.FIRST_COLUMN));
            assertEquals(rows[i][1], row.get(Constants.SECOND_COLUMN));
            assertEquals(rows[i][2], row.get(Constants.THIRD_COLUMN));
        }
        assertEquals("Total: 470", text(report, R.id.total_sales));
    }
}
