package com.quaveno.baoyue.ui.module.me;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.Toast;

import com.quaveno.baoyue.R;
import com.quaveno.baoyue.ui.base.BaseTitleActivity;
import com.quaveno.baoyue.ui.widget.ClipPhotoLayout;

import java.io.FileNotFoundException;

/**
 * Shows the picked image in a crop layout; the caller supplies it as a content URI string.
 */
public class ClipPhotoActivity extends BaseTitleActivity {
    private ClipPhotoLayout mClipPhotoLayout;
    @Override
    protected void initView() {
        super.initView();
        setCustomTitle(R.string.clip);
        setConfirmText(R.string.sure);
        mClipPhotoLayout = (ClipPhotoLayout) getView(R.id.clip_layout);
        // Uri.parse throws on a null string, so the "image_uri" extra must always be present.
        Uri uri = Uri.parse(getIntent().getStringExtra("image_uri"));
        try {
            // Decodes at full size; decodeStream returns null when the content is not a decodable
            // image.
            Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver()
                    .openInputStream(uri));
            if (bitmap == null) {
                // 提示并关闭Activity
                Toast.makeText(this,"无法读取照片,检测失败",Toast.LENGTH_SHORT).show();
                finish();
            }
            mClipPhotoLayout.setImageBitmap(bitmap);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_clip_photo;
    }
}
