/*
 * Shows short toasts through the application object; the int overload resolves a string resource
 * first, and a null string shows nothing.
 */
package unnamed;

import android.widget.Toast;

import com.app.StarsChinaTvApplication;

public final class ToastUtils {
    public static final ToastUtils instance = new ToastUtils();

    private ToastUtils() {
    }

    public final void showToast(int resId) {
		showToast(AppResources.instance.getString(resId));
    }

    public final void showToast(String toast) {
		if (toast != null) {
            Toast.makeText(StarsChinaTvApplication.Companion.getApplication(),
                    toast, Toast.LENGTH_SHORT).show();
		}
    }
}
