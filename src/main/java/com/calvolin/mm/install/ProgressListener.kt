/*
 * Callback receiving download progress as a whole-number percentage.
 */
package com.calvolin.mm.install

interface ProgressListener {
    fun progress(progress: Int)
}
