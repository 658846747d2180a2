package com.app.data.bean

/**
 * Reply of POST /ims/v1.0/user/order/create for a WeChat payment.
 */
data class WxOrderBean(var err_code: Int = 0, var err_msg: String? = null)
