/*
 * Adds no members; it only fixes BaseResponseInfo's type argument to MyFavorite.
 */
package com.quaveno.baoyue.data.model.me;

import com.quaveno.baoyue.data.model.base.BaseResponseInfo;

public class MyFavoriteResponse extends BaseResponseInfo<MyFavorite>{
}
