package com.calvolin.mm.api

/**
 * Fields every response carries; BaseObserver reads code to decide success.
 */
open class BaseRes {
    var code: Int = 0
    var message: String? = null
}
