/*
 * Mirror of PhoneCheckListener: sets the paired phone checkbox to the opposite of the sd box's new
 * state.
 */
package unnamed

import android.widget.CheckBox
import android.widget.CompoundButton

internal class SdCheckListener(private val checkBox: CheckBox) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        checkBox.isChecked = !isChecked
    }
}
