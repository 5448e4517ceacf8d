/*
 * Base for fragments that use the shared fragment setup and also give the scrollable helper a
 * view.
 */
package com.quaveno.baoyue.ui.module.me;

import com.quaveno.baoyue.ui.base.BaseFragment;
import com.quaveno.baoyue.ui.widget.ScrollableHelper;

public abstract class ScrollAbleFragment extends BaseFragment implements ScrollableHelper.ScrollableContainer {
}
