package com.lorbevik.applock.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorbevik.applock.adapter.AlbumAdapter;
import com.lorbevik.applock.entity.AlbumInfo;

import java.io.File;
import java.util.List;

import app.scan.AlbumManager;
import app.scan.AppResources;
import app.scan.DeleteConfirmDialog;

/**
 * The intruder photos, newest first. Edit shows check boxes; delete removes the checked photos
 * after a confirmation.
 */
public class AlbumActivity extends ThemableActivity {

    private List<AlbumInfo> albums;
    private AlbumAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.locker_activity_album);
        RecyclerView list = (RecyclerView) findViewById(AppResources.IdRes.album_list);
        // The photos are shown in a grid of three columns.
        list.setLayoutManager(new GridLayoutManager(this, 3));
        albums = AlbumManager.getInstance().loadAlbums(this);
        adapter = new AlbumAdapter(this, albums, new AlbumAdapter.AlbumItemListener() {
            @Override
            public void onItemAction(int action, int postion) {
                // 3: open the photo itself
                if (action == 3) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(new File(albums.get(postion).getPath())), "image/*");
                    try {
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        list.setAdapter(adapter);
        findViewById(AppResources.IdRes.album_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.setEdit(!adapter.isEdit());
                // A full refresh so every cell shows or hides its check box.
                adapter.notifyDataSetChanged();
            }
        });
        findViewById(AppResources.IdRes.album_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DeleteConfirmDialog(AlbumActivity.this).setListener(new DeleteConfirmDialog.Listener() {
                    @Override
                    public void onConfirm() {
                        AlbumManager.getInstance().saveAlbums(AlbumActivity.this, albums);
                        // The list is refilled in place, not reassigned: the item listener reads
                        // paths from this field and the adapter was built with it.
                        albums.clear();
                        albums.addAll(AlbumManager.getInstance().loadAlbums(AlbumActivity.this));
                        // After a delete the album leaves edit mode.
                        adapter.setEdit(false);
                        adapter.notifyDataSetChanged();
                    }

                    // Cancel changes nothing: checks and edit mode stay as they were.
                    @Override
                    public void onCancel() {
                    }
                }).show();
            }
        });
    }
}
