/*
 * Serializable holder for a single year value, zero by default, outside BaseVo.
 */
package com.calvolin.mm.vo

import java.io.Serializable

class YearsVo : Serializable {
    var year = 0
}
