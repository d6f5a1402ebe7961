// Stand-in for XXPermissions: checks runtime permissions with ContextCompat; when all are held it
// answers at once, otherwise it asks Android through a headless support fragment (PermissionFragment)
// and answers from that fragment's onRequestPermissionsResult.
package com.hjq.permissions;

import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class XXPermissions {
    private final FragmentActivity activity;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(FragmentActivity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String... permissions) {
        for (String permission : permissions) {
            if (!this.permissions.contains(permission)) this.permissions.add(permission);
        }
        return this;
    }

    public void request(OnPermission callback) {
        List<String> granted = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            }
        }
        if (granted.size() == permissions.size()) {
            callback.hasPermission(granted, true);
            return;
        }
        PermissionFragment.request(activity, permissions.toArray(new String[0]), callback);
    }

    /**
     * Sorts the requested permissions into granted and denied, by Android's answer where it gave one
     * (results) and by a fresh check otherwise, and answers the callback.
     */
    static void answer(FragmentActivity activity, String[] requested, String[] answered, int[] results, OnPermission callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean never = false;
        List<String> answeredList = Arrays.asList(answered);
        for (String permission : requested) {
            int i = answeredList.indexOf(permission);
            int result = i >= 0 && i < results.length ? results[i] : ContextCompat.checkSelfPermission(activity, permission);
            if (result == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else {
                denied.add(permission);
                if (!activity.shouldShowRequestPermissionRationale(permission)) never = true;
            }
        }
        if (!granted.isEmpty()) callback.hasPermission(granted, denied.isEmpty());
        if (!denied.isEmpty()) callback.noPermission(denied, never);
    }
}
