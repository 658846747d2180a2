/*
 * Bindable state for a title bar: title, subtitle, badge and icon values, a visibility flag, an
 * optional click listener, and a back action that finishes the owning activity.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import android.app.Activity;
import android.databinding.ObservableBoolean;
import android.graphics.drawable.Drawable;
import android.view.View;

public final class ViewTitleViewModel {
    private final Activity activity;
    private final ObservableText<String> title;
    private final ObservableText<String> subtitle;
    private final ObservableText<Integer> badge;
    private ObservableText<Drawable> icon;
    private ObservableBoolean visible;
    /**
     * Null until setClickListener is called.
     */
    private View.OnClickListener clickListener;

    public final ObservableText<String> getTitle() {
        return this.title;
    }

    public final ObservableText<String> getSubtitle() {
        return this.subtitle;
    }

    public final ObservableText<Integer> getBadge() {
        return this.badge;
    }

    public final ObservableText<Drawable> getIcon() {
        return this.icon;
    }

    public final ObservableBoolean getVisible() {
        return this.visible;
    }

    public final void setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    public final View.OnClickListener getClickListener() {
        return this.clickListener;
    }

    /**
     * Finishes the activity passed to the constructor; the view argument must be non-null but is
     * otherwise unused.
     */
    public final void onBack(View view) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        this.activity.finish();
    }

    public ViewTitleViewModel(Activity activity) {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        this.activity = activity;
        this.title = new ObservableText();
        this.subtitle = new ObservableText();
        this.badge = new ObservableText();
        this.icon = new ObservableText();
        // Only the visibility flag gets a starting value, and it is true.
        this.visible = new ObservableBoolean(true);
    }
}
