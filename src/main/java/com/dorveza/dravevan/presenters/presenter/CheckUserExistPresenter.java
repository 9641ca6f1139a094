/*
 * Sends either a user-exists check or a create-user request and returns the result to a bound
 * CheckUserExistViewContract. Both requests subscribe with this presenter as the
 * RxSubscriberEvents callback, so onNext2 tells the responses apart by class. A create-user
 * response goes to the view, and then its profile replaces the locally stored addresses.
 * Subscriptions go into the base presenter's set, which unbindView clears.
 */
package com.dorveza.dravevan.presenters.presenter;

import android.content.Context;

import com.dorveza.dravevan.controller.DatabaseManager;
import com.dorveza.dravevan.presenters.viewcontracts.CheckUserExistViewContract;
import com.dorveza.dravevan.runnrnetwork.request.UserExistCheckRequest;
import com.dorveza.dravevan.runnrnetwork.response.user_login.CreateUserResponse;
import com.dorveza.dravevan.runnrnetwork.response.user_login.UserExistCheckResponse;
import com.dorveza.dravevan.runnrnetwork.rx.RunnrApiObservables;
import com.dorveza.dravevan.sync.SyncHelper;
import com.dorveza.dravevan.sync.SyncKeys;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckUserExistPresenter extends BasePresenter<CheckUserExistViewContract> implements RxSubscriberEvents {

    private Context context;

    private RunnrApiObservables apiObservables;

    public CheckUserExistPresenter(Context context) {
        if (apiObservables == null)
            apiObservables = new RunnrApiObservables();
        this.context = context;
    }

    /**
     * With no bound view nothing is sent; otherwise loading is shown before subscribing.
     */
    public void checkUserExist(UserExistCheckRequest request){
        CheckUserExistViewContract view = getView();
        if(view!=null){
            view.setLoading(true);
            addSubscription(apiObservables.userExistCheck(request).subscribe(createSubscriber(CheckUserExistPresenter.this)));
        }
    }

    public void createUser(UserExistCheckRequest request){
        CheckUserExistViewContract view = getView();

        if(view != null){
            view.setLoading(true);
            addSubscription(apiObservables.createUser(request).subscribe(createSubscriber(CheckUserExistPresenter.this)));
        }
    }


    /**
     * Left empty because loading is switched off in handleResponse when a result arrives, not on
     * completion.
     */
    @Override public void onComplete() {

    }

    @Override public void onError3(Throwable error) {
        CheckUserExistViewContract view = getView();

        if(view!=null)
            view.onError2(error);


    }

    /**
     * Null values and any type other than the two responses are ignored.
     */
    @Override public void onNext2(Object o) {
        if (o != null) {

            if (o instanceof UserExistCheckResponse) {
                handleResponse((UserExistCheckResponse) o);
            } else if (o instanceof CreateUserResponse) {
                handleResponse((CreateUserResponse) o);
            }

        }
    }

    /**
     * Exceptions thrown by the view callbacks or by saveProfile are caught and printed here. A
     * missing view returns before loading is reset and before saveProfile, so no addresses are
     * saved without a bound view.
     */
    private void handleResponse(Object object) {
        CheckUserExistViewContract view = getView();

        try {
            if (view == null)return;
            view.setLoading(false);

            if (object instanceof UserExistCheckResponse) {
                view.onUserExistCheck((UserExistCheckResponse) object);
            } else if (object instanceof CreateUserResponse) {
                view.onCreateUser((CreateUserResponse) object);
                saveProfile((CreateUserResponse) object);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters: the ADDRESS sync state is reset and every stored address deleted before the
     * profile is inserted, so the profile becomes the only address data. If the Gson output cannot
     * be parsed, the deletion has already happened and nothing is inserted. A null profile leaves
     * everything untouched.
     */
    private void saveProfile(CreateUserResponse object) {
        if(object.getProfile()!=null) {
            SyncHelper syncHelper = new SyncHelper(context,SyncKeys.ADDRESS);
            syncHelper.setState(syncHelper.getResetState());
            DatabaseManager.getSession().getAddressDao().deleteAll();

            JSONObject address = null;

            try {
                // Goes through Gson because insertFromJson takes an org.json JSONObject.
                String addressString = new Gson().toJson(object.getProfile());
                address = new JSONObject(addressString);
            }catch (JSONException je){
                je.printStackTrace();
            }

            if (address != null) {
                DatabaseManager.getSession().insertFromJson(address);
            }
        }
    }
}
