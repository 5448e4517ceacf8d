/*
 * View contract for the common list: loading dialog control, one page of tasks, and complete,
 * which ends the pull-to-refresh after any reply.
 */
package com.quaveno.baoyue.ui.module.list;

import com.quaveno.baoyue.data.model.TaskInfo;
import com.quaveno.baoyue.ui.module.detail.IDetailUserListView;

import java.util.ArrayList;

public interface ICommonListView extends IDetailUserListView {


    void dismissLoadingDialog();

    void showLoadingDialog();

    void showTaskList(ArrayList<TaskInfo> tasks);

    void complete();
}
