package com.app.service.response

/**
 * Body of the public IP lookup.
 */
data class RspNetIp(var ip: String? = null)
