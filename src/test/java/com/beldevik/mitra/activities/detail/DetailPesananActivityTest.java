package com.beldevik.mitra.activities.detail;

import static com.beldevik.mitra.ApiStandIn.call;
import static com.beldevik.mitra.ApiStandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.Predicate;

import com.beldevik.mitra.ApiStandIn;
import com.beldevik.mitra.R;
import com.beldevik.mitra.activities.chat.ChatActivity;
import com.beldevik.mitra.activities.detail.question.QuestionRefActivity;
import com.beldevik.mitra.activities.login.LoginActivity;
import com.beldevik.mitra.activities.main.MainActivity;
import com.beldevik.mitra.base.BaseApp;
import com.beldevik.mitra.data.DatabaseHandler;
import com.beldevik.mitra.data.SharedPref;
import com.beldevik.mitra.data.table.QuestionCheckTable;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailPesananActivityTest {
    public static final String NEW_ORDER = "5d1d00000000000000000001";
    public static final String ON_PROGRESS = "5d1d00000000000000000003";
    public static final String SUCCESS = "5d1d00000000000000000004";

    @Rule
    public ApiStandIn api = new ApiStandIn();

    final Application app = RuntimeEnvironment.getApplication();
    SharedPref pref;

    @Before
    public void signIn() throws Exception {
        // Every test starts signed in; pref holds the session that the requests and assertions
        // use.
        pref = ApiStandIn.signIn("budi@mitra.test", "rahasia123");
    }

    DetailPesananActivity open(Intent intent) throws InterruptedException {
        DetailPesananActivity detail = Robolectric.buildActivity(DetailPesananActivity.class, intent).setup().get();
        // open counts the screen as loaded once tvPrice starts with the total label, which is
        // filled from the order's answer.
        waitFor(() -> text(detail, R.id.tvPrice).startsWith(app.getString(R.string.total_biaya)));
        return detail;
    }

    /** Starts the screen for this order without waiting for it to load. */
    ActivityController<DetailPesananActivity> build(String id) {
        // setup() runs the activity through resume, so its requests start, but nothing waits for
        // them.
        return Robolectric.buildActivity(DetailPesananActivity.class, new Intent(app, DetailPesananActivity.class).putExtra("id", id)).setup();
    }

    DetailPesananActivity open(String id) throws InterruptedException {
        return open(new Intent(app, DetailPesananActivity.class).putExtra("id", id));
    }

    static String text(DetailPesananActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    /** A tap, then the main looper runs on: ButterKnife takes the next tap only after that. */
    public static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for a dialog with this title and answers it with the given button. */
    public static Dialog answer(int title, int button) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // Several dialogs can be showing at once. Matching the title picks the intended one, and a
        // dialog without a title view gives "" and never matches.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && titleOf(d).equals(app.getString(title))));
        Dialog dialog = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && titleOf(d).equals(app.getString(title))).findFirst().get();
        tap(dialog.findViewById(button));
        return dialog;
    }

    static String titleOf(Dialog dialog) {
        TextView title = dialog.findViewById(R.id.title);
        // Dialogs without a title view give an empty string instead of throwing.
        return title == null ? "" : title.getText().toString();
    }

    public static JsonObject order(String id, SharedPref pref) throws Exception {
        // Reads the order straight from the server with the vendor's token, independent of the
        // screen.
        return call("GET", "ac_transactions/" + id, pref.getToken(), null).getAsJsonObject("result");
    }

    @Test
    public void anOrderLoadsByListIdNotificationOrLinkWithItsTotals() throws Exception {
        DetailPesananActivity detail = open(ON_PROGRESS);
        assertEquals(ON_PROGRESS, text(detail, R.id.tvIdPesanan));
        assertEquals("on progress", text(detail, R.id.tvStatusOrder));
        // 300.000 plus the approved extra item (50.000); the pending one does not count.
        assertEquals("Total Biaya Rp 350.000", text(detail, R.id.tvPrice));
        assertEquals("Rp 50.000", text(detail, R.id.tvAdditionalPrice));
        // The service price is filled after the total, so it is waited for separately.
        waitFor(() -> text(detail, R.id.tvServicePrice).equals("Rp 300.000"));
        assertEquals("081298765432", text(detail, R.id.tvNoTelpPelanggan));

        // The transaction_id extra loads the order the same way the id extra does.
        assertEquals(SUCCESS, text(open(new Intent(app, DetailPesananActivity.class).putExtra("transaction_id", SUCCESS)), R.id.tvIdPesanan));
        // A BROWSABLE VIEW intent on the order path resolves to this activity through the
        // manifest; the order id is the last path segment.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("mitra://order/detail/" + NEW_ORDER)).addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(DetailPesananActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        DetailPesananActivity linked = open(link);
        assertEquals("new order", text(linked, R.id.tvStatusOrder));
    }

    @Test
    public void acceptingANewOrderTakesItForTheVendor() throws Exception {
        // Puts the order into the local pending list; accepting it must leave that list empty.
        DatabaseHandler.getInstance(app).saveTransactionId(NEW_ORDER);
        DetailPesananActivity detail = open(NEW_ORDER);
        assertEquals(app.getString(R.string.accept), text(detail, R.id.tvBtnTerima));
        tap(detail.findViewById(R.id.btnTerima));
        // Accepting asks for confirmation first, then shows a success dialog; both are answered in
        // turn.
        answer(R.string.confirm, R.id.bt_positive);
        answer(R.string.hooray, R.id.bt_positive);

        JsonObject order = order(NEW_ORDER, pref);
        assertEquals("on progress", order.get("status").getAsString());
        assertEquals(pref.getId(), order.getAsJsonObject("vendor").get("_id").getAsString());
        assertTrue(DatabaseHandler.getInstance(app).getListTransaction().isEmpty());
    }

    @Test
    public void decliningANewOrderReturnsToTheMainScreen() throws Exception {
        DetailPesananActivity detail = open(NEW_ORDER);
        tap(detail.findViewById(R.id.btnTolak));
        answer(R.string.app_name, R.id.bt_positive);

        waitFor(detail::isFinishing);
        Intent main = shadowOf(detail).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The main screen is started with FLAG_ACTIVITY_CLEAR_TOP set.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals("cancel by vendor", order(NEW_ORDER, pref).get("status").getAsString());
    }

    @Test
    public void startingWorkArmsTheFourHourCountdownAndOpensTheSurvey() throws Exception {
        DetailPesananActivity detail = open(ON_PROGRESS);
        assertEquals(app.getString(R.string.start_work), text(detail, R.id.tvBtnTerima));
        long before = System.currentTimeMillis();
        tap(detail.findViewById(R.id.btnTerima));
        answer(R.string.start_work, R.id.bt_positive);
        answer(R.string.hooray, R.id.bt_positive);

        assertEquals(ON_PROGRESS, pref.getRunningIdTransaction());
        // 14400000 ms is 4 × 60 × 60 × 1000, four hours. The time is taken before the tap, so it
        // is a lower bound for the countdown's end.
        assertTrue(pref.getFinishCountdownOrder() >= before + 14400000L);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.llCountDown).getVisibility());
        // The alarm for the end of the countdown is scheduled no earlier than the same four hours.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        assertTrue(alarm.triggerAtTime >= before + 14400000L);
        // Starting work opens the survey for a result, with the order id in the id extra.
        Intent survey = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(QuestionRefActivity.class.getName(), survey.getComponent().getClassName());
        assertEquals(ON_PROGRESS, survey.getStringExtra("id"));
        assertTrue(order(ON_PROGRESS, pref).getAsJsonArray("logs").toString().contains("start"));

        // The answered survey is remembered, so finishing needs no second survey.
        shadowOf(detail).receiveResult(survey, Activity.RESULT_OK, new Intent().putExtra("pos", true));
        // A result with pos=true stores a QuestionCheckTable row for the order.
        assertEquals(ON_PROGRESS, BaseApp.getInstance().getDaoSession().getQuestionCheckTableDao().loadAll().get(0).getIdTransaction());
    }

    @Test
    public void finishingAsksForTheSurveyFirstThenFinishesTheOrder() throws Exception {
        // One hour is left on the countdown and the order is marked running, so the button offers
        // to finish the work.
        pref.setFinishCountdownOrder(System.currentTimeMillis() + 3600000L);
        pref.setRunningIdTransaction(ON_PROGRESS);
        DetailPesananActivity detail = open(ON_PROGRESS);
        assertEquals(app.getString(R.string.set_work_done), text(detail, R.id.tvBtnTerima));
        tap(detail.findViewById(R.id.btnTerima));
        answer(R.string.title_finish_order, R.id.bt_positive);
        // With no answered survey stored, finishing opens the survey, flagged with fromFinish.
        Intent survey = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(QuestionRefActivity.class.getName(), survey.getComponent().getClassName());
        assertTrue(survey.getBooleanExtra("fromFinish", false));

        // Marks the survey answered directly in the table, so the second tap goes on to finish the
        // order.
        QuestionCheckTable answered = new QuestionCheckTable();
        answered.setIdTransaction(ON_PROGRESS);
        answered.setIsAnswered(true);
        BaseApp.getInstance().getDaoSession().getQuestionCheckTableDao().insert(answered);
        tap(detail.findViewById(R.id.btnTerima));
        answer(R.string.title_finish_order, R.id.bt_positive);
        // Finishing makes the server status success, and the stored countdown end goes back to 0.
        waitFor(() -> order(ON_PROGRESS).equals("success") && pref.getFinishCountdownOrder() == 0);
        assertEquals(null, pref.getRunningIdTransaction());
        waitFor(() -> text(detail, R.id.tvBtnTerima).equals(app.getString(R.string.work_finished)));
    }

    /**
     * Wraps the checked exception so this can be called inside waitFor's lambda.
     */
    private String order(String id) {
        try {
            return order(id, pref).get("status").getAsString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void cancellingSendsTheReasonAndLeaves() throws Exception {
        DetailPesananActivity detail = open(ON_PROGRESS);
        tap(detail.findViewById(R.id.btnCancelOrder));
        answer(R.string.cancel_order, R.id.bt_positive);
        // After the confirmation, the newest dialog is the reason form.
        Dialog reason = ShadowDialog.getLatestDialog();
        ((TextView) reason.findViewById(R.id.etReason)).setText("Pelanggan tidak di rumah");
        tap(reason.findViewById(R.id.btnSend));

        waitFor(detail::isFinishing);
        JsonObject order = order(ON_PROGRESS, pref);
        assertEquals("cancel by vendor", order.get("status").getAsString());
        assertTrue(order.getAsJsonArray("logs").toString().contains("Pelanggan tidak di rumah"));
    }

    @Test
    public void reschedulingPicksANewDateAndTime() throws Exception {
        DetailPesananActivity detail = open(ON_PROGRESS);
        tap(detail.findViewById(R.id.btnSetReschedule));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.llReschedule).getVisibility());
        tap(detail.findViewById(R.id.etTanggalBaru));
        AlertDialog date = (AlertDialog) ShadowDialog.getLatestDialog();
        // Month 6 is July in DatePicker, so the server stores "2019-07-10".
        find(date.getWindow().getDecorView(), DatePicker.class).updateDate(2019, 6, 10);
        tap(date.getButton(AlertDialog.BUTTON_POSITIVE));
        tap(detail.findViewById(R.id.etJamBaru));
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // (14, 5) shows as "14:05", with the minute padded to two digits.
        time.updateTime(14, 5);
        tap(time.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("14:05", text(detail, R.id.etJamBaru));
        tap(detail.findViewById(R.id.btnApplyReschedule));

        waitFor(() -> app.getString(R.string.success_reschedule).equals(ShadowToast.getTextOfLatestToast()));
        JsonObject order = order(ON_PROGRESS, pref);
        assertEquals("2019-07-10", order.get("date").getAsString());
        assertEquals("14:05", order.get("time").getAsString());
    }

    @Test
    public void anExtraItemIsAddedFromTheSuggestionsAndDeleted() throws Exception {
        DetailPesananActivity detail = open(ON_PROGRESS);
        RecyclerView items = detail.findViewById(R.id.rv_additional_item);
        tap(detail.findViewById(R.id.btnAddItem));
        AlertDialog add = (AlertDialog) ShadowDialog.getLatestDialog();
        AutoCompleteTextView name = add.findViewById(R.id.et_name_item);
        name.setText("pipa");
        waitFor(() -> name.getAdapter().getCount() == 1);
        // The suggestions leave the order's own items as they are.
        assertEquals(2, items.getAdapter().getItemCount());
        // Acts as a pick of the first suggestion, which fills the unit price 50000.
        name.getOnItemClickListener().onItemClick(null, null, 0, 0);
        assertEquals("50000", ((TextView) add.findViewById(R.id.et_price_item)).getText().toString());
        ((TextView) add.findViewById(R.id.et_qty_item)).setText("2");
        // Total is 50000 × 2 = 100000, shown as "Rp. 100000".
        assertEquals("Rp. 100000", ((TextView) add.findViewById(R.id.tv_total_price_item)).getText().toString());
        tap(((ViewGroup) add.findViewById(R.id.btn_add)).getChildAt(0));

        // Waits until the dialog has closed and the list holds the two earlier items plus the new
        // one.
        waitFor(() -> !add.isShowing() && items.getAdapter().getItemCount() == 3);
        // Index 2 is the new item, after the order's two; it is saved pending, with the name and
        // unit from the suggestion.
        JsonObject added = order(ON_PROGRESS, pref).getAsJsonArray("additional_items").get(2).getAsJsonObject();
        assertEquals("Pipa AC", added.get("name").getAsString());
        assertEquals(2, added.get("quantity").getAsInt());
        assertEquals("meter", added.get("denomination").getAsString());
        assertEquals("pending", added.get("status").getAsString());

        // Layout gives the list its view holders, so the first row's delete button can be reached.
        items.measure(0, 0);
        items.layout(0, 0, 1000, 1000);
        ViewGroup delete = items.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btDeleteItem);
        assertEquals(View.VISIBLE, delete.getVisibility());
        tap(delete.getChildAt(0));
        answer(R.string.app_name, R.id.bt_positive);
        waitFor(() -> items.getAdapter().getItemCount() == 2);
        // After the deletion the server also holds only two extra items.
        assertEquals(2, order(ON_PROGRESS, pref).getAsJsonArray("additional_items").size());
    }

    @Test
    public void callingTheCustomerIsLoggedBeforeTheDialerOpens() throws Exception {
        // With CALL_PHONE granted, the screen can start ACTION_CALL without asking for the
        // permission.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        DetailPesananActivity detail = open(ON_PROGRESS);
        // An on-progress order without contact asks the vendor to contact the customer first.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_warning_customer).getVisibility());
        tap(detail.findViewById(R.id.btn_call));

        // The dialer intent is looked for on the application's shadow, not on the activity's.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:081298765432", dial.getDataString());
        // The call is logged on the server as vendor_communication before the dialer opens, and
        // the warning is hidden.
        assertTrue(order(ON_PROGRESS, pref).get("vendor_communication").getAsBoolean());
        assertEquals(View.GONE, detail.findViewById(R.id.rl_warning_customer).getVisibility());
    }

    @Test
    public void chatAndRouteOpenFromTheOrder() throws Exception {
        DetailPesananActivity detail = open(ON_PROGRESS);
        tap(detail.findViewById(R.id.btnChat));
        Intent chat = shadowOf(detail).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(ON_PROGRESS, chat.getStringExtra("id"));
        assertEquals("Siti Rahma", chat.getStringExtra("name_chat"));
        // The chat is opened with the order id, the customer's name and the customer's FCM id.
        assertEquals("fcm-siti", chat.getStringExtra("fcm_customer"));

        View map = detail.getSupportFragmentManager().findFragmentById(R.id.map).getView();
        // The tap goes to the first child of the map fragment's view; the route opens maps with
        // the order's coordinates as destination.
        tap(((ViewGroup) map).getChildAt(0));
        Intent route = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, route.getAction());
        assertEquals("http://maps.google.com/maps?daddr=-6.2607,106.8133", route.getDataString());
    }

    @Test
    public void aRefusedActionShowsTheServersMessageAndARefusedSessionLogsOut() throws Exception {
        DetailPesananActivity detail = open(ON_PROGRESS);
        // Logs a finish straight to the server, so the order is already success while the screen
        // still treats it as in progress.
        call("POST", "ac_vendor_logs/", pref.getToken(), "vendor=x&ac_transaction=" + ON_PROGRESS + "&notes=&action=finish");
        tap(detail.findViewById(R.id.btnCancelOrder));
        answer(R.string.cancel_order, R.id.bt_positive);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnSend));
        // The refusal comes in an "oops" dialog that carries the server's own message.
        Dialog refused = answer(R.string.oops, R.id.bt_positive);
        assertEquals("cannot cancel an order that is success", ((TextView) refused.findViewById(R.id.content)).getText().toString());
        assertTrue(detail.isFinishing());

        // With an unusable token, opening the screen again clears the session and sends the app to
        // login with the 403 message.
        pref.setToken("expired");
        build(ON_PROGRESS);
        waitFor(() -> !pref.isLogin());
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(app.getString(R.string.error_code_403), ShadowToast.getTextOfLatestToast());
        assertEquals(null, pref.getId());
    }

    @Test
    public void theOrderWindowsEndAndTheCountdownsRenewalReachTheScreen() throws Exception {
        // Sets up a running one-hour countdown, as in the finish test.
        pref.setFinishCountdownOrder(System.currentTimeMillis() + 3600000L);
        pref.setRunningIdTransaction(ON_PROGRESS);
        ActivityController<DetailPesananActivity> running = build(ON_PROGRESS);
        DetailPesananActivity detail = running.get();
        waitFor(() -> text(detail, R.id.tvPrice).startsWith(app.getString(R.string.total_biaya)));
        // A finished order opened meanwhile leaves the running order's countdown alone.
        open(SUCCESS);
        assertEquals(ON_PROGRESS, pref.getRunningIdTransaction());
        // The iteration count is stored before the finish event, so the screen shows "3" when it
        // handles the event.
        pref.setIterationCountdown(3);
        Bundle finish = new Bundle();
        finish.putString("finish", "y");
        EventBus.getDefault().post(finish);
        assertEquals("3", text(detail, R.id.tvIterationCountdown));

        Bundle timeout = new Bundle();
        timeout.putString("order_timeout", "yes");
        // An order_timeout event shows the timeout toast and closes the screen.
        EventBus.getDefault().post(timeout);
        assertEquals(app.getString(R.string.order_timeout), ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());

        // After destroy, three seconds of looper time leave the countdown text unchanged, so the
        // ticking stopped with the activity.
        running.destroy();
        String left = text(detail, R.id.tvCountDown);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(left, text(detail, R.id.tvCountDown));
    }

    @Test
    public void anEmptyAnswerOrOneWithoutSuccessOffersARetry() throws Exception {
        DetailPesananActivity detail = open(ON_PROGRESS);
        // Every request is now answered 204 with an empty body: starting work offers a retry, and
        // so does loading the order again.
        api.answerAll(204, "");
        tap(detail.findViewById(R.id.btnTerima));
        answer(R.string.start_work, R.id.bt_positive);
        tap(retry().findViewById(R.id.bt_negative));
        build(ON_PROGRESS);
        tap(retry().findViewById(R.id.bt_negative));

        // A 200 answer whose body has no status field is also met with the retry dialog.
        api.answerAll(200, "{\"message\":\"tanpa status\"}");
        build(ON_PROGRESS);
        retry();
    }

    /** Waits for the error dialog that offers to try again. */
    public static Dialog retry() throws InterruptedException {
        String failed = RuntimeEnvironment.getApplication().getString(R.string.error_code_404);
        // The retry dialog is recognised by its content text, error_code_404, rather than by its
        // title.
        Predicate<Dialog> offered = d -> d.isShowing() && d.findViewById(R.id.content) != null
                && failed.equals(((TextView) d.findViewById(R.id.content)).getText().toString());
        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(offered));
        return ShadowDialog.getShownDialogs().stream().filter(offered).findFirst().get();
    }

    @Test
    public void aCleaningOrderShowsItsScopeNoteFromRemoteConfig() throws Exception {
        // Signs in as a second vendor, to whom the order opened below belongs.
        pref = ApiStandIn.signIn("rina@mitra.test", "rahasia123");
        // The scope note is stored in SharedPref and read from there by the screen.
        pref.setCleaningHomeNote("Ruang tamu, kamar, dapur dan kamar mandi");
        DetailPesananActivity detail = open("5d1d00000000000000000008");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.llScopeWork).getVisibility());
        assertEquals("Ruang tamu, kamar, dapur dan kamar mandi", text(detail, R.id.tvScopeNote));
    }

    /**
     * Depth-first search from root, with root itself included. It returns the first view of the
     * type in child order, or null if none is found.
     */
    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
