/*
 * Holds the search reply as data classes: each result's content id and type, title, two thumbnails
 * and tag lists. SearchActivity treats content_type 4 as a live stream.
 */
package com.app.service.response

/**
 * Reply of GET /cms/v1.0/content/search.
 */
data class RspSearchResult(var data: List<DataBean>? = null, var err_code: Int = 0) {

    data class DataBean(var content_id: Int = 0,
                        var content_type: Int = 0,
                        var title: String? = null,
                        var thumb_x: String? = null,
                        var thumb_y: String? = null,
                        var properties: List<PropertiesBean>? = null) {

        data class PropertiesBean(var tags: List<TagsBean>? = null) {

            data class TagsBean(var name: String? = null)
        }
    }
}
