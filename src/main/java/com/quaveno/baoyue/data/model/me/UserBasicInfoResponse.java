/*
 * Adds no members; it only fixes BaseResponseInfo's type argument to UserBasicInfo.
 */
package com.quaveno.baoyue.data.model.me;

import com.quaveno.baoyue.data.model.base.BaseResponseInfo;

public class UserBasicInfoResponse extends BaseResponseInfo<UserBasicInfo> {
}
