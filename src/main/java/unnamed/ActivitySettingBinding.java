/*
 * Binds the settings screen's title bar to the presenter's title model. Setting the presenter
 * schedules bind(), which registers the five title observables as fields 0 to 4 and puts their
 * values on the title bar views, again on each change.
 */
package unnamed;

import android.view.View;

import valtalio.cast.R;

/** Binding of R.layout.activity_setting: variable presenter (SettingsPresenter), the title bar. */
public class ActivitySettingBinding extends BaseBinding {
    public final TitleBarViews titleBar;
    public final View controllerEntry;
    private SettingsPresenter presenter;

    public ActivitySettingBinding(View root) {
        super(root, 5);
        titleBar = new TitleBarViews(root);
        controllerEntry = root.findViewById(R.id.controller_entry);
    }

    public void setPresenter(SettingsPresenter presenter) {
        this.presenter = presenter;
        changed();
    }

    public SettingsPresenter getPresenter() {
        return presenter;
    }

    @Override
    protected void bind() {
        // Until a presenter is set, bind() leaves the views as they were inflated.
        if (presenter == null) {
            return;
        }
        ViewTitleViewModel title = presenter.getTitleBar();
        register(0, title.getTitle(), title.getSubtitle(), title.getBadge(), title.getIcon(), title.getVisible());
        titleBar.bind(title);
    }
}
