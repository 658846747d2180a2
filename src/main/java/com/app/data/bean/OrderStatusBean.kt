package com.app.data.bean

/**
 * Reply of GET /ims/v1.0/user/order/status: the order's status, 0 unpaid, 1 paid.
 */
data class OrderStatusBean(var err_code: Int = 0, var err_msg: String? = null, var data: DataBean? = null) {

    data class DataBean(var status: Int = 0)
}
