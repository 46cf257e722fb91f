/*
 * Drives the version screen, the update screen and the home screen against the test backend's
 * latest-version answer, which at first offers nothing newer than the app, so each first check
 * finds no update. Each test then raises the backend's latest version with server.setLatestVersion
 * and waits for the upgrade dialog that updateDialog picks out by its title prefix. The
 * version-screen test follows the positive button through the download to the install intent. The
 * home test follows the negative button and checks that home stays open and starts nothing.
 */
package com.vallemex.oilproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.vallemex.oilproject.ui.home.HomeActivity;
import com.vallemex.oilproject.ui.update.VersionActivity;
import com.vallemex.oilproject.ui.userinfo.UpdateActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** J31: version screen, update screen and the home screen's update check against home/appversion (app is version 1). */
public class UpdateTest extends AppTest {

    /**
     * Yields the latest alert only while it is showing and its title has the upgrade prefix, so a
     * dismissed dialog or an unrelated alert counts as null; String.valueOf turns a null title
     * into "null" instead of throwing.
     */
    private static AlertDialog updateDialog() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d != null && d.isShowing() && String.valueOf(shadowOf(d).getTitle()).startsWith("是否升级到") ? d : null;
    }

    @Test
    public void versionScreenSaysUpToDateThenOffersNewerVersionAndDownloadsIt() {
        VersionActivity screen = launch(VersionActivity.class);
        assertEquals("Version 1.0.0", ((TextView) screen.findViewById(R.id.tv_update_version)).getText().toString());
        View note = screen.findViewById(R.id.tv_update_version_note);
        screen.findViewById(R.id.tv_update_check).performClick();
        // The check answers asynchronously, so the toast is polled rather than read right after
        // the click.
        waitUntil("no-new-version toast", () -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(note.getVisibility() != View.VISIBLE);
        assertNull(updateDialog());

        server.setLatestVersion(2, "1.1.0", "修复已知问题");
        // A fresh launch checks on creation: the new-version note becomes visible without any
        // click, once the backend reports version 2.
        VersionActivity again = launch(VersionActivity.class);
        waitUntil("new version note", () -> again.findViewById(R.id.tv_update_version_note).getVisibility() == View.VISIBLE);
        again.findViewById(R.id.tv_update_check).performClick();
        waitUntil("update dialog", () -> updateDialog() != null);
        AlertDialog dialog = updateDialog();
        assertEquals("是否升级到1.1.0版本？", shadowOf(dialog).getTitle().toString());
        assertEquals("修复已知问题", shadowOf(dialog).getMessage().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The download lands under external storage in a folder named after the version name, here
        // 1.1.0/app.apk, and the install intent must point at exactly that file.
        File apk = new File(Environment.getExternalStorageDirectory(), "1.1.0/app.apk");
        waitUntil("install", () -> shadowOf(again).peekNextStartedActivity() != null);
        Intent install = shadowOf(again).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getAbsolutePath(), install.getData().getPath());
        // A non-zero length shows bytes were written, not only that the path was chosen.
        assertTrue(apk.length() > 0);
    }

    @Test
    public void updateScreenOpensAndChecksTheVersion() {
        UpdateActivity screen = launch(UpdateActivity.class);
        screen.findViewById(R.id.rl_update).performClick();
        waitUntil("no-new-version toast", () -> toast().contains("已经是最新版本"));
        assertNull(updateDialog());
        server.setLatestVersion(2, "1.1.0", "修复已知问题");
        screen.findViewById(R.id.rl_update).performClick();
        waitUntil("update dialog", () -> updateDialog() != null);
        assertEquals("是否升级到1.1.0版本？", shadowOf(updateDialog()).getTitle().toString());
    }

    @Test
    public void homeCheckOffersNewerVersionAndCancelLeavesHome() {
        // These grants let home launch straight into its own work without runtime permission
        // requests standing in the way.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        server.setLatestVersion(3, "2.0.0", "全新首页");
        HomeActivity home = launch(HomeActivity.class);
        // Home runs its update check by itself at launch; no click precedes the dialog.
        waitUntil("update dialog", () -> updateDialog() != null);
        AlertDialog dialog = updateDialog();
        // Drains whatever home started while launching, so the final assertNull sees only what the
        // cancel might start.
        shadowOf(home).getNextStartedActivity();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the work posted by the click before the dialog and activity state are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
