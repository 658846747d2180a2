/*
 * Lists the audio items held by MediaRepository in a vertical list. A tap either opens the DLNA
 * device search or sends that item to the selected device for playback. The repository list is
 * both the adapter's data and the list the click handler indexes into, so the two must stay in the
 * same order. The image and video browsers use the same layout and differ only in title, grid
 * shape and what happens after a play.
 */
package com.app.dlna.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.app.base.activity.StatusActivity;
import com.lehoolive.dlna.core.PlaybackCommand;
import com.lehoolive.dlna.core.SystemManager;

import valtalio.cast.R;

import unnamed.AudioAdapter;
import unnamed.BaseRecyclerAdapter;
import unnamed.DlnaSearchManager;
import unnamed.MediaRepository;

public class BrowserAudioActivity extends StatusActivity {

    private RecyclerView recyclerView;
    private TextView titleView;

    private AudioAdapter adapter;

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
        titleView.setText("音乐");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AudioAdapter(this);

        // The adapter position is used directly as an index into the repository list as it stands
        // at click time.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // With no device chosen, nothing is sent; the search screen opens instead, and the
                // item has to be tapped again once a device is picked.
                if (SystemManager.getInstance().getSelectedDevice() == null) {
                    //弹出搜索页面
                    DlnaSearchManager.Companion.getInstance().show(BrowserAudioActivity.this);
                } else {
                    PlaybackCommand.playOriginalItem(MediaRepository.getInstance().getAudioItems().get(position).getItem());
                }
            }
        });

        recyclerView.setAdapter(adapter);
        adapter.setItems(MediaRepository.getInstance().getAudioItems());
        // An empty repository list hides the RecyclerView entirely rather than showing an empty
        // list.
        if (MediaRepository.getInstance().getAudioItems().size() == 0) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

}
