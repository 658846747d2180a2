/*
 * Singleton that binds two background services to the main activity and shows a bottom popup
 * listing renderer devices found by repeated searches. attach must run first: it creates the
 * service connections, binds them and creates the main-thread handler. show or showWithListener
 * dismiss any open popup, store the activity, build the popup on first use, dim the window and
 * start a SearchTask. The task queries SystemManager up to ten times, pushes each device list into
 * the shared adapter, and cancels itself so onCancelled resets the popup state. Picking a row
 * records the device, stops the search, posts an EventBus event and dismisses the popup; detach
 * unbinds the services and drops every reference.
 */
package unnamed

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.AsyncTask
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import com.app.main.MainActivity
import com.app.webview.WebViewActivity
import com.lehoolive.dlna.core.SystemManager
import com.lehoolive.dlna.service.BeyondUpnpService
import com.lehoolive.dlna.service.SystemService
import com.umeng.analytics.MobclickAgent
import valtalio.cast.R
import org.jupnp.model.meta.Device
import org.greenrobot.eventbus.EventBus

class DlnaSearchManager private constructor() {

    companion object {
        private const val TAG = "DLNASearchManager"

        /**
         * Rounds per search; with the three-second sleep after each round, a full search takes
         * about ten rounds of 3 s, roughly 30 s plus the search calls.
         */
        private const val MAX_SEARCH_COUNT = 10

        /**
         * Created on first access and shared by every caller, so its state outlives single
         * activities and attach/detach manage its lifetime.
         */
        val instance: DlnaSearchManager by lazy { DlnaSearchManager() }
    }

    private var popupView: View? = null
    private var popupWindow: PopupWindow? = null

    private var searchTask: SearchTask? = null
    private var adapter: DeviceListAdapter? = null
    private var searchCount: Int = 0

    /**
     * Invoked with true when the UPnP service connects. If the popup was opened before that,
     * startSearch found no service, so the search starts here instead.
     */
    private var stateListener: OnSearchStateListener? = object : OnSearchStateListener {
        override fun onStateChanged(isSearching: Boolean) {
            if (isSearching && popupWindow?.isShowing == true) startSearch()
        }
    }
    /**
     * Hold the results of bindService; detach unbinds only connections whose flag is true.
     */
    private var upnpBound: Boolean = false
    private var systemBound: Boolean = false
    private var activity: Activity? = null
    private var selectListener: OnDeviceSelectedListener? = null

    /**
     * Reruns bindServices; bindServices posts it with a 3000 ms delay through handler.
     */
    private var refreshRunnable: Runnable? = null

    private var handler: Handler? = null

    private var upnpConnection: ServiceConnection? = null
    private var systemConnection: ServiceConnection? = null

    /**
     * When true, the next showPopup rebuilds the popup and then clears the flag.
     */
    private var needsRecreate: Boolean = false

    private var mainActivity: MainActivity? = null

    interface OnSearchStateListener
    {
        fun onStateChanged(isSearching : Boolean)
    }

    interface OnDeviceSelectedListener
    {
        fun onDeviceSelected()
    }

    /**
     * A null activity returns at once, keeping any earlier connections. Binding runs only when
     * neither flag is set, so a second attach does not bind twice. On the first attach,
     * bindServices runs before handler exists, so a retry it posts then is dropped.
     */
    fun attach(mainActivity: MainActivity?)
    {
        this.mainActivity = mainActivity

        if(this.mainActivity == null)
        {
            return
        }

        if (upnpConnection == null) {
            upnpConnection = createUpnpConnection()
        }
        if (systemConnection == null) {
            systemConnection = createSystemConnection()
        }
        if (upnpBound || systemBound) {
        } else {
            bindServices()
        }

        if (refreshRunnable == null) {
            refreshRunnable = Runnable {
                bindServices()
            }
        }
        if (handler == null) {
            handler = MainLooperHandler(Looper.getMainLooper())
        }
    }

    private fun createUpnpConnection(): ServiceConnection {
        return object : ServiceConnection {
            override fun onServiceDisconnected(className: ComponentName) {
                Logger.d(TAG,"onServiceDisconnected UpnpService")
                SystemManager.getInstance().setUpnpService(null)
            }

            override fun onServiceConnected(className: ComponentName, service: IBinder) {
                Logger.d(TAG,"onServiceConnected UpnpService")
                // The binder must be BeyondUpnpService.LocalBinder; any other type throws
                // ClassCastException here.
                val upnpBinder = service as BeyondUpnpService.LocalBinder
                SystemManager.getInstance().setUpnpService(upnpBinder.service)
                stateListener?.onStateChanged(true)
            }
        }
    }

    /**
     * Only publishes the system service into SystemManager or clears it there; search state is
     * untouched.
     */
    class SystemServiceConnection : ServiceConnection
    {
        override fun onServiceDisconnected(className: ComponentName) {
            Logger.d(TAG,"onServiceDisconnected SystemService")
            SystemManager.getInstance().setSystemService(null)
        }

        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            Logger.d(TAG,"onServiceConnected SystemService")
            val systemBinder = service as SystemService.LocalBinder
            SystemManager.getInstance().setSystemService(systemBinder.service)
        }

    }

    private fun createSystemConnection(): ServiceConnection {
        return SystemServiceConnection()
    }

    /**
     * Binds only when SystemManager holds neither service. If either is set, it schedules itself
     * again after 3 s through refreshRunnable. Example: UPnP service set and system service null
     * takes the else branch, and the retry repeats every 3 s while that stays true.
     */
    private fun bindServices() {
        if (SystemManager.getInstance().getUpnpService() == null && SystemManager.getInstance().getSystemService() == null) {
            if (SystemManager.getInstance().getUpnpService() == null && upnpConnection != null) {
                val upnpIntent = Intent(mainActivity, BeyondUpnpService::class.java)
                // A null activity or a failed bind leaves the flag false, so detach will not
                // unbind it.
                upnpBound = mainActivity?.bindService(upnpIntent, upnpConnection!!, Context.BIND_AUTO_CREATE)?:false
            }
            if (SystemManager.getInstance().getSystemService() == null && systemConnection != null) {
                val systemIntent = Intent(mainActivity, SystemService::class.java)
                systemBound = mainActivity?.bindService(systemIntent, systemConnection!!, Context.BIND_AUTO_CREATE)?:false
            }
        } else {
            handler?.postDelayed(refreshRunnable, 3000)
        }
    }

    fun setNeedsRecreate(value:Boolean) {
        needsRecreate = value
    }

    fun show(activity: Activity?)
    {
        // Dismissing a popup that is still showing runs its dismiss listener, which stops the
        // search and clears activity and selectListener, so it comes before they are set.
        dismissPopup()
        this.activity = activity
        showPopup()
    }

    /**
     * The listener is stored after dismissPopup, because the dismiss listener clears it. It is
     * called when a new device row is picked.
     */
    fun showWithListener(listener : OnDeviceSelectedListener, activity : Activity?)
    {
        dismissPopup()
        this.activity = activity
        selectListener = listener
        showPopup()
    }
    /**
     * Without an activity nothing is shown. Alpha 0.7 dims the activity behind the popup, and the
     * dismiss listener sets it back to 1.
     */
    private fun showPopup() {
        if(activity == null)
        {
            return
        }
        if (popupWindow == null || needsRecreate) {
            createPopup()
            needsRecreate = false
        }

        if (popupWindow != null) {
            popupWindow?.showAtLocation(activity?.window?.decorView, Gravity.BOTTOM, 0, 0)
        }
        val lp = activity?.window?.attributes
        lp?.alpha = 0.7f
        activity?.window?.attributes = lp

        startSearch()
    }

    /**
     * 开始 搜索设备
     */
    private fun startSearch() {
        // Without the UPnP service nothing starts; stateListener starts the search once that
        // service connects while the popup is showing.
        if (SystemManager.getInstance().getUpnpService() != null) {
            if (searchTask == null) {
                searchTask = SearchTask()
            }
            try {
                searchCount = 0
                // An AsyncTask executes only once, and a second execute throws
                // IllegalStateException. The task is reused only while it is non-null, and
                // stopSearchDevice or a finished task's onCancelled nulls it, so each stopped or
                // finished search gets a new task.
                searchTask?.execute()
            } catch (e: Exception) {
                Logger.e(TAG,"start search device error:" + e.message)
            }

        } else {
            Logger.e(TAG,"start search device fail:upnp service is null")
        }
    }

    private fun stopSearchDevice() {
        Logger.d(TAG,"stopSearchDevice")

        // cancel(true) interrupts the worker's sleep so its loop ends. The field is nulled at
        // once, so the identity check in onCancelled leaves a newer task in place.
        if (searchTask != null) {
            // 取消搜索设备
            searchTask?.cancel(true)
            searchTask = null
        }
    }

    /**
     * Does nothing unless the popup is showing. Searching shows the spinner, the status line and
     * the title row with the searching text.
     */
    private fun refreshPopupState(searching: Boolean) {

        if (popupWindow != null && popupWindow!!.isShowing && popupView != null) {
            val state = popupView!!.findViewById<TextView>(R.id.device_list_state)
            val help = popupView!!.findViewById<TextView>(R.id.device_list_help)
            val device_title_layout = popupView!!.findViewById<LinearLayout>(R.id.device_title_layout)
            val progressBar = if (popupView != null) {
                popupView!!.findViewById<ProgressBar>(R.id.progressBar)
            } else null
            if (searching) {
                progressBar?.visibility = View.VISIBLE
                state?.visibility = View.VISIBLE
                device_title_layout?.visibility = View.VISIBLE
                state?.setText(R.string.dlna_searching)
            } else {
                progressBar?.visibility = View.GONE
                // An empty list shows the no-device text and the help link. Any devices hide the
                // status line and title row until the next search shows them again.
                if (adapter != null && adapter!!.isEmpty) {
                    state?.setText(R.string.dlna_no_device)
                    help?.visibility = View.VISIBLE
                } else {
                    state?.visibility = View.GONE
                    device_title_layout?.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Builds a focusable popup as wide as the screen and 350 dp tall. It wires touch, help,
     * dismiss and row clicks, and stores popupWindow, popupView and adapter only at the end.
     */
    private fun createPopup() {
        val inflater = LayoutInflater.from(activity)
        val view = inflater.inflate(R.layout.device_list_popup_window, null, false)
        val listHeight = ScreenUtils.INSTANCE.dpToPx(350f)
        val popupWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, listHeight, true)
        popupWindow.animationStyle = R.style.PopupWindowBottomFade
        popupWindow.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE

        // Any touch on the root view dismisses the popup; returning false leaves the event
        // unconsumed.
        view.setOnTouchListener { v, event ->
            dismissPopup()
            false
        }

        view.findViewById<View>(R.id.device_list_help).setOnClickListener {
            MobclickAgent.onEvent(activity, "click_project_assistant")
            val intent = Intent()
            intent.setClass(activity, WebViewActivity::class.java)
            intent.putExtra(WebViewActivity.extraTitleKey, "手机助手")
            intent.putExtra(WebViewActivity.extraUrlKey, AppConfig.assistantUrl)
            activity?.startActivity(intent)
        }

        // Runs on every dismissal: it restores the window alpha, stops the search and clears
        // activity and selectListener, so each later show must supply the activity again.
        popupWindow.setOnDismissListener {
            val lp = activity?.window?.attributes
            lp?.alpha = 1f
            activity?.window?.attributes = lp

            //清除相关控件和对象
            stopSearchDevice()
            selectListener = null
            activity = null
        }
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val deviceList = view.findViewById<ListView>(R.id.device_list)
        val context = activity ?: return
        val deviceAdapter = DeviceListAdapter(context, 0)
        deviceList.adapter = deviceAdapter
        // Ignored once activity is cleared. Outside a visible state, only a toast is shown. A tap
        // on the already selected UDN shows the already-connected toast and stops.
        deviceList.onItemClickListener = AdapterView.OnItemClickListener { adapterView, _, i, _ ->
            val currentActivity = activity ?: return@OnItemClickListener
            if(!ViewStateChecker.isVisibleState(currentActivity)) {
                ToastUtils.instance.showToast(R.string.dlna_no_select_device)
                return@OnItemClickListener
            }
            MobclickAgent.onEvent(activity, "click_select_device")
            val device = deviceAdapter.getItem(i)
            try {
                if (TextUtils.equals(device!!.identity.udn.identifierString, deviceAdapter.selectedUdn)) {
                    Toast.makeText(activity, activity?.resources?.getString(R.string.dlna_already_connect), Toast.LENGTH_SHORT).show()
                    return@OnItemClickListener
                }
                val selectedIdentity = device.identity
                deviceAdapter.selectedUdn = selectedIdentity.udn.identifierString
            } catch (e: Exception) {
                Logger.w(TAG,"onItemClick: some device info is null")
            }

            // Any previously selected device gets a stop command before the switch.
            if (hasSelectedDevice()) {
                // send commonly stop
                com.lehoolive.dlna.core.PlaybackCommand.stop()
            }
            // Order: record the device, stop searching, release the controller, notify the
            // listener, post the event, then dismiss.
            SystemManager.getInstance().setSelectedDevice(device)
            stopSearchDevice()
            DlnaController.instance.release()
            selectListener?.onDeviceSelected()

            EventBus.getDefault().post(EventMessage<Any>(DlnaEvent.EVENT))

            dismissPopup()
        }

        this.popupWindow = popupWindow
        popupView = view
        adapter = deviceAdapter
    }

    /**
     * Each progress value is the full current device list, not a delta.
     */
    private inner class SearchTask : AsyncTask<Void, Collection<Device<*, *, *>>, Void?>() {

        override fun onPreExecute() {
            Logger.d(TAG,"onPreExecute")
            refreshPopupState(true)
        }

        override fun doInBackground(vararg params: Void?): Void? {
            val systemManager = SystemManager.getInstance()
            searchCount = 0
            // Post-increment makes exactly ten rounds: at searchCount 9 the test 9 < 10 passes and
            // the log prints 10; the next test, 10 < 10, ends the loop.
            while (searchCount++ < MAX_SEARCH_COUNT) {
                Logger.d(TAG,"Search devices " + searchCount)
                systemManager.searchAllDevices()
                publishProgress(systemManager.getDmrDevices())

                // Cancellation is checked after publishing, so the round in progress still
                // delivers its list.
                if (isCancelled) {
                    break
                }

                var isInterrupted = false
                try {
                    Thread.sleep(3000)
                } catch (e: InterruptedException) {
                    isInterrupted = true
                    // Catching InterruptedException clears the thread's interrupt flag, so it is
                    // set again here.
                    Thread.currentThread().interrupt()
                    Logger.w(TAG,"Interrupt update thread!")
                }

                if (isInterrupted) {
                    break
                }
            }
            // The task cancels itself when it finishes. Then onCancelled, not onPostExecute, runs
            // on the main thread, drops the task and switches the popup out of the searching state.
            cancel(false)
            return null
        }

        /**
         * Runs on the main thread and replaces the whole adapter content with the latest list.
         */
        override fun onProgressUpdate(vararg values: Collection<Device<*, *, *>>?) {
            val devices = values[0]
            adapter?.clear()
            adapter?.addAll(devices)
            Logger.d(TAG,"Device list update.")
        }

        /**
         * Runs for both a cancel from stopSearchDevice and the self-cancel. The identity check
         * keeps a late-finishing older task from nulling a newer one.
         */
        override fun onCancelled() {
            super.onCancelled()
            Logger.d(TAG,"onCancelled")
            if (searchTask === this) searchTask = null
            refreshPopupState(false)
        }
    }

    /**
     * Dismisses only while the popup view is on screen; otherwise the dismiss listener does not
     * run.
     */
    private fun dismissPopup() {
        if (popupView?.isShown == true) {
            popupWindow?.dismiss()
        }
    }

    /**
     * Unbinds only what was bound and clears the matching service in SystemManager. It then
     * dismisses the popup, stops the search, removes a pending retry and nulls every field, so the
     * next attach builds fresh connections and a new handler.
     */
    fun detach() {
        // Unbind services
        if (upnpBound) {
            mainActivity?.unbindService(upnpConnection!!)
            upnpBound = false
            SystemManager.getInstance().setUpnpService(null)
        }
        if (systemBound) {
            mainActivity?.unbindService(systemConnection!!)
            systemBound = false
            SystemManager.getInstance().setSystemService(null)
        }

        // Clean resources
        dismissPopup()
        stopSearchDevice()
        handler?.removeCallbacks(refreshRunnable)

        mainActivity = null
        activity = null
        popupWindow = null
        popupView = null
        searchTask = null
        adapter = null
        handler = null
        refreshRunnable = null
        systemConnection = null
        upnpConnection = null
    }

    /**
     * attach passes the main looper, so refreshRunnable and bindServices run on the main thread.
     */
    class MainLooperHandler(looper: Looper) : Handler(looper)

    private fun hasSelectedDevice(): Boolean {
        return SystemManager.getInstance().getSelectedDevice() != null
    }

}
