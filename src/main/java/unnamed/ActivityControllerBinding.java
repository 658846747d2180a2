/*
 * Binds the playback remote screen. bind() takes the ControllerViewModel's seven observables for
 * the device name, the position and duration texts, the progress row, the seek bar and the play or
 * pause buttons, and sends each button tap to the model. The SpeedOrBackController, set on its
 * own, supplies the touch listeners of rewind and fast-forward. Either variable may be set first
 * or left null, because bind() handles each one separately. Setting either variable runs bind()
 * again.
 */
package unnamed;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import valtalio.cast.R;

/**
 * Binding of R.layout.activity_controller: variables viewModel (ControllerViewModel) and controller
 * (SpeedOrBackController). The progress row shows while playing; play or pause shows by
 * pauseVisible; rewind and fast-forward take the controller's hold listeners.
 */
public class ActivityControllerBinding extends BaseBinding {
    public final TextView deviceName;
    public final View progressRow;
    public final TextView positionText;
    public final SeekBar seekBar;
    public final TextView durationText;
    public final View btnRewind;
    public final View btnPlay;
    public final View btnPause;
    public final View btnFastForward;
    public final View btnVolumeDown;
    public final View btnVolumeUp;
    public final View btnStop;
    public final View btnClose;

    private ControllerViewModel viewModel;
    private SpeedOrBackController controller;

    public ActivityControllerBinding(View root) {
        // Seven local fields, 0 to 6, hold the view model's observables. The controller is not
        // observed, so its listeners change only when setController is called again.
        super(root, 7);
        deviceName = root.findViewById(R.id.device_name);
        progressRow = root.findViewById(R.id.progress_row);
        positionText = root.findViewById(R.id.position_text);
        seekBar = root.findViewById(R.id.seek_bar);
        durationText = root.findViewById(R.id.duration_text);
        btnRewind = root.findViewById(R.id.btn_rewind);
        btnPlay = root.findViewById(R.id.btn_play);
        btnPause = root.findViewById(R.id.btn_pause);
        btnFastForward = root.findViewById(R.id.btn_fast_forward);
        btnVolumeDown = root.findViewById(R.id.btn_volume_down);
        btnVolumeUp = root.findViewById(R.id.btn_volume_up);
        btnStop = root.findViewById(R.id.btn_stop);
        btnClose = root.findViewById(R.id.btn_close);
    }

    public void setViewModel(ControllerViewModel viewModel) {
        this.viewModel = viewModel;
        changed();
    }

    public ControllerViewModel getViewModel() {
        return viewModel;
    }

    public void setController(SpeedOrBackController controller) {
        this.controller = controller;
        changed();
    }

    public SpeedOrBackController getController() {
        return controller;
    }

    @Override
    protected void bind() {
        final ControllerViewModel vm = viewModel;
        if (vm != null) {
            updateRegistration(0, vm.getDeviceName());
            updateRegistration(1, vm.getPositionText());
            updateRegistration(2, vm.getDurationText());
            updateRegistration(3, vm.getPlaying());
            updateRegistration(4, vm.getDuration());
            updateRegistration(5, vm.getProgress());
            updateRegistration(6, vm.getPauseVisible());
            deviceName.setText(vm.getDeviceName().get());
            positionText.setText(vm.getPositionText().get());
            durationText.setText(vm.getDurationText().get());
            // INVISIBLE, unlike GONE, keeps the row's space in the layout while nothing plays.
            progressRow.setVisibility(vm.getPlaying().get() ? View.VISIBLE : View.INVISIBLE);
            // The max is set before the progress because SeekBar clamps progress to its current
            // max. With duration 300 and progress 120, the reverse order against an old max of 100
            // would leave the progress at 100.
            seekBar.setMax(vm.getDuration().get());
            seekBar.setProgress(vm.getProgress().get());
            seekBar.setOnSeekBarChangeListener(vm.getSeekListener());
            // Exactly one of play and pause shows: pauseVisible true shows pause, false shows
            // play, and both call togglePlayPause.
            btnPlay.setVisibility(vm.getPauseVisible().get() ? View.GONE : View.VISIBLE);
            btnPause.setVisibility(vm.getPauseVisible().get() ? View.VISIBLE : View.GONE);
            deviceName.setOnClickListener(v -> vm.showDeviceChooser());
            btnPlay.setOnClickListener(v -> vm.togglePlayPause());
            btnPause.setOnClickListener(v -> vm.togglePlayPause());
            btnVolumeDown.setOnClickListener(v -> vm.previous());
            btnVolumeUp.setOnClickListener(v -> vm.next());
            btnStop.setOnClickListener(v -> vm.stop());
            btnClose.setOnClickListener(v -> vm.close());
        }
        // These are touch listeners rather than click listeners, so the controller gets every
        // touch event of a press, up to the release.
        if (controller != null) {
            btnRewind.setOnTouchListener(controller.getRewindListener());
            btnFastForward.setOnTouchListener(controller.getFastForwardListener());
        }
    }
}
