/*
 * Holds the mine page's views and keeps them in step with a MineViewModel. The constructor looks
 * up each view once. setViewModel stores the model, wires each click entry to one of its methods
 * and then calls changed(). bind reads the title model, the user fields, the check-in model and
 * the play history. It registers each observable under a fixed id before copying its current value
 * into a view, and does nothing until a model is set.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import valtalio.cast.R;

/**
 * Binding of R.layout.fragment_mine: variable viewModel (MineViewModel, after its init): title
 * bar, user info, check-in, play history and the entries.
 */
public class FragmentMineBinding extends BaseBinding {
    /**
     * Title bar views found under the same root; bind hands them the title model each time it
     * runs.
     */
    public final TitleBarViews titleBar;
    public final SimpleDraweeView avatar;
    public final TextView nickname;
    public final TextView userName;
    public final TextView goldNum;
    public final View vipLabel;
    public final TextView checkInText;
    public final Button checkInButton;
    public final LinearLayout playHistory;
    private MineViewModel viewModel;

    public FragmentMineBinding(View root) {
        // 14 is one past the highest id bind uses: the five title values go to register starting
        // at 0, then ids 5 to 13 follow.
        super(root, 14);
        titleBar = new TitleBarViews(root);
        avatar = root.findViewById(R.id.avatar);
        nickname = root.findViewById(R.id.nickname);
        userName = root.findViewById(R.id.user_name);
        goldNum = root.findViewById(R.id.gold_num);
        vipLabel = root.findViewById(R.id.vip_label);
        checkInText = root.findViewById(R.id.check_in_text);
        checkInButton = root.findViewById(R.id.check_in_button);
        playHistory = root.findViewById(R.id.play_history);
    }

    public void setViewModel(final MineViewModel viewModel) {
        this.viewModel = viewModel;
        View root = getRoot();
        // Each listener captures the parameter, not the field, so a click reaches the model passed
        // in this call; calling again replaces every listener.
        root.findViewById(R.id.user_info).setOnClickListener(v -> viewModel.openUserProfile());
        // Whether the long click is consumed depends on what logInstallationId returns.
        root.findViewById(R.id.user_info).setOnLongClickListener(v -> viewModel.logInstallationId());
        checkInButton.setOnClickListener(v -> viewModel.getCheckInViewModel().onCheckInClick());
        root.findViewById(R.id.entry_vip).setOnClickListener(v -> viewModel.openVip());
        root.findViewById(R.id.entry_message).setOnClickListener(v -> viewModel.openMessageCenter());
        root.findViewById(R.id.entry_help).setOnClickListener(v -> viewModel.openHelp());
        root.findViewById(R.id.entry_video).setOnClickListener(v -> viewModel.openVideoBrowser());
        root.findViewById(R.id.entry_image).setOnClickListener(v -> viewModel.openImageBrowser());
        root.findViewById(R.id.entry_audio).setOnClickListener(v -> viewModel.openAudioBrowser());
        root.findViewById(R.id.entry_qq).setOnClickListener(v -> viewModel.openQqService());
        root.findViewById(R.id.entry_update).setOnClickListener(v -> viewModel.checkUpdate());
        root.findViewById(R.id.entry_feedback).setOnClickListener(v -> viewModel.openFeedback());
        root.findViewById(R.id.entry_settings).setOnClickListener(v -> viewModel.openSettings());
        // Called after the listeners are set, so whatever it triggers already sees the new model.
        changed();
    }

    public MineViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected void bind() {
        MineViewModel vm = viewModel;
        // With no model there is nothing to read, and the views keep what they showed before.
        if (vm == null) {
            return;
        }
        ViewTitleViewModel title = vm.getTitleViewModel();
        register(0, title.getTitle(), title.getSubtitle(), title.getBadge(), title.getIcon(), title.getVisible());
        titleBar.bind(title);

        // Each observable is registered under its id before its value is copied in, so the binding
        // and the view start from the same value.
        updateRegistration(5, vm.getAvatarUrlLive());
        avatar.setImageURI(vm.getAvatarUrlLive().get());
        updateRegistration(6, vm.getNicknameLive());
        nickname.setText(vm.getNicknameLive().get());
        updateRegistration(7, vm.getUserNameLive());
        userName.setText(vm.getUserNameLive().get());
        updateRegistration(8, vm.getGoldNumLive());
        goldNum.setText(vm.getGoldNumLive().get());
        updateRegistration(9, vm.getIsVipLive());
        // GONE rather than INVISIBLE, so for a non-VIP user the label takes no space.
        vipLabel.setVisibility(vm.getIsVipLive().get() ? View.VISIBLE : View.GONE);

        // The check-in model is fetched again on every bind, so its three observables are
        // registered against the current one.
        CheckInViewModel checkIn = vm.getCheckInViewModel();
        updateRegistration(10, checkIn.getCheckInText());
        checkInText.setText(checkIn.getCheckInText().get());
        updateRegistration(11, checkIn.getCheckInButtonText());
        checkInButton.setText(checkIn.getCheckInButtonText().get());
        updateRegistration(12, checkIn.getCheckInEnabled());
        checkInButton.setEnabled(checkIn.getCheckInEnabled().get());

        updateRegistration(13, vm.getPlayHistory());
        // Cleared first, so binding again does not add the same history entries a second time.
        playHistory.removeAllViews();
        for (ContentItem item : vm.getPlayHistory()) {
            TextView entry = new TextView(playHistory.getContext());
            entry.setText(item.getTitle());
            // Width 0 with weight 1 gives every entry an equal share of a horizontal row; with
            // three entries, each gets a third.
            playHistory.addView(entry, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
    }
}
