/*
 * Serializable holder of nullable integer settings tied to an energyId; any field may be absent.
 */
package com.calvolin.mm.vo

import java.io.Serializable

class EnergySetVo : Serializable {

    var deletePost: Int? = null

    var energyId: Int? = null

    var initialization: Int? = null

    var invite: Int? = null

    var post: Int? = null

}
