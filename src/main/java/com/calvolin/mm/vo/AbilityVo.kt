/*
 * Adds one integer energy field, defaulting to zero, to BaseNewsVo.
 */
package com.calvolin.mm.vo

class AbilityVo : BaseNewsVo() {
    var energy = 0
}
