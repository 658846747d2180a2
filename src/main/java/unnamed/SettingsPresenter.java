package unnamed;

import android.app.Activity;

import valtalio.cast.R;

public final class SettingsPresenter {
	private final PageViewModel2 dialogHelper;
	
	public SettingsPresenter(Activity mActivity) {
		
		super();
		dialogHelper = new PageViewModel2(mActivity);
		
	}
	
	public final PageViewModel2 getDialogHelper() {
		return dialogHelper;
	}
	
	/**
	 * Sets only the dialog helper's title, from the settings string resource.
	 */
	public final void showSettings() {
		PageViewModel2 helper = dialogHelper;
		String title = AppResources.instance.getString(R.string.settings);
		helper.getTitle().setValue(title);
	}
	
}
