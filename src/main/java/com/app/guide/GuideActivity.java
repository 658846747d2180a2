/*
 * Full-screen guide screen that hands its inflated layout to a GuidePagerMediator and feeds it
 * results arriving on the event bus. On a success event, the event's payload goes to the mediator
 * as new data; on an error event, the mediator is asked for the last-page ad instead. Event bus
 * registration starts in onCreate and is undone in both finish and onDestroy. The mediator's
 * listener is detached when the activity is destroyed.
 */
package com.app.guide;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import valtalio.cast.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import kotlin.jvm.internal.Intrinsics;
import unnamed.EventBusRegistry;
import unnamed.EventMessage;
import unnamed.GuideModel;
import unnamed.GuidePagerMediator;
import unnamed.Logger;
import unnamed.ViewStateChecker;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class GuideActivity extends FragmentActivity {


    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public static final Companion Companion;

    static {
        Companion = new Companion();
    }

    private GuidePagerMediator viewMediator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature has to be requested before content is set, so this comes ahead of the
        // inflate and setContentView below.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        EventBusRegistry.register(this);
        View root = View.inflate(this, R.layout.guide, null);
        setContentView(root);
        Intrinsics.checkExpressionValueIsNotNull(root, "root");
        // The mediator gets the inflated root view and works on the views inside it.
        viewMediator = new GuidePagerMediator(this, root);
    }

    /**
     * Delivered on the main thread so the mediator can update views directly. Priority 1 lets this
     * subscriber receive an event before lower-priority subscribers on the same delivery thread.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public final void onEvent(EventMessage<?> event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        String tag = event.tag;
        Logger.INSTANCE.log("GuideActivity", "[onEvent] type:" + tag);
        if (Intrinsics.areEqual(tag, GuideModel.Companion.getResponseSuccess())) {
            // Follows Kotlin lateinit rules: an event that arrives before the mediator exists
            // throws a named exception instead of a bare null pointer error.
            if (viewMediator == null)
                Intrinsics.throwUninitializedPropertyAccessException("viewMediator");
            Object obj = event.obj;
            Intrinsics.checkExpressionValueIsNotNull(obj, "event.obj");
            // Only the success tag passes a payload on; the error tag below ignores the payload.
            viewMediator.onDataUpdate(obj);
        } else if (Intrinsics.areEqual(tag, GuideModel.Companion.getResponseError())) {
            if (viewMediator == null)
                Intrinsics.throwUninitializedPropertyAccessException("viewMediator");
            viewMediator.requestLastPageAd();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        // The back key is consumed here and closes the guide; every other key gets the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        //引导页屏蔽掉手机返回键
    }

    @Override
    public void finish() {
        super.finish();
        // Unregistering here stops event delivery as soon as the guide starts closing, before
        // onDestroy runs.
        EventBusRegistry.unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A system destroy (rotation) does not go through finish.
        EventBusRegistry.unregister(this);
        if (!ViewStateChecker.INSTANCE.isNull(viewMediator)) {
            if (viewMediator == null) {
                Intrinsics.throwUninitializedPropertyAccessException("viewMediator");
            }
            viewMediator.detachListener();
        }
    }

}
