/*
 * Binds a ViewTitleViewModel and a showIcon flag onto the four title-bar views looked up in the
 * constructor. Each setter stores its value and calls changed(). bind then applies showIcon. When
 * a model is set, bind registers the model's five observables in slots 0 to 4 and copies their
 * current values and the model's click listener onto the views.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import valtalio.cast.R;

/**
 * Binding of R.layout.view_title, the title bar: back button (shown while viewModel.visible, it
 * finishes the activity), title, subtitle (in the badge colour) and icon (shown with showIcon);
 * subtitle and icon clicks go to viewModel's click listener. Variables viewModel and showIcon.
 */
public class ProgressBarBinding extends BaseBinding {
    public final View btnBack;
    public final TextView title;
    public final TextView subtitle;
    public final ImageView icon;
    private ViewTitleViewModel viewModel;
    private Boolean showIcon;

    public ProgressBarBinding(View root) {
        // The 5 matches the five registration slots, 0 to 4, that bind uses.
        super(root, 5);
        this.btnBack = root.findViewById(R.id.btn_back);
        this.title = root.findViewById(R.id.title);
        this.subtitle = root.findViewById(R.id.subtitle);
        this.icon = root.findViewById(R.id.icon);
    }

    public ViewTitleViewModel getViewModel() {
        return viewModel;
    }

    public void setViewModel(ViewTitleViewModel viewModel) {
        this.viewModel = viewModel;
        changed();
    }

    public void setShowIcon(Boolean showIcon) {
        this.showIcon = showIcon;
        changed();
    }

    @Override
    protected void bind() {
        // This runs before the null-model return, so the icon's visibility follows showIcon even
        // with no model. A null showIcon counts as false and hides the icon.
        icon.setVisibility(Boolean.TRUE.equals(showIcon) ? View.VISIBLE : View.GONE);
        if (viewModel == null) {
            return;
        }
        // The back listener captures this local, so back goes to the model bound now, even if
        // setViewModel later replaces it.
        final ViewTitleViewModel model = viewModel;
        updateRegistration(0, model.getVisible());
        updateRegistration(1, model.getTitle());
        updateRegistration(2, model.getSubtitle());
        updateRegistration(3, model.getBadge());
        updateRegistration(4, model.getIcon());
        btnBack.setVisibility(model.getVisible().get() ? View.VISIBLE : View.GONE);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                model.onBack(v);
            }
        });
        title.setText(model.getTitle().get());
        subtitle.setText(model.getSubtitle().get());
        Integer badge = model.getBadge().get();
        // Badge is a colour resource id; when it is null the subtitle keeps whatever text colour
        // it already had.
        if (badge != null) {
            subtitle.setTextColor(getRoot().getResources().getColor(badge));
        }
        Drawable drawable = model.getIcon().get();
        icon.setImageDrawable(drawable);
        subtitle.setOnClickListener(model.getClickListener());
        icon.setOnClickListener(model.getClickListener());
    }
}
