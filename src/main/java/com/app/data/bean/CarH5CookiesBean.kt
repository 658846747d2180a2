package com.app.data.bean

/**
 * Device identifiers sent as JSON in the car pages' cookie.
 */
class CarH5CookiesBean {
    var imei: String? = null
    var ssn: String? = null
    var sn: String? = null
    var adid: String? = null
}
