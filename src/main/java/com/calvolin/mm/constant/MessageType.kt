/*
 * Message categories keyed by integer code, with All as code 0.
 */
package com.calvolin.mm.constant

enum class MessageType (var type : Int, var desc : String){
    All(0,"全部"),
    System(1,"系统"),
    Reply(2,"回复")
}
