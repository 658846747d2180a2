/*
 * Nests the page reply as data classes: a page holds sections, a section holds a style and feeds,
 * and a feed holds its EPG entries. Every property has a default, so each class can be built with
 * no arguments, and lists that nothing sets stay null rather than empty.
 */
package com.app.service.response

/**
 * Reply of GET /cms/v1.0/page: a page's sections, each with its row layout and its feeds. epg
 * start and end are "yyyy-MM-dd'T'HH:mm:ssZ".
 */
data class RspMenuDetail(var data: DataBean? = null, var err_code: Int = 0) {

    data class DataBean(var id: Int = 0,
                        var name: String? = null,
                        var sections: List<SectionsBean>? = null) {

        data class SectionsBean(var id: Int = 0,
                                var name: String? = null,
                                var style: StyleBean? = null,
                                var feeds: List<FeedsBean>? = null) {

            data class StyleBean(var layout: Int = 0)

            /**
             * online_count arrives as a string and score as a double. A feed whose epgs nothing
             * sets keeps it null.
             */
            data class FeedsBean(var content_id: Int = 0,
                                 var content_type: Int = 0,
                                 var title: String? = null,
                                 var thumb_x: String? = null,
                                 var thumb_y: String? = null,
                                 var recommend: String? = null,
                                 var online_count: String? = null,
                                 var overlay: String? = null,
                                 var url: String? = null,
                                 var vip_only: Boolean = false,
                                 var limited_free: Boolean = false,
                                 var score: Double = 0.0,
                                 var epgs: List<EpgBean>? = null) {

                /**
                 * id is a Long, unlike the Int ids of pages, sections and feeds. start and end
                 * stay strings, left to whoever reads them to parse.
                 */
                data class EpgBean(var id: Long = 0,
                                   var title: String? = null,
                                   var start: String? = null,
                                   var end: String? = null,
                                   var stream_id: Int = 0,
                                   var blocked: Boolean = false)
            }
        }
    }
}
