/*
 * Holds the check-in reply as data classes. Every property has a default, so each class can be
 * built with no arguments and unset fields stay 0, false or null.
 */
package com.app.service.response

/**
 * Reply of POST /ims/v1.0/user/checkin. last_checkin is "yyyy-MM-dd'T'HH:mm:ssZ".
 */
data class RspCheckIn(var err_code: Int = 0, var err_msg: String? = null, var data: DataBean? = null) {

    data class DataBean(var already_checkin: Boolean = false,
                        var checkin_days: Int = 0,
                        var last_checkin: String? = null,
                        var today_gold: Int = 0,
                        var tomorrow_gold: Int = 0,
                        var gold: Int = 0)
}
