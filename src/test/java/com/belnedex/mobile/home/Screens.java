package com.belnedex.mobile.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belnedex.mobile.App;
import com.belnedex.mobile.R;
import com.belnedex.mobile.model.UserInfo;
import com.belnedex.mobile.module_new.main.NewMainActivity;
import com.shizhefei.view.indicator.FixedIndicatorView;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Steps the home area's tests share: opening screens as the app opens them, clicks, dialogs. */
final class Screens {
    private Screens() {
    }

    /** The main screen, started with the extras given (the guide starts it with none). */
    static NewMainActivity main(Intent extras) {
        Intent intent = new Intent(App.getInstance(), NewMainActivity.class).putExtras(extras);
        return render(Robolectric.buildActivity(NewMainActivity.class, intent).setup().get());
    }

    /** Logs a seed user in by account, as the login screen stores the answer. */
    static UserInfo logIn(StubServer server, String account) throws Exception {
        UserInfo user = UserInfo.getUserInfo(new JSONObject(server.logIn("api", account)));
        App.getInstance().setUserInfo(user);
        return user;
    }

    static void tab(NewMainActivity main, int position) {
        ((FixedIndicatorView) main.findViewById(R.id.tab_indicator)).getItemView(position).performClick();
        render(main);
    }

    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The screen the activity started last, which must be of the given type. */
    static Intent next(Activity from, Class<? extends Activity> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Opens the screen the activity started last, as Android would. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        return render(Robolectric.buildActivity(type, next(from, type)).setup().get());
    }

    static <T extends Activity> T render(T activity) {
        View root = activity.getWindow().getDecorView();
        shadowOf(Looper.getMainLooper()).idle();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the row at a list position (its own view, inside any wrapper the list puts round it). */
    static void clickRow(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        View row = holder.itemView;
        while (!row.hasOnClickListeners() && row instanceof android.view.ViewGroup) {
            row = ((android.view.ViewGroup) row).getChildAt(0);
        }
        click(row);
    }

    /** Presses the confirm button of the latest confirm dialog (login prompt, logout, ...). */
    static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        click(dialog.findViewById(R.id.confirm_button));
    }

    /** The code the server answers to a GET of an API path with the given token. */
    static int code(StubServer server, String path, String token) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection)
                    new java.net.URL(server.baseUrl() + "zt-api/" + path).openConnection();
            c.setRequestProperty("token", token);
            try (java.io.InputStream in = c.getInputStream()) {
                return new JSONObject(new String(in.readAllBytes(), "UTF-8")).getInt("code");
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
