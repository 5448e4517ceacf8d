/*
 * Fetches the latest version through AppApis and routes each result to its view by request URL. A
 * non-null response whose success flag is set passes its data to updateView. A null or
 * unsuccessful response, or a network failure, calls updateFail. The base class sees each result
 * first, and when it returns true the switch is skipped.
 */
package com.quaveno.baoyue.ui.module.update;

import com.quaveno.baoyue.data.model.me.AvailableVersionResponse;
import com.quaveno.baoyue.data.net.AppApis;
import com.quaveno.baoyue.ui.base.BaseSimplePresenter;

public class VersionUpdatePresenter extends BaseSimplePresenter<IVersionUpdateView> implements IVersionUpdatePresenter{

    public VersionUpdatePresenter(IVersionUpdateView view) {
        super(view);
    }

    @Override
    public boolean onSuccess(String url, Object data) {
        if (super.onSuccess(url,data)) return true;
        switch (url){
            // Results for other URLs fall through the switch and return false.
            case "https://app.example/app/sys/version.json":
                AvailableVersionResponse response = (AvailableVersionResponse) data;
                if(response!=null&&response.isSuccess()){
                    getView().updateView(response.getData());
                } else {
                    getView().updateFail();
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onFailure(int code, String url, String error) {
        if(super.onFailure(code, url, error)) return true;
        switch (url){
            case "https://app.example/app/sys/version.json":
                getView().updateFail();
                break;
        }
        return false;
    }

    @Override
    public void getAvailableVersion(int versionType, String versionName, String channel) {
        AppApis.getAvailableVersion(versionType,versionName,channel,this);
    }
}
