/*
 * A notice's title and creation time, both as sent.
 */
package com.calvolin.mm.vo

import java.io.Serializable

class HomeNotifyVo : Serializable {
    var title: String? = null
    /**
     * "yyyy-MM-dd HH:mm:ss"
     */
    var ctime: String? = null
}
