/*
 * A service entry that carries only a title.
 */
package com.calvolin.mm.vo

import java.io.Serializable

class ServiceVo : Serializable {
    var title: String? = null
}
