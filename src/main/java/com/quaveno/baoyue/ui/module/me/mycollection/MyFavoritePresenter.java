/*
 * Fetches pages of the user's favorites through AppApis and passes each reply to the view. Success
 * and failure both call complete first so the refresh header closes; only a successful list reply
 * reaches showMyFavorites.
 */
package com.quaveno.baoyue.ui.module.me.mycollection;

import com.quaveno.baoyue.data.model.me.MyFavoriteResponse;
import com.quaveno.baoyue.data.net.AppApis;
import com.quaveno.baoyue.ui.base.BaseSimplePresenter;

public class MyFavoritePresenter extends BaseSimplePresenter<IMyFavoriteView> implements IMyFavoritePresenter {

  public MyFavoritePresenter(IMyFavoriteView view) {
    super(view);
  }

  @Override
  public boolean onSuccess(String apiName, Object response) {
    // When the base presenter has handled the reply it returns true at once, and complete is
    // skipped as well.
    if (super.onSuccess(apiName, response)) {
      return true;
    }
    getView().complete();
    switch (apiName) {
      case "https://api.example/app/user/favorite/list.json":
        MyFavoriteResponse myFavoriteResponse = (MyFavoriteResponse) response;
        if (myFavoriteResponse != null && myFavoriteResponse.isSuccess()) {
          getView().showMyFavorites(myFavoriteResponse.getData());
        }
        break;
    }
    return false;
  }

  @Override
  public boolean onFailure(int exceptionCode, String apiName, String msg) {
    if (super.onFailure(exceptionCode, apiName, msg)) {
      return true;
    }
    getView().complete();
    switch (apiName) {
      case "https://api.example/app/user/favorite/list.json":
        break;
    }
    return false;
  }

  @Override
  public void getMyFavorite(int page) {
    // Page size is fixed at 20, so each load-more asks for the next 20 items.
    AppApis.getMyFavoriteList(page, 20,this);
  }
}
