/*
 * Response wrapper whose data holds a nullable plain list payload.
 */
package com.calvolin.mm.api

class ArrayRes<T> : BaseRes() {
    var data: List<T>? = null
}
