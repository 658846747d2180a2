package com.app.service.response

/**
 * Reply of GET /cms/v1.0/current/time: data is the server time as "yyyy-MM-dd'T'HH:mm:ssZ".
 */
data class RspCurrentTime(var data: String? = null, var err_code: Int = 0)
