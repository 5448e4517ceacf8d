/*
 * Contract for a presenter that loads the logged-in user's profile.
 */
package com.quaveno.baoyue.ui.module.me.userinfo;

public interface IUserInfoPresenter {
    void getUserLoginInfo();
}
