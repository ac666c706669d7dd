/*
 * Subject modes: code 0 includes an all option, code 1 excludes it.
 */
package com.calvolin.mm.constant

enum class SubjectType (var type : Int, var desc : String){
    All(0,"全部"),
    Normal(1,"不包含全部")
}
