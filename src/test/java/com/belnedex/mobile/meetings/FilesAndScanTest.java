/*
 * Checks file traffic between the meetings screens and the test server. Two routes lead to a
 * materials PDF that the viewer downloads into its cache, an avatar picked from the gallery is
 * uploaded, and a scanned sign-in code is sent twice. setUp logs a meetings user in and grants
 * camera and storage permissions on the Robolectric application before any screen is built.
 * Downloads and uploads are checked byte for byte against a fresh download of the same URL through
 * fetch, so the test compares the server's bytes with the bytes the app handled.
 */
package com.belnedex.mobile.meetings;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.belnedex.mobile.App;
import com.belnedex.mobile.R;
import com.belnedex.mobile.TestServer;
import com.belnedex.mobile.module_zdh.common.Urls;
import com.belnedex.mobile.module_zdh.sub_module.PdfViewerActivity;
import com.belnedex.mobile.module_zdh.sub_module.main.center.CenterFragment;
import com.belnedex.mobile.module_zdh.sub_module.main.msg.MainActivity;
import com.belnedex.mobile.module_zdh.sub_module.main.my.ZdhUserInfoActivity;
import com.belnedex.mobile.module_zdh.sub_module.meeting_data.MeetingDataActivity;
import com.belnedex.mobile.module_zdh.sub_module.meeting_data.ScheduleMeetingDataActivity;
import com.github.barteksc.pdfviewer.PDFView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import static com.belnedex.mobile.meetings.Zdh.click;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FilesAndScanTest {

    @Before
    public void setUp() throws Exception {
        TestServer.get();
        TestServer.logInMeetings();
        // Granted on the application shadow up front, for the camera and file access these flows
        // use.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void aMaterialsPdfIsDownloadedAndShown() throws Exception {
        // the Intent the schedule list builds for a meeting's materials
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScheduleMeetingDataActivity.class)
                .putExtra("title", "会议资料").putExtra("meeting_id", "s3").putExtra("type", 2);
        ScheduleMeetingDataActivity data = Robolectric.buildActivity(ScheduleMeetingDataActivity.class, intent).setup().get();
        RecyclerView files = data.findViewById(R.id.base_rv);
        // This meeting has one material row on the server.
        TestServer.waitFor(() -> Zdh.laidOut(files).getChildCount() == 1);
        click(files.getChildAt(0));
        // Tapping the row must start PdfViewerActivity; shows then checks what it downloaded.
        shows(Zdh.next(data, PdfViewerActivity.class));
    }

    @Test
    public void aNoticesPdfIsDownloadedAndShown() throws Exception {
        // 会议须知 on the centre page: MeetingDataActivity.start(ctx, "会议须知", 2), one category
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeetingDataActivity.class)
                .putExtra("title", "会议须知").putExtra("type", 2);
        MeetingDataActivity data = Robolectric.buildActivity(MeetingDataActivity.class, intent).setup().get();
        ViewPager vp = data.findViewById(R.id.category_vp);
        // One category, so the adapter has exactly one page.
        TestServer.waitFor(() -> vp.getAdapter() != null && vp.getAdapter().getCount() == 1);
        // instantiateItem on a fragment pager adapter returns the page's fragment, here used to
        // reach its list view.
        RecyclerView files = ((Fragment) vp.getAdapter().instantiateItem(vp, 0)).getView().findViewById(R.id.base_rv);
        TestServer.waitFor(() -> Zdh.laidOut(files).getChildCount() == 1);
        click(files.getChildAt(0));
        shows(Zdh.next(data, PdfViewerActivity.class));
    }

    /** The viewer downloaded the meetings API's PDF and handed it to the view. */
    private static void shows(PdfViewerActivity viewer) throws Exception {
        PDFView pdf = viewer.findViewById(R.id.pdf_view);
        // the view got the file (Robolectric has no PdfRenderer to count its pages: getCount() is 0 here)
        TestServer.waitFor(() -> pdf.getAdapter() != null);
        // The whole pdf_uri string is appended after the cache directory, so the saved file's path
        // ends with the URI's own path part.
        File saved = new File(viewer.getCacheDir() + "/" + viewer.getIntent().getStringExtra("pdf_uri"));
        assertTrue(saved.getPath().endsWith("/rest/files/report.pdf"));
        // The bytes on disk must equal a fresh download of the same URI.
        assertArrayEquals(fetch(viewer.getIntent().getStringExtra("pdf_uri")), java.nio.file.Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void aPickedAvatarIsUploadedAndSaved() throws Exception {
        ZdhUserInfoActivity info = Robolectric.buildActivity(ZdhUserInfoActivity.class).setup().get();
        // The head row opens an action dialog; list position 1 is the choice that starts a content
        // picker, as the next assertions show.
        click(info.findViewById(R.id.user_info_head_cl));
        ListView actions = ShadowDialog.getLatestDialog().findViewById(R.id.sky_action_dialog_list_content);
        actions.performItemClick(null, 1, 1);
        Zdh.idle();
        Intent picker = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());

        // An 8×8 PNG written to the cache stands as the picked picture.
        File picture = new File(info.getCacheDir(), "face.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The file Uri is handed back as the picker's result, which starts the upload.
        shadowOf(info).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        TestServer.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        String photo = App.getInstance().getZdhUserInfo().getPhoto();
        // The stored photo URL must point at the server's rest/files path, and downloading it must
        // give back the exact bytes of the picked file.
        assertTrue(photo, photo.startsWith(TestServer.get().baseUrl() + "rest/files/"));
        assertArrayEquals(java.nio.file.Files.readAllBytes(picture.toPath()), fetch(photo));
    }

    /** The scanned sign-in URL carries its own query, which the request must sign; a second scan finds it done. */
    @Test
    public void aScannedSignInCodeSignsTheUserInOnce() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CenterFragment centre = Zdh.fragment(main, CenterFragment.class);
        // The scanned text is the meetingSign request URL with its own meetingId and type query.
        String code = Urls.INSTANCE.getRequestUrl("meeting/meetingSign") + "?meetingId=s1&type=2";
        // The same code is scanned twice: the first round expects sign-in success, the second a
        // reply that no sign-in is needed.
        for (String expected : new String[]{"签到成功", "无需签到"}) {
            click(centre.getView().findViewById(R.id.iv_scan));
            Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
            // Clears earlier toasts so the wait only matches this round's reply.
            ShadowToast.reset();
            shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("data", code));
            TestServer.waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
            // A pause after each round before the next scan click.
            Thread.sleep(900);
        }
    }

    /**
     * Downloads the whole body at url; try-with-resources closes the stream even when reading
     * fails.
     */
    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
