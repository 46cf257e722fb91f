/*
 * Exercises the gift-pack dialogs on the home screen and the card-merging screen. Dialogs are
 * found and clicked through the Screens helpers, and state is set up by login and by direct posts
 * to the test server. The home tests walk from an unclaimed pack, through joining, to the dialog
 * shown once it is claimed, both when logged in and through a login started for result. The merge
 * tests seed three cards with My/joinfortuneactivity, slot them through pick, and check what
 * merging one, two or three cards gives.
 */
package com.vallemex.oilproject;

import static com.vallemex.oilproject.Screens.clickInDialog;
import static com.vallemex.oilproject.Screens.dialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.blankj.utilcode.util.SPUtils;
import com.vallemex.oilproject.network.WebUrlConstant;
import com.vallemex.oilproject.ui.WebViewActivity;
import com.vallemex.oilproject.ui.account.LoginActivity;
import com.vallemex.oilproject.ui.coupon.CouponListActivity;
import com.vallemex.oilproject.ui.gift.GiftActivity;
import com.vallemex.oilproject.ui.home.HomeActivity;
import com.vallemex.oilproject.ui.message.WebActivity;
import com.vallemex.oilproject.ui.welfare.WelfareExchangeActivity;
import com.vallemex.oilproject.view.TitleView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

public class GiftTest extends AppTest {

    private HomeActivity home() {
        // Marks the home guide as already shown, so it does not cover the gift-pack button when
        // the screen opens.
        SPUtils.getInstance().put(HomeActivity.HOME_GUIDE_SHOWN, true);
        return launch(HomeActivity.class);
    }

    @Test
    public void giftPackIsJoinedThenShownAsClaimedWithItsLinks() {
        login("13800000031");
        String id = SPUtils.getInstance().getString("user_id");
        HomeActivity home = home();
        View panel = home.findViewById(R.id.ll_luck_panel);
        home.findViewById(R.id.iv_open_luck).performClick();
        // Opening the pack hides the luck panel. It must show again after the draw link below is
        // used.
        assertEquals(View.GONE, panel.getVisibility());
        waitUntil("claimable gift pack", () -> dialog(R.id.iv_collect) != null);
        clickInDialog(R.id.iv_collect);
        waitUntil("gift pack joined", () -> dialog(R.id.tv_yhq_bt) != null);
        String joined = texts(dialog(R.id.tv_yhq_bt));
        // The joined dialog lists the 20 coupon amount with a count of x1, and the unclaimed
        // dialog with its collect button is gone.
        assertTrue(joined, joined.contains("20\n") && joined.contains("x1"));
        assertNull(dialog(R.id.iv_collect));
        clickInDialog(R.id.tv_yhq_bt);
        nextStarted(home, CouponListActivity.class);
        clickInDialog(R.id.tv_luck_draw);
        String draw = nextStarted(home, WebViewActivity.class).getStringExtra("url");
        // The draw URL begins with LUCKY_DRAW, followed by the user id and the login token as path
        // segments.
        assertTrue(draw, draw.startsWith(WebUrlConstant.LUCKY_DRAW + "/" + id + "/" + token() + "/"));
        assertEquals(View.VISIBLE, panel.getVisibility());

        // now claimed: the other dialog, with the invite and prize links
        home.findViewById(R.id.iv_open_luck).performClick();
        waitUntil("claimed gift pack", () -> dialog(R.id.tv_send_friend) != null);
        String claimed = texts(dialog(R.id.tv_send_friend));
        assertTrue(claimed, claimed.contains("\n20\n") && claimed.contains("\n1\n"));
        clickInDialog(R.id.tv_send_friend);
        // The invite URL is INVITE_FRIENDS followed directly by the user id.
        assertEquals(WebUrlConstant.INVITE_FRIENDS + id, nextStarted(home, WebViewActivity.class).getStringExtra("url"));
        home.findViewById(R.id.iv_open_luck).performClick();
        waitUntil("claimed gift pack", () -> dialog(R.id.tv_jp_bt) != null);
        clickInDialog(R.id.tv_jp_bt);
        nextStarted(home, WelfareExchangeActivity.class);
    }

    @Test
    public void loggedOutGiftPackAsksForLoginThenJoins() {
        HomeActivity home = home();
        home.findViewById(R.id.iv_open_luck).performClick();
        clickInDialog(R.id.iv_collect);
        // While logged out, collecting starts login for result, with request code 100 and where
        // set to HomeActivity.
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(100, started.requestCode);
        Intent toLogin = started.intent;
        assertEquals("HomeActivity", toLogin.getStringExtra("where"));

        LoginActivity login = launch(LoginActivity.class, toLogin);
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000032");
        login.findViewById(R.id.tv_get_code).performClick();
        // The SMS code is read back from the test server once it has issued one for this phone.
        waitUntil("sms code", () -> server.lastSmsCode("13800000032") != null);
        ((EditText) login.findViewById(R.id.et_code)).setText(server.lastSmsCode("13800000032"));
        ((CheckBox) login.findViewById(R.id.cb_check)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();
        waitUntil("login", login::isFinishing);
        // The login result is delivered to home as the framework would deliver it, and home must
        // then join the pack without another tap.
        shadowOf(home).receiveResult(toLogin, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        waitUntil("joined after login", () -> dialog(R.id.tv_yhq_bt) != null);
        assertNull(dialog(R.id.iv_collect));
    }

    /** Picks the first card the pick dialog offers into the given slot. */
    private static void pick(GiftActivity gift, int slot, int offered) {
        ViewGroup slots = gift.findViewById(R.id.rl_add_gift);
        slots.getChildAt(slot).performClick();
        RecyclerView grid = dialog(R.id.recycler_view).findViewById(R.id.recycler_view);
        // offered is the number of cards the dialog lists, and it drops by one for each card
        // already slotted, as the calls with 3, 2 and 1 show.
        assertEquals(offered, grid.getAdapter().getItemCount());
        row(grid, 0).performClick();
    }

    private GiftActivity giftActivity() {
        GiftActivity gift = launch(GiftActivity.class);
        ViewGroup slots = gift.findViewById(R.id.rl_add_gift);
        // Cards arrive from a request, so the wait keeps opening the fourth slot's picker,
        // counting its cards and closing it without picking, until some are listed.
        waitUntil("gift cards", () -> {
            slots.getChildAt(3).performClick();
            RecyclerView grid = dialog(R.id.recycler_view).findViewById(R.id.recycler_view);
            boolean loaded = grid.getAdapter().getItemCount() > 0;
            clickInDialog(R.id.iv_close);
            return loaded;
        });
        return gift;
    }

    @Test
    public void mergingUnderThreeStarsGivesBlessingsAndNeedsTwoCards() throws Exception {
        login("13800000033");
        post("My/joinfortuneactivity"); // the gift pack: cards of 1, 1 and 2 stars
        GiftActivity gift = launch(GiftActivity.class);
        // the first-time tutorial
        View course = dialog(R.id.tv_skip);
        // On a first visit, the tutorial dialog's web view loads MERGE_COURSE_URL, and skipping
        // closes the dialog.
        assertEquals(WebUrlConstant.MERGE_COURSE_URL,
                shadowOf(Screens.find(course, WebView.class)).getLastLoadedUrl());
        clickInDialog(R.id.tv_skip);
        assertNull(dialog(R.id.tv_skip));
        gift.finish();

        // Launched again, the screen must not show the tutorial.
        gift = giftActivity();
        assertNull("tutorial shows once", dialog(R.id.tv_skip));
        pick(gift, 0, 3);
        pick(gift, 1, 2);
        // Two cards with fewer than three stars between them give blessing points, 20 here, and no
        // new card.
        gift.findViewById(R.id.iv_compose).performClick();
        waitUntil("blessing", () -> dialog(R.id.tv_blessing) != null);
        assertTrue(texts(dialog(R.id.tv_blessing)).contains("20点福气"));
        assertNull(dialog(R.id.gift_card_view));
        clickInDialog(R.id.iv_thanks);

        // one card left: a merge needs two
        GiftActivity after = gift;
        // The screen reloads its cards after a merge, so the wait repeats until the picker offers
        // exactly one.
        waitUntil("cards reloaded", () -> {
            ((ViewGroup) after.findViewById(R.id.rl_add_gift)).getChildAt(0).performClick();
            RecyclerView grid = dialog(R.id.recycler_view).findViewById(R.id.recycler_view);
            boolean one = grid.getAdapter().getItemCount() == 1;
            clickInDialog(R.id.iv_close);
            return one;
        });
        pick(gift, 0, 1);
        gift.findViewById(R.id.iv_compose).performClick();
        // A merge with a single slotted card is refused with a toast.
        assertTrue(toast().contains("必须要两张或者两张以上才可以合成"));

        // the rules page
        Screens.forgetStarted();
        ((TitleView) gift.findViewById(R.id.title_view)).getRightView().performClick();
        GiftActivity g = gift;
        // Earlier starts were cleared just above, so this wait sees only the rules page being
        // started.
        waitUntil("rules", () -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent rules = nextStarted(g, WebActivity.class);
        assertEquals("合成规则", rules.getStringExtra("title"));
        assertTrue(rules.getStringExtra("content").contains("合成"));
        WebActivity page = launch(WebActivity.class, rules);
        assertEquals("合成规则", texts(page.findViewById(R.id.tv_title)).trim());
    }

    /** The cards the screen holds. */
    private static List<?> cards(GiftActivity gift) {
        try {
            // Reads the screen's private mData by reflection. Any reflection failure becomes an
            // AssertionError, so the lambdas above can call this without a throws clause.
            return (List<?>) field(gift, "mData");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aSlottedCardIsNotOfferedAgainAfterTheRulesPage() throws Exception {
        login("13800000035");
        post("My/joinfortuneactivity");
        ActivityController<GiftActivity> controller = Robolectric.buildActivity(GiftActivity.class).setup();
        GiftActivity gift = controller.get();
        waitUntil("gift cards", () -> cards(gift).size() == 3);
        pick(gift, 0, 3);
        // to the rules page and back: the cards load again
        Object before = cards(gift).get(0);
        // This chain takes the screen through the lifecycle steps of leaving for the rules page
        // and returning, and the screen reloads its cards on the way back.
        controller.pause().stop().restart().start().resume();
        // The reload is detected by the first card now being a different object.
        waitUntil("cards reloaded", () -> cards(gift).get(0) != before);
        // The picker offering only 2 after the reload shows that the card already in slot 0 is
        // still left out.
        pick(gift, 1, 2);
        gift.findViewById(R.id.iv_compose).performClick();
        waitUntil("blessing", () -> dialog(R.id.tv_blessing) != null);
    }

    @Test
    public void mergingThreeStarsOrMoreGivesABetterCard() throws Exception {
        login("13800000034");
        post("My/joinfortuneactivity");
        GiftActivity gift = giftActivity();
        pick(gift, 0, 3);
        pick(gift, 1, 2);
        pick(gift, 2, 1);
        gift.findViewById(R.id.iv_compose).performClick();
        waitUntil("new card", () -> dialog(R.id.gift_card_view) != null);
        assertTrue(texts(dialog(R.id.gift_card_view)).contains("9.0")); // 1+1+2 stars: a 4-star card, 9.0 off
    }
}
