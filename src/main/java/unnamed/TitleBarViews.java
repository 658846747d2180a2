package unnamed;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import valtalio.cast.R;

/**
 * The views of the title bar (layout title_bar) and how a binding puts a ViewTitleViewModel on them:
 * back (shown while visible is true) finishes the page, the title, the subtitle in text_right
 * (coloured by badge, a color resource) and the icon, both clicking through to the click listener.
 * The binding watches the five observables itself.
 */
final class TitleBarViews {
    final View back;
    final TextView title;
    final TextView subtitle;
    final ImageView icon;

    TitleBarViews(View root) {
        back = root.findViewById(R.id.back);
        title = root.findViewById(R.id.title);
        subtitle = root.findViewById(R.id.text_right);
        icon = root.findViewById(R.id.title_icon);
    }

    void bind(final ViewTitleViewModel model) {
        back.setVisibility(model.getVisible().get() ? View.VISIBLE : View.GONE);
        back.setOnClickListener(model::onBack);
        title.setText(model.getTitle().get());
        subtitle.setText(model.getSubtitle().get());
        Integer badge = model.getBadge().get();
        if (badge != null) {
            subtitle.setTextColor(ContextCompat.getColor(subtitle.getContext(), badge));
        }
        subtitle.setOnClickListener(model.getClickListener());
        icon.setImageDrawable(model.getIcon().get());
        icon.setVisibility(model.getIcon().get() != null ? View.VISIBLE : View.GONE);
        icon.setOnClickListener(model.getClickListener());
    }
}
