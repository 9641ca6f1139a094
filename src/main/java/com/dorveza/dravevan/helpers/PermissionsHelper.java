/*
 * Checks and requests Android runtime permissions for an activity. checkAndRequestPermissions maps
 * a request code to a permission group and gathers the permissions not yet granted. It then either
 * asks the system directly or first shows a dialog whose OK button either requests again or opens
 * the app's settings page. requestPermission instead goes through MainActivity's own permission
 * tracking and returns an Observable of the outcome. hasLocationPermissions only checks and never
 * requests.
 */
package com.dorveza.dravevan.helpers;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;

import com.dorveza.dravevan.BaseActivity;
import com.dorveza.dravevan.MainActivity;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class PermissionsHelper {

    /**
     * Returns true only when nothing in the group is missing, which includes a requestCode
     * matching none of the four cases, since the list then stays empty. False means a dialog or
     * request has been started, and the answer reaches the activity later under the same
     * requestCode.
     */
    public static boolean checkAndRequestPermissions(final Activity activity, final int requestCode) {

        final List<String> listPermissionsNeeded = new ArrayList<>();
        String message = null;
        // Becomes true when a missing permission has no rationale to show according to the system,
        // and that is the case that gets the dialog first.
        boolean shouldShow = false;

        switch (requestCode) {

            case 100:

                shouldShow = !collectMissingPermission(activity, listPermissionsNeeded, Manifest.permission.ACCESS_FINE_LOCATION);
                // The collect call sits on the left of || so it runs even when shouldShow is
                // already true. Swapped, coarse location would never be added to the list once
                // fine location had set the flag.
                shouldShow = !collectMissingPermission(activity, listPermissionsNeeded, Manifest.permission.ACCESS_COARSE_LOCATION) || shouldShow;

                message = "You need to grant access to Location permission.";
                break;
            case 101:

                shouldShow = !collectMissingPermission(activity, listPermissionsNeeded, Manifest.permission.RECEIVE_SMS);

                message = "You need to grant access to SMS permission.";
                break;
            case 102:

                shouldShow = !collectMissingPermission(activity, listPermissionsNeeded, Manifest.permission.READ_EXTERNAL_STORAGE);

                message = "You need to grant access to Storage permission.";
                break;
            case 103:

                shouldShow = !collectMissingPermission(activity, listPermissionsNeeded, Manifest.permission.READ_CONTACTS);

                message = "You need to grant access to Read Contact permission.";
                break;
        }

        if (listPermissionsNeeded.size() > 0) {

            if (shouldShow) {
                // Only listPermissionsNeeded.get(0) is tested for permanent denial, so for
                // location that is fine location whenever both are missing.
                showPermissionDialog(activity, message, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming the dialog opens the app's system settings screen for a
                        // permission denied for good, and issues the runtime request otherwise.
                        if (!(activity instanceof BaseActivity && ((BaseActivity) activity).isPermissionPermanentlyDenied(listPermissionsNeeded.get(0)))
                                || !openAppSettings(activity, requestCode)) {
                            ActivityCompat.requestPermissions(activity, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), requestCode);
                        }
                    }
                });
            } else {
                ActivityCompat.requestPermissions(activity, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), requestCode);
            }
            return false;
        }

        return true;
    }

    /**
     * The Cancel button has no listener, so it only closes the dialog and no request is made.
     */
    private static void showPermissionDialog(Activity activity, String message, DialogInterface.OnClickListener onClickListener) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("OK", onClickListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    /**
     * Adds the permission to the list when it is not granted. It returns false only when the
     * permission is missing and the system also reports no rationale. A granted permission, or a
     * missing one with a rationale, returns true.
     */
    private static boolean collectMissingPermission(Activity activity, List<String> listPermissionsNeeded, String permission) {
        if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(permission);
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Opens the system details page for this package, and the activity later receives a result
     * under requestCode. A RuntimeException such as ActivityNotFoundException makes it return
     * false, and the dialog above then falls back to a normal request.
     */
    public static boolean openAppSettings(Activity activity, int requestCode) {
        try {
            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + activity.getPackageName()));
            intent.addCategory(Intent.CATEGORY_DEFAULT);

            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (RuntimeException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * True only when both coarse and fine location are granted. Any exception during the check
     * counts as not granted.
     */
    public static boolean hasLocationPermissions(Context context) {

        try {
            List<String> permissions = new ArrayList<>();
            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);

            for (String permission : permissions) {

                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    public static Observable<Boolean> requestPermission(final MainActivity activity, final String permission) {
        // forceRequest defaults to true, so a permission the activity records as permanently
        // denied is not requested again.
        return requestPermission(activity, permission, true);
    }

    /**
     * With forceRequest false, no permanent-denial check is made and a missing permission is
     * always requested.
     */
    public static Observable<Boolean> requestPermission(final MainActivity activity, final String permission, final boolean forceRequest) {

        Observable<Boolean> permissionResult = activity.observePermissionResult(permission);
        boolean shouldRequestAgain;
        if (forceRequest) {
            shouldRequestAgain = !activity.isPermissionPermanentlyDenied(permission);
        } else {
            shouldRequestAgain = true;
        }

        // When no request is made, the returned stream is replaced by a single value telling
        // whether the permission is granted.
        if (activity.isPermissionGranted(permission) || !shouldRequestAgain) {
            permissionResult = Observable.just(activity.isPermissionGranted(permission));
        } else {
            activity.requestPermission(permission);
        }
        // take(1) ends the stream after its first value, so a subscriber gets at most one answer.
        return permissionResult.take(1);
    }

}
