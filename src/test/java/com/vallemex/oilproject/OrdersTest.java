/*
 * Drives the order list, order detail and pay screens under Robolectric, after creating orders on
 * the server through post. The tests check three things: orders sit in the right tab by status,
 * cancelling from the list or from the detail moves them to the cancelled tab, and paying from
 * either place opens the pay screen. Each test logs in with its own number, so it sees only the
 * orders it placed. The tab helper switches tabs and waits for an expected row count, because each
 * tab's fragment loads its orders asynchronously.
 */
package com.vallemex.oilproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.flyco.tablayout.SlidingTabLayout;
import com.vallemex.oilproject.entity.OrderBean;
import com.vallemex.oilproject.ui.order.CompleteOrderAdapter;
import com.vallemex.oilproject.ui.order.OrderDetailActivity;
import com.vallemex.oilproject.ui.order.OrderListActivity;
import com.vallemex.oilproject.ui.order.OrderPayActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OrdersTest extends AppTest {

    /** Places an unpaid 200-yuan order at station 1 as the order confirmation does; returns its id. */
    static String unpaidOrder() throws Exception {
        // Takes the first "id":<digits> from the raw JSON reply instead of parsing it. If the
        // reply has no such field, find() returns false and the assertion below fails.
        Matcher id = Pattern.compile("\"id\":(\\d+)").matcher(post("security/order", "site_id", "1", "gun_id", "101", "org_amt", "200"));
        assertTrue(id.find());
        return id.group(1);
    }

    /** The list of tab {@code tab} of the order screen, once it has {@code rows} orders. */
    private RecyclerView tab(OrderListActivity orders, int tab, int rows) {
        ((SlidingTabLayout) orders.findViewById(R.id.order_tab_layout)).setCurrentTab(tab);
        // Runs the main-thread work queued by the tab switch, so the chosen page's fragment has a
        // view before getView is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment page = orders.getFragmentList().get(tab);
        // Tab 0 has its own unpaid-list id. Every other tab, here the completed tab 1 and the
        // cancelled tab 2, uses the completed-list id.
        RecyclerView list = page.getView().findViewById(tab == 0 ? R.id.rv_order_unpaid : R.id.rv_order_complete);
        // The wait reads the adapter's data size rather than child views, so an empty view or a
        // load-more footer can never satisfy it.
        waitUntil(rows + " orders in tab " + tab, () -> count(list) == rows);
        return list;
    }

    /** Orders shown (the load-more footer and empty view are not orders). */
    private static int count(RecyclerView list) {
        // getData is the list bound to the adapter, which holds no headers, footers or empty
        // views.
        return ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    /**
     * Presses confirm on the newest dialog and asserts it is still showing, so a dialog that was
     * already dismissed fails the test.
     */
    private static void confirmDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(R.id.deduct_confirm).performClick();
    }

    @Test
    public void tabsListOrdersByStatusAndLoadMore() throws Exception {
        PayTest.loginFresh(this, "13800000101");
        // Twelve unpaid orders are placed and the last is cancelled. That leaves 11, one more than
        // the first page of 10, so the tab shows 10 rows and then 11 after paging.
        for (int i = 0; i < 11; i++) unpaidOrder();
        post("oilsite/cancelorder", "order_id", unpaidOrder());
        // One paid order gives the completed tab exactly one row.
        paidOrder();

        OrderListActivity orders = launch(OrderListActivity.class);
        RecyclerView unpaid = tab(orders, 0, 10);
        assertTrue(texts(row(unpaid, 0)).contains("天府大道加油站"));
        row(unpaid, 10); // scrolling to the end asks for the next page
        waitUntil("page 2", () -> count(unpaid) == 11);
        RecyclerView done = tab(orders, 1, 1);
        // The paid order is 20 yuan with a 20-yuan coupon, so its row shows 0.0元.
        assertTrue(texts(row(done, 0)).contains("0.0元"));
        // a completed row reused for an order without a refund shows no refund status
        OrderBean refunded = new OrderBean(), plain = new OrderBean();
        refunded.setRefund_status(1);
        CompleteOrderAdapter completed = new CompleteOrderAdapter(Arrays.asList(refunded, plain));
        // The refunded row and then the plain row are bound to the same holder. The second bind
        // must clear the status text rather than keep the first row's.
        BaseViewHolder reused = completed.createViewHolder(done, completed.getItemViewType(0));
        completed.bindViewHolder(reused, 0);
        assertEquals("退款成功", ((TextView) reused.getView(R.id.tv_order_status)).getText().toString());
        completed.bindViewHolder(reused, 1);
        assertEquals("", ((TextView) reused.getView(R.id.tv_order_status)).getText().toString());
        // The cancelled tab holds just the one order cancelled above.
        tab(orders, 2, 1);
    }

    /** A zero-cost order at station 1 paid with the claimed 20-yuan coupon, as OrderConfirmActivity pays it (pay_method 6). */
    static String paidOrder() throws Exception {
        // Claims coupon 5. An order refers to a claimed coupon by the coupon_to_user_id from the
        // coupon list, not by 5.
        post("my/drawcoupon", "coupon_id", "5");
        Matcher coupon = Pattern.compile("\"coupon_to_user_id\":(\\d+)").matcher(post("my/couponlist", "pagenumber", "1"));
        assertTrue(coupon.find());
        Matcher id = Pattern.compile("\"id\":(\\d+)").matcher(
                post("security/order", "site_id", "1", "gun_id", "101", "org_amt", "20", "coupon_id", coupon.group(1)));
        assertTrue(id.find());
        // The 20-yuan coupon on a 20-yuan order leaves nothing due, so pay_method 6 settles it and
        // the reply must carry code 0.
        assertTrue(post("security/pay_oil", "order_id", id.group(1), "pay_method", "6").contains("\"code\":0"));
        return id.group(1);
    }

    @Test
    public void cancelledOrdersMoveToTheCancelledTab() throws Exception {
        PayTest.loginFresh(this, "13800000102");
        String first = unpaidOrder();
        String second = unpaidOrder();
        OrderListActivity orders = launch(OrderListActivity.class);
        RecyclerView unpaid = tab(orders, 0, 2);

        // from the list, after the confirm dialog
        row(unpaid, 0).findViewById(R.id.tv_unpaid_order_cancel).performClick();
        // Pressing the dialog's cancel button must leave both orders in place.
        ShadowDialog.getLatestDialog().findViewById(R.id.deduct_cancel).performClick();
        assertEquals(2, count(unpaid));
        row(unpaid, 0).findViewById(R.id.tv_unpaid_order_cancel).performClick();
        confirmDialog();
        // The list drops the cancelled row only after the server answers, hence the wait.
        waitUntil("cancelled", () -> count(unpaid) == 1);
        assertTrue(toast().contains("取消成功"));

        // from the detail, opened from the list
        row(unpaid, 0).performClick();
        // Row 0 was cancelled above, and the remaining row 0 must be the first order placed. So
        // the list shows the newer order first.
        Intent open = nextStarted(orders, OrderDetailActivity.class);
        assertEquals(first, open.getStringExtra("id"));
        OrderDetailActivity detail = launch(OrderDetailActivity.class, open);
        waitUntil("detail", () -> text(detail, R.id.txOrderStatus).equals("待付款"));
        assertEquals("天府大道加油站", text(detail, R.id.txStationName));
        detail.findViewById(R.id.tv_order_cancel).performClick();
        confirmDialog();
        // A cancel from the detail closes it with RESULT_OK instead of staying open.
        waitUntil("cancelled", detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // The detail's result is handed to the list by hand. Receiving RESULT_OK makes the list
        // reload, which brings the unpaid tab down to zero.
        shadowOf(orders).receiveResult(open, Activity.RESULT_OK, null);
        waitUntil("unpaid list reloaded", () -> count(unpaid) == 0);

        RecyclerView cancelled = tab(orders, 2, 2);
        // Both rows' texts are joined so the check doesn't depend on the cancelled tab's order.
        String shown = texts(row(cancelled, 0)) + texts(row(cancelled, 1));
        assertTrue(shown.contains(first) && shown.contains(second));
    }

    @Test
    public void payNowOnAnUnpaidOrderOpensThePayScreen() throws Exception {
        PayTest.loginFresh(this, "13800000103");
        String id = unpaidOrder();
        OrderListActivity orders = launch(OrderListActivity.class);
        RecyclerView unpaid = tab(orders, 0, 1);
        row(unpaid, 0).findViewById(R.id.tv_pay_order_now).performClick();
        Intent pay = nextStarted(orders, OrderPayActivity.class);
        assertEquals(id, pay.getStringExtra("ORDER_ID"));
        // The list closes itself once it has opened the pay screen.
        assertTrue(orders.isFinishing());

        // A wallet attempt the SDK can't complete, then leaving: the order is still waiting for payment.
        OrderPayActivity screen = launch(OrderPayActivity.class, pay);
        // The pay screen shows "¥" plus Java's default double text, so an AMOUNT of 200 would read
        // ¥200.0.
        assertEquals(text(screen, R.id.tv_order_confirm_pay_amt), "¥" + pay.getDoubleExtra("AMOUNT", 0));
        screen.findViewById(R.id.tv_pay_order).performClick();
        waitUntil("alipay answer", () -> toast().contains("支付失败"));
        screen.onBackPressed();
        // Backing out of the pay screen asks for confirmation. Confirming opens a fresh order
        // list, where the order must still be unpaid.
        confirmDialog();
        OrderListActivity again = launch(OrderListActivity.class, nextStarted(screen, OrderListActivity.class));
        tab(again, 0, 1);

        // "pay" on the detail opens the same screen
        row(tab(again, 0, 1), 0).performClick();
        OrderDetailActivity detail = launch(OrderDetailActivity.class, nextStarted(again, OrderDetailActivity.class));
        // The detail's pay button becomes visible only after the detail has loaded, so the wait
        // comes before the click.
        waitUntil("detail", () -> detail.findViewById(R.id.tv_order_pay).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.tv_order_pay).performClick();
        // The detail passes the same ORDER_ID extra as the list's pay-now button.
        assertEquals(id, nextStarted(detail, OrderPayActivity.class).getStringExtra("ORDER_ID"));
    }
}
