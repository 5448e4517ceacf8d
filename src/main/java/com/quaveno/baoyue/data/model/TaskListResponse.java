package com.quaveno.baoyue.data.model;

import com.quaveno.baoyue.data.model.base.BaseResponseListInfo;

/**
 * 任务列表 返回信息
 */
public class TaskListResponse  extends BaseResponseListInfo<TaskInfo>{
}
