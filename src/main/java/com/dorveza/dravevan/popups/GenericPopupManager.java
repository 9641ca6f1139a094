package com.dorveza.dravevan.popups;

import com.dorveza.dravevan.MainActivity;

/**
 * Shows the fetched generic pop-ups on the attached activity: a screen's pop-up when that screen
 * opens, each only once. Nothing is shown while no activity is attached or a
 * pop-up image is still loading.
 */
public class GenericPopupManager {

    private static GenericPopupManager instance;

    private MainActivity activity;
    private boolean imageLoading;

    public static synchronized GenericPopupManager getInstance() {
        if (instance == null) {
            instance = new GenericPopupManager();
        }
        return instance;
    }

    public void attach(MainActivity activity) {
        this.activity = activity;
    }

    public void detach() {
        activity = null;
    }

    public void setImageLoading(boolean imageLoading) {
        this.imageLoading = imageLoading;
    }

    /** Shows the pop-up stored under the screen's key, unless it was shown already. */
    public void showPopupsForScreen(String screen) {
        GenericPopup popup = GenericPopup.getPopups().get(screen);
        if (activity == null || imageLoading || popup == null || popup.isShown()) {
            return;
        }
        new GenericPopupDialog(activity).show(popup);
    }
}
