/*
 * Process-wide singleton holding an in-memory list of reserved EPG programs, filled by
 * loadReserves through RequestManager. It keeps the application context in a static field, which
 * is why the lint warning is suppressed.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.AlarmManager
import android.content.Context
import com.app.StarsChinaTvApplication

@SuppressLint("StaticFieldLeak")
object ScheduleManager {

    private val reserves = ArrayList<EpgProgram>()

    private val appContext: Context = StarsChinaTvApplication.application

    @Suppress("unused")
    private val alarmManager: AlarmManager =
        appContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager

    fun loadReserves() {

        RequestManager.getInstance().request(object : TaskCallback<ArrayList<EpgProgram>> {
            override fun onSuccess(
                response: ArrayList<EpgProgram>,
                bizResult: DbTask
            ) {
                // A success replaces the whole list. A failure leaves the previous list untouched.
                reserves.clear()
                reserves.addAll(response)
            }

            override fun onFailure(errorMsg: String, bizResult: DbTask) {
            }
        })
    }
}
