/*
 * Binds the nickname editor both ways. bind() copies nameText into the field and loading into the
 * progress view, while a text watcher copies what the user types back into nameText. Each side
 * writes only when the texts differ, so a change made by one side does not bounce back from the
 * other.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import valtalio.cast.R;

/**
 * Binding of R.layout.activity_edit_nick_name: variable viewModel (NicknameEditViewModel): the
 * title bar, the name field both ways (typing writes nameText), clear, save and the progress.
 */
public class ActivityEditNickNameBinding extends BaseBinding {
    public final TitleBarViews titleBar;
    public final EditText name;
    public final View progress;
    private NicknameEditViewModel viewModel;

    public ActivityEditNickNameBinding(View root) {
        // Seven local fields: the title bar takes 0 to 4, nameText takes 5 and loading takes 6.
        super(root, 7);
        titleBar = new TitleBarViews(root);
        name = root.findViewById(R.id.name);
        progress = root.findViewById(R.id.progress);
        name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing before setViewModel is ignored. The write is also skipped when the model
                // already holds this text, which is the case when bind() put it there.
                if (viewModel != null && !TextUtils.equals(s, viewModel.getNameText().get())) {
                    viewModel.getNameText().set(s.toString());
                }
            }
        });
    }

    public void setViewModel(final NicknameEditViewModel viewModel) {
        this.viewModel = viewModel;
        getRoot().findViewById(R.id.clear).setOnClickListener(v -> viewModel.clearName());
        getRoot().findViewById(R.id.save).setOnClickListener(v -> viewModel.save());
        changed();
    }

    public NicknameEditViewModel getViewModel() {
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
        updateRegistration(5, viewModel.getNameText());
        String text = viewModel.getNameText().get();
        // Setting the same text again would reset the cursor, so the field is replaced only when
        // the model's text differs. The cursor is then moved to the end.
        if (!TextUtils.equals(name.getText(), text)) {
            name.setText(text);
            name.setSelection(name.getText().length());
        }
        updateRegistration(6, viewModel.getLoading());
        progress.setVisibility(viewModel.getLoading().get() ? View.VISIBLE : View.GONE);
    }
}
