package com.dorveza.dravevan.magicalfridge;

import com.dorveza.dravevan.AppDataManager;
import com.dorveza.dravevan.MainActivity;
import com.dorveza.dravevan.apiclients.AddUserContactsApi;
import com.dorveza.dravevan.apiclients.ApiClient;
import com.dorveza.dravevan.helpers.AppUtils;
import com.dorveza.dravevan.review.UserContacts;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Uploads the user's contacts and records the server time of the last successful upload.
 */
public class SyncFriends{
  private MainActivity activity;

  public SyncFriends(MainActivity activity) {
    this.activity = activity;
  }

  public void syncContacts() {
    new UserContacts().loadContacts(activity).flatMap(new Func1<UserContacts.Contact, Observable<ApiClient.ApiCallResult<Object>>>() {
      @Override
      public Observable<ApiClient.ApiCallResult<Object>> call(UserContacts.Contact contact) {
        // A null contact yields an empty stream, so nothing is posted for it.
        return contact == null ? Observable.empty() :
            AddUserContactsApi.postUserContacts(activity, contact);
      }
    }).subscribe(new Action1<ApiClient.ApiCallResult<Object>>() {
      @Override
      public void call(ApiClient.ApiCallResult<Object> result) {
        if (result.isSuccess()) {
          // The timestamp is stored in server seconds on every successful post, which restarts the
          // sync interval.
          AppDataManager.getInstance().setUserLastContactsUpdateTimestamp(activity, AppUtils.getServerTimeSeconds());
        }
      }
    });
  }

  /**
   * A stored value of 0 means the contacts were never synced, so a sync is due.
   */
  public Boolean shouldSync() {
    Long lastUpdate = AppDataManager.getInstance().getUserLastContactsUpdateTimestamp(activity);
    if (lastUpdate != 0) {
      long difference = AppUtils.getServerTimeSeconds() - Long.valueOf(lastUpdate);
      // Sync again only after 14 days, which is 1,209,600 seconds.
      if (difference < daysToSeconds(14)) {
        return false;
      }
    }
    return true;
  }

  public Boolean hasSynced() {
    Long lastUpdate = AppDataManager.getInstance().getUserLastContactsUpdateTimestamp(activity);
    return lastUpdate == 0 ? false : true;
  }

  private Long daysToSeconds(int num) {
    return Long.valueOf(num * 86400);
  }
}
