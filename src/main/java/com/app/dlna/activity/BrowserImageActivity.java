/*
 * Shows the repository's image items in a three-column grid. A tap either opens the DLNA device
 * search or sends the image to the selected device and opens the full-screen pager at the same
 * index. The repository list feeds the adapter and is also indexed by the click handler and the
 * detail screen, so all three depend on the same order. When there are no images, the grid is
 * hidden.
 */
package com.app.dlna.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.app.base.activity.StatusActivity;
import com.lehoolive.dlna.core.PlaybackCommand;
import com.lehoolive.dlna.core.SystemManager;

import valtalio.cast.R;

import unnamed.BaseRecyclerAdapter;
import unnamed.DlnaSearchManager;
import unnamed.ImageAdapter;
import unnamed.MediaRepository;

public class BrowserImageActivity extends StatusActivity {

    private RecyclerView recyclerView;
    private TextView titleView;

    private ImageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser_resource);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView = findViewById(R.id.container);
        titleView = findViewById(R.id.title);
        titleView.setText("图片");
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new ImageAdapter(this);

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Without a selected device, nothing is played and no detail screen opens; the
                // user is taken to device search first.
                if (SystemManager.getInstance().getSelectedDevice() == null) {
                    //弹出搜索页面
                    DlnaSearchManager.Companion.getInstance().show(BrowserImageActivity.this);
                } else {
                    // The image goes to the device before the detail screen opens, so the first
                    // picture is already showing on the device.
                    PlaybackCommand.playOriginalItem(MediaRepository.getInstance().getImageItems().get(position).getItem());
                    Intent intent = new Intent(BrowserImageActivity.this, BrowserImageDetailActivity.class);
                    // The detail activity reads this key as its start index and falls back to 0 if
                    // it is missing.
                    intent.putExtra("image_position", position);
                    startActivity(intent);
                }
            }
        });

        recyclerView.setAdapter(adapter);
        adapter.setItems(MediaRepository.getInstance().getImageItems());
        // An empty image list hides the grid instead of showing an empty area.
        if (MediaRepository.getInstance().getImageItems().size() == 0) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

}
