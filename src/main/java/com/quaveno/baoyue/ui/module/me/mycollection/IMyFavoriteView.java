/*
 * Callbacks the favorites presenter drives: a page of results to show, and the signal that ends
 * the refresh animation.
 */
package com.quaveno.baoyue.ui.module.me.mycollection;

import com.common.library.mvp.BaseContract;
import com.quaveno.baoyue.data.model.me.MyFavorite;

public interface IMyFavoriteView extends BaseContract.BaseView{
  /**
   * 显示我收藏的通告列表信息
   * @param myFavorite MyFavorite
   */
  void showMyFavorites(MyFavorite myFavorite);

  /**
   * 加载动画消失
   */
  void complete();
}
