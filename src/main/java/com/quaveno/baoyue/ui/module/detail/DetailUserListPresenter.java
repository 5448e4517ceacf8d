/*
 * Base presenter for screens that list a task's users, generic in the view type so both the detail
 * and the common list presenters can extend it. Its callbacks claim the user-list request and pass
 * a successful page to showDetailUserList. They return false for every other URL so that
 * subclasses can handle it.
 */
package com.quaveno.baoyue.ui.module.detail;

import com.quaveno.baoyue.data.model.DetailUserListResponse;
import com.quaveno.baoyue.data.net.AppApis;
import com.quaveno.baoyue.ui.base.BaseSimplePresenter;

public class DetailUserListPresenter<E extends IDetailUserListView> extends BaseSimplePresenter<E> implements IDetailUserListPresenter {



    public DetailUserListPresenter(E view){
        super(view);
    }


    @Override
    public boolean onSuccess(String url, Object obj) {
        if (super.onSuccess(url, obj)){
           return true;
        }
        switch (url){
            case "https://baoyue.qbao.com/app/task/praise_user.json":
                DetailUserListResponse ret=(DetailUserListResponse)obj;

                if (ret!=null&&ret.isSuccess()){
                    getView().showDetailUserList(ret.getData());
                }
                // Returns true for this URL even when the response is null or failed, so
                // subclasses never see it.
                return true;
            default:
        }
        return false;

    }
    @Override
    public boolean onFailure(int resultCode, String url, String ex) {
        if (super.onFailure(resultCode,
                url, ex)) {
            return true;
        }
        switch (url) {
            case "https://baoyue.qbao.com/app/task/praise_user.json":

                return true;
            default:
        }

        return false;
    }



    @Override
    public void getDetailUserList(long taskId, int curPage) {
        // Pages are fixed at 20 rows; curPage is passed through as given.
        AppApis.getDetailUserList(taskId,curPage,20,this);

    }

}
