/*
 * Presenter for CommonListActivity. getTaskList shows the loading dialog and requests 20 tasks for
 * the given type and page, while the user-list request comes from DetailUserListPresenter. Each
 * callback closes the dialog and ends any refresh before the parent sees the URL. A successful
 * task list then goes to showTaskList.
 */
package com.quaveno.baoyue.ui.module.list;

import com.quaveno.baoyue.data.model.TaskListResponse;
import com.quaveno.baoyue.data.net.AppApis;
import com.quaveno.baoyue.ui.module.detail.DetailUserListPresenter;

public class CommonListPresenter extends DetailUserListPresenter<ICommonListView> implements ICommonListPresenter {


    public CommonListPresenter(ICommonListView iView) {
        super(iView);
    }

    @Override
    public boolean onSuccess(String url, Object obj) {
        // Done before delegating, so the user-list reply also closes the dialog and the refresh
        // header.
        getView().dismissLoadingDialog();
        getView().complete();
        if (super.onSuccess(url, obj)){
            return true;
        }
        switch (url){

                case "https://baoyue.qbao.com/app/task/list.json":
                    TaskListResponse taskList=(TaskListResponse) obj;
                    // A null or unsuccessful task response is ignored; the view has still received
                    // complete above.
                    if (taskList!=null&&taskList.isSuccess()){
                        getView().showTaskList(taskList.getData());
                    }
                    break;
            case "https://baoyue.qbao.com/app/task/detail.json":
                break;

            default:
        }
        return false;
    }

    @Override
    public boolean onFailure(int resultCode, String url, String ex) {
        // A failure ends the refresh and closes the loading dialog.
        getView().dismissLoadingDialog();
        getView().complete();
        // Runs after the dialog and refresh have been closed, so the user-list failure gets the
        // same cleanup.
        if (super.onFailure(resultCode, url, ex)){
            return true;
        }
        switch (url){

            case "https://baoyue.qbao.com/app/task/list.json":

                    break;
            case "https://baoyue.qbao.com/app/task/detail.json":
                break;
            default:
        }
        return false;
    }

    @Override
    public void getTaskList(int type, int curPage) {
        getView().showLoadingDialog();
        AppApis.getTaskList(type,curPage,20,this);

    }
}
