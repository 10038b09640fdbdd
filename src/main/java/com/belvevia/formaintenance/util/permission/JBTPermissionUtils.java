/*
 * checkPermission collects the permissions that are not yet granted. If there are none, it calls
 * the listener's two success callbacks at once. Otherwise it adds a headless PermissionFragment
 * carrying the array and the listener. That fragment requests the whole array in onCreate, reports
 * through both callback pairs in onRequestPermissionsResult, and then removes itself.
 */
package com.belvevia.formaintenance.util.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import com.belvevia.formaintenance.util.permission.listener.PermissionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限：已全部授予时直接回调成功，否则向用户申请后回调
 */
public class JBTPermissionUtils {

    private static final int REQUEST_CODE = 0x2f01;

    public static void checkPermission(Activity activity, String[] perms, PermissionListener l) {
        // A null activity returns without calling the listener.
        if (activity == null) {
            return;
        }
        List<String> denied = new ArrayList<>();
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(activity, perm) != PackageManager.PERMISSION_GRANTED) {
                denied.add(perm);
            }
        }
        if (denied.isEmpty()) {
            // An empty perms array also reaches this branch and counts as granted.
            l.onSucceed(REQUEST_CODE, perms);
            l.permissionGranted(perms);
            return;
        }
        // The activity must be a FragmentActivity, because the commit below casts it.
        PermissionFragment fragment = new PermissionFragment();
        fragment.perms = perms;
        fragment.listener = l;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(fragment, PermissionFragment.class.getName()).commitAllowingStateLoss();
    }

    public static class PermissionFragment extends Fragment {
        String[] perms;
        PermissionListener listener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // These fields are plain, so a fragment recreated by the system has no listener and
            // removes itself without asking.
            if (listener == null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            } else {
                // Asks for every permission in perms, including those already granted.
                requestPermissions(perms, REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permissions[i]);
                }
            }
            // An empty result array takes the failure path, with an empty denied array.
            if (permissions.length > 0 && denied.isEmpty()) {
                listener.onSucceed(requestCode, permissions);
                listener.permissionGranted(permissions);
            } else {
                String[] deniedPerms = denied.toArray(new String[0]);
                listener.onFailed(requestCode, deniedPerms);
                listener.permissionDenied(deniedPerms);
            }
            // The fragment is removed after either outcome, so a later checkPermission adds a
            // fresh one.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
