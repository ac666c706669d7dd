/*
 * Serializable update notice: update and force flags, title, HTML content, target URL.
 */
package com.calvolin.mm.vo

import java.io.Serializable

class UpdateVo : Serializable {
    var update = false
    var force = false
    var title: String? = null
    /**
     * HTML markup.
     */
    var content: String? = null
    var targetUrl: String? = null
}
