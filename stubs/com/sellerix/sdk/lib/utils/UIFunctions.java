// Stand-in for the wallet SDK library's toast and dialog helpers (not in this build).
package com.sellerix.sdk.lib.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

public class UIFunctions {

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showToastLong(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void displayAlertDialogWithParams(Context context, String title, String message, String button) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(button, null).show();
    }
}
