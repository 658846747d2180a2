package com.app.service.response

/**
 * Reply of the user endpoints (login, info, update, bind). vip_type is 0 (not a member),
 * 1 (membership expired) or 2 (member until expire_date, "yyyy-MM-dd HH:mm:ss").
 */
data class RspUser(var err_code: Int = 0, var err_msg: String? = null, var data: DataBean? = null) {

    data class DataBean(var token: String? = null,
                        var user_id: String? = null,
                        var open_id: String? = null,
                        var mobile: String? = null,
                        var avatar: String? = null,
                        var nickname: String? = null,
                        var vip_type: Int = 0,
                        var expire_date: String? = null,
                        var gold: Int = 0,
                        var checkin_days: Int = 0,
                        var last_checkin: String? = null,
                        var today_gold: Int = 0)
}
