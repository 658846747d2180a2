/*
 * An edit text that reports the back key before the input method consumes it. onKeyPreIme calls
 * the listener given to setOnBackListener, then passes the event to the default handling, so back
 * still behaves as usual.
 */
package com.app.customview;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.KeyEvent;

public class ListenerKeyBackEditText extends AppCompatEditText {
    private OnBackListener backListener;

    public ListenerKeyBackEditText(Context context) {
        super(context);
    }

    public ListenerKeyBackEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListenerKeyBackEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Only key release triggers the listener, so one back press gives one call.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            backListener.onBack();
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public void setOnBackListener(OnBackListener listener) {
        this.backListener = listener;
    }

    public interface OnBackListener {
        void onBack();
    }


}
