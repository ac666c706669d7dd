/*
 * Adds one integer energy field, defaulting to zero, to BaseNewsVo.
 */
package com.calvolin.mm.vo

class ExperienceVo : BaseNewsVo() {
    var energy=0
}
