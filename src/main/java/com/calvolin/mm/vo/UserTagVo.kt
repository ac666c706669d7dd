/*
 * Holds one nullable tag name for a user, on top of BaseVo.
 */
package com.calvolin.mm.vo

class UserTagVo : BaseVo() {
    /**
     * 用户的标签昵称
     */
    var tagName: String? = null
}
