/*
 * Exercises MessageActivity's two tabs against the test server: tab labels and row text, reading a
 * welfare item versus a system notice, paging with a failed then retried page, the push entry that
 * opens on the notices tab, and an expired session. list finds a tab's RecyclerView by its
 * fragment's type argument. rows reads that list's adapter data, and row reads a bound row view,
 * so the tests check both what was loaded and what is drawn.
 */
package com.vallemex.oilproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.vallemex.oilproject.entity.MessageBean;
import com.vallemex.oilproject.ui.message.MessageActivity;
import com.vallemex.oilproject.ui.message.WebActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** J28: the two message tabs, paging, reading a message and opening its page. */
public class MessagesTest extends AppTest {

    /**
     * Every test signs in as this number, and the server's read records are looked up by it.
     */
    private static final String PHONE = "13800000028";

    /** The list of tab 0 (type 1, welfare) or tab 1 (type 2, notices). */
    private static RecyclerView list(MessageActivity screen, int tab) {
        // Tabs are matched by the fragment's type argument, not by fragment order: tab 0 has type
        // 1 and tab 1 has type 2.
        for (Fragment page : screen.getSupportFragmentManager().getFragments()) {
            if (page.getArguments().getInt("type") == tab + 1) return page.getView().findViewById(R.id.recycler_view);
        }
        throw new AssertionError("no tab " + tab);
    }

    @SuppressWarnings("unchecked")
    private static List<MessageBean> rows(MessageActivity screen, int tab) {
        // getData is the adapter's backing list, so its size counts loaded messages and leaves out
        // the load-more footer.
        return ((BaseQuickAdapter<MessageBean, ?>) list(screen, tab).getAdapter()).getData();
    }

    private static View row(MessageActivity screen, int tab, int position) {
        // Only works for positions that currently have a bound view holder.
        return list(screen, tab).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void welfareItemOpensItsPageAndNoticeIsOnlyMarkedRead() {
        login(PHONE);
        while (shadowOf(app()).getNextStartedActivity() != null) ; // what the login opened
        MessageActivity screen = launch(MessageActivity.class);
        // This user starts with two welfare items and one notice.
        waitUntil("both tabs", () -> rows(screen, 0).size() == 2 && rows(screen, 1).size() == 1);
        TabLayout tabs = screen.findViewById(R.id.tab_layout);
        assertEquals("福利活动", tabs.getTabAt(0).getText());
        assertEquals("系统通知", tabs.getTabAt(1).getText());
        assertEquals(0, ((ViewPager) screen.findViewById(R.id.view_pager)).getCurrentItem());
        // A row's text starts with its show time, then its title and summary, one per line.
        assertTrue(texts(list(screen, 0)).startsWith(rows(screen, 0).get(0).getShow_time() + "\n周末加油节\n周末到店加油满200减10\n"));
        assertTrue(texts(list(screen, 1)).contains("系统公告\n平台服务升级通知\n"));

        // a welfare item opens its content (no link) and loses its unread dot once the server took the read
        View first = row(screen, 0, 0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_circle).getVisibility());
        first.performClick();
        Intent page = nextStarted(screen, WebActivity.class);
        assertEquals("周末加油节", page.getStringExtra("title"));
        assertEquals("<p>活动期间全部合作油站满200减10元。</p>", page.getStringExtra("content"));
        int welfareId = rows(screen, 0).get(0).getId();
        // The wait covers both sides: the server's read record and the row's is_read of 1.
        waitUntil("welfare read", () -> server.messageRead(PHONE, welfareId) && rows(screen, 0).get(0).is_read() == 1);
        assertTrue(row(screen, 0, 0).findViewById(R.id.iv_circle).getVisibility() != View.VISIBLE);
        // Launching WebActivity with the same intent shows its title extra in the header.
        WebActivity web = launch(WebActivity.class, page);
        assertEquals("周末加油节", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());

        // a system notice opens no page, it is only read
        row(screen, 1, 0).performClick();
        int noticeId = rows(screen, 1).get(0).getId();
        waitUntil("notice read", () -> server.messageRead(PHONE, noticeId));
        // The notice click queued no activity.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void longListLoadsNextPageAndPushOpensNotices() throws Exception {
        // Adds twelve type-1 messages, so the first page holds ten rows with the newest, 活动12, on
        // top.
        for (int i = 1; i <= 12; i++) server.addMessage(1, "活动" + i, "<p>活动" + i + "</p>", "");
        login(PHONE);
        // The push flag makes the screen open on tab 1, the notices.
        Intent intent = new Intent(app(), MessageActivity.class).putExtra(MessageActivity.Companion.getEXTRA_IS_FROM_PUSH(), true);
        MessageActivity screen = launch(MessageActivity.class, intent);
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.view_pager)).getCurrentItem());
        waitUntil("first page", () -> rows(screen, 0).size() == 10);
        assertEquals("活动12", rows(screen, 0).get(0).getTitle());

        RecyclerView welfare = list(screen, 0);
        // Scrolling to the last row asks for the next page. While whileRoute alters the my/message
        // route, that request fails and the footer shows the failure text.
        whileRoute("my/message", null, () -> {
            welfare.scrollToPosition(welfare.getAdapter().getItemCount() - 1);
            waitUntil("failed page", () -> texts(welfare).contains("加载失败，请点我重试"));
        });
        // Ten rows fill positions 0 to 9, so the footer sits at adapter position 10.
        welfare.findViewHolderForAdapterPosition(10).itemView.performClick(); // retry from the footer
        // Twelve added messages plus the two already there make 14. The second page brings the
        // last four, ending with the oldest, 新人加油福利.
        waitUntil("second page", () -> rows(screen, 0).size() == 14);
        assertEquals("新人加油福利", rows(screen, 0).get(13).getTitle());
    }

    @Test
    public void expiredSessionPromptsAgainAndShowsErrorView() {
        login(PHONE);
        server.reset(); // the server no longer knows this session
        MessageActivity screen = launch(MessageActivity.class);
        // The expired session shows an alert, clears the stored token, and leaves tab 0 empty with
        // the network error view.
        waitUntil("expiry prompt", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("账号已在别处登录，请重新登录", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("", SPUtils.getInstance().getString("token"));
        assertTrue(rows(screen, 0).isEmpty());
        assertTrue(texts(list(screen, 0)).contains("网络连接失败，请检查网络"));
    }
}
