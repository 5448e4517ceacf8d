// Stand-in for the Umeng share SDK's ShareAction (not served): a share board dialog and a share that cannot reach WeChat.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * open shows the display list in a dialog and hands the clicked entry to the board listener.
 * share always reports onError: there is no WeChat app and no share service here.
 */
public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private ShareBoardlistener boardListener;
    private AlertDialog board;
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private String title;
    private String text;
    private String targetUrl;
    private UMImage media;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
        return this;
    }

    public void open(ShareBoardConfig config) {
        final SnsPlatform[] platforms = new SnsPlatform[displayList.length];
        String[] names = new String[displayList.length];
        for (int i = 0; i < displayList.length; i++) {
            // Any entry that is not WEIXIN is labelled as Moments, and the board is a plain list
            // dialog; Umeng's board is its own icon panel.
            names[i] = displayList[i] == SHARE_MEDIA.WEIXIN ? "微信" : "微信朋友圈";
            platforms[i] = new SnsPlatform(names[i], displayList[i]);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                boardListener.onclick(platforms[which], platforms[which].media);
            }
        });
        if (config.titleVisibility) {
            builder.setTitle(config.titleText);
        }
        if (config.cancelButtonVisibility) {
            builder.setNegativeButton("取消", null);
        }
        board = builder.create();
        if (config.position == ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM) {
            board.getWindow().setGravity(Gravity.BOTTOM);
        }
        board.show();
    }

    public void close() {
        if (board != null) {
            board.dismiss();
        }
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    /**
     * This always reports onError and never reads the text or media set above, whereas the Umeng
     * SDK sends the content to the chosen WeChat target and reports onResult or onCancel.
     */
    public void share() {
        callback.onError(platform, new IllegalStateException("WeChat is not installed: cannot share \"" + title + "\" (" + targetUrl + ")"));
    }
}
