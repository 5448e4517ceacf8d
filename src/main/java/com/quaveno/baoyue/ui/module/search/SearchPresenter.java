/*
 * Sends search requests through AppApis and passes the responses back to the view. Both callbacks
 * first offer the result to BaseSimplePresenter and return true if it handled it. Otherwise they
 * end the view's refresh and, for the search endpoint, pass a successful response's task list to
 * showSearchResult.
 */
package com.quaveno.baoyue.ui.module.search;

import com.quaveno.baoyue.data.model.TaskListResponse;
import com.quaveno.baoyue.data.net.AppApis;
import com.quaveno.baoyue.ui.base.BaseSimplePresenter;

public class SearchPresenter extends BaseSimplePresenter<ISearchView> implements ISearchPresenter {

    public SearchPresenter(ISearchView view) {
        super(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onSuccess(String url, Object response) {
        if (super.onSuccess(url, response)) {
            return true;
        } else {
            // The refresh ends for every unhandled response, even one that carries no usable data.
            getView().complete();

            switch (url) {
                case "https://baoyue.example/app/task/search.json":
                    TaskListResponse vo = (TaskListResponse) response;
                    // A null or unsuccessful response only stops the spinner; the list is left as
                    // it was.
                    if (vo != null && vo.isSuccess()) {
                        getView().showSearchResult(vo.getData());
                    }
                    break;
            }
            return false;
        }
    }

    @Override
    public boolean onFailure(int statusCode, String url, String msg) {
        if (super.onFailure(statusCode, url, msg)) {
            return true;
        } else {
            getView().complete();

            switch (url) {
                case "https://baoyue.example/app/task/search.json":
                    break;
            }
            return false;
        }
    }

    @Override
    public void search(String key, int page) {
        // Pages always hold 20 rows, and this presenter receives the onSuccess or onFailure
        // callback.
        AppApis.search(key, page, 20, this);
    }
}
