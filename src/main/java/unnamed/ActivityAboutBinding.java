/*
 * Binds the about screen to its view model. Setting the model wires the logo tap and schedules
 * bind(), which registers the model's observables and copies their values onto the title bar, the
 * subtitle's visibility and the version text. Any later change to a registered observable marks
 * the binding dirty and runs bind() again.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import valtalio.cast.R;

/**
 * Binding of R.layout.activity_about: variable viewModel (AboutViewModel): the title bar, the
 * version text, the server menu entry (text_right) shown in debug, and the logo's taps.
 */
public class ActivityAboutBinding extends BaseBinding {
    public final TitleBarViews titleBar;
    public final TextView version;
    private AboutViewModel viewModel;

    public ActivityAboutBinding(View root) {
        // Seven local fields: the five title-bar observables take 0 to 4, debugVisible takes 5 and
        // versionText takes 6.
        super(root, 7);
        titleBar = new TitleBarViews(root);
        version = root.findViewById(R.id.version);
    }

    public void setViewModel(final AboutViewModel viewModel) {
        this.viewModel = viewModel;
        getRoot().findViewById(R.id.logo).setOnClickListener(v -> viewModel.onLogoClick());
        changed();
    }

    public AboutViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected void bind() {
        if (viewModel == null) {
            return;
        }
        ViewTitleViewModel title = viewModel.getTitleBar();
        register(0, title.getTitle(), title.getSubtitle(), title.getBadge(), title.getIcon(), title.getVisible());
        titleBar.bind(title);
        updateRegistration(5, viewModel.getDebugVisible());
        titleBar.subtitle.setVisibility(viewModel.getDebugVisible().get() ? View.VISIBLE : View.GONE);
        updateRegistration(6, viewModel.getVersionText());
        version.setText(viewModel.getVersionText().get());
    }
}
