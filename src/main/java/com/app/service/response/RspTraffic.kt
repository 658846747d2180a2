package com.app.service.response

/**
 * Reply of GET /ims/v1.0/user/traffic; nothing reads more than its code.
 */
data class RspTraffic(var err_code: Int = 0)
