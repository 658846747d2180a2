/*
 * Owns the title bar for a settings screen, and showSettings sets its title to the settings
 * string, so the title stays unset until it is called.
 */
package unnamed;

import android.app.Activity;

import valtalio.cast.R;

public final class SettingsPresenter {
	private final ViewTitleViewModel titleBar;
	
	public SettingsPresenter(Activity mActivity) {
		
		super();
		titleBar = new ViewTitleViewModel(mActivity);
		
	}
	
	public final ViewTitleViewModel getTitleBar() {
		return titleBar;
	}
	
	public final void showSettings() {
		String title = AppResources.instance.getString(R.string.settings);
		titleBar.getTitle().setValue(title);
	}
	
}
