/*
 * Walks the online payment flow as a signed-in user. It covers the due and paid room lists in
 * OnlinePaymentActivity's tabs, the summary that totals the chosen charge items, the wait detail
 * grouped by month, and the paid detail. The static helpers are shared with
 * CollectionServicesTest: list() finds a tab's RecyclerView and next() builds the activity started
 * last. tap() and selectAllLater() move the main looper's clock forward so xUtils click handlers
 * and posted work run. openSummary() is the common entry and opens the first due room.
 */
package com.just.dpn.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.just.dpn.AppTest;
import com.just.dpn.R;
import com.just.dpn.ui.activity.OnlinePaymentActivity;
import com.just.dpn.ui.activity.PaymentSummaryActivity;
import com.just.dpn.ui.activity.PaymentSummaryDetailCompleteActivity;
import com.just.dpn.ui.activity.PaymentSummaryDetailWaitActivity;
import com.just.dpn.ui.fragment.PaymentHistoryFragment;
import com.just.dpn.ui.fragment.PaymentWaitFragment;
import com.just.dpn.ui.view.AnimatedExpandableListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PaymentTest extends AppTest {

    /**
     * Returns null until the tab's fragment exists and has a view, which is why callers check for
     * null inside waitFor.
     */
    static RecyclerView list(OnlinePaymentActivity activity, Class<? extends Fragment> tab) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f) && f.getView() != null) {
                return f.getView().findViewById(R.id.recyclerView);
            }
        }
        return null;
    }

    /**
     * Takes the next started intent, asserts its target and builds that activity from it through
     * setup().
     */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Month headers and item names of an expandable bill list, in order. */
    static List<String> months(AnimatedExpandableListView view) {
        List<String> result = new ArrayList<>();
        for (int g = 0; g < view.getExpandableListAdapter().getGroupCount(); g++) {
            StringBuilder s = new StringBuilder((String) view.getExpandableListAdapter().getGroup(g));
            for (int c = 0; c < view.getExpandableListAdapter().getChildrenCount(g); c++) {
                // Children are cast to the JSON type the adapter holds and groups to String.
                s.append(' ').append(((org.a.a.JSONObject) view.getExpandableListAdapter().getChild(g, c)).optString("chargeItemName"));
            }
            result.add(s.toString());
        }
        return result;
    }

    /** A tap on a view with an xUtils @Event handler, which drops taps less than 300 ms apart. */
    static void tap(View view) {
        // 350 ms of looper time passes the 300 ms window, so a tap right after another one still
        // counts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(350));
        click(view);
    }

    /** Runs the detail's select-all, posted 200 ms after its list arrives (also an xUtils tap). */
    static void selectAllLater() throws InterruptedException {
        // Moves both real time and looper time forward, by 350 ms and 450 ms, past the 200 ms post
        // and the 300 ms tap gap.
        Thread.sleep(350);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(450));
    }

    PaymentSummaryActivity openSummary() {
        signIn("13800000000", "123456");
        OnlinePaymentActivity payment = Robolectric.buildActivity(OnlinePaymentActivity.class).setup().get();
        // The due tab's list may not exist yet, so the wait also covers its creation and both
        // rooms being laid out.
        waitFor(() -> list(payment, PaymentWaitFragment.class) != null
                && list(payment, PaymentWaitFragment.class).getChildCount() == 2);
        RecyclerView rooms = list(payment, PaymentWaitFragment.class);
        // Each room row shows community, room and amount due; the first room's amount equals the
        // full total checked at the end.
        assertEquals(Arrays.asList("阳光社区", "1栋1单元101", "￥525.80", "翠湖花园", "3栋502", "￥350.00"), texts(rooms));
        rooms.getChildAt(0).performClick();
        return next(payment, PaymentSummaryActivity.class);
    }

    @Test
    public void dueRoomSummaryTotalsAndDetailOfTheChosenItems() throws Exception {
        PaymentSummaryActivity summary = openSummary();
        RecyclerView items = summary.findViewById(R.id.recyclerView);
        TextView total = summary.findViewById(R.id.tv_sum_money);
        // Three charge items, each shown as four texts, the first of them empty.
        waitFor(() -> items.getChildCount() == 3);
        assertEquals(Arrays.asList("", "物业费", "(2026-10-2026-12)", "￥360.00", "", "水费", "(2026-11-2026-12)", "￥77.80",
                "", "电费", "(2026-12-2026-12)", "￥88.00"), texts(items));

        items.getChildAt(0).performClick();
        items.getChildAt(1).performClick();
        // Tapping the first two items selects them: 360.00 + 77.80 = 437.80, with the third,
        // 88.00, left out.
        assertEquals("共￥437.80", total.getText().toString());

        // tap rather than click, because the button's handler drops taps less than 300 ms apart.
        tap(summary.findViewById(R.id.btn_next));
        // The controller is kept so the screen can be recreated below.
        ActivityController<PaymentSummaryDetailWaitActivity> screen = Robolectric.buildActivity(PaymentSummaryDetailWaitActivity.class,
                shadowOf(summary).getNextStartedActivity()).setup();
        AnimatedExpandableListView bills = screen.get().findViewById(R.id.expandableListView);
        waitFor(() -> bills.getExpandableListAdapter().getGroupCount() > 0);
        selectAllLater();
        // Only the two chosen items appear, spread over the months they cover, so the detail shows
        // the same 437.80.
        assertEquals(Arrays.asList("2026-10 物业费", "2026-11 水费 物业费", "2026-12 水费 物业费"), months(bills));
        assertEquals("共￥437.80", ((TextView) screen.get().findViewById(R.id.tv_sum_money)).getText().toString());

        // Flat position 1 is the first child of the first group, because the group header takes
        // position 0.
        bills.performItemClick(null, 1, 0); // 2026-10 物业费 off: the choice stays when the screen is recreated
        screen.recreate();
        AnimatedExpandableListView again = screen.get().findViewById(R.id.expandableListView);
        waitFor(() -> again.getExpandableListAdapter().getGroupCount() > 0);
        selectAllLater();
        // 437.80 − 317.80 shows the unticked item was 120.00, and the lower total survives
        // recreate.
        assertEquals("共￥317.80", ((TextView) screen.get().findViewById(R.id.tv_sum_money)).getText().toString());

        tap(summary.findViewById(R.id.cb_check_all));
        // Check-all selects all three: 360.00 + 77.80 + 88.00 = 525.80.
        assertEquals("共￥525.80", total.getText().toString());
    }

    @Test
    public void payingWithNothingSelectedIsRefused() throws Exception {
        PaymentSummaryActivity summary = openSummary();
        waitFor(() -> ((RecyclerView) summary.findViewById(R.id.recyclerView)).getChildCount() == 3);
        // Nothing is selected yet, so check-all selects everything and the detail starts at the
        // full 525.80.
        tap(summary.findViewById(R.id.cb_check_all));
        tap(summary.findViewById(R.id.btn_next));
        PaymentSummaryDetailWaitActivity detail = next(summary, PaymentSummaryDetailWaitActivity.class);
        TextView total = detail.findViewById(R.id.tv_sum_money);
        waitFor(() -> ((AnimatedExpandableListView) detail.findViewById(R.id.expandableListView)).getCount() > 0);
        selectAllLater();
        assertEquals("共￥525.80", total.getText().toString());

        View selectAll = ((View) total.getParent()).findViewById(R.id.rbtn_check); // the rows have one too
        // Unticking select-all brings the total to zero.
        tap(selectAll);
        assertEquals("共￥0.00", total.getText().toString());
        tap(detail.findViewById(R.id.btn_submit));
        // Submitting with nothing chosen only shows a toast; no payment choices appear.
        assertEquals("请选择缴费项目", ShadowToast.getTextOfLatestToast());
        assertFalse(texts(detail).contains("微信"));

        // Ticking it again and submitting brings up the two payment methods.
        tap(selectAll);
        tap(detail.findViewById(R.id.btn_submit));
        waitFor(() -> texts(detail).containsAll(Arrays.asList("微信", "支付宝")));
    }

    @Test
    public void paidTabOpensAPaidBillGroupedByMonth() {
        signIn("13800000000", "123456");
        ActivityController<OnlinePaymentActivity> screen = Robolectric.buildActivity(OnlinePaymentActivity.class).setup();
        OnlinePaymentActivity payment = screen.get();
        ((ViewPager) payment.findViewById(R.id.viewpager)).setCurrentItem(1);
        waitFor(() -> list(payment, PaymentHistoryFragment.class) != null
                && list(payment, PaymentHistoryFragment.class).getChildCount() == 2);
        RecyclerView rooms = list(payment, PaymentHistoryFragment.class);
        assertEquals(Arrays.asList("阳光社区", "1栋1单元101", "翠湖花园", "3栋502"), texts(rooms));
        rooms.getChildAt(0).performClick();

        PaymentSummaryDetailCompleteActivity detail = next(payment, PaymentSummaryDetailCompleteActivity.class);
        AnimatedExpandableListView bills = detail.findViewById(R.id.expandableListView);
        waitFor(() -> bills.getExpandableListAdapter().getGroupCount() > 0);
        // Paid bills are listed newest month first.
        assertEquals(Arrays.asList("2026-10 水费 物业费", "2026-09 水费 物业费", "2026-08 水费 物业费", "2026-07 水费 物业费"),
                months(bills));
        assertTrue(texts(detail).containsAll(Arrays.asList("阳光社区(1栋1单元101)", "2026-10", "物业前台", "￥36.50", "支付宝")));
        // No assertion follows; the test fails here only if recreating the screen throws.
        screen.recreate(); // the paid tab restores what it saved (S11)
    }
}
