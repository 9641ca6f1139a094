package com.dorveza.dravevan;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorveza.dravevan.controller.SessionManager;
import com.dorveza.dravevan.dao.Notification;
import com.dorveza.dravevan.helpers.ModelUtils;
import com.dorveza.dravevan.login.LoginFragment;
import com.dorveza.dravevan.money.MyWallet;
import com.dorveza.dravevan.money.MyWalletFragment;
import com.dorveza.dravevan.money.DravevanMoneyFragment;
import com.dorveza.dravevan.notification.MyNotificationsFragment;
import com.dorveza.dravevan.payment.DravevanMoneyManager;
import com.dorveza.dravevan.payment.mywallet.MyWalletManager;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.android.view.ViewObservable;
import rx.functions.Action1;

/**
 * Drawer rows. The wallet and money rows show a live subtitle, and the notifications row shows an
 * unread counter.
 */
public class NavigationDrawerAdapter extends
		ArrayAdapter<NavigationDrawerFragment.NavigationResource> {

	private MainActivity mainActivity;
	SessionManager sessionManager = SessionManager.getInstance();

	public NavigationDrawerAdapter(Activity activity, int viewId, List<NavigationDrawerFragment.NavigationResource> items) {
		super(activity, viewId, items);

		mainActivity = (MainActivity) activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup container) {

		final NavigationDrawerFragment.NavigationResource item = getItem(position);
		if (convertView == null) {
			convertView = mainActivity.getLayoutInflater().inflate(
					R.layout.layout_drawer_item, container, false);
		}

		// When logged out, the profile row becomes login or sign-up. This rewrites the item
		// itself, not just this row's view.
		if (item.getFragmentClass() != null) {
			if (item.getFragmentClass().equals(MyProfileFragment.class)) {
				if (!sessionManager.isLoggedIn()) {
					item.titleResId = R.string.login_or_signup;
					item.fragmentClass = LoginFragment.class;
				}
			}
		}

		TextView titleTextView = (TextView) convertView
				.findViewById(R.id.item_title);
		final TextView subtitleTextView = (TextView) convertView
				.findViewById(R.id.item_subtitle);
		TextView counterTextView = (TextView) convertView
				.findViewById(R.id.item_counter);
		ImageView imageView = (ImageView) convertView
				.findViewById(R.id.item_img);


		titleTextView.setText(item.titleResId);
		imageView.setImageResource(item.iconResId);

		if (item.fragmentClass != null) {
			if(item.fragmentClass.equals(MyWalletFragment.class)) {
				// bindView ties the subscription to this row view, so updates stop once the view
				// is detached. Updates arrive on the main thread.
				ViewObservable.bindView(convertView, MyWalletManager.getInstance().getWalletObservable())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new Action1<Object>() {
							@Override
							public void call(Object data) {
								updateWallet((MyWallet) data);
							}

							private void updateWallet(MyWallet data) {
								if (data != null) {
									// The amount is rounded to a whole number before formatting,
									// e.g. 49.6 becomes 50.
									subtitleTextView.setText(ModelUtils.formatRoundedPrice(Float.valueOf(Math.round(data.getAmount().floatValue()))));
									subtitleTextView.setVisibility(View.VISIBLE);
								} else {
									subtitleTextView.setVisibility(View.GONE);
								}
							}
						});
			} else if (item.fragmentClass.equals(DravevanMoneyFragment.class)) {
				ViewObservable.bindView(convertView, DravevanMoneyManager.getInstance().getBalance())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(new Action1<Object>() {
							@Override
							public void call(Object data) {
								// The balance is rounded the same way. A null balance hides the
								// subtitle.
								updateBalance((Float) data);
							}

							private void updateBalance(Float data) {
								if (data != null) {
									subtitleTextView.setText(ModelUtils.formatRoundedPrice(Float.valueOf(Math.round(data.floatValue()))));
									subtitleTextView.setVisibility(View.VISIBLE);
								} else {
									subtitleTextView.setVisibility(View.GONE);
								}
							}
						});
			} else if (item.fragmentClass.equals(MyNotificationsFragment.class)) {
				// The counter appears only when there are unread notifications and is hidden at
				// zero.
				if (Notification.getUnreadCount() > 0) {
					counterTextView.setText(String.valueOf(Notification.getUnreadCount()));
					counterTextView.setVisibility(View.VISIBLE);
				} else {
					counterTextView.setVisibility(View.GONE);
				}
			}

		} else {
			// Rows without a fragment class hide both the subtitle and the counter.
			subtitleTextView.setVisibility(View.GONE);
			counterTextView.setVisibility(View.GONE);
		}

		return convertView;

	}

}
