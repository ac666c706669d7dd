/*
 * A label's cover image and name, with an id from BaseVo.
 */
package com.calvolin.mm.vo

class NotifyLabelVo : BaseVo() {
    var cover: String? = null
    var notifyname: String? = null
}
