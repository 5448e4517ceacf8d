// Stand-in for the Umeng share SDK's ShareBoardConfig (not served): how the share board looks.
package com.umeng.socialize.shareboard;

/** ShareAction.open reads the public fields. */
public class ShareBoardConfig {

    public static final int SHAREBOARD_POSITION_BOTTOM = 1;
    public static final int BG_SHAPE_NONE = 0;

    public int position;
    /**
     * This stub's ShareAction.open never reads the item shape or the indicator visibility, though
     * Umeng's board uses both to style its panel.
     */
    public int menuItemBackgroundShape;
    public String titleText;
    public boolean titleVisibility = true;
    public boolean cancelButtonVisibility = true;
    public boolean indicatorVisibility = true;

    public ShareBoardConfig setShareboardPostion(int position) {
        this.position = position;
        return this;
    }

    public ShareBoardConfig setMenuItemBackgroundShape(int shape) {
        menuItemBackgroundShape = shape;
        return this;
    }

    public ShareBoardConfig setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    public ShareBoardConfig setTitleVisibility(boolean visible) {
        titleVisibility = visible;
        return this;
    }

    public ShareBoardConfig setCancelButtonVisibility(boolean visible) {
        cancelButtonVisibility = visible;
        return this;
    }

    public ShareBoardConfig setIndicatorVisibility(boolean visible) {
        indicatorVisibility = visible;
        return this;
    }
}
