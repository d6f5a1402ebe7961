package com.belnedex.mobile.service;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.belnedex.mobile.R;
import com.belnedex.mobile.TestServer;
import com.belnedex.mobile.module_new.main.NewMainActivity;
import com.shizhefei.view.viewpager.SViewPager;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Steps the service-hall tests share: the main screen's tabs, option dialogs, pictures. */
final class Ui {
    private Ui() {
    }

    static void idle() {
        // Runs the main-looper tasks that are due now. Delayed posts stay queued until the clock
        // moves.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The main screen on its service-hall tab. */
    static NewMainActivity serviceHall() {
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        ((SViewPager) main.findViewById(R.id.s_viewpager)).setCurrentItem(2, false);
        idle();
        return main;
    }

    /** Taps a tile of the service hall's second grid (0 = 帮扶互助). */
    static void tapTile(Activity main, int index) {
        ((RecyclerView) main.findViewById(R.id.service_column_2)).getChildAt(index).performClick();
        idle();
    }

    /** The next activity the screen starts (waiting for requests), built from its Intent. */
    static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes what it returns. The array keeps the intent once found,
        // and the short-circuit stops later polls from calling it again and losing it.
        TestServer.waitFor(() -> next[0] != null || (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        // The activity is built from the started intent itself, so its extras reach the new
        // screen.
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    /** Taps a field that opens an option dialog and picks the option at the index. */
    static void pick(View field, int index) {
        field.performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.sky_action_dialog_list_content);
        // The index is passed as the position and as the id.
        list.performItemClick(list.getChildAt(index), index, index);
        idle();
    }

    /** Taps a picture field, chooses the album and hands back a small picture file. */
    static void picture(Activity activity, View field) throws Exception {
        pick(field, 1);
        // The nanoTime name gives each call its own file.
        File file = new File(activity.getCacheDir(), "pic" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The first four bytes start the PNG signature. The file is not a complete image.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        }
        // The album request is taken from the for-result queue to answer it below.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        // Removes the same request from the plain started queue, so a later next() does not see
        // it.
        shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
    }
}
