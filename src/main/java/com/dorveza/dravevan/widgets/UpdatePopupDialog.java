/*
 * Decides whether to show an app-update dialog and builds it. show compares the installed version
 * with the latest version and with the last version a popup was shown for. The dialog appears when
 * the app is flagged deprecated, or when a newer version has not been announced yet. It lists the
 * feature text and offers an update button that opens the store link. The deprecated case hides
 * the dismiss button and blocks cancelling, and any dismissal records the latest version as shown.
 */
package com.dorveza.dravevan.widgets;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.R;
import com.dorveza.dravevan.controller.SettingsManager;
import com.dorveza.dravevan.helpers.AppUtils;

public class UpdatePopupDialog {

    /**
     * Must be an Activity, because show casts it to get a layout inflater.
     */
    private Context context;
    /**
     * The last dialog built. It is null until show creates one, which is why dismiss and isShowing
     * check it.
     */
    private Dialog dialog;

    public UpdatePopupDialog(Context context) {
        this.context = context;
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    public boolean isShowing() {
        if (dialog == null)
            return false;
        return dialog.isShowing();
    }

    public void show() {

        final String latestVersion = SettingsManager.getInstance().getLatestAppVersion();
        final String lastVersionShown = AppDataManager.getInstance().getLastVersionPopUpShown(context);
        boolean deprecated = SettingsManager.getInstance().isDeprecated();

        String appVersionName = AppUtils.getAppVersionName(context);
        String previousVersion = AppDataManager.getInstance().getPreviousAppVersion(context);
        // When a stored previous version exists and differs from the running version, the
        // deprecation flag is ignored for this call. With no stored version the flag stands.
        if (previousVersion != null) {
            if (AppUtils.compareVersions(appVersionName, previousVersion) != 0) {
                deprecated = false;
            }
        }
        String features = SettingsManager.getInstance().getLatestVersionFeatures();

        // compareVersions is read as a comparator: a result below 0 means the installed version is
        // older.
        boolean updateAvailable = AppUtils.compareVersions(appVersionName, latestVersion) < 0;
        // A result below 1 means the latest version is at or below the one already shown, so equal
        // versions count as shown.
        boolean alreadyShown = AppUtils.compareVersions(latestVersion, lastVersionShown) < 1;

        // A deprecated app gets the dialog on every call; otherwise it appears only for a newer
        // version that has not been announced.
        if (deprecated || (updateAvailable && !alreadyShown)) {


            final Dialog dialog = new CustomDialogBox(context);
            dialog.setCanceledOnTouchOutside(false);
            // Stored so that dismiss and isShowing act on this dialog. A later show replaces the
            // reference.
            this.dialog = dialog;

            LayoutInflater layoutInflater = ((Activity) context).getLayoutInflater();
            final View view = layoutInflater.inflate(R.layout.popup_new_update_dialog, null);
            CustomTextView titleText = (CustomTextView) view.findViewById(R.id.title);
            CustomTextView whatsNew = (CustomTextView) view.findViewById(R.id.whats_new);
            CustomTextView version = (CustomTextView) view.findViewById(R.id.version);
            CustomTextView versionValue = (CustomTextView) view.findViewById(R.id.versionValue);

            final ImageView img = (ImageView) view.findViewById(R.id.img_tiny_owl);

            // "__" separates the features: "A__B" becomes "A" and "B" on separate lines, each
            // ending in a newline, and empty pieces are skipped. Text without "__" is used whole.
            String feature = "";
            if (features != null) {
                if (!features.contains("__")) {
                    feature = feature + features;
                } else {
                    String[] featureList = features.split("__");
                    for (String featureItem : featureList) {
                        if (featureItem != null && featureItem.length() > 0) {
                            feature = feature + featureItem + "\n";
                        }
                    }
                }
            }
            versionValue.setText(feature);
            final TextView actionButton = (TextView) view.findViewById(R.id.btn_escape);
            final TextView okButton = (TextView) view.findViewById(R.id.btn_update);
            okButton.setText("UPDATE");
            actionButton.setText("NOT NOW");
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes only if starting the store activity did not throw, so it
                    // stays open when nothing can handle the link.
                    boolean couldOpenStore = true;
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppUtils.playStoreUrl)));
                    } catch (Exception ex) {
                        couldOpenStore = false;
                    }
                    if (couldOpenStore) {
                        dialog.dismiss();
                    }
                }
            });

            // A deprecated app gets no "not now" option.
            if (deprecated) {
                actionButton.setVisibility(View.GONE);
            } else {
                actionButton.setVisibility(View.VISIBLE);
            }

            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });


            // Runs on every dismissal by either button, so the latest version is recorded as
            // shown. The deprecated check still brings the dialog back next time.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    AppDataManager.getInstance().saveLastVersionPopUpShown(context, latestVersion);
                }
            });


            String title = "";
            String versionStr = "";
            // Given the condition above, exactly one of these two branches runs, so the title and
            // version text are always set.
            if (deprecated) {
                title = context.getString(R.string.version_depricated);
                versionStr = "What's new" + " (" + latestVersion + "):";
                whatsNew.setVisibility(View.VISIBLE);
                img.setVisibility(View.VISIBLE);
                whatsNew.setText(R.string.update_message);

            }
            if (!deprecated && updateAvailable) {
                title = "New update available" + " (" + latestVersion + ")";
                whatsNew.setVisibility(View.GONE);
                img.setVisibility(View.GONE);
                // Without the image the title gets a medium left margin. The cast expects the
                // title to sit in a RelativeLayout.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
                layoutParams.leftMargin = (int) context.getResources().getDimension(R.dimen.space_medium);
                titleText.setLayoutParams(layoutParams);
                versionStr = "What's new:";
            }


            titleText.setText(title);
            version.setText(versionStr);
            dialog.setContentView(view);
            // Deprecated dialogs cannot be cancelled with back either; outside touches were
            // already blocked above.
            dialog.setCancelable(!deprecated);
            dialog.show();
        }
    }
}
