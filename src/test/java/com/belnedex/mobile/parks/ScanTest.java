/*
 * Feeds scan results straight into the scanner's CaptureFragment, with no camera, and checks what
 * ScanActivity does with each one. A second test checks that the check-in success page closes from
 * its back button.
 */
package com.belnedex.mobile.parks;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.belnedex.mobile.R;
import com.belnedex.mobile.TestServer;
import com.belnedex.mobile.activity.scan.ScanActivity;
import com.belnedex.mobile.activity.scan.ScanSuccessActivity;
import com.uuzuche.lib_zxing.activity.CaptureFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** QR scanning: a scanned text goes back to the caller; a failed scan keeps the scanner open. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    @Before
    public void setUp() throws Exception {
        TestServer.get();
    }

    @Test
    public void scannedTextGoesBackToTheCallerAFailedScanDoesNot() {
        ScanActivity scan = Ui.start(ScanActivity.class, new Intent(RuntimeEnvironment.getApplication(), ScanActivity.class));
        CaptureFragment camera = (CaptureFragment) scan.getSupportFragmentManager().findFragmentById(R.id.fl_my_container);

        // An empty result is treated as a failure: a toast asks for a retry and the activity stays
        // open, so the second result below can still be delivered.
        camera.onScanResult("");
        assertEquals("扫码失败,请重试", ShadowToast.getTextOfLatestToast());
        assertFalse(scan.isFinishing());

        // A non-empty text finishes the activity with RESULT_OK and hands the text back unchanged
        // in the data extra.
        camera.onScanResult("sign:act-7");
        assertTrue(scan.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        assertEquals("sign:act-7", shadowOf(scan).getResultIntent().getStringExtra("data"));
    }

    @Test
    public void checkInSuccessPageCloses() {
        ScanSuccessActivity done = Ui.start(ScanSuccessActivity.class, new Intent(RuntimeEnvironment.getApplication(), ScanSuccessActivity.class));
        // The back button finishes the page without starting another screen.
        done.findViewById(R.id.btn_back).performClick();
        assertTrue(done.isFinishing());
    }
}
