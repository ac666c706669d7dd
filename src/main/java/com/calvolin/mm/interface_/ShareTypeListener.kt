/*
 * Callback that receives only the chosen ShareType, with no bitmap attached.
 */
package com.calvolin.mm.interface_

interface ShareTypeListener {
    fun result(shareType: ShareType)
}
