/*
 * Sends a favorite-state request for a task and reports the result to the view. The response
 * carries only an int, so the task id is remembered in a field when the request starts and paired
 * with that int when the response arrives. The server's message is toasted whether the request
 * succeeded or not.
 */
package com.quaveno.baoyue.ui.module.main;

import com.quaveno.baoyue.data.model.IntResponse;
import com.quaveno.baoyue.data.net.AppApis;
import com.quaveno.baoyue.ui.base.BaseSimplePresenter;

public class LikePresenter extends BaseSimplePresenter<ILikeView> implements ILikePresenter {

    /**
     * Holds only the most recent id, so every response is reported with the id from the latest
     * updateLikeState call.
     */
    private long taskId;

    public LikePresenter(ILikeView view) {
        super(view);
    }

    @Override
    public boolean onSuccess(String url, Object response) {
        // The base presenter handles the response first; true means it consumed it and nothing
        // else runs.
        if (super.onSuccess(url, response)) {
            return true;
        }
        switch (url) {
            case "https://api.example/app/favorite.json":
                IntResponse favoriteResponse = (IntResponse) response;
                if (favoriteResponse != null) {
                    // Shown before the success check, so a refusal message from the server also
                    // reaches the user.
                    getView().toast(favoriteResponse.getMessage());
                    if (favoriteResponse.isSuccess()) {
                        // On success the int in the response data is passed on as the new status
                        // for the remembered task.
                        getView().updateLike(taskId, favoriteResponse.getData());
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onFailure(int errCode, String url, String errMsg) {
        if (super.onFailure(errCode, url, errMsg)) {
            return true;
        }
        switch (url) {
            // Failures of the favorite request get no handling beyond the base presenter's.
            case "https://api.example/app/favorite.json":
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void updateLikeState(long taskId, int favoriteType) {
        this.taskId = taskId;
        AppApis.getFavorite(taskId, favoriteType, this);
    }
}
