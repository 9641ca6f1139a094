/*
 * Base class for the app's activities. It logs lifecycle events to analytics and hides the soft
 * keyboard when a touch ends outside a focused EditText. It also empties fragment back stacks and
 * tracks runtime permissions through RxJava subjects. onResume and onRequestPermissionsResult push
 * a fresh permission map into permissionStateSubject; permissionResultSubject emits only when a
 * permission dialog returns. requestPermission reads a persisted "already requested" map, written
 * by markPermissionsRequested, to choose between the system dialog and PermissionsHelper. onCreate
 * must run first, because it creates the subjects and sets the static instance that onDestroy
 * checks before resetting shared singletons.
 */
package com.dorveza.dravevan;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.dorveza.dravevan.analytics.AnalyticsHelper;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.helpers.ImageHelper;
import com.dorveza.dravevan.helpers.PermissionsHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

public abstract class BaseActivity extends RxActivity {
	/**
	 * Holds the latest permission map so new subscribers and isPermissionGranted see the current
	 * state.
	 */
	BehaviorSubject<HashMap<String, Boolean>> permissionStateSubject;
	/**
	 * Carries no replay, so a subscriber sees only results of dialogs that finish after it
	 * subscribed.
	 */
	PublishSubject<HashMap<String, Boolean>> permissionResultSubject;
	/**
	 * Emits true or false for results of request code 99, as decided in onActivityResult.
	 */
	PublishSubject<Boolean> activityResultSubject2;

	public static enum FragmentTransactionAnimationType {
		NONE,
		FROM_RIGHT,
		FROM_BOTTOM,
		FROM_TOP,
		FROM_RIGHT_TO_BOTTOM,
		FADE_IN
	}

	/**
	 * Most recently created BaseActivity; onDestroy compares against it so that only the current
	 * activity flushes analytics and resets singletons.
	 */
	public static BaseActivity instance;

	/**
	 * Request code per permission; onRequestPermissionsResult switches on these same codes (100,
	 * 101, 103, 104) to pick the denial toast.
	 */
	private static final Map<String, Integer> permissionRequestCodes;

	static {
		Map<String, Integer> pRC = new HashMap<String, Integer>();
		pRC.put(android.Manifest.permission.READ_CONTACTS, 103);
		pRC.put(android.Manifest.permission.ACCESS_FINE_LOCATION, 100);
		pRC.put(android.Manifest.permission.RECEIVE_SMS, 101);

		// Below API 16 WRITE_EXTERNAL_STORAGE gets no request code.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			pRC.put(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, 104);

		permissionRequestCodes = Collections.unmodifiableMap(pRC);
	}

	/**
	 * Flips soft keyboard visibility for the focused view's window; does nothing when no view has
	 * focus.
	 */
	public void toggleKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View currentFocusedView = getCurrentFocus();
		if (currentFocusedView != null)
			imm.toggleSoftInputFromWindow(currentFocusedView.getWindowToken(), 0, 0);
	}

	/**
	 * Returns the input manager's answer, or false when nothing is focused.
	 */
	public boolean hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View currentFocusedView = getCurrentFocus();
		if (currentFocusedView != null)
			return imm.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
		else
			return false;
	}

	/**
	 * The toggle acts on the state hideKeyboard leaves, so the two calls must stay in this order.
	 */
	public void hideKeyboardAndToggle() {
		hideKeyboard();
		toggleKeyboard();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Focus is read before dispatch because dispatching the touch can move focus to another
		// view.
		View v = getCurrentFocus();

		boolean ret = false;
		// These three exception types are printed and swallowed, leaving ret false, so the touch
		// still reaches the keyboard check below.
		try {
			ret = super.dispatchTouchEvent(ev);
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}

		if (v instanceof EditText) {
			// Focus is read again after dispatch; the bounds test uses the view focused now, which
			// may differ from v.
			View w = getCurrentFocus();
			if (w == null)
				return ret;
			int xy[] = new int[2];
			w.getLocationOnScreen(xy);

			// Turns the raw screen point into the parent's coordinates: with the view at screen x
			// 100 and left 20, a raw x of 150 gives 150 + 20 - 100 = 70.
			float x = ev.getRawX() + w.getLeft() - xy[0];
			float y = ev.getRawY() + w.getTop() - xy[1];

			// Hides only on finger-up; the right edge counts as outside but the bottom edge as
			// inside.
			if (ev.getAction() == MotionEvent.ACTION_UP
					&& (x < w.getLeft() || x >= w.getRight() || y < w.getTop() || y > w.getBottom())) {
				hideKeyboard();
			}
		}
		return ret;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Session id is device id, "__", then whole seconds, e.g. 12345678 ms gives "<id>__12345".
		AnalyticsHelper.setSessionId(this, AppUtils.getDeviceId(this)+"__"+(AppUtils.getCurrentTimeMillis() / 1000L));
		AnalyticsHelper.log(this.getClass().getSimpleName() + " onCreate");

		// Subjects are created before super.onCreate so they exist when restored fragments are
		// created.
		permissionStateSubject = BehaviorSubject.create();
		permissionResultSubject = PublishSubject.create();
		activityResultSubject2 = PublishSubject.create();

		instance = this;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		AnalyticsHelper.log(this.getClass().getSimpleName() + " onResume");
		// Re-checks permissions on each resume, catching grants or revocations made while the
		// activity was paused.
		permissionStateSubject.onNext(getPermissionStates());

		super.onResume();
	}

	@Override
	protected void onPause() {
		AnalyticsHelper.log(this.getClass().getSimpleName() + " onPause");
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// An older activity destroyed after a newer one was created skips this, leaving analytics
		// and the shared singletons intact.
		if (instance == this) {
			AnalyticsHelper.log(this.getClass().getSimpleName() + " onDestroy");
			AnalyticsHelper.flushAnalytics(this);
			AppDataManager.resetInstance();
			ImageHelper.resetInstance();
		}
		super.onDestroy();
	}

	private void logBackStack(FragmentManager fm) {
		// Logs each back stack entry's id and name, bottom first.
		for (int i = 0; i < fm.getBackStackEntryCount(); ++i) {
			FragmentManager.BackStackEntry be = fm.getBackStackEntryAt(i);
			AnalyticsHelper.log("ID = " + be.getId() + " Name = " + be.getName());
		}
	}

	public void clearBackStack() {
		AnalyticsHelper.log(this.getClass().getSimpleName() + " Clearing BackStack");

		FragmentManager fm = getSupportFragmentManager();
		AnalyticsHelper.log("List of fragments before clearing backstack");
		logBackStack(fm);

		// Popping the first entry inclusively removes every entry; the count check avoids reading
		// index 0 of an empty stack.
		if (fm.getBackStackEntryCount() > 0)
			fm.popBackStackImmediate(fm.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);

		AnalyticsHelper.log("List of fragments after clearing backstack");
		logBackStack(fm);
	}

	public void clearSecondBackStackEntry() {
		AnalyticsHelper.log(this.getClass().getSimpleName() + " Clearing BackStack");

		FragmentManager fm = getSupportFragmentManager();
		AnalyticsHelper.log("List of fragments before clearing backstack");
		logBackStack(fm);

		// Keeps the first entry and pops from the second one up, so it needs at least two entries.
		if (fm.getBackStackEntryCount() > 1)
			fm.popBackStackImmediate(fm.getBackStackEntryAt(1).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);

		AnalyticsHelper.log("List of fragments after clearing backstack");
		logBackStack(fm);
	}

	public Observable<Boolean> observePermissionState(final String permission) {
		// A permission outside requiredPermissions maps to null.
		return permissionStateSubject.map(new Func1<HashMap<String, Boolean>, Boolean>() {
			@Override
			public Boolean call(HashMap<String, Boolean> hashMap) {
				return hashMap.get(permission);
			}
		}).distinctUntilChanged();
	}

	public Observable<Boolean> observePermissionResult(final String permission) {
		// Emits on every dialog result, even when the value is unchanged or the dialog was for
		// another permission.
		return permissionResultSubject.map(new Func1<HashMap<String, Boolean>, Boolean>() {
			@Override
			public Boolean call(HashMap<String, Boolean> hashMap) {
				return hashMap.get(permission);
			}
		});
	}

	public Boolean isPermissionGranted(String permissionName) {
		// Reads the last map pushed into permissionStateSubject.
		return permissionStateSubject.getValue().get(permissionName);
	}

	public void requestPermission(String permission) {
		Integer requestCode = permissionRequestCodes.get(permission);
		// Same test as isPermissionPermanentlyDenied: once the system dialog would no longer
		// appear, the request goes to PermissionsHelper instead.
		if ((hasRequestedPermission(permission)) && (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission)))
			PermissionsHelper.checkAndRequestPermissions(this, requestCode);
		else
			ActivityCompat.requestPermissions(this, new String[]{
					permission
			}, permissionRequestCodes.get(permission));

	}

	// True when the permission was requested before and no rationale is to be shown any more.
	public boolean isPermissionPermanentlyDenied(String permission) {
		return (hasRequestedPermission(permission)) && (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission));
	}

	/**
	 * Key set of every map built by getPermissionStates.
	 */
	List<String> requiredPermissions = Arrays.asList(
			android.Manifest.permission.READ_CONTACTS,
			android.Manifest.permission.RECEIVE_SMS,
			android.Manifest.permission.ACCESS_FINE_LOCATION,
			android.Manifest.permission.WRITE_EXTERNAL_STORAGE
	);

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// State is published before the empty-results return, so subscribers get a fresh map even
		// when the dialog was interrupted.
		HashMap<String, Boolean> permissionStates = getPermissionStates();
		permissionStateSubject.onNext(permissionStates);
		permissionResultSubject.onNext(permissionStates);

		// Marking every permission in this request switches later requestPermission calls to the
		// helper path once no rationale is due.
		markPermissionsRequested(permissions);
		if ((grantResults != null) && (grantResults.length == 0)) {
			return;
		}

		// Only grantResults[0] is read, matching the single-permission arrays requestPermission
		// sends.
		switch (requestCode) {
			case 100:
				// Any other result means the permission was not granted.
				if (grantResults[0] != PackageManager.PERMISSION_GRANTED)
					AppUtils.showToast(this, "Location Permission Denied", true);
				break;
			case 101:
				if (grantResults[0] != PackageManager.PERMISSION_GRANTED)
					AppUtils.showToast(this, "SMS Permission Denied", true);

				break;
			case 103:
				if (grantResults[0] != PackageManager.PERMISSION_GRANTED)
					AppUtils.showToast(this, "Contacts Permission Denied", true);
				break;
			case 104:
				if (grantResults[0] != PackageManager.PERMISSION_GRANTED)
					AppUtils.showToast(this, "External Storage Permission Denied", true);
				break;
			default:
				// Codes not listed in permissionRequestCodes are passed to the superclass.
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 99 is handled. RESULT_OK emits true, RESULT_CANCELED emits
		// false, and any other result emits nothing.
		switch (requestCode) {
			case 99:
				switch (resultCode) {
					case RESULT_OK:
						activityResultSubject2.onNext(Boolean.valueOf(true));
						break;
					case RESULT_CANCELED:
						activityResultSubject2.onNext(Boolean.valueOf(false));
						break;
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Checks only the permissions in requiredPermissions.
	 */
	public HashMap<String, Boolean> getPermissionStates() {
		// Each entry is true only when checkSelfPermission reports PERMISSION_GRANTED.
		HashMap<String, Boolean> res = new HashMap();
		for (String permissionName : this.requiredPermissions) {
			res.put(permissionName, Boolean.valueOf(ContextCompat.checkSelfPermission(this, permissionName) == PackageManager.PERMISSION_GRANTED));
		}

		return res;
	}

	// Remembers which permissions have already been requested.
	private void markPermissionsRequested(String[] permissions) {
		// Starts from an empty map when none is stored; every value written is true, since
		// hasRequestedPermission checks only for presence.
		HashMap<String, Boolean> permissionsRationaleMap = AppDataManager.getInstance().getPermissionsRationaleMap(this);
		if (permissionsRationaleMap == null) {
			permissionsRationaleMap = new HashMap<>();
		}
		for (String permission : permissions) {
			permissionsRationaleMap.put(permission, true);
		}
		AppDataManager.getInstance().savePermissionsRationaleMap(this, permissionsRationaleMap);
	}

	private Boolean hasRequestedPermission(String permission) {
		HashMap<String, Boolean> permissionsRationaleMap = AppDataManager.getInstance().getPermissionsRationaleMap(this);
		// Any non-null value counts as requested, false included.
		if ((permissionsRationaleMap != null) && (permissionsRationaleMap.get(permission) != null)) {
			return true;
		}
		return false;
	}
}
