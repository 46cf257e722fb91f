// Stand-in for AppUpdate 3.x (com.vector.update_app.UpdateCallback): the steps of an update check.
package com.vector.update_app;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateCallback {

    /** Turns the server's answer into a bean; by default reads the library's own JSON fields. */
    protected UpdateAppBean parseJson(String json) {
        try {
            JSONObject o = new JSONObject(json);
            return new UpdateAppBean()
                    .setUpdate(o.optString("update"))
                    .setNewVersion(o.optString("new_version"))
                    .setApkFileUrl(o.optString("apk_file_url"))
                    .setUpdateLog(o.optString("update_log"))
                    .setConstraint(o.optBoolean("constraint"));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** A newer version was found: shows the update notice. */
    protected void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
        updateAppManager.showDialog();
    }

    protected void noNewApp(String error) {
    }

    protected void onBefore() {
    }

    protected void onAfter() {
    }
}
