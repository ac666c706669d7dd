/*
 * Adds nullable text fields defaulting to empty, images and a hot flag to BaseVo.
 */
package com.calvolin.mm.vo

class MaterialVo : BaseVo() {
    var title: String? = ""
    var content: String? = ""
    var downloadTips: String? = ""
    var cover: String? = ""
    var images=emptyList<String>()
    var hot=false
}
