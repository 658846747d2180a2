/*
 * Models a page response as a tree of plain data holders: RspPage wraps one Data and an integer
 * err_code, Data holds a list of Section, and each Section holds one Style and a list of Feed. No
 * logic lives here. Every property is a nullable var, so readers must null-check each value, and
 * the generated copy is shallow, sharing nested lists.
 */
package com.app.service.response

/**
 * Both properties are nullable, so any mix of err_code and data, including both null, can be
 * built; nothing here checks which arrives.
 */
data class RspPage(var data: Data?, var err_code: Int?) {

    data class Data(var id: Int?,
                    var type:Int?,
                    var alias:String?,
                    var name:String?,
                    var icon:String?,
                    var sort:Int?,
                    var has_data:Boolean?,
                    var sections: List<Section>?) {

        /**
         * Section and Feed both have a sort field, but nothing here orders the lists, so they keep
         * the order they were built with.
         */
        data class Section(var id:Int?,
                           var name:String?,
                           var disabled:Boolean?,
                           var sort:Int?,
                           var style:Style?,
                           var feeds:List<Feed>?){

            data class Style(var layout:Int?,
                             var interval:Int?,
                             var top_margin:Int?,
                             var columns:Int?,
                             var paging:Boolean?) {
            }

            /**
             * Amounts are held as Int, source_id as Long, and released_at and expired_at as plain
             * strings, so no date parsing happens here.
             */
            data class Feed(var id:Int?,
                            var content_type:Int?,
                            var content_id:Int?,
                            var platform:Int?,
                            var source_id:Long?,
                            var shop_type:Int?,
                            var sort:Int?,
                            var title:String?,
                            var coupon_url:String?,
                            var recommend:String?,
                            var thumb_x:String?,
                            var thumb_y:String?,
                            var price:Int?,
                            var net_price:Int?,
                            var post_fee:Int?,
                            var origination:String?,
                            var coupon_price:Int?,
                            var sold_quantity:Int?,
                            var index:Int?,
                            var released_at:String?,
                            var expired_at:String?){
            }
        }
    }
}
