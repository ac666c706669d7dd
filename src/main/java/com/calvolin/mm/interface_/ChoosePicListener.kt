/*
 * Callback interface that reports a single boolean result named camera.
 */
package com.calvolin.mm.interface_

interface ChoosePicListener {
    fun result(camera: Boolean)
}
