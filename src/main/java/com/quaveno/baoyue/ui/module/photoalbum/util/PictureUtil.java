package com.quaveno.baoyue.ui.module.photoalbum.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.quaveno.baoyue.ui.module.me.ClipPhotoActivity;

public class PictureUtil {

    /**
     * Opens the crop screen on the picture; the cropped picture comes back to requestCode as a JPEG
     * of that quality, its path in the "image_path" extra.
     */
    public static void cropPhoto(Activity activity, Uri uri, int quality, int requestCode) {
        Intent intent = new Intent(activity, ClipPhotoActivity.class);
        intent.putExtra("image_uri", uri.toString());
        intent.putExtra("quality", quality);
        activity.startActivityForResult(intent, requestCode);
    }
}
