// Stand-in for the Umeng share SDK's SnsPlatform (not served): one entry of the share board.
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SnsPlatform {

    public final String name;
    public final SHARE_MEDIA media;

    public SnsPlatform(String name, SHARE_MEDIA media) {
        this.name = name;
        this.media = media;
    }
}
