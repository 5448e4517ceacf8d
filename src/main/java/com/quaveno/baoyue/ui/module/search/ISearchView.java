/*
 * Callbacks the search presenter uses to stop the refresh and deliver a page of tasks.
 */
package com.quaveno.baoyue.ui.module.search;

import com.common.library.mvp.BaseContract;
import com.quaveno.baoyue.data.model.TaskInfo;

import java.util.ArrayList;

public interface ISearchView extends BaseContract.BaseView {

    void complete();

    void showSearchResult(ArrayList<TaskInfo> lisData);
}
