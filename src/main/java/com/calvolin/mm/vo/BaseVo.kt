/*
 * Serializable base giving subclasses a nullable integer id, default zero.
 */
package com.calvolin.mm.vo

import java.io.Serializable

open class BaseVo : Serializable {
    var id: Int? = 0
}
