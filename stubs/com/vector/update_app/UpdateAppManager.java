// Stand-in for AppUpdate 3.x (com.vector.update_app.UpdateAppManager), which no registry serves.
// checkNewApp posts (or gets) the params to the update url through the HttpManager, lets the
// callback parse the answer, and for a newer version shows an update notice (an AlertDialog) whose
// confirm downloads the package through the HttpManager and opens it for installation.
package com.vector.update_app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.vector.update_app.listener.IUpdateDialogFragmentListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UpdateAppManager {

    private final Activity mActivity;
    private final HttpManager mHttpManager;
    private final String mUpdateUrl;
    private final boolean mPost;
    private final Map<String, String> mParams;
    private final String mTargetPath;
    private final IUpdateDialogFragmentListener mDialogListener;
    private UpdateAppBean mUpdateApp;

    private UpdateAppManager(Builder builder) {
        mActivity = builder.activity;
        mHttpManager = builder.httpManager;
        mUpdateUrl = builder.updateUrl;
        mPost = builder.post;
        mParams = builder.params;
        mTargetPath = builder.targetPath;
        mDialogListener = builder.dialogListener;
    }

    /** Asks the update url for the newest version and hands the answer to the callback. */
    public void checkNewApp(final UpdateCallback callback) {
        if (callback == null) return;
        callback.onBefore();
        if (mActivity == null || mHttpManager == null || TextUtils.isEmpty(mUpdateUrl)) {
            callback.onAfter();
            callback.noNewApp("UpdateAppManager 的 activity、httpManager 和 updateUrl 都不能为空");
            return;
        }
        Map<String, String> params = new HashMap<>();
        if (mParams != null && !mParams.isEmpty()) {
            params.putAll(mParams);
        } else {
            String versionName = versionName();
            if (!TextUtils.isEmpty(versionName)) params.put("version", versionName);
        }
        HttpManager.Callback httpCallback = new HttpManager.Callback() {
            @Override
            public void onResponse(String result) {
                callback.onAfter();
                if (result != null) processData(result, callback);
            }

            @Override
            public void onError(String error) {
                callback.onAfter();
                callback.noNewApp(error);
            }
        };
        if (mPost) {
            mHttpManager.asyncPost(mUpdateUrl, params, httpCallback);
        } else {
            mHttpManager.asyncGet(mUpdateUrl, params, httpCallback);
        }
    }

    private void processData(String result, UpdateCallback callback) {
        try {
            mUpdateApp = callback.parseJson(result);
            if (mUpdateApp != null && mUpdateApp.isUpdate()) {
                callback.hasNewApp(mUpdateApp, this);
            } else {
                callback.noNewApp("没有新版本");
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.noNewApp(String.format("解析自定义更新配置消息出错[%s]", e.getMessage()));
        }
    }

    private String versionName() {
        try {
            String name = mActivity.getPackageManager()
                    .getPackageInfo(mActivity.getPackageName(), 0).versionName;
            if (name != null && name.endsWith("-debug")) name = name.substring(0, name.lastIndexOf('-'));
            return name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The update notice: version, log, update now, and (unless forced) not now. */
    void showDialog() {
        if (mActivity == null || mActivity.isFinishing() || mUpdateApp == null) return;
        final UpdateAppBean bean = mUpdateApp;
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
                .setTitle(String.format("是否升级到%s版本？", bean.getNewVersion() == null ? "" : bean.getNewVersion()))
                .setMessage(bean.getUpdateLog())
                .setCancelable(!bean.isConstraint())
                .setPositiveButton("立即升级", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(bean);
                    }
                });
        if (!bean.isConstraint()) {
            builder.setNegativeButton("暂不升级", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (mDialogListener != null) mDialogListener.onUpdateNotifyDialogCancel(bean);
                }
            });
        }
        builder.show();
    }

    private void download(final UpdateAppBean bean) {
        String url = bean.getApkFileUrl();
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(mActivity, "下载地址为空", Toast.LENGTH_SHORT).show();
            return;
        }
        String root = TextUtils.isEmpty(mTargetPath) ? defaultTargetPath() : mTargetPath;
        String folder = TextUtils.isEmpty(bean.getNewVersion()) ? root : root + File.separator + bean.getNewVersion();
        String fileName = url.substring(url.lastIndexOf('/') + 1);
        if (TextUtils.isEmpty(fileName)) fileName = "update.apk";
        final ProgressDialog progressDialog = new ProgressDialog(mActivity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.setTitle("正在下载");
        progressDialog.setCancelable(false);
        mHttpManager.download(url, folder, fileName, new HttpManager.FileCallback() {
            @Override
            public void onBefore() {
                if (!mActivity.isFinishing()) progressDialog.show();
            }

            @Override
            public void onProgress(float progress, long total) {
                progressDialog.setProgress(Math.round(progress * 100));
            }

            @Override
            public void onResponse(File file) {
                if (progressDialog.isShowing()) progressDialog.dismiss();
                install(file);
            }

            @Override
            public void onError(String error) {
                if (progressDialog.isShowing()) progressDialog.dismiss();
                Toast.makeText(mActivity, "下载失败：" + error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private String defaultTargetPath() {
        File dir = mActivity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        return (dir != null ? dir : mActivity.getCacheDir()).getAbsolutePath();
    }

    private void install(File file) {
        if (file == null) return;
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            mActivity.startActivity(intent);
        } catch (RuntimeException e) {
            // A file:// uri is refused from Android 7 on; the package stays where it was saved.
            Toast.makeText(mActivity, "安装包已保存到 " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
        }
    }

    /** Configures a check; the Kotlin updateApp(...) creates it with the activity, url and http. */
    public static class Builder {
        private final Activity activity;
        private final String updateUrl;
        private final HttpManager httpManager;
        private boolean post;
        private Map<String, String> params;
        private String targetPath;
        private IUpdateDialogFragmentListener dialogListener;

        public Builder(Activity activity, String updateUrl, HttpManager httpManager) {
            this.activity = activity;
            this.updateUrl = updateUrl;
            this.httpManager = httpManager;
        }

        public Builder setPost(boolean post) {
            this.post = post;
            return this;
        }

        /** The request params; values are sent as their string form. */
        public Builder setParams(Map<String, ?> params) {
            if (params == null) {
                this.params = null;
                return this;
            }
            Map<String, String> copy = new HashMap<>();
            for (Map.Entry<String, ?> e : params.entrySet()) {
                copy.put(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
            }
            this.params = copy;
            return this;
        }

        public String getTargetPath() {
            return targetPath;
        }

        /** Folder the package is downloaded to. Returns void so Kotlin can write targetPath = path. */
        public void setTargetPath(String targetPath) {
            this.targetPath = targetPath;
        }

        public Builder setUpdateDialogFragmentListener(IUpdateDialogFragmentListener listener) {
            this.dialogListener = listener;
            return this;
        }

        public UpdateAppManager build() {
            return new UpdateAppManager(this);
        }
    }
}
