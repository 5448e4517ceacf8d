/*
 * Typed response whose single payload is a DetailUserList.
 */
package com.quaveno.baoyue.data.model;

import com.quaveno.baoyue.data.model.base.BaseResponseInfo;

public class DetailUserListResponse extends BaseResponseInfo<DetailUserList> {




}
