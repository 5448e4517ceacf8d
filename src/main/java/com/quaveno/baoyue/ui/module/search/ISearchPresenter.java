/*
 * Contract for a presenter that runs a keyword search for a page.
 */
package com.quaveno.baoyue.ui.module.search;

import com.common.library.mvp.BaseContract;

public interface ISearchPresenter extends BaseContract.BasePresenter {

    void search(String key, int page);
}
