// Stand-in for AgentWeb: the page's pending <input type="file"> request; it opens the system picker and hands the chosen file(s) to the page, or nothing on cancel().
package com.just.agentweb.filechooser;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

public class FileChooser {

    /** The request the page is waiting on, or null. */
    public static FileChooser fileChooser;

    private ValueCallback<Uri[]> callback;

    private FileChooser(ValueCallback<Uri[]> callback) {
        this.callback = callback;
    }

    /** Opens the picker for the page's file input (a headless fragment receives the result). */
    public static void open(Activity activity, ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams params) {
        if (fileChooser != null) {
            fileChooser.cancel();
        }
        fileChooser = new FileChooser(callback);
        PickerFragment fragment = new PickerFragment();
        fragment.intent = params.createIntent();
        activity.getFragmentManager().beginTransaction().add(fragment, "agentweb_file_chooser").commitAllowingStateLoss();
    }

    /** Answers the page with no file, so its file input can be used again. */
    public void cancel() {
        deliver(null);
    }

    private void deliver(Uri[] result) {
        if (callback != null) {
            callback.onReceiveValue(result);
            callback = null;
        }
        if (fileChooser == this) {
            fileChooser = null;
        }
    }

    public static class PickerFragment extends android.app.Fragment {
        Intent intent;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (intent != null) {
                startActivityForResult(intent, 1);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (fileChooser != null) {
                fileChooser.deliver(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            }
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
