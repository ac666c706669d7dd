package com.calvolin.mm.api

/**
 * One page of a list: page is the page number the server returned, total the full item count.
 */
class PageVo<T> {
    var items: MutableList<T>? = null
    var page = 0
    var total = 0
}
