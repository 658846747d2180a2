/*
 * Shows a text limited to a set number of lines, plus a toggle button that expands or collapses it
 * with an animated height change. setText stores the text and its video metadata, then either
 * flags a fresh measurement or, when already expanded, resizes at once. onMeasure measures the
 * text at full length and records that height; if the line count exceeds the limit, it caps the
 * lines and shows the toggle. A click on the text or the toggle flips the state, sends an
 * analytics event when expanding, and runs HeightAnimation, which drives both this layout's height
 * and the text's max height; touches are intercepted until it ends. The two child views are bound
 * in onFinishInflate, so setText and clicks require inflation first.
 */
package com.app.customview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import valtalio.cast.R;

import java.util.HashMap;

import unnamed.Logger;

public class ExpandableTextView extends LinearLayout implements View.OnClickListener {
    private static final String TAG = ExpandableTextView.class.getSimpleName();
    protected TextView textView;
    protected ImageButton toggleButton;
    private boolean collapsed = true;
    /**
     * Measured height of this whole layout with the text capped. It is the target height when
     * collapsing.
     */
    private int collapsedHeight;
    /**
     * Gap between this layout's height and the text view's height, which holds the toggle and
     * spacing. It stays 0 until the first collapsed layout pass.
     */
    private int marginBetweenTextAndBottom;
    private int maxLines;
    /**
     * Height of every line of text plus its compound padding.
     */
    private int fullTextHeight;
    private int animationDuration;
    /**
     * Text alpha at the start of an animation. It rises to 1 as the animation runs, and 1.0 means
     * no fade.
     */
    private float fadeAlpha;
    private Drawable moreDrawable;
    private Drawable lessDrawable;
    private Context context;
    private boolean animating;
    /**
     * Set by setText so that the next onMeasure recounts lines and recomputes heights.
     */
    private boolean needsCollapse;
    private int videoType;
    private String videoId;
    private String videoName;

    //save the expand collapse state
    private SparseBooleanArray expandStates;
    /**
     * Key under which the collapsed state is stored in expandStates, when that array is set.
     */
    private int position;

    private OnExpandStateChangeListener listener;


    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        readAttributes(attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ExpandableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        readAttributes(attrs);
    }

    /**
     * Delegates with null attributes, so every attribute falls back to its default.
     */
    public ExpandableTextView(Context context) {
        this(context, null);
        this.context = context;
    }

    private static boolean isHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    private static boolean isLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static void setViewAlpha(View v, float alpha) {
        if (isHoneycomb()) {
            v.setAlpha(alpha);
        } else {
            AlphaAnimation alphaAnimation = new AlphaAnimation(alpha, alpha);
            alphaAnimation.setDuration(0);
            alphaAnimation.setFillAfter(true);
            v.startAnimation(alphaAnimation);

        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static Drawable getDrawableCompat(Context context, int resId) {
        final Resources resources = context.getResources();
        if (isLollipop()) {
            return resources.getDrawable(resId, context.getTheme());
        } else {
            return resources.getDrawable(resId);
        }
    }

    /**
     * The top of the line after the last one equals the height of all laid-out lines; compound
     * padding is then added. The text must have a layout, which exists only after measuring.
     */
    private static int getTextHeight(TextView textView) {
        return textView.getLayout().getLineTop(textView.getLineCount())
                + (textView.getCompoundPaddingTop() + textView.getCompoundPaddingBottom());
    }

    /**
     * Only vertical orientation is allowed; horizontal throws.
     */
    @Override
    public void setOrientation(int orientation) {
        if (LinearLayout.HORIZONTAL == orientation) {
            throw new IllegalArgumentException("ExpandableTextView only supports Vertical Orientation.");
        }
        super.setOrientation(orientation);
    }

    @Override
    public void onClick(View v) {
        // While the text fits within maxLines the toggle stays hidden, so clicks do nothing.
        if (toggleButton.getVisibility() != View.VISIBLE) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("videotype", String.valueOf(videoType));
        map.put("videoid", videoId);
        map.put("videoname", videoName);

        // The event is sent only on a collapsed-to-expanded click.
        if (collapsed) {
            MobclickAgent.onEvent(context, "con_click_intro_detail", map);
        }
        //switch collapsed state
        collapsed = !collapsed;
        toggleButton.setImageDrawable(collapsed ? moreDrawable : lessDrawable);

        //save collapse state
        if (expandStates != null) {
            expandStates.put(position, collapsed);
        }

        animating = true;
        Animation animation;
        // Collapsing returns to collapsedHeight. Expanding adds the text's missing height: a
        // 120-pixel layout with a 100-pixel text and a 250-pixel full text goes to 270.
        if (collapsed) {
            animation = new HeightAnimation(this, getHeight(), collapsedHeight);
        } else {
            animation = new HeightAnimation(this, getHeight(),
                    getHeight() + fullTextHeight - textView.getHeight());
        }
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                setViewAlpha(textView, fadeAlpha);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clearing the animation and resetting animating lets touches reach the children
                // again. The listener then receives the new expanded state.
                clearAnimation();
                animating = false;
                //notifyListener
                if (listener != null) {
                    listener.onExpandStateChanged(textView, !collapsed);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Any running animation is cleared first, so the new one starts from the current height.
        clearAnimation();
        startAnimation(animation);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return animating;
    }

    /**
     * Only binds the child views here.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onFinishInflate() {
        bindViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Logger.log(TAG, "onMeasure: ");
        // The line-count work runs only after setText flagged it and only while the view is not
        // GONE; otherwise this is a plain measure.
        if (!needsCollapse || getVisibility() == View.GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // The flag is cleared first so the posted and later passes do not redo the work. The
        // toggle hides until the text proves too long.
        needsCollapse = false;
        toggleButton.setVisibility(View.GONE);

        // Lifting the line limit lets the measure count every line and give the full text height.
        textView.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (textView.getLineCount() <= maxLines) {
            return;
        }
        fullTextHeight = getTextHeight(textView);
        Logger.log(TAG, "onMeasure: mTextHeightWithMaxLines " + fullTextHeight);
        // Only the collapsed state caps the lines; an expanded view keeps the full text.
        if (collapsed) {
            textView.setMaxLines(maxLines);
        }
        toggleButton.setVisibility(View.VISIBLE);

        // A second measure applies the capped lines and the now visible toggle.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (collapsed) {
            // The margin needs real laid-out heights, so it is read after the current layout pass.
            textView.post(new Runnable() {
                @Override
                public void run() {
                    marginBetweenTextAndBottom = getHeight() - textView.getHeight();
                    Logger.log(TAG, "run: mMarginBetweenTxtAndBottom " + marginBetweenTextAndBottom);
                }
            });
            collapsedHeight = getMeasuredHeight();
            Logger.log(TAG, "onMeasure: mCollapsedHeight " + collapsedHeight);
        }
    }

    public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
        this.listener = listener;
    }

    public void setText(CharSequence text, int videoType, String videoId, String videoName) {
        textView.setText(text);
        this.videoType = videoType;
        this.videoId = videoId;
        this.videoName = videoName;
        // A non-zero margin means a collapsed measurement has already happened. An expanded view
        // then updates its heights here directly instead of through onMeasure; getTextHeight needs
        // the text's layout to exist. A collapsed one measures again, so the full height and the
        // toggle follow the new text.
        if (marginBetweenTextAndBottom != 0 && !collapsed) {
            needsCollapse = false;
            int textHeight = getTextHeight(textView);
            // Layout parameters are touched only when the full text height actually changed.
            if (fullTextHeight != textHeight) {
                fullTextHeight = textHeight;
                if (!collapsed) {
                    // Text max height and layout height are pinned to the new full text height
                    // plus the margin.
                    textView.setMaxHeight(fullTextHeight);
                    getLayoutParams().height = fullTextHeight + marginBetweenTextAndBottom;
                    requestLayout();
                }
            }
        } else {
            needsCollapse = true;
            // A collapsed view that has not been laid out yet goes back to WRAP_CONTENT, so the
            // coming measure can size it.
            if (collapsed && getHeight() == 0) {
                getLayoutParams().height = LayoutParams.WRAP_CONTENT;
            }
        }

        // Empty or null text hides the whole view. readAttributes starts it GONE until text
        // arrives.
        setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }


    public CharSequence getText() {
        // Before the children are bound this returns an empty string.
        return textView == null ? "" : textView.getText();
    }

    private void readAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
        // Defaults are 2 collapsed lines, 300 ms and a start alpha of 1.0. Missing drawables fall
        // back to the more and less resources.
        maxLines = typedArray.getInt(R.styleable.ExpandableTextView_maxCollapsedLines, 2);
        animationDuration = typedArray.getInt(R.styleable.ExpandableTextView_animDuration, 300);
        fadeAlpha = typedArray.getFloat(R.styleable.ExpandableTextView_animAlphaStart, 1.0f);
        moreDrawable = typedArray.getDrawable(R.styleable.ExpandableTextView_expandDrawable);
        lessDrawable = typedArray.getDrawable(R.styleable.ExpandableTextView_collapseDrawable);

        if (moreDrawable == null) {
            moreDrawable = getDrawableCompat(getContext(), R.drawable.more);
        }
        if (lessDrawable == null) {
            lessDrawable = getDrawableCompat(getContext(), R.drawable.less);
        }
        typedArray.recycle();
        // Goes through the overridden setOrientation, which accepts vertical.
        setOrientation(VERTICAL);
        setVisibility(View.GONE);
    }

    private void bindViews() {
        // The layout must hold children with ids expandable_text and expand_collapse. Both route
        // clicks to onClick.
        textView = findViewById(R.id.expandable_text);
        textView.setOnClickListener(this);
        toggleButton = findViewById(R.id.expand_collapse);
        toggleButton.setImageDrawable(collapsed ? moreDrawable : lessDrawable);
        toggleButton.setOnClickListener(this);
    }

    public interface OnExpandStateChangeListener {
        /**
         * Called when the expand/collapse animation has been finished
         *
         * @param textView   - TextView being expanded/collapsed
         * @param isExpanded - true if the TextView has been expanded
         */
        void onExpandStateChanged(TextView textView, boolean isExpanded);
    }

    /**
     * This inner class reads the outer view's text view, margin, fade alpha and duration directly.
     */
    class HeightAnimation extends Animation {
        private final View view;
        private final int startHeight;
        private final int endHeight;

        public HeightAnimation(View v, int start, int end) {
            view = v;
            startHeight = start;
            endHeight = end;
            setDuration(animationDuration);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // The height moves linearly from start to end. From 100 to 270 at time 0.5 it is 185,
            // and the text's max height becomes 185 minus the margin.
            final int newHeight = (int) (startHeight + (endHeight - startHeight) * interpolatedTime);
            textView.setMaxHeight(newHeight - marginBetweenTextAndBottom);
            // Alpha is only animated when fadeAlpha differs from 1. It goes from fadeAlpha at time
            // 0 to 1 at the end.
            if (Float.compare(fadeAlpha, 1.0f) != 0) {
                setViewAlpha(textView, fadeAlpha + interpolatedTime * (1.0f - fadeAlpha));
            }
            view.getLayoutParams().height = newHeight;
            Logger.log(TAG, "applyTransformation: newHeight " + newHeight);
            view.requestLayout();
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        public boolean willChangeBounds() {
            return true;
        }
    }

}
