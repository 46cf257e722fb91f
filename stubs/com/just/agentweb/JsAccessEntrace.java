// Stand-in for AgentWeb 4.x (com.just.agentweb) JsAccessEntrace: calls a JavaScript function of the page.
package com.just.agentweb;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;

public class JsAccessEntrace {
    private final WebView webView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    JsAccessEntrace(WebView webView) {
        this.webView = webView;
    }

    /** Runs method('param1','param2',...) in the page. */
    public void quickCallJs(String method, String... params) {
        quickCallJs(method, null, params);
    }

    public void quickCallJs(String method, final ValueCallback<String> callback, String... params) {
        StringBuilder js = new StringBuilder(method).append('(');
        if (params != null) {
            for (int i = 0; i < params.length; i++) {
                if (i > 0) {
                    js.append(',');
                }
                String p = params[i] == null ? "" : params[i];
                js.append('\'').append(p.replace("\\", "\\\\").replace("'", "\\'")).append('\'');
            }
        }
        js.append(')');
        callJs(js.toString(), callback);
    }

    /** Evaluates the script on the main thread (evaluateJavascript, or a javascript: url before API 19). */
    public void callJs(final String js, final ValueCallback<String> callback) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callJs(js, callback);
                }
            });
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(js, callback);
        } else {
            webView.loadUrl("javascript:" + js);
        }
    }
}
