/*
 * Routes network results for the task detail screen to IDetailView. The getDetail* methods start
 * requests through AppApis with this presenter as the callback, and onSuccess and onFailure choose
 * a branch by request URL. Each callback first lets DetailUserListPresenter take the user-list
 * request. Only when the parent returns false does this class close the loading dialog and, for a
 * successful response, pass its data to the matching show method. Only getDetailBanners opens the
 * dialog, but any detail, banner or notice result closes it.
 */
package com.quaveno.baoyue.ui.module.detail;

import com.quaveno.baoyue.data.model.DetailResponse;
import com.quaveno.baoyue.data.model.StringListResponse;
import com.quaveno.baoyue.data.model.StringResponse;
import com.quaveno.baoyue.data.net.AppApis;

public class DetailPresenter extends DetailUserListPresenter<IDetailView> implements IDetailPresenter {

    public DetailPresenter(IDetailView iView) {
        super(iView);
    }

    @Override
    public boolean onSuccess(String url, Object obj) {
        // True means the parent consumed the URL, so the dialog call and the switch below are
        // skipped.
        if (super.onSuccess(url, obj)){
            return true;
        }
        getView().dismissLoadingDialog();
        // Each cast assumes the network layer delivers the response type tied to that URL; a null
        // or unsuccessful response is dropped without telling the view.
        switch (url){
            case "https://baoyue.qbao.com/app/task/detail.json":
                DetailResponse detail=(DetailResponse)obj;
                if (detail!=null&&detail.isSuccess()){
                    getView().showDetail(detail.getData());
                }
                break;
            case "https://baoyue.qbao.com/app/task/banner.json":
                StringListResponse stringListResponse=(StringListResponse)obj;
                if (stringListResponse!=null&&stringListResponse.isSuccess()){
                    getView().showDetailBanners(stringListResponse.getData());
                }
                break;
            case "https://baoyue.qbao.com/app/task/notice.json":
                StringResponse stringResponse=(StringResponse)obj;
                if (stringResponse!=null&&stringResponse.isSuccess()){
                    getView().showDetailNotice(stringResponse.getData());
                }
                break;

            default:
        }

        // Returns false even when a case matched, so a subclass calling this still sees these URLs
        // as unhandled.
        return false;
    }

    @Override
    public boolean onFailure(int resultCode, String url, String ex) {
        if (super.onFailure(resultCode, url, ex)){
            return true;
        }
        getView().dismissLoadingDialog();
        switch (url){
            case "https://baoyue.qbao.com/app/task/detail.json":

                break;
            case "https://baoyue.qbao.com/app/task/banner.json":

                break;
            case "https://baoyue.qbao.com/app/task/notice.json":

                break;
            default:
        }
        return false;
    }

    @Override
    public void getDetailTask(long taskId) {
        AppApis.getDetailTask(taskId, this);
    }

    @Override
    public void getDetailBanners(long taskId) {
        getView().showLoadingDialog();
        AppApis.getDetailBanner(taskId, this);
    }

    @Override
    public void getDetailNotice(long taskId) {
        AppApis.getDetailNotice(taskId, this);

    }
}
