/*
 * Drives the order list fragment and the order detail screen under Robolectric against the test
 * server. It moves orders between states by writing server.order(...).statusCode directly. signUp
 * creates orders over the HTTP API. status scrolls the list so a row's view holder is bound before
 * its status label is read. detail opens the detail screen and waits until its content block is
 * visible. Both tests follow the same order of steps: create orders, open a screen, start payment,
 * set the server-side status, send the WeChat callback through PayTest.weChatCallsBack, then check
 * what the screen shows.
 */
package com.quaveno.baoyue.ui.module.me.myorder;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.common.library.ui.widget.recyclerview.BaseRecyclerAdapter;
import com.quaveno.baoyue.R;
import com.quaveno.baoyue.ServerTest;
import com.quaveno.baoyue.data.model.event.PayEvent;
import com.quaveno.baoyue.ui.module.me.myorder.detail.OrderDetailActivity;
import com.quaveno.baoyue.ui.module.pay.PayTest;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My orders (paged list, paying an unpaid order again) and the order detail by status.
 */
public class OrderTest extends ServerTest {

    /** Signs up for a task straight on the server; returns the order's trade number. */
    String signUp(String cookie, String taskId, String categoryId) throws Exception {
        // Posts a count of 1 for the given task and category and reads data.outTradeNo from the
        // JSON reply. A reply without data or outTradeNo throws rather than returning null.
        return post("api.example/app/task/rece", cookie, "count", "1", "taskId", taskId, "categoryId", categoryId)
                .getAsJsonObject("data").get("outTradeNo").getAsString();
    }

    /**
     * Returns the status label of one list row, scrolling it into view first.
     */
    static TextView status(RecyclerView rv, int position) throws Exception {
        // RecyclerView binds view holders only for rows that are laid out, so an off-screen
        // position has no holder until it is scrolled to.
        rv.scrollToPosition(position);
        // The lookup stays null until layout has run after the scroll.
        waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_order_status);
    }

    /**
     * Public and static so ScanTest can open the same screen.
     */
    public static OrderDetailActivity detail(long taskId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("taskId", taskId);
        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        // A visible ll_order_detail block is what the tests treat as the order having loaded.
        waitFor(() -> detail.findViewById(R.id.ll_order_detail).getVisibility() == View.VISIBLE);
        return detail;
    }

    @Test
    public void myOrdersPageAndAnUnpaidOrderIsPaidAgain() throws Exception {
        String cookie = logIn("13800000021", "secret123");
        // Twenty finished orders (status 4) on task 5 fill the first page. The test expects the
        // first load to stop at exactly 20 rows.
        for (int i = 0; i < 20; i++) {
            server.order(signUp(cookie, "5", "0")).statusCode = 4;
        }
        // Created last, yet expected at row 0, so the list is asserted to be newest-first.
        String unpaid = signUp(cookie, "2", "21");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so rv_list can be found on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FragmentMyOrder()).commitNow();
        RecyclerView rv = host.findViewById(R.id.rv_list);
        BaseRecyclerAdapter<?, ?> adapter = (BaseRecyclerAdapter<?, ?>) rv.getAdapter();
        waitFor(() -> adapter.getData().size() == 20);
        // Showing row 19, the last loaded row, is what the next wait expects to load the 21st
        // order.
        status(rv, 19);
        waitFor(() -> adapter.getData().size() == 21);

        TextView first = status(rv, 0);
        assertEquals("待付款", first.getText().toString());
        // A click on the status label of the unpaid row starts payment. The sticky PayEvent then
        // carries that order's trade number.
        first.performClick();
        waitFor(() -> EventBus.getDefault().getStickyEvent(PayEvent.class) != null);
        assertEquals(unpaid, EventBus.getDefault().getStickyEvent(PayEvent.class).getOutTradeNo());
        // The status is set before the callback so that the refreshed row reads status 2.
        server.order(unpaid).statusCode = 2;
        PayTest.weChatCallsBack();
        // status re-scrolls and looks up row 0 on each check, so a rebound holder is picked up.
        waitFor(() -> "进行中".equals(status(rv, 0).getText().toString()));

        // A click on the whole row, not the label, opens the detail. Task 2 matches the unpaid
        // order created with task "2".
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2L, next.getLongExtra("taskId", 0));
    }

    @Test
    public void detailShowsTheStatusAfterPaying() throws Exception {
        String cookie = logIn("13800000022", "secret123");
        String no = signUp(cookie, "2", "22");
        // Task 2 is the one just signed up for, so the detail shows this account's unpaid order.
        OrderDetailActivity detail = detail(2);
        View statusBlock = detail.findViewById(R.id.order_status_layout), toPay = detail.findViewById(R.id.tv_to_be_paid);
        TextView title = detail.findViewById(R.id.tv_main_top_title);
        // While unpaid, the status block is hidden and only the pay button shows.
        assertEquals(View.GONE, statusBlock.getVisibility());
        assertEquals(View.VISIBLE, toPay.getVisibility());
        assertEquals("待付款", title.getText().toString());
        assertEquals("双人", text(detail, R.id.tv_byo_label));

        toPay.performClick();
        waitFor(() -> EventBus.getDefault().getStickyEvent(PayEvent.class) != null);
        // As in the list test, the server status becomes 2 before WeChat answers.
        server.order(no).statusCode = 2;
        PayTest.weChatCallsBack();
        waitFor(() -> statusBlock.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, toPay.getVisibility());
        assertEquals("订单详情", title.getText().toString());
        // The verification hint must end with the server's adjustCode for this order.
        assertTrue(text(detail, R.id.tv_verification_hint).endsWith(String.valueOf(server.order(no).adjustCode)));

        // Status 4 is only seen by a freshly opened screen. With it, both the status block and the
        // pay button are hidden.
        server.order(no).statusCode = 4;
        OrderDetailActivity expired = detail(2);
        assertEquals(View.GONE, expired.findViewById(R.id.order_status_layout).getVisibility());
        assertEquals(View.GONE, expired.findViewById(R.id.tv_to_be_paid).getVisibility());
    }
}
