package com.app.service.response

import java.io.Serializable

/**
 * Reply of POST /cms/v1.0/config: the tab pages (with their child pages), the upgrade offer and the
 * session id the server gives this device.
 */
data class RspConfig(var data: DataBean? = null, var err_code: Int = 0) {

    data class DataBean(var pages: List<PagesBean>? = null,
                        var upgrade: UpgradeBean? = null,
                        var session_id: String? = null) {

        /**
         * Serializable because MenuPage, which holds it, travels in fragment arguments.
         */
        data class PagesBean(var id: Int = 0,
                             var type: Int = 0,
                             var alias: String? = null,
                             var name: String? = null,
                             var icon: String? = null,
                             var icon_selected: String? = null,
                             var url: String? = null,
                             var pages: List<PagesBean>? = null) : Serializable

        data class UpgradeBean(var upgrade_url: String = "",
                               var show_upgrade: Boolean = false,
                               var force_upgrade: Boolean = false,
                               var target_version: String? = null,
                               var upgrade_tip: String? = null)
    }
}
