/*
 * Shows the signed-in user's name, email and phone, and builds an action bar with a drawer icon
 * and a menu button. The menu button opens a popup with two entries. Each entry shows a
 * confirmation dialog: one then opens the profile editor, the other logs out. onAttach stores the
 * host as MainActivity, which the other methods rely on. onResume fills the fields and unlocks the
 * drawer, and onPause locks it again.
 */
package com.dorveza.dravevan;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dorveza.dravevan.analytics.ScreenNames;
import com.dorveza.dravevan.controller.SessionManager;
import com.dorveza.dravevan.dao.User;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.widgets.CustomPopup;
import com.dorveza.dravevan.widgets.UserPermissionDialog;

public class MyProfileFragment extends ActionBarFragment implements
		ActionBarProvider {
	protected TextView userNameText;
	protected TextView userEmailText;
	protected TextView userPhoneText;
	private ActionBarConfig actionBarConfig = new ActionBarConfig();

	/**
	 * Set in onAttach. The cast there throws if the host is not a MainActivity.
	 */
	private MainActivity mainActivity;
	/**
	 * Taken from mainActivity on the first menu click, then reused.
	 */
	private LayoutInflater layoutInflater;

    /**
     * OK dismisses the dialog and calls AppUtils.logout with false. Cancel only cancels the
     * dialog.
     */
    private void onWishSubmitted() {
        final UserPermissionDialog dialog = new UserPermissionDialog(mainActivity);
        dialog.setMessage(R.string.delete_profile);
        dialog.setPrimaryAction(R.string.dialog_ok_text, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                AppUtils.logout(mainActivity, false);
            }
        });
        dialog.setSecondaryAction(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * OK dismisses the dialog and slides EditProfileFragment in from the right.
     */
    private void onLimitReached() {
        final UserPermissionDialog dialog = new UserPermissionDialog(mainActivity);
        dialog.setMessage(getResources().getString(R.string.msg_email_required));
        dialog.setPrimaryAction(R.string.dialog_ok_text, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                mainActivity.showFragment(EditProfileFragment.onWishSubmitted(),
                        BaseActivity.FragmentTransactionAnimationType.FROM_RIGHT);
            }
        });
        dialog.setSecondaryAction(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        dialog.show();
    }


	@Override
	public void onAttach(Activity activity) {
		mainActivity = (MainActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public void onResume() {
		super.onResume();
		// With no current user the screen backs out instead of showing empty fields. The phone
		// number is shown with "+91 " in front.
		User user = SessionManager.getInstance().getCurrentUser();
		mainActivity.unlockDrawer();
		if (user != null) {
			userNameText.setText(user.name);
			userEmailText.setText(user.email);
			userPhoneText.setText("+91 " + user.phone);
		} else {
			mainActivity.onBackPressed();
		}
	}

	@Override
	public void onPause() {
		// Undoes the unlockDrawer call made in onResume.
		mainActivity.lockDrawer();
		super.onPause();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_myprofile, container,
				false);
		ButterKnife.inject(this, view);

		actionBarConfig.setTitle(R.string.my_profile);
		actionBarConfig.setLeftIcon(R.drawable.tab_profile_new);
		actionBarConfig.setLeftIconListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mainActivity.openDrawer();
			}
		});

		// Inflated with no parent and used as the action bar's icon layout. The menu button is
		// looked up inside it.
		View actionBarView = mainActivity.getLayoutInflater().inflate(
				R.layout.action_bar_item, null);
		actionBarConfig.setIconLayout(actionBarView);

		ImageButton menuImageButton = (ImageButton) actionBarView
				.findViewById(R.id.menuImageIB);

		menuImageButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				if (layoutInflater == null)
					layoutInflater = mainActivity.getLayoutInflater();

				// Builds a new popup on every click.
				View popupView = layoutInflater.inflate(
						R.layout.layout_menu_popup_logout, null);
				final CustomPopup customPopup = new CustomPopup(mainActivity,
						popupView);

				TextView action_email = (TextView) customPopup.getContentView()
						.findViewById(R.id.action_email);
				action_email.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onLimitReached();
						customPopup.dismiss();
					}
				});

				TextView action_logout = (TextView) customPopup
						.getContentView().findViewById(R.id.action_logout);
				action_logout.setText(R.string.label_logout);
				action_logout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onWishSubmitted();
						customPopup.dismiss();
					}
				});

				// Here view is the clicked menu button, which shadows the fragment's root view, so
				// the popup is anchored to the button.
				customPopup.showAnchoredTo(view);

			}
		});

		return view;
	}

	@Override
	public String getScreenName() {
		return ScreenNames.MY_PROFILE;
	}

	@Override
	public ActionBarConfig loadConfig() {
		return actionBarConfig;
	}
}
