package com.vallemex.oilproject;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.blankj.utilcode.util.SPUtils;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** View and backend helpers shared by the coupon, gift, welfare and web-page tests. */
final class Screens {
    private Screens() {}

    /** A finger tap on a child of row {@code i} (child clicks are detected by touch). */
    static void tap(RecyclerView list, int i, int childId) {
        View child = AppTest.row(list, i).findViewById(childId);
        int[] at = new int[2], base = new int[2];
        child.getLocationInWindow(at);
        list.getLocationInWindow(base);
        float x = at[0] - base[0] + child.getWidth() / 2f, y = at[1] - base[1] + child.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The first view of this type in the tree, or null. */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                T t = find(g.getChildAt(i), type);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Forgets the activities started so far. */
    static void forgetStarted() {
        while (shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { }
    }

    /** The content of the latest showing dialog that holds a view with this id, or null. */
    static View dialog(int viewId) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d.isShowing() && d.getWindow().getDecorView().findViewById(viewId) != null) return d.getWindow().getDecorView();
        }
        return null;
    }

    /** Clicks the view with this id in the showing dialog that holds it. */
    static void clickInDialog(int viewId) {
        View d = dialog(viewId);
        if (d == null) throw new AssertionError("no dialog with " + viewId);
        d.findViewById(viewId).performClick();
    }
}
