/*
 * Callback that receives the integer position of a clicked item.
 */
package com.calvolin.mm.interface_

interface OnPositionItemClick {
    fun onClick(position: Int)
}
