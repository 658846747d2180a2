/*
 * Sets the paired checkbox to the opposite of this one's new state; its echoed callback changes
 * nothing, so the loop stops.
 */
package unnamed

import android.widget.CheckBox
import android.widget.CompoundButton

internal class PhoneCheckListener(private val checkBox: CheckBox) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        checkBox.isChecked = !isChecked
    }
}
