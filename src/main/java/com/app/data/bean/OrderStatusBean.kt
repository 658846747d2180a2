package com.app.data.bean

/**
 * Reply of GET /ims/v1.0/user/order/status.
 */
data class OrderStatusBean(var err_code: Int = 0, var err_msg: String? = null)
