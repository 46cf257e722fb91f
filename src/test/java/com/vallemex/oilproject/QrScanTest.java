/*
 * Exercises the scan flow of the home screen end to end. Tapping the scan icon starts the grantor
 * library's PermissionActivity, and its camera answer decides whether the QR scanner is started
 * for result. The scanner decodes a generated bitmap and finishes with result_type and
 * result_string extras. Feeding that result back to HomeActivity either opens a station's detail
 * or shows a toast. home() grants the other permissions first, so camera is the only permission
 * the tests grant or refuse.
 */
package com.vallemex.oilproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.TextView;

import com.github.dfqin.grantor.PermissionActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.vallemex.oilproject.ui.OilStationDetailActivity;
import com.vallemex.oilproject.ui.home.HomeActivity;
import com.vallemex.oilproject.ui.qrcode.QRCodeScanActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J33: the scan button asks for the camera, the scanner decodes a frame, HomeActivity acts on the text. */
public class QrScanTest extends AppTest {

    private HomeActivity home() {
        // The location, storage and phone-state permissions are granted before launch, leaving
        // only camera for tapScan to answer.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        return launch(HomeActivity.class);
    }

    private static Bitmap qr(String text) throws Exception {
        // ZXing lays the code out in a 240×240 matrix, quiet zone included, so each cell maps to
        // one pixel.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        Bitmap b = Bitmap.createBitmap(m.getWidth(), m.getHeight(), Bitmap.Config.ARGB_8888);
        // Set cells become black pixels and the rest white, which gives the decoder a plain
        // black-on-white image.
        for (int x = 0; x < m.getWidth(); x++)
            for (int y = 0; y < m.getHeight(); y++) b.setPixel(x, y, m.get(x, y) ? Color.BLACK : Color.WHITE);
        return b;
    }

    /** Shows the frame to the scanner the home screen opened; returns what the scanner hands back. */
    private Intent scan(Intent scanner, Bitmap frame) {
        QRCodeScanActivity screen = launch(QRCodeScanActivity.class, scanner);
        // Decoding runs synchronously here; the assertions right after it rely on the scanner
        // having already finished with RESULT_OK.
        screen.getCaptureFragment().analyzeBitmap(frame);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // In these tests result_type 1 comes with decoded text in result_string, and 2 means
        // nothing could be decoded.
        return shadowOf(screen).getResultIntent();
    }

    /** Taps scan and answers the camera permission request the grantor library makes. */
    private void tapScan(HomeActivity home, boolean grant) {
        home.findViewById(R.id.iv_scan).performClick();
        // The intent home started for the permission screen is launched as a real activity, so the
        // library issues its request.
        PermissionActivity permission = launch(PermissionActivity.class, nextStarted(home, PermissionActivity.class));
        ShadowActivity.PermissionsRequest request = shadowOf(permission).getLastRequestedPermission();
        // The request must be for the camera alone; the grant array below has a single entry to
        // match it.
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        // Granting through the shadow before delivering the result keeps later permission checks
        // consistent with the answer passed in.
        if (grant) shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        permission.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
    }

    @Test
    public void cameraGrantedScanOfStationCodeOpensStation() throws Exception {
        HomeActivity home = home();
        tapScan(home, false); // refused: the library's hint, then nothing opens
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling lets the work queued by the dialog's negative button run before the started
        // activities are checked.
        shadowOf(Looper.getMainLooper()).idle();
        // This drains every activity started for result; none may carry the scan request code,
        // which shows that refusing never opened the scanner.
        for (ShadowActivity.IntentForResult next; (next = shadowOf(home).getNextStartedActivityForResult()) != null; ) {
            assertNotEquals(HomeActivity.REQUEST_QR_SCAN, next.requestCode);
        }

        tapScan(home, true);

        // After the grant, the first activity started for result must be the scanner under
        // REQUEST_QR_SCAN.
        ShadowActivity.IntentForResult opened = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(QRCodeScanActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(HomeActivity.REQUEST_QR_SCAN, opened.requestCode);

        // Encoding "4" and decoding it gives result_type 1 and the same text back.
        Intent result = scan(opened.intent, qr("4"));
        assertEquals(1, result.getIntExtra("result_type", 0));
        assertEquals("4", result.getStringExtra("result_string"));
        // Delivering the result to the home screen's onActivityResult turns the numeric text 4
        // into the station id extra of the detail screen.
        shadowOf(home).receiveResult(opened.intent, Activity.RESULT_OK, result);
        assertEquals(4, nextStarted(home, OilStationDetailActivity.class).getIntExtra(OilStationDetailActivity.EXTRA_STATICON_ID, 0));
    }

    @Test
    public void unreadableOrForeignCodesOpenNothing() throws Exception {
        HomeActivity home = home();
        // With camera already granted, the click goes straight to the scanner without the
        // permission screen.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        home.findViewById(R.id.iv_scan).performClick();
        Intent scanner = nextStarted(home, QRCodeScanActivity.class);

        // A freshly created bitmap has no code in it, so decoding fails and result_type is 2.
        Intent blank = scan(scanner, Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888));
        assertEquals(2, blank.getIntExtra("result_type", 0));
        shadowOf(home).receiveResult(scanner, Activity.RESULT_OK, blank);
        assertEquals("无法识别该二维码", toast().trim());
        assertNull(shadowOf(home).getNextStartedActivity());

        // Resetting the toasts keeps the next assertion from passing on the toast left by the
        // blank scan.
        ShadowToast.reset();
        // The URL decodes fine, but it is not a station number, so the home screen shows the same
        // toast and opens nothing; the same scanner intent is reused.
        shadowOf(home).receiveResult(scanner, Activity.RESULT_OK, scan(scanner, qr("https://example.com/pay?id=4")));
        assertEquals("无法识别该二维码", toast().trim());
        assertNull(shadowOf(home).getNextStartedActivity());
    }
}
