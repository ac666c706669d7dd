/*
 * One filter option: its id, shown text and whether it is picked.
 */
package com.calvolin.mm.vo

import java.io.Serializable

class FilterItemVo : Serializable {
    var id = 0
    var content = ""
    var isSelect = false
}
