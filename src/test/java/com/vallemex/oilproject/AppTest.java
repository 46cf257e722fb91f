package com.vallemex.oilproject;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.SPUtils;
import com.vallemex.oilproject.ui.account.LoginActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import java.util.function.BooleanSupplier;

import server.BackendServer;

/** Runs the app under Robolectric against the backend stand-in on a free loopback port. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start(0);
        System.setProperty("server_url", server.url());
        server.reset();
    }

    protected Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds; network answers arrive on other threads. */
    protected void waitUntil(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    protected <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(app(), type));
    }

    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    /** The next activity that {@code from} started, checked against the expected screen. */
    protected Intent nextStarted(Activity from, Class<? extends Activity> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) next = shadowOf(app()).getNextStartedActivity();
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            fail("expected " + expected.getSimpleName() + " to start, got " + next);
        }
        return next;
    }

    /** Logs in through LoginActivity with the SMS code the backend sent; returns the screen. */
    protected LoginActivity login(String phone) {
        LoginActivity login = launch(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        login.findViewById(R.id.tv_get_code).performClick();
        waitUntil("sms code", () -> server.lastSmsCode(phone) != null);
        ((EditText) login.findViewById(R.id.et_code)).setText(server.lastSmsCode(phone));
        ((CheckBox) login.findViewById(R.id.cb_check)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();
        waitUntil("login", () -> !SPUtils.getInstance().getString("token").isEmpty() && login.isFinishing());
        return login;
    }

    static String token() {
        return SPUtils.getInstance().getString("token");
    }

    /** The device's location fix (GPS) and the permissions HomeActivity asks for. */
    protected void placeDevice(Double lat, Double lon) {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, lat != null);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        if (lat == null) return;
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** A request to the backend stand-in as the signed-in user (for setting up state); returns the answer. */
    protected static String post(String path, String... kv) throws Exception {
        StringBuilder form = new StringBuilder("token=" + URLEncoder.encode(token(), "UTF-8"));
        for (int i = 0; i + 1 < kv.length; i += 2) {
            form.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("server_url") + "api/" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream o = c.getOutputStream()) {
            o.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The text of the latest toast, custom view or plain, or "" when none. */
    protected static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return "";
        if (t.getView() != null) return texts(t.getView());
        String s = ShadowToast.getTextOfLatestToast();
        return s == null ? "" : s;
    }

    /** Row {@code i} of a list, after laying the list out on a tall screen. */
    protected static View row(RecyclerView list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
        if (holder == null) throw new AssertionError("no row " + i + " of " + list.getAdapter().getItemCount());
        return holder.itemView;
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A field of an object the backend stand-in keeps (state that no request of the app sets or shows). */
    protected static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    protected static void setField(Object o, String name, Object value) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(o, value);
    }

    /** The backend's record of the user with this phone. */
    protected Object backendUser(String mobile) throws Exception {
        for (Object u : ((Map<?, ?>) field(field(server, "store"), "users")).values()) {
            if (mobile.equals(field(u, "mobile"))) return u;
        }
        throw new AssertionError("no user " + mobile);
    }

    /** Serves {@code path} with {@code answer} (a stand-in handler's invocation) until the returned route is closed. */
    @SuppressWarnings("unchecked")
    protected AutoCloseable answer(String path, InvocationHandler answer) throws Exception {
        Map<String, Object> routes = (Map<String, Object>) field(server, "routes");
        Object real = routes.get(path);
        Class<?> handler = Class.forName("server.BackendServer$Handler");
        routes.put(path, Proxy.newProxyInstance(handler.getClassLoader(), new Class<?>[]{handler},
                (p, m, args) -> {
                    m.setAccessible(true); // the stand-in's handler type is not public
                    return m.getDeclaringClass() == handler ? answer.invoke(real, m, args) : m.invoke(real, args);
                }));
        return () -> routes.put(path, real);
    }

    /** Runs {@code during} while the backend answers {@code route} with {@code body}, or, with no body, fails it. */
    protected void whileRoute(String route, Object body, Runnable during) throws Exception {
        try (AutoCloseable answered = answer(route, (real, m, args) -> body != null ? body : Map.of("code", 1, "msg", "网络繁忙"))) {
            during.run();
        }
    }

    /** Every text the view tree shows, one per line. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }
}
