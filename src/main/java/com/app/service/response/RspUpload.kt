package com.app.service.response

/**
 * Reply of POST /ims/v1.0/upload: data is the URL of the stored file.
 */
data class RspUpload(var err_code: Int = 0, var err_msg: String? = null, var data: String = "")
