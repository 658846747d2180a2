/*
 * Builds and wires the app's dialogs from layout resources: a storage picker for downloads, a
 * clear-cache confirmation, a mobile-network hint and a generic two-button prompt. Each builder
 * inflates a layout, wraps it in a Dialog with the shared dialog style, and sets the button texts
 * and click listeners. The storage picker fills its phone and sd rows from a list of SdCardInfo.
 * PhoneCheckListener and SdCheckListener keep its two checkboxes opposite to each other, and
 * ConfirmClickListener reads them only when OK is tapped. The other builders return the Dialog, so
 * the caller can show or dismiss it later.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView

import valtalio.cast.R

object DialogHelper {

    /**
     * The dialog is not cancelable, so the back key does not close it; it closes only through OK
     * or Cancel, and both of those dismiss it.
     */
    fun showDownloadSettings(context: Context, isShow: Boolean, downloadSdCards: List<SdCardInfo>) {
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_downloadsetting, null)
        val dlg = Dialog(context, R.style.dialog)
        dlg.setContentView(dialogView)
        dlg.setCancelable(false)

        val warningText = dialogView.findViewById<TextView>(R.id.warning_text)
        val memoryPhone = dialogView.findViewById<RelativeLayout>(R.id.memory_phone)
        val usablePhone=dialogView.findViewById<TextView>(R.id.phone_useable)
        val usableSd=dialogView.findViewById<TextView>(R.id.sd_useable)
        val namePhone= dialogView.findViewById<TextView>(R.id.phone)
        val nameSd= dialogView.findViewById<TextView>(R.id.sd)
        val memorySd = dialogView.findViewById<RelativeLayout>(R.id.memory_sd)
        val phoneCheckBox = dialogView.findViewById<CheckBox>(R.id.phone_checkbox)
        val sdCheckBox = dialogView.findViewById<CheckBox>(R.id.sd_checkbox)

        //Checking one storage checkbox sets the other to the opposite state.
        phoneCheckBox.setOnCheckedChangeListener(PhoneCheckListener(sdCheckBox))
        sdCheckBox.setOnCheckedChangeListener(SdCheckListener(phoneCheckBox))

        // The check listeners are attached before the rows are bound, so each isChecked write
        // below also flips the other box whenever it changes the state.
        if(downloadSdCards.size!=0){
            // applyCardVisibility returns true for exactly one entry, which is shown in the phone
            // row whatever its name. Two or more entries show both rows, and bindCardsInfo splits
            // them by name.
            if(applyCardVisibility(downloadSdCards, memoryPhone, memorySd, phoneCheckBox, true)){
                bindCardInfo(downloadSdCards,namePhone,usablePhone,phoneCheckBox)

            }else{
                bindCardsInfo(downloadSdCards,namePhone,nameSd,usablePhone,usableSd,phoneCheckBox,sdCheckBox)

            }

        }else{
            // When no storage is found, both rows are hidden and only the warning is shown.
            memoryPhone.visibility= View.GONE
            memorySd.visibility=View.GONE
            warningText.visibility=View.VISIBLE
        }

        val ok = dialogView.findViewById<Button>(R.id.ok)
        val cancel = dialogView.findViewById<Button>(R.id.cancel)

        ok.text= context.getString(R.string.ok)
        cancel.text=context.getString(R.string.cancel)

        //Saves the checked storages to the settings on confirm.
        ok.setOnClickListener(ConfirmClickListener(phoneCheckBox,sdCheckBox,dlg))

        // Cancel only closes the dialog, so no storage is passed to selectStorage.
        cancel.setOnClickListener(DismissClickListener(dlg))

        if(isShow){
            dlg.show()
        }
    }

    /**
     * Fills the phone row from the first entry only. Setting isChecked makes PhoneCheckListener
     * set the hidden sd box to the opposite state whenever the phone box changes, and
     * ConfirmClickListener still reads that sd box.
     */
    private fun bindCardInfo(list: List<SdCardInfo>, namePhone: TextView, usablePhone: TextView, phoneCheckBox: CheckBox) {
        namePhone.text=list[0].path
        usablePhone.text="剩余:"+list[0].usableSpace
        phoneCheckBox.isChecked=list[0].isDefaultChecked
    }

    /**
     * Entries whose name matches SettingKeys.phoneStorageLabel, ignoring case, go to the phone row and
     * all others to the sd row. If several fall in one group, the last one wins.
     */
    private fun bindCardsInfo(list: List<SdCardInfo>, namePhone: TextView, nameSd: TextView, usablePhone: TextView, usableSd: TextView, phoneCheckBox: CheckBox, sdCheckBox: CheckBox) {
        val size=list.size
        // Order matters because checkbox writes cascade. For example, take a phone entry checked
        // by default followed by an sd entry checked by default. The sd write sets sd to true, and
        // its listener then sets phone to false, so the later entry's default wins.
        for (i in 0 until size){
            if (SettingKeys.phoneStorageLabel.equals(list[i].name, true)) {
                namePhone.text=list[i].path
                usablePhone.text="剩余:"+list[i].usableSpace
                phoneCheckBox.isChecked=list[i].isDefaultChecked
            }else{
                nameSd.text=list[i].path
                usableSd.text="剩余:"+list[i].usableSpace
                sdCheckBox.isChecked=list[i].isDefaultChecked
            }
        }
    }

    /**
     * Lays out the rows for a non-empty list and returns true when only the phone row is to be
     * filled. With isGone true, one entry disables the phone row and its checkbox and hides the sd
     * row; more entries enable both rows and show the sd row.
     */
    private fun applyCardVisibility(list: List<SdCardInfo>, memoryPhone: RelativeLayout, memorySd: RelativeLayout, phoneCheckBox: CheckBox, isGone: Boolean):Boolean{
        if(isGone){
            if (1 == list.size) {
                memoryPhone.isEnabled = false
                phoneCheckBox.isEnabled = false
                memorySd.visibility = View.GONE
                return true
            } else {
                phoneCheckBox.isEnabled = true
                memoryPhone.isEnabled = true
                memorySd.visibility = View.VISIBLE
                return false
            }

        }else{
            memoryPhone.visibility = View.GONE
            memorySd.isEnabled = false
            phoneCheckBox.isEnabled = false
            return true
        }

    }

    /**
     * Returns the dialog even when isShow is false, so it can be shown later, for example through
     * showDialog. Nothing here dismisses the dialog on a button click, so the given listeners must
     * close the returned dialog themselves.
     */
    fun showClearCacheDialog(context: Context, isShow: Boolean, isCancelable: Boolean, okListener: View.OnClickListener, cancelListener: View.OnClickListener):Dialog{
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_clear, null)
        val dlg = Dialog(context, R.style.dialog)
        dlg.setContentView(dialogView)
        dlg.setCancelable(isCancelable)

        val tvMessage = dialogView.findViewById<TextView>(R.id.message)
        val ok = dialogView.findViewById<Button>(R.id.ok)
        val cancel = dialogView.findViewById<Button>(R.id.cancel)

        ok.text=context.getString(R.string.clear_all)
        cancel.text=context.getString(R.string.cancel)
        tvMessage.text=context.getString(R.string.clear_cache_message)
        ok.setOnClickListener(okListener)

        cancel.setOnClickListener(cancelListener)

        if(isShow){
            dlg.show()
        }
        return dlg
    }

    /**
     * Does nothing for null, so a dialog reference that was never built can be passed safely as a
     * no-op.
     */
    fun showDialog(dialog: Dialog?) {
        if (dialog == null) return
        dialog.show()
    }

    /**
     * The dialog is always shown at once. setCancelable is not called, so the back key can still
     * cancel it, but a touch outside cannot. The listeners must dismiss it themselves.
     */
    fun showNetworkHintDialog(context: Context,okListener: View.OnClickListener, cancelListener: View.OnClickListener):Dialog {
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_normal, null)
        val dlg = Dialog(context, R.style.dialog)
        dlg.setContentView(dialogView)

        val tvMessage = dialogView.findViewById<TextView>(R.id.message)
        val ok = dialogView.findViewById<Button>(R.id.ok)
        val cancel = dialogView.findViewById<Button>(R.id.cancel)

        ok.text=context.getString(R.string.cont_play)
        cancel.text=context.getString(R.string.cancel)
        tvMessage.text=context.getString(R.string.nettype_4g_hint)
        ok.setOnClickListener(okListener)

        cancel.setOnClickListener(cancelListener)
        dlg.setCanceledOnTouchOutside(false)
        dlg.show()
        return dlg
    }

    /**
     * Uses the same dialog_normal layout as the network hint but takes its texts from the caller.
     * isCancelable controls the back key, while outside touches never close the dialog.
     */
    fun showCustomDialog(context: Context, isShow: Boolean, isCancelable: Boolean,content:String,
                         okMsg:String,cancelMsg:String,okListener: View.OnClickListener, cancelListener: View.OnClickListener):Dialog {
        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_normal, null)
        val dlg = Dialog(context, R.style.dialog)
        dlg.setContentView(dialogView)
        dlg.setCancelable(isCancelable)

        val tvMessage = dialogView.findViewById<TextView>(R.id.message)
        val ok = dialogView.findViewById<Button>(R.id.ok)
        val cancel = dialogView.findViewById<Button>(R.id.cancel)

        ok.text=okMsg
        cancel.text=cancelMsg
        tvMessage.text=content
        ok.setOnClickListener(okListener)

        cancel.setOnClickListener(cancelListener)
        dlg.setCanceledOnTouchOutside(false)
        if(isShow){
            dlg.show()
        }
        return dlg
    }
}
