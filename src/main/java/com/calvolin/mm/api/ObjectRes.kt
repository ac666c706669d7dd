package com.calvolin.mm.api

/**
 * Response carrying one object. data is null if the body has none.
 */
class ObjectRes<T> : BaseRes() {
    var data: T? = null
}
