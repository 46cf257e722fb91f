/*
 * Pins down how the network layer turns a server envelope into data or errors. Envelopes are built
 * directly and pushed either through a mapper with map() or through a thread-hopping transformer
 * with run(), which polls until the stream ends. Code 0 yields the data, or an empty value when
 * the data is null. Code -2 yields LoginExpiredException, and any other code yields an
 * ApiException carrying the message, which is empty when the message is null. The later tests call
 * the model-api classes against the test server, collect the listener's success and fail
 * callbacks, and check that an expired login blanks the stored session and prompts.
 */
package com.vallemex.oilproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.blankj.utilcode.util.SPUtils;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.vallemex.oilproject.entity.ActivityBean;
import com.vallemex.oilproject.entity.BaseBean;
import com.vallemex.oilproject.entity.BaseListBean;
import com.vallemex.oilproject.entity.BaseListWithPageBean;
import com.vallemex.oilproject.entity.BaseListWithPageNewBean;
import com.vallemex.oilproject.entity.DataBean;
import com.vallemex.oilproject.entity.DataNewBean;
import com.vallemex.oilproject.entity.MessageBean;
import com.vallemex.oilproject.entity.OrderBean;
import com.vallemex.oilproject.network.ApiException;
import com.vallemex.oilproject.network.LoginExpiredException;
import com.vallemex.oilproject.network.NetworkListener;
import com.vallemex.oilproject.network.RxHttpResultHelper;
import com.vallemex.oilproject.network.api.HomeModelApi;
import com.vallemex.oilproject.network.api.LoginResultMapper;
import com.vallemex.oilproject.network.api.LoginResultTransformer;
import com.vallemex.oilproject.network.api.OilSiteModelApi;
import com.vallemex.oilproject.network.api.OrderResultMapper;
import com.vallemex.oilproject.network.api.ReadUserMessageMapper;
import com.vallemex.oilproject.ui.userinfo.PushSettingActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;
import io.reactivex.observers.TestObserver;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** The response rules every request rests on: code 0 / -2 / other, and NetworkObserver's handling. */
public class ResponseRulesTest extends AppTest {

    /**
     * The arguments are code, message, data and time, in that order.
     */
    private static <T> BaseBean<T> bean(int code, String msg, T data, String time) {
        return new BaseBean<>(code, msg, data, time);
    }

    private static <T, R> TestObserver<R> map(T bean, Function<T, R> mapper) {
        // The mapping runs on the calling thread, so the observer has already finished when test()
        // returns.
        return Observable.just(bean).map(mapper).test();
    }

    /** Runs a transformer that maps on io and delivers on the main thread; waits for its end. */
    private <T, R> TestObserver<R> run(T bean, ObservableTransformer<T, R> transformer) {
        // The transformer moves the work to other threads, so test() returns before any event has
        // arrived.
        TestObserver<R> to = Observable.just(bean).compose(transformer).test();
        // The wait ends on an error, or on a value followed by completion; a completion without
        // any value would keep waiting until the timeout.
        waitUntil("result", () -> to.valueCount() + to.errorCount() > 0 && (to.errorCount() > 0 || to.completions() > 0));
        return to;
    }

    private static void assertApiError(TestObserver<?> to, String msg) {
        // Both the exception type and the exact message must match; a null server message is
        // expected to arrive as "".
        to.assertError(e -> e instanceof ApiException && msg.equals(e.getMessage()));
    }

    @Test
    public void mappersPassDataOnZeroExpireOnMinusTwoAndFailOtherwise() {
        // String payloads: null data becomes ""; data passes as is
        map(bean(0, "ok", null, null), LoginResultMapper.INSTANCE).assertValue("");
        map(bean(0, "ok", "abc", null), ReadUserMessageMapper.INSTANCE).assertValue("abc");
        map(bean(0, null, null, null), ReadUserMessageMapper.INSTANCE).assertValue("");
        // Code -2 means an expired login whatever the data or message holds.
        map(bean(-2, "x", "abc", null), LoginResultMapper.INSTANCE).assertError(LoginExpiredException.class);
        map(bean(-2, null, null, null), ReadUserMessageMapper.INSTANCE).assertError(LoginExpiredException.class);
        assertApiError(map(bean(1, "验证码错误", "abc", null), LoginResultMapper.INSTANCE), "验证码错误");
        // Code 500 with a null message gives an ApiException whose message is "".
        assertApiError(map(bean(500, null, null, null), ReadUserMessageMapper.INSTANCE), "");

        // OrderBean: a non-blank server time is copied onto the order, a blank one keeps the order's own
        OrderBean order = new OrderBean();
        order.setServerdatetime("2020-01-01 00:00:00");
        // A time made only of spaces counts as blank, so the order keeps its own time and the same
        // instance passes through.
        map(bean(0, "ok", order, "   "), OrderResultMapper.INSTANCE).assertValue(order);
        assertEquals("2020-01-01 00:00:00", order.getServerdatetime());
        // A non-blank server time overwrites the order's time.
        map(bean(0, "ok", order, "2024-05-06 07:08:09"), OrderResultMapper.INSTANCE).assertValue(order);
        assertEquals("2024-05-06 07:08:09", order.getServerdatetime());
        OrderBean untouched = new OrderBean();
        // On a failure code the data is never touched, so this order's time stays null.
        assertApiError(map(bean(3, "订单不存在", untouched, "2024-05-06 07:08:09"), OrderResultMapper.INSTANCE), "订单不存在");
        assertNull(untouched.getServerdatetime());
        // a success without data gives an empty payload, not an error
        map(bean(0, "ok", (OrderBean) null, null), OrderResultMapper.INSTANCE).assertValue(new OrderBean());

        // the transformer maps off the main thread and delivers there, errors included
        run(bean(0, "ok", (String) null, null), LoginResultTransformer.INSTANCE).assertResult("");
        // A -2 still ends as an error after the thread hop, not as a value.
        run(bean(-2, "ok", "t", null), LoginResultTransformer.INSTANCE).assertError(LoginExpiredException.class);
    }

    @Test
    public void listAndPagedResultsFollowTheSameCodes() {
        // The helper is a single shared instance; each handler is typed by its element type at the
        // call.
        RxHttpResultHelper h = RxHttpResultHelper.INSTANCE;
        List<String> items = Arrays.asList("a", "b");
        run(new BaseListBean<>(0, "ok", items, null), h.<String>handleListResult()).assertResult(items);
        run(new BaseListBean<String>(-2, "ok", items, null), h.<String>handleListResult()).assertError(LoginExpiredException.class);
        assertApiError(run(new BaseListBean<String>(4, "参数错误", items, null), h.<String>handleListResult()), "参数错误");

        List<DataBean<String>> pages = Collections.singletonList(new DataBean<>(2, items, 1));
        run(new BaseListWithPageBean<>(0, "ok", pages, null), h.<String>handleListWithPageResult()).assertResult(pages);
        run(new BaseListWithPageBean<String>(-2, null, pages, null), h.<String>handleListWithPageResult()).assertError(LoginExpiredException.class);
        // Code 9 with a null message fails with an empty message.
        assertApiError(run(new BaseListWithPageBean<String>(9, null, pages, null), h.<String>handleListWithPageResult()), "");

        DataNewBean<String> page = new DataNewBean<>(2, 1, items, "提现通知");
        run(new BaseListWithPageNewBean<>(0, "ok", page, null), h.<String>handleListWithPageNewResult()).assertResult(page);
        run(new BaseListWithPageNewBean<String>(-2, "ok", page, null), h.<String>handleListWithPageNewResult()).assertError(LoginExpiredException.class);
        assertApiError(run(new BaseListWithPageNewBean<String>(1, "福粒不足", page, null), h.<String>handleListWithPageNewResult()), "福粒不足");

        // a success without data is an empty list or page, not an error
        run(new BaseListBean<String>(0, "ok", null, null), h.<String>handleListResult()).assertResult(Collections.emptyList());
        // A paged result with null data gives an empty list.
        run(new BaseListWithPageBean<String>(0, "ok", null, null), h.<String>handleListWithPageResult()).assertResult(Collections.emptyList());
        // The newer page shape with null data gives a page equal to a default-constructed one.
        run(new BaseListWithPageNewBean<String>(0, "ok", null, null), h.<String>handleListWithPageNewResult()).assertResult(new DataNewBean<>());
    }

    /** What a model-api call hands its listener: [success data, fail message]. */
    private String[] collect(int siteId, int type) {
        // Slot 0 receives the success data and slot 1 the fail message.
        String[] got = new String[2];
        // The lifecycle is bound to an observable that never emits, so it never cancels the
        // request during the test.
        LifecycleTransformer<String> lifecycle = RxLifecycle.bind(Observable.never());
        // The listener is built through a Kotlin function: it registers success and fail lambdas
        // on the NetworkListener, and each lambda must return Unit.
        new OilSiteModelApi().collectionsite(siteId, type, lifecycle, l -> {
            l.success(d -> { got[0] = d; return Unit.INSTANCE; });
            l.fail(m -> { got[1] = m; return Unit.INSTANCE; });
            return Unit.INSTANCE;
        }, "");
        // Polling stops once either callback has stored a non-null value; a success with null data
        // would never end the wait.
        waitUntil("answer", () -> got[0] != null || got[1] != null);
        return got;
    }

    @Test
    public void handleResultThroughTheApiAndARefusalReachesFailWithItsMessage() {
        login("13800000071");
        // The first favourite of site 1 succeeds, and its null data arrives as "".
        assertEquals("", collect(1, 1)[0]);
        // Repeating the same favourite is refused; the refusal's message reaches fail and is also
        // shown as a toast.
        String[] again = collect(1, 1);
        assertNull(again[0]);
        assertEquals("已收藏该油站", again[1]);
        assertTrue(texts(ShadowToast.getLatestToast().getView()).contains("已收藏该油站"));
        // An unknown site id is refused with its own message.
        assertEquals("油站不存在", collect(999999, 1)[1]);
        // An ordinary refusal leaves the stored token in place; only an expired login blanks it,
        // as the last test shows.
        assertFalse(SPUtils.getInstance().getString("token").isEmpty());
    }

    /** What a model-api call hands its listener: [success data, fail message]. */
    private <T> Object[] answer(Consumer<Function1<NetworkListener<T>, Unit>> call) {
        // Same slots as collect, but the caller supplies the api call and passes it the listener
        // function.
        Object[] got = new Object[2];
        call.accept(l -> {
            l.success(d -> { got[0] = d; return Unit.INSTANCE; });
            l.fail(m -> { got[1] = m; return Unit.INSTANCE; });
            return Unit.INSTANCE;
        });
        waitUntil("answer", () -> got[0] != null || got[1] != null);
        return got;
    }

    @Test
    public void aSuccessWithoutDataReachesSuccessWithAnEmptyPayload() throws Exception {
        // the stand-in answers these two paths with code 0 and no data for this test
        Map<String, Object> noData = Map.of("code", 0, "msg", "success");
        // For the duration of the block, the server answers this path with the map above.
        whileRoute("home/platformactivitylist", noData, () -> {
            Object[] got = this.<List<ActivityBean>>answer(l -> new OilSiteModelApi().siteActivityList(1, 101, RxLifecycle.bind(Observable.never()), l, ""));
            // A missing list reaches success as an empty list.
            assertEquals(Collections.emptyList(), got[0]);
        });
        whileRoute("my/firstunreadmessage", noData, () -> {
            Object[] got = this.<MessageBean>answer(l -> new HomeModelApi().firstUnreadMessage(RxLifecycle.bind(Observable.never()), l, ""));
            // A missing object reaches success as a MessageBean instance, and fail is never
            // called.
            assertTrue(got[0] instanceof MessageBean);
            assertNull(got[1]);
        });
    }

    @Test
    public void expiredLoginBlanksTheStoredSessionAndPrompts() {
        SPUtils sp = SPUtils.getInstance();
        // The stale token makes the request come back as an expired login, as the blanked keys and
        // the dialog below show.
        sp.put("token", "stale-token");
        sp.put("mobile", "13800000072");
        sp.put("user_name", "someone");
        sp.put("UUID", "uuid-1");
        // An activity is started first so that the expired-login prompt has a screen to appear on.
        launch(PushSettingActivity.class);
        String[] got = collect(1, 1);
        assertNull(got[0]);
        // On an expired login, fail receives an empty message rather than the server's.
        assertEquals("", got[1]);
        // Each of the four session keys is reset to "", and the key itself serves as the assertion
        // message.
        for (String key : new String[]{"token", "mobile", "user_name", "UUID"}) assertEquals(key, "", sp.getString(key));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("账号已在别处登录，请重新登录"));
    }
}
