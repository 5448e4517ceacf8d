/*
 * Crops a photo chosen by the caller. initView loads the image named by the "image_uri" extra into
 * the clip layout. The confirm tap writes the clipped bitmap into the cache directory and returns
 * its path. A failure to read the photo shows a toast and closes the screen.
 */
package com.quaveno.baoyue.ui.module.me;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.quaveno.baoyue.R;
import com.quaveno.baoyue.ui.base.BaseTitleActivity;
import com.quaveno.baoyue.ui.widget.ClipPhotoLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ClipPhotoActivity extends BaseTitleActivity {
    private ClipPhotoLayout mClipPhotoLayout;
    @Override
    protected void initView() {
        super.initView();
        setCustomTitle(R.string.clip);
        setConfirmText(R.string.sure);
        mClipPhotoLayout = getView(R.id.clip_layout);
        // The "image_uri" extra must be present, because its value goes straight into Uri.parse.
        Uri uri = Uri.parse(getIntent().getStringExtra("image_uri"));
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            // decodeStream returns null, without throwing, when the data is not a decodable image,
            // so the catch below would not catch that case.
            if (bitmap == null) {
                // 提示并关闭Activity
                Toast.makeText(this,"无法读取照片,检测失败",Toast.LENGTH_SHORT).show();
                finish();
            }
            mClipPhotoLayout.setImageBitmap(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this,"无法读取照片,检测失败",Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_clip_photo;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_confirm) {
            // The clipped part is saved as a JPEG, and its path goes back under "image_path".
            File file = new File(getCacheDir(), "clip_" + System.currentTimeMillis() + ".jpg");
            try {
                FileOutputStream out = new FileOutputStream(file);
                // The "quality" extra defaults to 100 when the caller leaves it out, and compress
                // writes straight into the cache file.
                mClipPhotoLayout.clipBitmap().compress(Bitmap.CompressFormat.JPEG, getIntent().getIntExtra("quality", 100), out);
                out.close();
                setResult(RESULT_OK, new Intent().putExtra("image_path", file.getAbsolutePath()));
            } catch (IOException e) {
                e.printStackTrace();
            }
            // finish runs even when writing failed; then no result was set, so the caller gets
            // RESULT_CANCELED with no path.
            finish();
        }
    }
}
