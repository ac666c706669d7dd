/*
 * Category entry with a mutable selection flag; data-class equality compares all four fields.
 */
package com.calvolin.mm.vo.ability

data class AbilityCateVo(
    var name: String,
    var iconRes: Int,
    var typeId: Int,
    var isSelect: Boolean
)
