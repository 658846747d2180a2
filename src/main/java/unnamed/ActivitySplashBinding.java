package unnamed;

import android.view.View;

/** Binding of R.layout.activity_splash: no variables. */
public class ActivitySplashBinding extends BaseBinding {
    public ActivitySplashBinding(View root) {
        super(root, 0);
    }
}
