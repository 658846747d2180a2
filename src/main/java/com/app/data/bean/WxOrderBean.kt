package com.app.data.bean

/**
 * Reply of POST /ims/v1.0/user/order/create for a WeChat payment: the new order's id.
 */
data class WxOrderBean(var err_code: Int = 0, var err_msg: String? = null, var data: DataBean? = null) {

    data class DataBean(var order_id: String? = null)
}
