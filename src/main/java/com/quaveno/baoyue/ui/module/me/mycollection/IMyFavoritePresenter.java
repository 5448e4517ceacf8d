/*
 * Declares the one request the favorites list uses to fetch a numbered page.
 */
package com.quaveno.baoyue.ui.module.me.mycollection;

import com.common.library.mvp.BaseContract;

public interface IMyFavoritePresenter extends BaseContract.BasePresenter {
  /**
   * 获取我收藏的通告数据接口
   * @param page 通告页数
   */
  void getMyFavorite(int page);
}
