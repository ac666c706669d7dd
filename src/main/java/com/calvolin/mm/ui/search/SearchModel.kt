/*
 * Adds no members of its own to BaseModel.
 */
package com.calvolin.mm.ui.search

import com.calvolin.mm.base.BaseModel

class SearchModel: BaseModel(){

}
