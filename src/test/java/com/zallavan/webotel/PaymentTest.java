/*
 * Settles bills under Robolectric. Each test orders and prints a table through the back end, logs
 * in as admin, opens the table's bill and presses Pay to reach Cashier. From there it drives one
 * payment screen and presses pay_add. On success it takes the confirmation dialog back to the
 * table view and reads the table's CurrentStatus from the back end: "A" after payment, "O" while
 * the bill is still open. The MediaPlayer shadow is prepared before each test because the success
 * path plays a sound.
 */
package com.zallavan.webotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.zallavan.webotel.BasicOrder.RestaurantView;
import com.zallavan.webotel.BasicOrder.printBill;
import com.zallavan.webotel.PaymentType.AccountSattlement;
import com.zallavan.webotel.PaymentType.Cashier;
import com.zallavan.webotel.PaymentType.Complimentory;
import com.zallavan.webotel.PaymentType.MultiplePayment;
import com.zallavan.webotel.PaymentType.PayByCash;
import com.zallavan.webotel.PaymentType.PayByCreditCard;
import com.zallavan.webotel.PaymentType.TransferToRoom;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The bill's Pay button (printBill), Cashier's discount and its six ways to settle a bill. */
public class PaymentTest extends WebOTelTestBase {

    @Before
    public void sound() {
        // ShadowMediaPlayer needs media info for each data source it is given. This provider
        // returns default info for any source, so playback can start.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
    }

    /** An order on the table, 2 Paneer Tikka + 1 Butter Naan (400), billed through the back end. */
    private void billed(int table) throws Exception {
        String master = new JSONObject().put("tblid", "" + table).put("person", "2").put("ServerID", "1").toString();
        // 2 × 180 for item 101 plus 40 for item 103 gives the 400 the payment screens show.
        String lines = "[{\"ItemTypeID\":\"101\",\"Qty\":\"2\"},{\"ItemTypeID\":\"103\",\"Qty\":\"1\"}]";
        assertEquals("{\"msg\":\"success\"}", ask("JSONRestaurantpost", "JSONRestaurantCreateOrderGet", "admin", "admin123",
                "ObjMasterData=" + URLEncoder.encode(master, "UTF-8") + "&ObjTransactionData=" + URLEncoder.encode(lines, "UTF-8")));
        // Printing puts the table into its billed state before the cashier opens it.
        ask("JSONRestaurantpost", "JSONRestaurantPrintOrderGet", "admin", "admin123", "ObjTableID=" + table);
    }

    /** Logs the cashier in (the table view stores the options), opens the table's bill and its Pay button. */
    private Cashier cashier(int table) throws Exception {
        billed(table);
        // The admin login lands on RestaurantView, which stores the option preferences. printBill
        // is then started directly with the table extras.
        next(logIn("admin", "admin123"), RestaurantView.class);
        Intent i = new Intent(context, printBill.class).putExtra("tblid", "" + table).putExtra("tblname", "T" + table);
        printBill bill = start(printBill.class, i);
        click(bill, R.id.pay_button);
        Cashier cashier = next(bill, Cashier.class);
        assertTrue(cashier.findViewById(R.id.head_table).isShown());
        assertEquals("T" + table, text(cashier, R.id.head_table));
        return cashier;
    }

    private void choose(Activity screen, int spinner, int position) {
        ((Spinner) screen.findViewById(spinner)).setSelection(position);
        idle();
    }

    private JSONObject table(int id) throws Exception {
        // "--All_Wings--" asks for the tables of every wing. If no TableID matches, this returns
        // null, and paid's getString would then throw NullPointerException.
        JSONArray all = askList("JSONGetRestaurantTables", "Wing=--All_Wings--");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getInt("TableID") == id) return all.getJSONObject(i);
        }
        return null;
    }

    /** Pays, waits for the success dialog with its coin sound, and takes its OK back to the table view. */
    private void paid(Activity screen, int table) throws Exception {
        // Resetting first stops a dialog from an earlier payment from satisfying the wait.
        ShadowDialog.reset();
        click(screen, R.id.pay_add);
        waitUntil("the success dialog", () -> ShadowDialog.getLatestDialog() != null);
        // mp is read by name through reflection. The sound must already be playing once the dialog
        // is up.
        assertTrue(((MediaPlayer) ReflectionHelpers.getField(screen, "mp")).isPlaying());
        Dialog done = ShadowDialog.getLatestDialog();
        done.findViewById(R.id.buttonOk).performClick();
        idle();
        next(screen, RestaurantView.class);
        // "A" is the status after settlement; unpaid tables read "O" in the other tests.
        assertEquals("A", table(table).getString("CurrentStatus"));
    }

    @Test
    public void cashCardAndRoomEachSettleTheBillWithTheirOwnTypes() throws Exception {
        int[] icons = {R.id.pay_by_cash_btn, R.id.pay_by_cards_btn, R.id.transfer_btn};
        List<Class<? extends Complimentory>> screens = Arrays.asList(PayByCash.class, PayByCreditCard.class, TransferToRoom.class);
        String[] headers = {"Pay By Cash", "Pay By Credit Card", "Transfer To Room"};
        String[] types = {"Cash", "Card", "Room 102"};
        for (int k = 0; k < 3; k++) {
            Cashier cashier = cashier(k + 1);
            click(cashier, icons[k]);
            Complimentory pay = next(cashier, screens.get(k));
            assertEquals(headers[k], text(pay, R.id.header));
            assertTrue(pay.findViewById(R.id.head_table).isShown());
            assertEquals("400", text(pay, R.id.amt_paid));
            Spinner type = pay.findViewById(R.id.spinner_payment_type);
            choose(pay, R.id.spinner_payment_type, type.getCount() - 1);
            // Spinner items are maps, so the chosen type is read under the "Description" key.
            assertEquals(types[k], ((Map<?, ?>) type.getSelectedItem()).get("Description"));
            paid(pay, k + 1);
        }
    }

    @Test
    public void complimentaryRefusesTheSelectTypeLineThenSettles() throws Exception {
        Cashier cashier = cashier(2);
        click(cashier, R.id.complimentory_btn);
        Complimentory pay = next(cashier, Complimentory.class);
        click(pay, R.id.pay_add);
        // With spinner position 0 the payment is refused and the table stays open. Position 2 is
        // then accepted.
        assertEquals("Select Properly..!", lastToast());
        assertEquals("O", table(2).getString("CurrentStatus"));
        choose(pay, R.id.spinner_payment_type, 2);
        paid(pay, 2);
    }

    @Test
    public void accountSettlementNeedsATypeAndAnAccount() throws Exception {
        Cashier cashier = cashier(3);
        click(cashier, R.id.account_settelement_btn);
        AccountSattlement pay = next(cashier, AccountSattlement.class);
        // A payment type alone is not enough: pay_add is refused until spinner_room_select has a
        // choice too.
        choose(pay, R.id.spinner_payment_type, 1);
        click(pay, R.id.pay_add);
        assertEquals("Select Properly..!", lastToast());
        choose(pay, R.id.spinner_room_select, 2);
        paid(pay, 3);
        noCredentialsLogged();
    }

    @Test
    public void withTheBackEndDownThePaymentScreensGoBackToTheTables() {
        next(logIn("admin", "admin123"), RestaurantView.class);
        backEnd.stop();
        for (Class<? extends Activity> type : Arrays.asList(Complimentory.class, AccountSattlement.class)) {
            Activity pay = start(type, new Intent(context, type).putExtra("tblid", "1").putExtra("tblname", "T1"));
            assertTrue(lastToast().startsWith("Sorry..!Please check bill has been settled already"));
            assertEquals(RestaurantView.class.getName(), nextIntent(pay).getComponent().getClassName());
        }
    }

    @Test
    public void multiplePaymentSplitsTheBillBetweenCashAndCard() throws Exception {
        Cashier cashier = cashier(1);
        click(cashier, R.id.multiple_payment_mode_btn);
        MultiplePayment pay = next(cashier, MultiplePayment.class);
        choose(pay, R.id.spinner_cash_type, 1);
        choose(pay, R.id.spinner_card_type, 1);
        type(pay, R.id.cash_amount, "150");
        // card_amount follows cash_amount: 400 − 150 = 250.
        assertEquals("250", text(pay, R.id.card_amount));
        paid(pay, 1);
    }

    @Test
    public void multiplePaymentWhoseLinesDoNotMakeTheBillIsRefused() throws Exception {
        Cashier cashier = cashier(1);
        click(cashier, R.id.multiple_payment_mode_btn);
        MultiplePayment pay = next(cashier, MultiplePayment.class);
        choose(pay, R.id.spinner_cash_type, 1);
        choose(pay, R.id.spinner_card_type, 1);
        type(pay, R.id.cash_amount, "450");
        click(pay, R.id.pay_add);
        // 450 is more than the 400 bill and is refused on the screen itself.
        assertEquals("Cash amount is more than the bill", lastToast());
        // the bill grows (another KOT) after the screen read it: its two lines no longer make the bill
        String master = new JSONObject().put("tblid", "1").toString();
        // This master carries only tblid, and the new line is one item 107.
        ask("JSONRestaurantpost", "JSONRestaurantCreateOrderGet", "admin", "admin123", "ObjMasterData=" + URLEncoder.encode(master, "UTF-8")
                + "&ObjTransactionData=" + URLEncoder.encode("[{\"ItemTypeID\":\"107\",\"Qty\":\"1\"}]", "UTF-8"));
        // 100 cash leaves 300 on card, which adds up to the 400 the screen read, not the grown
        // bill. The back end refuses the payment, no success dialog appears, and the table stays
        // "O".
        type(pay, R.id.cash_amount, "100");
        click(pay, R.id.pay_add);
        waitUntil("the refusal", () -> "Unsuccessfully Pay..!".equals(lastToast()));
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("O", table(1).getString("CurrentStatus"));
    }

    @Test
    public void cashierDiscountIsAppliedWithinTheLimitOnly() throws Exception {
        // The limit again shows as "<=100". An empty amount and 150 are refused without starting
        // any screen. 60 is accepted, and a new printBill shows 400 − 60 = 340.00.
        Cashier cashier = cashier(2);
        click(cashier, R.id.apply_dis);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("<=100", text(popup, R.id.valid_tv));
        popup.findViewById(R.id.apply_btn).performClick();
        assertEquals("Please enter below : 100", lastToast());
        ((EditText) popup.findViewById(R.id.enter_discount)).setText("150");
        popup.findViewById(R.id.apply_btn).performClick();
        assertEquals("Please enter below : 100", lastToast());
        assertNull(nextIntent(cashier));
        ((EditText) popup.findViewById(R.id.enter_discount)).setText("60");
        popup.findViewById(R.id.apply_btn).performClick();
        assertEquals("Successfully Discount Applied..!", lastToast());
        printBill bill = next(cashier, printBill.class);
        assertEquals("340.00", text(bill, R.id.total_id));
    }

    /**
     * Reads text under any View, such as the popup's content view, not only under an activity.
     */
    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
