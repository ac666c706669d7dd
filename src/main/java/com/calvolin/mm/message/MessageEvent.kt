/*
 * Serializable event that carries an integer type code, optional message text and data of any
 * type; the companion holds the known type codes.
 */
package com.calvolin.mm.message

import java.io.Serializable

class MessageEvent(var type: Int) : Serializable {
    var message: String = ""
    var data: Any? = null

    companion object {
        const val request_failed = 50000 //请求失败
        const val request_start = 60000  //请求开始
        const val request_finish = 70000 //请求结束

        //品论列表点击回复
        const val tribune = 70001
    }
}
