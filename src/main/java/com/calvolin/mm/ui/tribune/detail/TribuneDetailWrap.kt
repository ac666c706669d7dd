/*
 * Serializable holder for one detail row: an integer type plus content and comment objects, both
 * default-constructed.
 */
package com.calvolin.mm.ui.tribune.detail

import com.calvolin.mm.vo.CommentVo
import com.calvolin.mm.vo.TribuneVo

import java.io.Serializable

class TribuneDetailWrap : Serializable {
    var type = 0
    var detail = TribuneVo()
    var comment = CommentVo()
}
