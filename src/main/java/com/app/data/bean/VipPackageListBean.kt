/*
 * Models the package list reply as nested data classes. Each package carries id, name, duration,
 * two price fields, a description and content entries that each wrap one product with an icon and
 * a name. Every property has a default, so each class can be built with no arguments.
 */
package com.app.data.bean

/**
 * Reply of GET /ims/v1.0/package/list. Prices are whole yuan; duration is the package length.
 */
data class VipPackageListBean(var err_code: Int = 0, var data: List<VipPackageBean>? = null) {

    data class VipPackageBean(var id: Int = 0,
                              var name: String? = null,
                              var duration: Int = 0,
                              var cash_price: Int = 0,
                              var discount_cash: Int = 0,
                              var description: String? = null,
                              var content: List<VipContentBean>? = null) {

        data class VipContentBean(var product: ProductBean? = null) {

            data class ProductBean(var icon: String? = null, var name: String? = null)
        }
    }
}
