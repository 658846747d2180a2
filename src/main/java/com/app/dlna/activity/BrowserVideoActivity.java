/*
 * Shows the repository's video items in a two-column grid. A tap either opens the DLNA device
 * search or sends the video to the selected device and then opens the playback controller screen.
 * The click handler indexes the same repository list that fills the adapter, so both must keep the
 * same order. When there are no videos, the grid is hidden.
 */
package com.app.dlna.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.app.base.activity.StatusActivity;
import com.app.controller.ControllerActivity;
import com.lehoolive.dlna.core.PlaybackCommand;
import com.lehoolive.dlna.core.SystemManager;

import valtalio.cast.R;

import unnamed.BaseRecyclerAdapter;
import unnamed.DlnaSearchManager;
import unnamed.MediaRepository;
import unnamed.VideoAdapter;

public class BrowserVideoActivity extends StatusActivity {

    private RecyclerView recyclerView;
    private TextView titleView;

    private VideoAdapter adapter;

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
        titleView.setText("视频");
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new VideoAdapter(this);

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // With no device selected, nothing plays and the controller is not opened; device
                // search is shown instead.
                if (SystemManager.getInstance().getSelectedDevice() == null) {
                    //弹出搜索页面
                    DlnaSearchManager.Companion.getInstance().show(BrowserVideoActivity.this);
                } else {
                    // Playback is requested first so the controller screen opens with a video
                    // already sent to the device.
                    PlaybackCommand.playOriginalItem(MediaRepository.getInstance().getVideoItems().get(position).getItem());
                    Intent intent = new Intent(BrowserVideoActivity.this, ControllerActivity.class);
                    startActivity(intent);
                }
            }
        });

        recyclerView.setAdapter(adapter);
        adapter.setItems(MediaRepository.getInstance().getVideoItems());
        // An empty video list hides the grid rather than leaving blank space.
        if (MediaRepository.getInstance().getVideoItems().size() == 0) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

}
