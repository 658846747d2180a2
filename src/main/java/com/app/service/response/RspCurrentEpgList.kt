package com.app.service.response

/**
 * Reply of GET /cms/v1.0/epg/current; nothing reads more than its code.
 */
data class RspCurrentEpgList(var err_code: Int = 0)
