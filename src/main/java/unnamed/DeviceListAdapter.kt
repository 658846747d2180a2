/*
 * Shows each discovered UPnP device as a list row with its friendly name. The row whose device UDN
 * matches selectedUdn gets a visible state icon, and every other row has that icon hidden.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import valtalio.cast.R
import org.jupnp.model.meta.Device

class DeviceListAdapter(context: Context, layout: Int) : ArrayAdapter<Device<*, *, *>>(context, layout) {

    companion object {
        private val TAG = "DeviceListAdapter"
    }

    private val inflater: LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    /**
     * Written by the popup's row click handler; getView compares each device's UDN identifier
     * string with it to decide which row shows the state icon.
     */
    var selectedUdn: String = ""

    override fun getView(i: Int, view: View?, viewGroup: ViewGroup): View {
        var rowView = view
        // A recycled row is reused as is, so its old text and icon visibility stay unless the code
        // below overwrites them.
        if (rowView == null) {
            rowView = inflater.inflate(R.layout.text_item, null)
        }

        val device = getItem(i)
        if (device != null) {
            val name = if(rowView != null) rowView.findViewById<TextView>(R.id.title)
            else null

            val state = if(rowView != null) rowView.findViewById<ImageView>(R.id.state)
            else null

            // Any exception while reading the device's details or identity is only logged, so the
            // row keeps whatever a recycled view last showed.
            try {
                name?.text = device.details.friendlyName
                val identity = device.identity
                val currentUdn = identity.udn

                if (TextUtils.equals(currentUdn.identifierString, selectedUdn)) {
                    state?.visibility = View.VISIBLE
                } else {
                    state?.visibility = View.GONE
                }
            } catch (e: Exception) {
                Log.e(TAG, "getView: some device info is null")
            }

        }

        return rowView
    }
}
