/*
 * Lists image files from the media store, newest first, and shows them as square thumbnails in a
 * grid. Tapping one finishes the screen with a one-element path list. The paths are loaded once in
 * initView and shared by the grid adapter and the click handler, so a grid position is also a
 * position in paths.
 */
package com.quaveno.baoyue.ui.module.photoalbum;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quaveno.baoyue.R;
import com.quaveno.baoyue.ui.base.BaseTitleActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * The phone's photos in a grid; the one tapped is returned as "select_photo_list".
 */
public class PhotoPickActivity extends BaseTitleActivity {

    private final ArrayList<String> paths = new ArrayList<>();

    @Override
    public int getContentLayout() {
        return R.layout.activity_photo_pick;
    }

    @Override
    protected void initView() {
        super.initView();
        setCustomTitle(R.string.photo_pick);
        GridView grid = getView(R.id.gv_photo);
        // Only the DATA column is requested, so column 0 below is each image's file path;
        // DATE_ADDED DESC puts the newest first.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves paths empty and the grid blank.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
            cursor.close();
        }
        // Resource id 0 is never inflated, because getView below builds its own views.
        grid.setAdapter(new ArrayAdapter<String>(this, 0, paths) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled view is reused; a new SimpleDraweeView is made only when none is
                // offered.
                SimpleDraweeView photo = convertView == null ? new SimpleDraweeView(getContext()) : (SimpleDraweeView) convertView;
                // Aspect ratio 1 makes each thumbnail as tall as the grid column is wide.
                photo.setAspectRatio(1);
                photo.setImageURI(Uri.fromFile(new File(getItem(position))));
                return photo;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ArrayList<String> selected = new ArrayList<>();
                // The result is a list even though it only ever holds the one tapped path.
                selected.add(paths.get(position));
                setResult(RESULT_OK, new Intent().putStringArrayListExtra("select_photo_list", selected));
                finish();
            }
        });
    }
}
