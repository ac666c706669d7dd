/*
 * Extends BaseModel with collect and share entry points.
 */
package com.calvolin.mm.ui.mine

import com.calvolin.mm.base.BaseModel

/**
 * 个人
 */
class UserModel : BaseModel() {
    fun collect(id: Int){

    }

    fun share(data: Any){

    }
}
