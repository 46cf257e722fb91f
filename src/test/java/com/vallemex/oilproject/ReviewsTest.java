/*
 * Covers order reviews end to end against the test server. The first test reviews a completed
 * order from the completed-orders tab, then sees the review in the reviews list and in the order
 * detail. The other tests retry a failed page of the reviews list from its footer and check that
 * empty content is refused first on the phone and then by the server. Orders come from
 * OrdersTest.paidOrder after a fresh login, and each step waits on the UI state that asynchronous
 * requests update.
 */
package com.vallemex.oilproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.vallemex.oilproject.ui.evaluate.CommentActivity;
import com.vallemex.oilproject.ui.evaluate.EvaluateActivity;
import com.vallemex.oilproject.ui.order.OrderDetailActivity;
import com.vallemex.oilproject.ui.order.OrderListActivity;

import org.junit.Test;

import java.util.List;

public class ReviewsTest extends AppTest {

    @Test
    public void reviewACompletedOrderAndSeeItInMyReviews() throws Exception {
        PayTest.loginFresh(this, "13800000111");
        String id = OrdersTest.paidOrder();
        // INDEX 1 selects the second tab, whose fragment holds the completed-orders list.
        OrderListActivity orders = launch(OrderListActivity.class, new Intent(app(), OrderListActivity.class).putExtra("INDEX", 1));
        // Idling lets the fragments attach, so getView below returns their layout.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView done = orders.getFragmentList().get(1).getView().findViewById(R.id.rv_order_complete);
        // The first row must show this order's id, not just any row.
        waitUntil("completed order", () -> done.getAdapter().getItemCount() > 0 && texts(row(done, 0)).contains(id));
        row(done, 0).findViewById(R.id.tv_comment).performClick();
        Intent open = nextStarted(orders, CommentActivity.class);
        // The string order id is passed to the comment screen as an int extra.
        assertEquals(Integer.parseInt(id), open.getIntExtra("ORDER_ID", 0));

        CommentActivity comment = launch(CommentActivity.class, open);
        ((EditText) comment.findViewById(R.id.et_content)).setText("加油很快，服务周到");
        comment.findViewById(R.id.btn_submit).performClick();
        // The comment screen finishes only after the server accepts the review.
        waitUntil("review saved", comment::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(comment).getResultCode());
        assertTrue(toast().contains("评论成功"));
        // The OK result is handed back to the list by hand; the list then reloads and hides the
        // comment button on the reviewed row.
        shadowOf(orders).receiveResult(open, Activity.RESULT_OK, null);
        waitUntil("list reloaded", () -> row(done, 0).findViewById(R.id.tv_comment).getVisibility() != View.VISIBLE);

        EvaluateActivity mine = launch(EvaluateActivity.class);
        RecyclerView reviews = mine.findViewById(R.id.rv_evaluate);
        waitUntil("my reviews", () -> reviews.getAdapter().getItemCount() > 0 && texts(row(reviews, 0)).contains("加油很快，服务周到"));
        // The review row also shows the name of the order's station.
        assertTrue(texts(row(reviews, 0)).contains("天府大道加油站"));

        OrderDetailActivity detail = launch(OrderDetailActivity.class, new Intent(app(), OrderDetailActivity.class).putExtra("id", id));
        waitUntil("detail", () -> text(detail, R.id.txOrderStatus).equals("已完成"));
        // A reviewed order's detail no longer offers the review button.
        assertFalse(detail.findViewById(R.id.tv_order_evaluate).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aFailedPageOfMyReviewsIsAskedAgainFromTheFooter() throws Exception {
        login("13800000113");
        // The server-side user id for this phone is read by reflection.
        int me = (int) field(backendUser("13800000113"), "id");
        // Every seeded review is reassigned to this user, so the list holds 12 entries, more than
        // one page.
        for (Object a : (List<?>) field(field(server, "store"), "appraises")) setField(a, "userId", me); // the 12 seeded reviews
        EvaluateActivity mine = launch(EvaluateActivity.class);
        RecyclerView reviews = mine.findViewById(R.id.rv_evaluate);
        // The first page holds 10 reviews.
        waitUntil("first page", () -> mine.getMData().size() == 10);
        // While the block runs, the page route gets no answer, so loading position 10 fails and
        // the footer shows the retry text.
        whileRoute("my/myevaluatelist", null, () -> {
            reviews.scrollToPosition(10);
            waitUntil("failed page", () -> texts(reviews).contains("加载失败，请点我重试"));
        });
        // The route answers normally again after the block, so tapping the footer at position 10
        // fetches the page that failed.
        reviews.findViewHolderForAdapterPosition(10).itemView.performClick(); // retry from the footer
        // The second page adds the remaining 2 reviews, making 10 + 2 = 12.
        waitUntil("second page", () -> mine.getMData().size() == 12);
    }

    @Test
    public void aReviewNeedsContent() throws Exception {
        PayTest.loginFresh(this, "13800000112");
        String id = OrdersTest.paidOrder();
        OrderDetailActivity detail = launch(OrderDetailActivity.class, new Intent(app(), OrderDetailActivity.class).putExtra("id", id));
        // A paid order that has not been reviewed shows the awaiting-review status and offers the
        // review button.
        waitUntil("detail", () -> text(detail, R.id.txOrderStatus).equals("待评价"));
        detail.findViewById(R.id.tv_order_evaluate).performClick();
        CommentActivity comment = launch(CommentActivity.class, nextStarted(detail, CommentActivity.class));

        comment.findViewById(R.id.btn_submit).performClick(); // empty: refused on the phone
        // Empty content is refused on the phone with a toast, and the screen stays open.
        assertEquals("请输入您要评论的内容", toast().trim());
        assertFalse(comment.isFinishing());

        ((EditText) comment.findViewById(R.id.et_content)).setText("   "); // blank passes the phone, the server refuses it
        comment.findViewById(R.id.btn_submit).performClick();
        // Content of only spaces is sent, and the server's refusal arrives as a toast.
        waitUntil("refusal", () -> toast().contains("请输入评价内容"));
        assertFalse(comment.isFinishing());
        // A refusal sets no result for the caller.
        assertNull(shadowOf(comment).getResultIntent());
    }
}
