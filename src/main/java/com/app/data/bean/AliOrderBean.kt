package com.app.data.bean

/**
 * Reply of POST /ims/v1.0/user/order/create for an Alipay payment.
 */
data class AliOrderBean(var err_code: Int = 0, var err_msg: String? = null)
