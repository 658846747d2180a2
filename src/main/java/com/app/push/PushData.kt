package com.app.push

/**
 * A push message's body (JSON, keys as the field names): what the notification shows and the
 * link its tap opens; id is the notification id given on receipt.
 */
class PushData(
    var url: String? = null,
    var title: String? = null,
    var content: String? = null,
    var cover: String? = null,
    var id: Int = 0
)
