/*
 * Callback that hands a single String result to whoever implements it.
 */
package com.calvolin.mm.interface_

interface StringResListener {
    fun result(result: String)
}
