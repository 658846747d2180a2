/*
 * A string list adapter that adds nothing to BaseListAdapter beyond its constructor.
 */
package unnamed;

import android.content.Context;

public final class CityListAdapter extends BaseListAdapter<String> {
	public CityListAdapter(Context context) {
		super(context);
	}
}
