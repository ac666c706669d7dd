/*
 * Extends BaseModel for the material screen and adds no members.
 */
package com.calvolin.mm.ui.home.material

import com.calvolin.mm.base.BaseModel

class MaterialModel : BaseModel() {

}
