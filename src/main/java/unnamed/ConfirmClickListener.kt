/*
 * On OK, passes the phone or sd storage label to selectStorage with true for each checked box,
 * then dismisses the dialog even when neither box is checked.
 */
package unnamed

import android.app.Dialog
import android.view.View
import android.widget.CheckBox

import com.app.StarsChinaTvApplication

internal class ConfirmClickListener(
    private val phoneCheckbox: CheckBox,
    private val sdCheckbox: CheckBox,
    private val dialog: Dialog
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (phoneCheckbox.isChecked) {
            StarsChinaTvApplication.application.selectStorage(SettingKeys.phoneStorageLabel, true)
        }
        if (sdCheckbox.isChecked) {
            StarsChinaTvApplication.application.selectStorage(SettingKeys.sdCardLabel, true)
        }
        dialog.dismiss()
    }
}
