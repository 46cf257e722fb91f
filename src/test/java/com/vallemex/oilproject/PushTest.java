/*
 * Drives JPush broadcasts through the app's receiver under Robolectric and checks which screen
 * each one opens. The push helper builds a broadcast with a message and an optional JSON extra,
 * sends it and idles the main looper so the receiver runs. It then takes the next started activity
 * from the application shadow, and assertScreen checks that activity's class and its new-task
 * flag. The tests cover three things: the registration id reaching the server after login, a
 * code-1 message opening a web page and marking the message read, and codes 2 and 3 opening list
 * screens while every other broadcast opens nothing.
 */
package com.vallemex.oilproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.vallemex.oilproject.ui.coupon.CouponListActivity;
import com.vallemex.oilproject.ui.message.MessageActivity;
import com.vallemex.oilproject.ui.message.WebActivity;

import org.junit.Test;

import cn.jpush.android.api.JPushInterface;

/** J29: JPush broadcasts reach push.MyReceiver (declared in the manifest) and open their target. */
public class PushTest extends AppTest {

    /**
     * The server keys both the stored registration id and the read state of messages by this phone
     * number.
     */
    private static final String PHONE = "13800000029";

    /** Delivers a JPush broadcast the way the SDK does and returns the screen it opened, if any. */
    private Intent push(String action, String extra) {
        // The message extra is always set and only the JSON extra varies; a null extra leaves it
        // out, which is the last case the routing test checks.
        Intent intent = new Intent(action).putExtra("cn.jpush.android.MESSAGE", "msg");
        if (extra != null) intent.putExtra("cn.jpush.android.EXTRA", extra);
        app().sendBroadcast(intent);
        // The broadcast is handled on the main looper, so without idling it the receiver has not
        // run yet and no started activity would be found.
        shadowOf(Looper.getMainLooper()).idle();
        // This consumes the started intent, so each push sees only what its own broadcast opened;
        // it returns null when nothing started, which the assertNull cases rely on.
        return shadowOf(app()).getNextStartedActivity();
    }

    private static void assertScreen(Class<?> expected, Intent started) {
        assertEquals(expected.getName(), started.getComponent().getClassName());
        // The receiver starts the screen from a non-activity context, and Android requires
        // FLAG_ACTIVITY_NEW_TASK for that.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void loginSendsRegistrationId() {
        login(PHONE);
        String device = JPushInterface.getRegistrationID(app());
        // The registration id is uploaded asynchronously after login, so the test polls until the
        // server holds the same id the SDK reports.
        waitUntil("registration id", () -> device.equals(server.registrationId(PHONE)));
        assertFalse(JPushInterface.isPushStopped(app()));
    }

    @Test
    public void welfarePushOpensItsPageAndMarksItRead() {
        login(PHONE);
        while (shadowOf(app()).getNextStartedActivity() != null) ; // what the login opened
        String link = server.url() + "web/activity/autumn";
        // The id the server assigns goes both into the push payload and into the read check below.
        int id = server.addMessage(1, "金秋加油季", "<p>金秋到店满300减30</p>", link);
        // A code-1 payload carries the message itself in return_data: id, title, HTML content and
        // link_url.
        String extra = "{\"return_code\":1,\"return_data\":{\"id\":" + id + ",\"title\":\"金秋加油季\","
                + "\"content\":\"<p>金秋到店满300减30</p>\",\"link_url\":\"" + link + "\"}}";

        Intent page = push("cn.jpush.android.intent.MESSAGE_RECEIVED", extra);
        assertScreen(WebActivity.class, page);
        assertEquals("金秋加油季", page.getStringExtra("title"));
        assertEquals(link, page.getStringExtra("content")); // link_url wins over content
        // Marking the message read is a separate asynchronous request that uses the id from
        // return_data.
        waitUntil("message read", () -> server.messageRead(PHONE, id));

        // a tapped notification routes the same way; without a link the content is shown
        page = push("cn.jpush.android.intent.NOTIFICATION_OPENED",
                "{\"return_code\":1,\"return_data\":{\"title\":\"通知\",\"content\":\"<p>正文</p>\",\"link_url\":\"\"}}");
        // This payload has no id, and its empty link_url makes the receiver pass the HTML body as
        // content.
        assertScreen(WebActivity.class, page);
        assertEquals("<p>正文</p>", page.getStringExtra("content"));
        // Launching WebActivity with the routed intent shows that the title extra reaches the
        // page's title view.
        assertEquals("通知", launch(WebActivity.class, page).<android.widget.TextView>findViewById(R.id.tv_title).getText().toString());
    }

    @Test
    public void noticeAndCouponPushesOpenTheirListsOthersNothing() {
        // Code 2 needs no return_data; it opens the notice list with the push flag set.
        Intent notices = push("cn.jpush.android.intent.NOTIFICATION_OPENED", "{\"return_code\":2}");
        assertScreen(MessageActivity.class, notices);
        assertTrue(notices.getBooleanExtra("push", false));
        // Code 3 opens the coupon list, and it does so for a received message as well as for an
        // opened notification.
        assertScreen(CouponListActivity.class, push("cn.jpush.android.intent.MESSAGE_RECEIVED", "{\"return_code\":3}"));

        // only a received message or an opened notification routes; unknown codes and bad extras do nothing
        assertNull(push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", "{\"return_code\":2}"));
        // Code 7 matches no route.
        assertNull(push("cn.jpush.android.intent.NOTIFICATION_OPENED", "{\"return_code\":7}"));
        // Code 1 without return_data has no page to show.
        assertNull(push("cn.jpush.android.intent.NOTIFICATION_OPENED", "{\"return_code\":1}"));
        // An extra that is not JSON is ignored rather than thrown.
        assertNull(push("cn.jpush.android.intent.NOTIFICATION_OPENED", "not json"));
        assertNull(push("cn.jpush.android.intent.MESSAGE_RECEIVED", null));
    }
}
