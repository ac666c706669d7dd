package com.calvolin.mm.vo

import java.io.Serializable

/**
 * One energy task: energy is earned per unitdesc.
 */
class EnergyVo : Serializable {
    var title: String? = null
    var content: String? = null
    var cover: String? = null
    var energy = 0
    var unitdesc: String? = null
}
