/*
 * View callbacks for checking whether a user exists and for creating a user, plus a general error
 * callback, on top of BaseView's loading toggle.
 */
package com.dorveza.dravevan.presenters.viewcontracts;

import com.dorveza.dravevan.runnrnetwork.response.user_login.CreateUserResponse;
import com.dorveza.dravevan.runnrnetwork.response.user_login.UserExistCheckResponse;

public interface CheckUserExistViewContract extends BaseView {
    void onUserExistCheck(UserExistCheckResponse userExistCheckResponse);

    void onError2(Throwable throwable);

    void onCreateUser(CreateUserResponse response);

}
