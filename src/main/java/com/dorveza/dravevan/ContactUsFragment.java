/*
 * Contact screen that inflates its layout, binds the chat button and sets an action bar title
 * whose left menu icon opens the drawer. It also marks the title_section4 item in the navigation
 * drawer. The drawer stays unlocked while the screen is resumed and is locked again on pause. A
 * chat click with a logged-in user passes that user, with no order, to HotlineHelper and opens
 * conversations; without a user it shows a toast.
 */
package com.dorveza.dravevan;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.dorveza.dravevan.analytics.ScreenNames;
import com.dorveza.dravevan.controller.SessionManager;
import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.dao.User;
import com.dorveza.dravevan.helpers.HotlineHelper;
import com.ralrolor.hotline.Hotline;

public class ContactUsFragment extends ActionBarFragment implements ActionBarProvider {

    /**
     * Host reference kept apart from the superclass's, set in onAttach before super runs.
     */
    private MainActivity activity2;
    private ActionBarConfig actionBarConfig = new ActionBarConfig();

    public void onWishSubmitted() {
        User user = SessionManager.getInstance().getCurrentUser();
        if (user != null) {
            // Null order, since chat started here relates to no order.
            HotlineHelper.updateHotlineWithModelOrder((Context) getActivity(), user, (Order) null);
            Hotline.showConversations(getActivity());
        } else {
            Toast.makeText(getActivity(), "Please login to continue chatting!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        this.activity2 = (MainActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlocked after super.onResume, so any lock done there is overridden.
        activity2.unlockDrawer();
    }

    @Override
    public void onPause() {
        // Locks again before the next screen resumes.
        activity2.lockDrawer();
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_contact_us, container, false);
        // Wires the chat button's click to onWishSubmitted through the injector.
        ButterKnife.inject(this, rootView);
        actionBarConfig.setTitle(R.string.title_contact_us);
        actionBarConfig.setLeftIcon(R.drawable.ic_nav_menu);
        actionBarConfig.setLeftIconListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {activity2.openDrawer();
            }
        });
        // Highlights the drawer row whose title is title_section4.
        activity2.navigationDrawerFragment.selectItem(activity2.navigationDrawerFragment.getPositionOfTitle(R.string.title_section4));
        return rootView;
    }

    @Override
    public String getScreenName() {
        return ScreenNames.CONTACT_US;
    }

    @Override
    public ActionBarConfig loadConfig() {
        return actionBarConfig;
    }
}
