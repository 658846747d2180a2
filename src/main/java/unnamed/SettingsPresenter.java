package unnamed;

import android.app.Activity;

import valtalio.cast.R;

public final class SettingsPresenter {
	private final ViewTitleViewModel dialogHelper;
	
	public SettingsPresenter(Activity mActivity) {
		
		super();
		dialogHelper = new ViewTitleViewModel(mActivity);
		
	}
	
	public final ViewTitleViewModel getDialogHelper() {
		return dialogHelper;
	}
	
	/**
	 * Sets only the dialog helper's title, from the settings string resource.
	 */
	public final void showSettings() {
		ViewTitleViewModel helper = dialogHelper;
		String title = AppResources.instance.getString(R.string.settings);
		helper.getTitle().setValue(title);
	}
	
}
