/*
 * Full-screen pager over the repository's image items that mirrors each page change to the
 * selected DLNA device. It can also advance on its own every PLAY_INTERVAL milliseconds. The start
 * index comes from the grid screen's intent extra, and after that the page listener keeps
 * currentPosition in step for the auto-play runnable to read. One Handler drives auto-play, and
 * every start, stop and teardown first clears all its pending callbacks, so at most one advance is
 * queued at a time.
 */
package com.app.dlna.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.base.activity.StatusActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lehoolive.dlna.core.PlaybackCommand;

import valtalio.cast.R;

import unnamed.MediaRepository;

public class BrowserImageDetailActivity extends StatusActivity implements View.OnClickListener {

    /**
     * Delay between automatic page turns in milliseconds: 5000 gives one new image every 5
     * seconds.
     */
    public static final int PLAY_INTERVAL = 5000;

    private ViewPager viewPager;
    private TextView pageNumberView;

    private TextView autoPlayButton;

    private int currentPosition;

    /**
     * Toggled by the auto button; true while an advance is scheduled on the handler.
     */
    private boolean autoPlaying = false;

    private Handler handler = new Handler();

    /**
     * Moves one page forward with animation, then reschedules itself. The page listener then
     * updates currentPosition and sends the new image. On the last image ViewPager clamps the
     * target, so the page stays put until auto-play is stopped.
     */
    private Runnable autoPlayRunnable = new Runnable() {
        @Override
        public void run() {
            viewPager.setCurrentItem(currentPosition + 1, true);
            handler.postDelayed(this, PLAY_INTERVAL);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser_image_detail);
        initViews();
    }

    private void initViews() {
        currentPosition = getIntent().getIntExtra("image_position", 0);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        viewPager = findViewById(R.id.view_pager);
        autoPlayButton = findViewById(R.id.btn_auto);
        autoPlayButton.setTextColor(Color.GREEN);
        autoPlayButton.setOnClickListener(this);

        pageNumberView = findViewById(R.id.number);
        // The counter is 1-based: starting at index 2 of 10 images shows "3/10".
        String number = (currentPosition + 1) + "/" + MediaRepository.getInstance().getImageItems().size();
        pageNumberView.setText(number);

        viewPager.setAdapter(new ImagePagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Stored so the auto-play runnable advances from whatever page is showing,
                // including after a manual swipe.
                currentPosition = position;
                PlaybackCommand.playOriginalItem(MediaRepository.getInstance().getImageItems().get(position).getItem());
                String number = (position + 1) + "/" + MediaRepository.getInstance().getImageItems().size();
                pageNumberView.setText(number);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        viewPager.setCurrentItem(currentPosition);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending advance so the runnable cannot touch the pager after the activity is
        // gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_auto:
                autoPlaying = !autoPlaying;
                if (autoPlaying) {
                    autoPlayButton.setText("结束播放");
                    autoPlayButton.setTextColor(Color.RED);
                    // Clearing before posting keeps repeated toggles from stacking several
                    // self-rescheduling runnables.
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(autoPlayRunnable, PLAY_INTERVAL);
                } else {
                    autoPlayButton.setText("自动播放");
                    autoPlayButton.setTextColor(Color.GREEN);
                    handler.removeCallbacksAndMessages(null);
                }
                break;
        }
    }

    /**
     * Builds each page only when the pager asks for it. instantiateItem returns the page view
     * itself as the key, which is why isViewFromObject can compare by identity and destroyItem can
     * remove the object directly.
     */
    public class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return MediaRepository.getInstance().getImageItems().size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = getLayoutInflater().inflate(R.layout.item_image_detail, null);
            SimpleDraweeView imageView = view.findViewById(R.id.image);
            imageView.setImageURI(MediaRepository.getInstance().getImageItems().get(position).getTitle());
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
