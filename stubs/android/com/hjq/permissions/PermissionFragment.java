// Stand-in for XXPermissions: headless fragment that asks Android for permissions
// (Fragment.requestPermissions, i.e. ActivityCompat.requestPermissions on its activity) and answers
// the OnPermission from onRequestPermissionsResult, then removes itself.
package com.hjq.permissions;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

public final class PermissionFragment extends Fragment {
    private static final int REQUEST_CODE = 0x2B;

    private String[] permissions;
    private OnPermission callback;

    static void request(FragmentActivity activity, String[] permissions, OnPermission callback) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = permissions;
        fragment.callback = callback;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (callback == null) {
            // Recreated by the system after the request was made: nobody waits for this answer.
            remove();
            return;
        }
        requestPermissions(permissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || callback == null || getActivity() == null) return;
        OnPermission answer = callback;
        callback = null;
        XXPermissions.answer(getActivity(), this.permissions, permissions, grantResults, answer);
        remove();
    }

    private void remove() {
        if (getFragmentManager() != null) getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
