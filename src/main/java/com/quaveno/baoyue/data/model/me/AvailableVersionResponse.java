/*
 * Adds no members; it only fixes BaseResponseInfo's type argument to AvailableVersion.
 */
package com.quaveno.baoyue.data.model.me;

import com.quaveno.baoyue.data.model.base.BaseResponseInfo;

public class AvailableVersionResponse  extends BaseResponseInfo<AvailableVersion>{
}
