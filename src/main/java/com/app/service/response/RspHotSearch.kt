package com.app.service.response

/**
 * Reply of GET /cms/v1.0/topsearch/list: the hot search words.
 */
data class RspHotSearch(var data: List<DataBean>? = null, var err_code: Int = 0) {

    data class DataBean(var title: String? = null)
}
