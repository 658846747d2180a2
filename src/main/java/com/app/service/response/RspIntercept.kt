/*
 * Holds an optional list of strings and an optional error code.
 */
package com.app.service.response

data class RspIntercept(var data: List<String>?,var err_code: Int?)
